/*
 * Shows the favorite brands from FilterActivity's filter data in a vertical list, using the
 * adapter, brand mode and listener that the activity supplies. The adapter is given this
 * fragment's brands list, and refreshBrands and filterBrands refill that same list in place before
 * notifying the adapter. filterBrands narrows the favorites to the activity's current category
 * code and shows the empty layout when nothing matches.
 */
package com.valrera.v2.r2.view.fragment;

import app.model.BrandItem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.r2.view.FilterActivity;

import app.filter.BrandFilterAdapter;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class FilterBrandFavoriteFragment extends BaseFragment {

	//////////////////////////////////////////////////////////////////////
	// View
	//////////////////////////////////////////////////////////////////////
	@BindView(R.id.brandRecycler)
	RecyclerView brandRecycler;
	@BindView(R.id.emptyLayout)
	LinearLayout emptyLayout;
	@BindView(R.id.emptyText)
	TextView emptyText;

	//////////////////////////////////////////////////////////////////////
	// Variables
	//////////////////////////////////////////////////////////////////////
	private FilterActivity activity;
	/**
	 * Shared with the adapter, so it must be cleared and refilled in place rather than replaced,
	 * or the adapter would keep showing the old list.
	 */
	private List<BrandItem> brands;
	private BrandFilterAdapter adapter;

	public FilterBrandFavoriteFragment() {
		// Required empty public constructor
	}

	/**
	 * Puts filterCode in the arguments under "argsKey" as an int.
	 */
	public static FilterBrandFavoriteFragment newInstance(int filterCode) {
		FilterBrandFavoriteFragment f = new FilterBrandFavoriteFragment();
		Bundle args = new Bundle();
		args.putInt("argsKey", filterCode);
		f.setArguments(args);
		return f;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_filter_brand_child, container, false);
		activity = (FilterActivity)getActivity();
		ButterKnife.bind(this, rootView);

		brands = new ArrayList<>();

		// If any step of the filter-data chain throws, the error is logged and no adapter is set,
		// so the list stays blank.
		try {
			brands.addAll(activity.getFilterData().getBrand().getData().getFavoriteBrandList());

			adapter = new BrandFilterAdapter(activity.getActivityContext(), brands, activity.isSingleBrandMode());

			adapter.setListener(activity.getBrandListener());
			RecyclerView.ItemAnimator animator = brandRecycler.getItemAnimator();
			// Turning off change animations stops rows from cross-fading when the adapter is
			// notified of changes.
			if (animator instanceof SimpleItemAnimator) {
				((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
			}
			brandRecycler.setLayoutManager(new LinearLayoutManager(activity));
			brandRecycler.setAdapter(adapter);
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}

		return rootView;
	}

	/**
	 * Reloads all favorites without the category filter; errors are logged and the list is left as
	 * it was.
	 */
	public void refreshBrands() {
		try {
			brands.clear();
			brands.addAll(activity.getFilterData().getBrand().getData().getFavoriteBrandList());
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}

	public void filterBrands() {
		String categoryCode = activity.getCategoryCode();

		brands.clear();

		// An empty category code restores all favorites, and the empty layout's visibility is left
		// unchanged.
		if(TextUtils.isEmpty(categoryCode)) {
			brands.addAll(activity.getFilterData().getBrand().getData().getFavoriteBrandList());
		}
		else {
			List<BrandItem> filteredList = new ArrayList<>();
			for(BrandItem brand : activity.getFilterData().getBrand().getData().getFavoriteBrandList()) {
				// Matches by substring: code "02" keeps a brand with key "0102" and drops one with
				// key "0301".
				if(brand.getKey().contains(categoryCode)) {
					filteredList.add(brand);
				}
			}
			brands.addAll(filteredList);

			// The empty layout is shown only when the filter leaves no brands, and hidden
			// otherwise.
			int visibility = brands.isEmpty() ? View.VISIBLE : View.GONE;
			emptyLayout.setVisibility(visibility);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
