/*
 * Shows a strip of thumbnails for the images of a ViewPager2 and keeps the highlighted thumbnail
 * in step with the pager in both directions. The selected array holds one flag per image; swiping
 * the pager calls select with scrolling, while tapping a thumbnail calls select without scrolling
 * and then moves the pager. The image URLs are read from the pager's adapter when create runs, so
 * that adapter must already be a ZoomPagerAdapter.
 */
package com.valrera.v2.widget.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.view.adapter.info.ZoomPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ZoomIndicator extends RecyclerView.Adapter<ZoomIndicator.ViewHolder> {
    private ViewPager2.OnPageChangeCallback pageCallback;
    private List<String> urls;
    private Context context;
    private boolean[] selected;
    private RecyclerView recyclerView;
    private ViewPager2 viewPager;

    private ZoomIndicator(Context context, ViewPager2 viewPager, RecyclerView view) {
        this.context = context;
        this.urls = new ArrayList<>();
        // Placeholder of length zero; init replaces both urls and selected with the pager's
        // images.
        this.selected = new boolean[urls.size()];
        this.viewPager = viewPager;
        this.recyclerView = view;
        this.init();
    }

    private void init() {
        urls = ((ZoomPagerAdapter) viewPager.getAdapter()).getImages();
        selected = new boolean[urls.size()];
        // The pager must hold at least one image, otherwise this index throws.
        selected[0] = true;
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                select(position, true);
            }
        };
        viewPager.registerOnPageChangeCallback(pageCallback);
        notifyDataSetChanged();
    }

    /**
     * Relies on one flag already being set, which init guarantees. Moving from thumbnail 2 to 4
     * clears flag 2, sets flag 4 and rebinds both items.
     */
    private void select(int position, boolean scroll) {
        // 前の選択アイテムの位置を取得する
        int previous = -1;
        for (int i = 0; i < this.selected.length; i++) {
            if (this.selected[i]) {
                previous = i;
                break;
            }
        }
        this.selected[previous] = false;
        notifyItemChanged(previous);
        this.selected[position] = true;
        notifyItemChanged(position);
        if (scroll) {
            // Only pager-driven selections scroll the strip, so a tapped thumbnail, which is
            // already visible, stays where it is.
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 画像ビュの初期状態
        holder.lyParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_square_zoom_off));
        // 選択された画像を指定
        if (selected[position]) {
            holder.lyParent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_square_zoom_on));
        }
        Picasso.get().load(urls.get(position)).into(holder.ivThumb);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_v2_product_zoom_small, parent, false);
        return new ViewHolder(view);
    }

    public static ZoomIndicator create(Context context, ViewPager2 vPager, RecyclerView recyclerView) {
        return new ZoomIndicator(context, vPager, recyclerView);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_product_zoom_parent_small)
        ConstraintLayout lyParent;
        @BindView(R.id.item_product_zoom_small)
        ImageView ivThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView.setOnClickListener(v -> {
                onItemClick(v);
            });
        }

        private void onItemClick(View view) {
            // プロダクト画像の選択
            select(getAdapterPosition(), false);
            // ページャーを選択された画像に合わせる
            viewPager.setCurrentItem(getAdapterPosition());
        }
    }
}
