// Stand-in for com.wenhui.shimmerimageview.ShimmerImageView (ShimmerImageView library, not served
// to this build): an ImageView over which a light band sweeps while the shimmer runs.
package com.wenhui.shimmerimageview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShimmerImageView extends ImageView {
    private final Paint paint = new Paint();
    private ValueAnimator animator;
    private float progress;

    public ShimmerImageView(Context context) {
        super(context);
    }

    public ShimmerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator == null) return;
        animator.cancel();
        animator = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null || getWidth() == 0) return;
        float band = getWidth() / 3f;
        float x = -band + progress * (getWidth() + band);
        paint.setShader(new LinearGradient(x, 0, x + band, 0, new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + band, getHeight(), paint);
    }
}
