/*
 * Lists the brands from the host FilterActivity's filter data (the getStringData list) in a
 * RecyclerView and narrows them by the value the parent stored through setSortOrder. createView
 * casts the host to FilterActivity and copies the list into brands, which it passes to the adapter
 * together with the activity's single-brand setting and brand listener. reloadBrands and
 * filterBrands both clear and refill that same list and then call notifyDataSetChanged.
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

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class FilterBrandWordFragment extends BaseFragment {
    @BindView(R.id.brandRecycler)
    RecyclerView brandRecycler;
    @BindView(R.id.searchEmptyLayout)
    LinearLayout emptyLayout;
    @BindView(R.id.emptyText)
    TextView emptyText;

    private FilterActivity activity;
    /**
     * Handed to the adapter at creation. It is refilled in place rather than reassigned before
     * each notifyDataSetChanged.
     */
    private List<BrandItem> brands;
    private BrandFilterAdapter adapter;

    public static FilterBrandWordFragment newInstance(int param) {
        FilterBrandWordFragment fragment = new FilterBrandWordFragment();
        Bundle args = new Bundle();
        args.putInt("argsKey", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_filter_brand_child, container, false);
        activity = (FilterActivity) this.getActivity();
        ButterKnife.bind(this, rootView);

        brands = new ArrayList<>();
        brands.addAll(activity.getFilterData().getBrand().getData().getStringData());

        adapter = new BrandFilterAdapter(activity.getActivityContext(), brands, activity.isSingleBrandMode());
        adapter.setListener(activity.getBrandListener());
        RecyclerView.ItemAnimator itemAnimator = brandRecycler.getItemAnimator();
        // Turning off change animations keeps an updated row from cross-fading when it is redrawn.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        brandRecycler.setLayoutManager(new LinearLayoutManager(activity));
        brandRecycler.setAdapter(adapter);
        emptyText.setText(activity.getString(R.string.filterEmptySearchBrand));

        return rootView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void reloadBrands() {
        brands.clear();
        brands.addAll(activity.getFilterData().getBrand().getData().getStringData());
        adapter.notifyDataSetChanged();
    }

    public void filterBrands() {
        // The parent stores this tab's search text through setSortOrder, so that value is the
        // keyword here.
        String keyword = activity.getSortOrder();

        brands.clear();
        // Empty or null text restores the full list and hides the empty-state view.
        if (TextUtils.isEmpty(keyword)) {
            brands.addAll(activity.getFilterData().getBrand().getData().getStringData());
            emptyLayout.setVisibility(View.GONE);
        } else {
            List<BrandItem> filteredBrand = new ArrayList<>();
            for (BrandItem brandItem : activity.getFilterData().getBrand().getData().getStringData()) {
                // A key is kept when it contains the keyword exactly, case included; for example
                // "Ni" matches "Nike" but not "nike".
                if (brandItem.getKey().contains(keyword)) {
                    filteredBrand.add(brandItem);
                }
            }
            brands.addAll(filteredBrand);
            // The empty-state view appears only when nothing matched. A non-empty match set leaves
            // it GONE, because the keyword in this branch is never empty.
            int visibility = brands.isEmpty() ? View.VISIBLE : View.GONE;

            if (visibility == View.GONE) {
                visibility = TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE;
            }
            emptyLayout.setVisibility(visibility);
        }

        adapter.notifyDataSetChanged();
    }
}
