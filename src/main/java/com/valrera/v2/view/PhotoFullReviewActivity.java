/*
 * Full-screen pager for review photos. The caller passes a JSON array of image URLs and a start
 * index in the intent. onCreate parses the list, sets the page counter and gives the same list
 * instance to the inner adapter, which loads each page with Glide. A page-change callback keeps
 * currentPosition and the "n/total" label in step with the pager.
 */
package com.valrera.v2.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrera.v2.R;

import java.lang.reflect.Type;
import java.util.List;

// 상품상세설명 > 구매후기 사진상세보기
public class PhotoFullReviewActivity extends AppCompatActivity {

    @BindView(R.id.reviewPager) ViewPager2 reviewPager;
    @BindView(R.id.pageInfo) TextView pageInfo;

    private Context context;
    private ReviewAdapter reviewAdapter;
    private List<String> imageUrls;
    private int currentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rn_review);

        this.context = this;

        ButterKnife.bind(this);

        // The start index defaults to 0 and is not range-checked here.
        currentPosition = getIntent().getIntExtra("iSelectedPosition", 0);
        // This extra holds a JSON string array that Gson parses into a List<String>.
        String imageUrlsJson = getIntent().getStringExtra("sSupportRequestUrl");

        Gson gson = new Gson();
        // The TypeToken keeps the generic type, so Gson builds a List<String> rather than a raw
        // list.
        Type listType = new TypeToken<List<String>>(){}.getType();
        imageUrls = gson.fromJson(imageUrlsJson, listType);

        // A missing or empty extra makes Gson return null, and the screen closes at once.
        if (imageUrls == null) {
            finish();
            return;
        }
        else if (imageUrls.size() < 1) finish();

        updatePageInfo();

        reviewAdapter = new ReviewAdapter(context, imageUrls);
        reviewPager.setAdapter(reviewAdapter);
        // Passing false skips the scroll animation, so the selected photo appears directly.
        reviewPager.setCurrentItem(currentPosition, false);

        reviewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is 0-based and updatePageInfo adds 1, so the third of five photos shows
                // "3/5".
                currentPosition = position;
                updatePageInfo();
            }
        });

  }

  /**
   * The bare annotation takes its view id from the binding class, which wires closeLayout.
   */
  @OnClick
  void onCloseLayout() {
      finish();
  }

  private void updatePageInfo() {
      if (pageInfo != null) {
          String info = String.format("%d/%d", (currentPosition+1), imageUrls.size());
          pageInfo.setText(info);
      }
  }

    private class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

        private Context context;
        private List<String> urls;

        public ReviewAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @NonNull
        @Override
        public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReviewViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
            String url = urls.get(position);
            if (!url.startsWith("https")) {
                url = "https:" + url;
            }

            // The placeholder stays visible until Glide has loaded the image into the page.
            Glide.with(context)
                    .load(url)
                    .placeholder(ContextCompat.getDrawable(PhotoFullReviewActivity.this.context, R.drawable.ic_info_placeholder))
                    .into(holder.image);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        private class ReviewViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;

            public ReviewViewHolder(ViewGroup parent) {
                // attachToRoot must be false because RecyclerView attaches the item view itself.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_gallery, parent, false));

                this.image = itemView.findViewById(R.id.reviewImage);
            }
        }
    }
}
