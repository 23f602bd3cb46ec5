/*
 * Shows LinkItem categories as rows with a thumbnail and a name, and reports a tapped item to an
 * optional listener. onCreateViewHolder inflates the row layout, and the holder binds its views
 * through ButterKnife and installs a click handler. onBindViewHolder then fills those views for
 * each position. The list given to the constructor is used directly for both the row count and the
 * lookups.
 */
package com.valrera.v2.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.LinkItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrera.v2.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CategoryMenuAdapter extends RecyclerView.Adapter<CategoryMenuAdapter.ViewHolder> {
	private Context context;
	private List<LinkItem> items;
	private OnCategorySelectedListener listener;

	public CategoryMenuAdapter(Context context, List<LinkItem> items) {
		this.context = context;
		this.items = items;
	}

	@NonNull @Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_menu_category, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		LinkItem item = items.get(position);
		RequestOptions options =
				new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA);
		Glide.with(context)
				.load("https:" + item.getImg())
				.override(200, 200)
				.apply(options.centerCrop())
				.into(holder.thumbnail);
		holder.name.setText(item.getName());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
		this.listener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.thumbnail) ImageView thumbnail;
		@BindView(R.id.name) TextView name;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(v -> onItemClicked(v));
		}

		private void onItemClicked(View v) {
			// A tap before a listener is set is ignored. Otherwise the item is looked up at the
			// holder's adapter position at the moment of the click.
			if (listener != null) {
				listener.onCategorySelected(items.get(getAdapterPosition()));
			}
		}
	}

	public interface OnCategorySelectedListener {
		void onCategorySelected(LinkItem item);
	}
}
