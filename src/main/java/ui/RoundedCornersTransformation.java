/*
 * Redraws a loaded bitmap as a same-size rounded rectangle for Picasso. Its key names the result
 * by radius and corner type, so cached images with different radii are kept apart.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the loaded bitmap by a radius in pixels.
 */
public class RoundedCornersTransformation implements Transformation {
    public enum CornerType { ALL }

    private final int radius;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source; the
        // shader has already drawn it into output, so the source is no longer needed.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(" + radius + "," + cornerType + ")";
    }
}
