/*
 * Feeds a RecyclerView-based pager with one zoomable PhotoView page per image string. Each page is
 * inflated from the zoom layout, and its holder binds the PhotoView through ButterKnife. On bind,
 * Picasso loads the string at that position into the view. The list given to the constructor sets
 * both the page count and the image sources.
 */
package com.valrera.v2.view.adapter.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.valrera.v2.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ZoomPagerAdapter extends RecyclerView.Adapter<ZoomPagerAdapter.ViewHolder> {
	private Context context;
	private List<String> images;

	public ZoomPagerAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	@NonNull @Override
	public ZoomPagerAdapter.ViewHolder onCreateViewHolder(
			@NonNull ViewGroup parent, int viewType) {
		View view =
				LayoutInflater.from(context).inflate(R.layout.item_v2_product_zoom_big, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ZoomPagerAdapter.ViewHolder holder, int position) {
		// The ic_info_placeholder drawable is fetched again on every bind and set as the placeholder
		// before loading into the page.
		Picasso.get()
				.load(images.get(position))
				.placeholder(ContextCompat.getDrawable(context, R.drawable.ic_info_placeholder))
				.into(holder.ivZoom);
	}

	/**
	 * Returns the adapter's own list object, so any change made through it alters the pages
	 * without notifying the adapter.
	 */
	public List<String> getImages() {
		return images;
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_product_zoom_big) PhotoView ivZoom;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
