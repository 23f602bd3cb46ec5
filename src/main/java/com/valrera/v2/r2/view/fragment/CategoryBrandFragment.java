/*
 * Shows brand tiles from a JSON list in a two-column grid, and opens a product list for the tapped
 * brand. onCreate turns the "argsList" argument into the brand list before createView builds the
 * adapter over that same list, so the grid shows whatever onCreate parsed. Each tile loads its
 * image through Glide. A tap reads the brand and search keyword from the tile's link query, picks
 * a screen title from them, and starts the product list with the link. It then closes the current
 * activity.
 */
package com.valrera.v2.r2.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrera.v2.R;

import app.util.ActivityIntents;
import app.util.CommonUtils;
import app.util.AppLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.BaseFragment;

import app.model2.LinkItem;

public class CategoryBrandFragment extends BaseFragment {
	@BindView(R.id.brandRecycler)
	RecyclerView brandRecycler;

	private BrandAdapter adapter;
	/**
	 * Starts empty, so the grid has no rows when the fragment has no arguments; onCreate replaces
	 * this reference rather than filling it.
	 */
	private List<LinkItem> brands = new ArrayList<>();

	public CategoryBrandFragment() {
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_r1_category_brand, container, false);
		ButterKnife.bind(this, rootView);

		adapter = new BrandAdapter(getActivity(), brands);
		// Two columns, so brands fill row by row, left then right.
		brandRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		brandRecycler.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			String argsList = getArguments().getString("argsList");
			Gson gson = new Gson();
			// Runs before createView in the fragment lifecycle, so the adapter built there gets
			// this parsed list rather than the initial empty one.
			brands = gson.fromJson(argsList, new TypeToken<List<LinkItem>>(){}.getType());
		}
	}

	public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
		private Context context;
		private List<LinkItem> brands;

		public BrandAdapter(Context context, List<LinkItem> brands) {
			this.context = context;
			this.brands = brands;
		}

		@Override
		public void onBindViewHolder(@NonNull BrandAdapter.BrandViewHolder holder, int position) {
			LinkItem brandItem = brands.get(position);
			holder.bind(brandItem);
		}

		@NonNull
		@Override
		public BrandAdapter.BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new BrandViewHolder(parent);
		}

		@Override
		public int getItemCount() {
			return brands.size();
		}

		public class BrandViewHolder extends RecyclerView.ViewHolder {

			public ImageView brandThumb;

			public BrandViewHolder(ViewGroup parent) {
				super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_r1_top_brand, parent, false));
				brandThumb = itemView.findViewById(R.id.topBrandThumb);
			}

			public void bind(final LinkItem brandItem) {
				// The stored image path is prefixed with "https:", so it is expected to start with
				// "//", as in "//host/a.png"; the image is decoded at 200x200 and the fetched
				// source data is kept in the disk cache.
				Glide.with(context)
					.load("https:" + brandItem.getImg())
					.override(200, 200)
					.apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA)).into(brandThumb);

				itemView.setOnClickListener(v -> {
					String brandCode = "";
					String searchKeyword = "";
					String url = brandItem.getLink();

					String targetTitle = "";

					// An empty or missing link makes the tap do nothing at all.
					if (!TextUtils.isEmpty(url)) {
						try {
							String query = Uri.parse(url).getQuery();
							Map<String, String> params = CommonUtils.parseQuery(query);
							// Keys that are missing from the query leave their values as the empty
							// string set above.
							if(params.containsKey("brand")) brandCode = params.get("brand");
							if(params.containsKey("search_keyword")) searchKeyword = params.get("search_keyword");

							String targetKeyword;
							try {
								// If decoding fails, the raw brand value is used instead, so a bad
								// escape still produces a title.
								targetKeyword = URLDecoder.decode(brandCode, "UTF-8");
							} catch (Exception e) {
								targetKeyword = brandCode;
								AppLog.error(e.getMessage());
							}

							// title priority: search keyword, then brand, then a default
							if(!TextUtils.isEmpty(searchKeyword)) targetTitle = searchKeyword;
							else if(!TextUtils.isEmpty(targetKeyword)) targetTitle = targetKeyword;
							else targetTitle = "Product List";
						} catch (Exception e) {
							// If parsing throws, targetTitle stays empty, but the product list is
							// still opened with the original link.
							AppLog.warn(e.getMessage());
						}

						Intent intent = ActivityIntents
								.productListBuilder(getActivity())
								.setTitle(targetTitle)
								.setUrl(url)
								.build();
						// The activity is finished after the new one starts, so pressing back does
						// not return to this grid; the slide animation is applied to that change.
						if (getActivity() != null) {
							getActivity().startActivity(intent);
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
						}
					}
				});
			}
		}

	}
}
