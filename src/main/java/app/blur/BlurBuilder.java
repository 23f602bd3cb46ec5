/*
 * Produces a blurred, downscaled copy of a bitmap with the RenderScript intrinsic blur. A caller
 * gets an instance from create, sets the source bitmap and optionally a radius, then calls build,
 * which runs blur. Each blur call creates and destroys its own RenderScript context, script and
 * allocations, so no native state carries over between builds.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {

    private Bitmap bitmap;
    /**
     * Fraction of each source dimension kept before blurring; the result keeps this smaller size
     * and is not scaled back up.
     */
    private float scale;
    private float radius;
    /**
     * Upper bound for the radius and the value that setRadius falls back to; the blur intrinsic
     * accepts radii in (0, 25].
     */
    private float maxRadius;
    private float threshold;
    private float ceiling;
    private boolean enabled;
    private Context context;

    private BlurBuilder(Context context) {
        this.scale = 0.3f;
        this.radius = 8f;
        this.maxRadius = 25F;
        this.threshold = 0.2f;
        this.ceiling = 0.9f;
        this.enabled = false;
        this.context = context;
    }

    /**
     * Returns null when no bitmap has been set. For a 1000x600 source at scale 0.3 the input is
     * 300x180, and the output starts as a copy of that input before it is overwritten with the
     * blurred pixels.
     */
    Bitmap blur() {
        if (null == this.bitmap) {
            return this.bitmap;
        }

        // Math.round can reach 0 for a source only one or two pixels wide or tall, and
        // createScaledBitmap rejects a zero width or height.
        int width = Math.round(this.bitmap.getWidth() * this.scale);
        int height = Math.round(this.bitmap.getHeight() * this.scale);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(this.bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(this.context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blurred pixels live in the output allocation until copyTo moves them into the
        // bitmap, so this must run before the allocations are destroyed.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    public BlurBuilder setRadius(float radius) {
        // Keeps only radii strictly between 0 and maxRadius; anything else becomes maxRadius. For
        // example, setRadius(12) keeps 12, while setRadius(30), setRadius(0) and setRadius(-3) all
        // store 25.
        this.radius = radius < this.maxRadius && radius > 0 ? radius : this.maxRadius;
        return this;
    }

    public static @NonNull
    BlurBuilder create(Context context) {
        return new BlurBuilder(context);
    }


    public Bitmap build() {
        return this.blur();
    }

    public BlurBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }
}
