// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served to this
// build). The app uses it only as an ImageView; pinch-to-zoom is not reproduced.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Only a plain ImageView in this stub, with no zoom gestures or zoom methods.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
