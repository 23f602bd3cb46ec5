/*
 * Shows a list of photo URLs in a centered dialog, as a swipeable pager of large previews plus a
 * strip of small thumbnails. Callers go through newBuilder and setUrls. onCreate binds the views,
 * puts a PreviewAdapter on the pager and only then creates a ReviewIndicator, because the
 * indicator takes its URL list from the pager's adapter. Swiping the pager moves the highlight in
 * the strip and scrolls the strip there. Tapping a thumbnail moves the highlight and turns the
 * pager, and tapping a preview opens PhotoFullReviewActivity at that photo.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.view.PhotoFullReviewActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PhotoReviewDialog extends Dialog {
    private PreviewAdapter adapter;
    private Context context;
    /**
     * The URL list handed in by the builder, never null when built through it. PreviewAdapter
     * holds the same list, and through getUrls so does ReviewIndicator.
     */
    private List<String> photoUrls;

    /**
     * Pager adapter with one full preview page per URL; tapping a page opens the full-screen
     * review.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
        private Context context;
        private List<String> urls;

        private class PreviewViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initializers run after super(...) has set itemView, so the lookup finds the
             * image inside the inflated page.
             */
            public ImageView thumbnail = ((ImageView) this.itemView.findViewById(R.id.reviewImage));

            // Opens the full-screen review starting at the tapped photo
            private void openFullReview(View view) {
                try {
                    Intent intent = new Intent(PreviewAdapter.this.context, PhotoFullReviewActivity.class);
                    // getAdapterPosition is read at tap time, so the activity opens at the page
                    // the user is on. The whole list goes along as a JSON array string, so the
                    // activity can page through every photo.
                    intent.putExtra("iSelectedPosition", getAdapterPosition());
                    intent.putExtra("sSupportRequestUrl", new Gson().toJson(PreviewAdapter.this.urls));
                    PreviewAdapter.this.context.startActivity(intent);
                } catch (Exception e) {
                    // A failure to start the activity is only logged, and the dialog stays open as
                    // it was.
                    AppLog.warn(e.getMessage());
                }
            }

            public PreviewViewHolder(ViewGroup parent) {
                // The page is inflated with attachToRoot false because RecyclerView adds the item
                // view to the parent itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_gallery, parent, false));
                this.itemView.setOnClickListener(view -> openFullReview(view));
            }
        }

        public PreviewAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @NonNull
        @Override
        public PreviewAdapter.PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new PreviewViewHolder(viewGroup);
        }

        @Override
        public int getItemCount() {
            return this.urls.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewAdapter.PreviewViewHolder holder, int position) {
            String url = this.urls.get(position);
            // Any URL not starting with "https" gets "https:" in front, so a scheme-less value
            // beginning with "//" becomes a full https URL.
            String finalUrl = url.startsWith("https") ? url : "https:" + url;
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Neither the disk cache nor the memory cache is used, so each bind downloads the
            // image again. The placeholder shows until the download arrives.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
            Glide.with(this.context).load(finalUrl).apply(options).centerCrop()
                    .placeholder(ContextCompat.getDrawable(PhotoReviewDialog.this.context, R.drawable.ic_info_placeholder))
                    .into(holder.thumbnail);
        }

        /**
         * Returns the live list, not a copy; ReviewIndicator keeps this same reference.
         */
        public List<String> getUrls() {
            return this.urls;
        }
    }

    /**
     * Thumbnail strip kept in step with the pager. selected holds one flag per URL, and at most
     * one flag is true, marking the thumbnail of the current page.
     */
    public static class ReviewIndicator extends RecyclerView.Adapter<ReviewIndicator.ViewHolder> {
        private ViewPager2.OnPageChangeCallback pageCallback;
        private Context context;
        private boolean[] selected;
        private List<String> urls;
        private ViewPager2 pager;
        private RecyclerView recycler;

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_product_zoom_small)
            ImageView ivThumb;
            @BindView(R.id.item_product_zoom_parent_small)
            ConstraintLayout lyParent;

            private void onItemClick(View view) {
                // Highlights without scrolling the strip, since the tapped thumbnail is already on
                // screen, then turns the pager. When that changes the page, the page callback
                // calls selectPage again with the same position, which keeps the highlight and
                // scrolls the strip to it.
                ReviewIndicator.this.selectPage(getAdapterPosition(), false);
                ReviewIndicator.this.pager.setCurrentItem(getAdapterPosition());
            }

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(v -> onItemClick(v));
            }
        }

        /**
         * Picasso transformation that scales the downloaded bitmap to the thumbnail view's current
         * width while keeping the aspect ratio.
         */
        class ViewWidthTransformation implements Transformation {
            private ImageView target;

            @Override
            public String key() {
                // Picasso uses this key as part of its cache key; it is the same for every target
                // width.
                return "transformation desiredWidth";
            }

            public ViewWidthTransformation(ImageView target) {
                this.target = target;
            }

            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = this.target.getWidth();
                // Before layout the view's width is 0, so the image is returned unscaled.
                if (targetWidth <= 0) {
                    return source;
                }
                // The height keeps the source ratio. For example, an 800x600 source going into a
                // 200px-wide view gives 200 * (600 / 800) = 150.
                int targetHeight = (int) (targetWidth * (((double) source.getHeight()) / source.getWidth()));
                // Create Bitmap
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects a transformation to recycle the source when it returns a
                // different bitmap. createScaledBitmap can return the source itself when the size
                // already matches, and in that case it must not be recycled.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }
        }

        @NonNull
        @Override
        public ReviewIndicator.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_v2_product_zoom_small, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewIndicator.ViewHolder holder, int position) {
            // The off frame is set first because holders are reused across positions; only the
            // selected position then gets the on frame.
            holder.lyParent.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_square_zoom_off));
            if (this.selected[position]) {
                holder.lyParent.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_square_zoom_on));
            }
            String url = this.urls.get(position);
            if (!url.startsWith("https")) {
                url = "https:" + url;
            }
            Picasso.get().load(url).transform(new ViewWidthTransformation(holder.ivThumb)).into(holder.ivThumb);
        }

        @Override
        public int getItemCount() {
            return this.urls.size();
        }

        /**
         * urls and selected start empty, and setupPageCallback replaces both at once. The pager
         * must therefore already hold a PreviewAdapter: any other adapter fails the cast, and no
         * adapter gives a NullPointerException.
         */
        private ReviewIndicator(Context context, ViewPager2 pager, RecyclerView recycler) {
            this.context = context;
            this.urls = new ArrayList();
            this.selected = new boolean[this.urls.size()];
            this.pager = pager;
            this.recycler = recycler;
            setupPageCallback();
        }

        // Takes the photo list from the pager's adapter and follows page changes
        private void setupPageCallback() {
            this.urls = ((PreviewAdapter) this.pager.getAdapter()).getUrls();
            this.selected = new boolean[this.urls.size()];
            // The first thumbnail starts highlighted to match the pager's first page. An empty
            // list leaves nothing selected.
            if (this.selected.length > 0) {
                this.selected[0] = true;
            }
            this.pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    ReviewIndicator.this.selectPage(position, true);
                }
            };
            this.pager.registerOnPageChangeCallback(this.pageCallback);
            // Redraws the whole strip with the new list and flags.
            notifyDataSetChanged();
        }

        // Moves the highlight from the current thumbnail to the given position
        private void selectPage(int position, boolean makeVisible) {
            // Finds the flag that is set now, so only that row and the new one are redrawn. For
            // example, with flags [F,T,F] and position 2, index 1 is cleared, index 2 is set, and
            // items 1 and 2 are rebound.
            int selectedIndex = -1;
            for (int i = 0; i < this.selected.length; i++) {
                if (this.selected[i]) {
                    selectedIndex = i;
                    break;
                }
            }
            this.selected[selectedIndex] = false;
            notifyItemChanged(selectedIndex);
            this.selected[position] = true;
            notifyItemChanged(position);
            // Only page changes scroll the strip; a thumbnail tap passes false.
            if (makeVisible) {
                this.recycler.scrollToPosition(position);
            }
        }

        public static ReviewIndicator create(Context context, ViewPager2 pager, RecyclerView recycler) {
            return new ReviewIndicator(context, pager, recycler);
        }
    }

    @BindView(R.id.smallIndicator)
    RecyclerView indicator;
    @BindView(R.id.previewRecycler)
    ViewPager2 previewRecycler;

    /**
     * Builder for the dialog. A URL list that is never set, or set to null, becomes an empty list
     * in build.
     */
    public static class PhotoReviewBuilder {
        private Context context;
        private List<String> urls;

        private PhotoReviewBuilder(Context context) {
            this.context = context;
        }

        public PhotoReviewBuilder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public PhotoReviewDialog build() {
            if (this.urls == null) {
                this.urls = new ArrayList();
            }
            return new PhotoReviewDialog(this.context, this.urls);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_review);
        // Binding fills indicator and previewRecycler and wires the close view to hideDialog. The
        // steps below depend on those fields.
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            // A fully transparent background means only the layout is drawn over the dimmed screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Dims the screen behind the dialog by half.
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
        this.adapter = new PreviewAdapter(this.context, this.photoUrls);
        // The pager gets its adapter before ReviewIndicator.create, which reads the URL list from
        // this adapter.
        this.previewRecycler.setAdapter(this.adapter);
        // Keeps one page on each side of the current one created.
        this.previewRecycler.setOffscreenPageLimit(1);
        this.indicator.setAdapter(ReviewIndicator.create(this.context, this.previewRecycler, this.indicator));
    }

    private PhotoReviewDialog(Context context, List<String> photoUrls) {
        super(context);
        this.context = context;
        this.photoUrls = photoUrls;
    }

    public static PhotoReviewBuilder newBuilder(Context context) {
        return new PhotoReviewBuilder(context);
    }

    /**
     * Called when the close view is tapped; the view binding sets up this click.
     */
    @OnClick
    void hideDialog() {
        dismiss();
    }
}
