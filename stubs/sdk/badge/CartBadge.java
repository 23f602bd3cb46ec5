// Stand-in for a badge view library not served to this build (the API of QBadgeView), under the
// name and member names the app uses: a number in a red circle drawn over the bound target view.
package badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CartBadge extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private int number;

    public CartBadge(Context context) {
        super(context);
    }

    public CartBadge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public CartBadge setOffset(float offset, boolean isDp) {
        return setOffsetXY(offset, offset, isDp);
    }

    public CartBadge setOffsetXY(float x, float y, boolean isDp) {
        float scale = isDp ? getResources().getDisplayMetrics().density : 1f;
        offsetX = x * scale;
        offsetY = y * scale;
        invalidate();
        return this;
    }

    public CartBadge setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    /** Wraps the target in a FrameLayout in its place, with this badge laid over it. */
    public CartBadge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null || parent == getParent()) return this;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        FrameLayout box = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        parent.addView(box, index, target.getLayoutParams());
        box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every nonzero number is drawn in full in this stub, negatives and numbers over 99
        // included, unlike QBadgeView, which shows a bare dot for a negative number and 99+ above
        // 99 unless exact mode is on.
        if (number == 0) return;
        String text = String.valueOf(number);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        int size = (int) (Math.max(paint.measureText(text), paint.getTextSize()) + paint.getTextSize() / 2);
        Rect r = new Rect();
        Gravity.apply(gravity, size, size, new Rect(0, 0, getWidth(), getHeight()), (int) offsetX, (int) offsetY, r, getLayoutDirection());
        paint.setColor(Color.RED);
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
