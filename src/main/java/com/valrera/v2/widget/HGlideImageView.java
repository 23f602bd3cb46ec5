/*
 * An image view that loads a picture from a URL through Glide. It either crops the image to the
 * view's current bounds or decodes a bitmap and rescales it to a given width. The scaled path also
 * rewrites the view's layout params to the bitmap's size, so the view takes the image's
 * proportions instead of cropping.
 */
package com.valrera.v2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.AppLog;

public class HGlideImageView extends androidx.appcompat.widget.AppCompatImageView {
    public HGlideImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Glide ties the request to the given context's lifecycle and crops the image to fill the
     * view, which keeps its existing size.
     */
    public void loadUrl(Context context, String imgUrl) {
        Glide.with( context )
                .load( imgUrl )
                .centerCrop()
                .into( this );
    }

    /**
     * The bitmap goes to a custom target rather than straight into the view, so the scaling and
     * resizing below run only once decoding finishes.
     */
    public void loadScaledImage(final Context context, final int width, String imgUrl) {
        final HGlideImageView view = this;
        Glide.with( context )
                .asBitmap()
                .load( imgUrl )
                .into( new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Keep the aspect ratio for the requested width
                        int height = width * resource.getHeight() / resource.getWidth();

                        try {
                            // Example: a 1000x500 image requested at width 300 gives height
                            // 300*500/1000 = 150, so a filtered 300x150 copy is built.
                            Bitmap newBitmap = Bitmap.createScaledBitmap( resource, width, height, true );
                            BitmapDrawable bd = new BitmapDrawable( context.getResources(), newBitmap );

                            // Any exception from scaling, drawable creation or these size updates
                            // is caught and only its message is logged.
                            view.getLayoutParams().width = width;
                            view.getLayoutParams().height = height;
                            view.setImageDrawable( bd );
                        } catch (Exception e) {
                            AppLog.warn( e.getMessage() );
                        }
                    }

                    // Nothing is done on clear, so the scaled drawable already set on the view
                    // stays in place.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                } );
    }
}
