/*
 * Holds an intro Bitmap together with an ImageView, each set and read through its own accessor.
 * The fields are package-private, so classes in this package can also reach them directly.
 */
package com.valrera.v2.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

public class IntroData implements Serializable {
    Bitmap introBitmap;
    ImageView introImageView;

    public Bitmap getIntroBitmap() {
        return introBitmap;
    }

    public ImageView getIntroImageView() {
        return introImageView;
    }

    public void setIntroBitmap(Bitmap introBitmap) {
        this.introBitmap = introBitmap;
    }

    public void setIntroImageView(ImageView introImageView) {
        this.introImageView = introImageView;
    }
}
