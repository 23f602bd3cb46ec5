/*
 * Shows a home banner taken from the first entry of ValreRaApplication.notices. Glide loads the
 * banner's main image as a bitmap, which is scaled to the screen width with its aspect ratio kept,
 * and the image view is resized to match. showTextLayout reveals the text layout's children, and
 * taps on that layout pass a two-second check against the creation time. Bindings are held by an
 * unbinder that onDetach releases, and the class is marked deprecated.
 */
package com.valrera.v2.view.renewal;

import app.model.ContentCard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.view.RnMainActivity;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import base.BaseFragment;

@Deprecated
public class RnHomeFirstFragment extends BaseFragment {

    /**
     * Cast from getActivity in createView, so the host must be RnMainActivity. It supplies the
     * screen width and resources for scaling.
     */
    private RnMainActivity mainActivity;
    private ContentCard banner;
    private String imageUrl;
    private int progress = 0;
    /**
     * Set to the current time at the end of createView, and read by onLayoutLink.
     */
    private long lastLinkClickTime = 0;

    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.textLayout) LinearLayout lyTextAnimation;

    /**
     * Kept so that onDetach can release the bindings made in createView.
     */
    private Unbinder unbinder;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_home_first, container, false);
        mainActivity = (RnMainActivity) getActivity();

        unbinder = ButterKnife.bind(this, rootView);

        try{
            // Any exception here, such as an empty or missing notices list, leads to
            // ValreRaApplication.restartApp.
            banner = ValreRaApplication.notices.get(0);
            imageUrl = "https:" + banner.getImgMain();
        } catch(Exception ex){
            ValreRaApplication.restartApp();
        }

        RequestOptions requestOptions = new RequestOptions();
        // RESOURCE keeps the decoded resource in the disk cache. Using the URL as the signature
        // ties each cache entry to one URL.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.signature(new ObjectKey(imageUrl));

        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .apply(requestOptions)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Keeps the aspect ratio at screen width. For example, a width of 1080 and
                        // a 600×400 bitmap give 1080×400/600 = 720. Multiplying before dividing
                        // avoids integer truncation of the ratio.
                        int imageHeight = (mainActivity.getScreenWidth() * bitmap.getHeight()) / bitmap.getWidth();

                        try{
                            // Filtering is on (the last argument is true), which smooths the
                            // scaled bitmap.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                                    mainActivity.getScreenWidth(),
                                    imageHeight,
                                    true);

                            BitmapDrawable bitmapDrawable = new BitmapDrawable(mainActivity.getResources(), scaledBitmap);

                            imageView.getLayoutParams().width = mainActivity.getScreenWidth();
                            imageView.getLayoutParams().height = imageHeight;
                            imageView.setImageDrawable(bitmapDrawable);

                        } catch (Exception ex){
                            // If scaling throws, the view keeps the computed size and Glide loads
                            // the URL straight into it with the same options.
                            imageView.getLayoutParams().width = mainActivity.getScreenWidth();
                            imageView.getLayoutParams().height = imageHeight;

                            Glide.with(mainActivity)
                                    .load(imageUrl)
                                    .apply(requestOptions)
                                    .into(imageView);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        lastLinkClickTime = System.currentTimeMillis();

        return rootView;
    }

    /**
     * Only the children are made visible. The layout's own visibility is not changed.
     */
    public void showTextLayout() {
        for(int i = 0 ; i < lyTextAnimation.getChildCount(); i++){
            lyTextAnimation.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the views bound in createView, so imageView and lyTextAnimation are null after
        // detach.
        unbinder.unbind();
    }

    @OnClick(R.id.textLayout) void onLayoutLink() {
        // A tap is acted on only more than 2000 ms after createView. For example, a view created
        // at time t ignores a tap at t+1500.
        if(System.currentTimeMillis() > lastLinkClickTime + 2000) {
            if(!TextUtils.isEmpty(banner.getLink())) {
            }
        }
    }

    public static RnHomeFirstFragment newInstance() {
        // Takes no arguments. The banner is read from the application's notices when the view is
        // created.
        return new RnHomeFirstFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refresh() {

    }

    public void setProgressComplete() {
        // Sets progress to 100.
        progress = 100;
    }
}
