/*
 * Builds the category screen from the cached secondary menus. The group named CATEGORY fills
 * categoryRecycler, and the group named SERVICE & BENEFIT fills serviceRecycler. Each item image
 * is prefixed with https: and preloaded through Glide. Both adapters report a selected item to a
 * shared listener, which passes it to the host RnCategoryActivity.
 */
package com.valrera.v2.view.renewal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrera.v2.R;
import com.valrera.v2.view.RnCategoryActivity;
import com.valrera.v2.view.adapter.CategoryMenuAdapter;

import java.util.List;

import app.model2.Group;
import app.model2.LinkItem;
import app.util.MenuCache;

import base.BaseFragment;

public class RnCategoryFragment extends BaseFragment {

    @BindView(R.id.categoryRecycler) RecyclerView categoryRecycler;
    @BindView(R.id.serviceRecycler) RecyclerView serviceRecycler;
    @BindView(R.id.serviceLabel) TextView serviceLabel;

    private CategoryMenuAdapter clothesAdapter;
    private CategoryMenuAdapter serviceAdapter;

    /**
     * Cast from getActivity in createView, so this fragment must be hosted by RnCategoryActivity,
     * or the cast throws.
     */
    private RnCategoryActivity activity;
    
    @Override
    protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_category, container, false);
        ButterKnife.bind(this, rootView);

        activity = (RnCategoryActivity) getActivity();

        // Groups are matched by their exact name, and groups with any other name are skipped. If a
        // name appears twice, the later group's adapter replaces the earlier one.
        List<Group> secondaryMenus = MenuCache.getInstance().getSecondaryMenus();

        for(int j = 0; j < secondaryMenus.size(); j++) {
            if ("CATEGORY".equals(secondaryMenus.get(j).getName())) {
                for(int i = 0; i < secondaryMenus.get(j).getList().size(); i++) {
                    // The stored image paths have no scheme, so a value starting with // becomes a
                    // full https URL.
                    String sImg = "https:" + secondaryMenus.get(j).getList().get(i).getImg();
                    // Warms Glide's cache at 200×200, so later loads of the same URL with the same
                    // size and options can be served from the cache.
                    Glide.with(activity).load(sImg).preload(200,200);
                }

                clothesAdapter = new CategoryMenuAdapter(activity, secondaryMenus.get(j).getList());
                categoryRecycler.setAdapter(clothesAdapter);
                // Both adapters share one listener, so a selection from either list goes to the
                // same handler.
                clothesAdapter.setOnCategorySelectedListener(itemClickListener);
            } else if ("SERVICE & BENEFIT".equals(secondaryMenus.get(j).getName())) {
                for(int i = 0; i < secondaryMenus.get(j).getList().size(); i++) {
                    String sImg = "https:" + secondaryMenus.get(j).getList().get(i).getImg();
                    Glide.with(activity).load(sImg).preload(200,200);
                }

                serviceAdapter = new CategoryMenuAdapter(activity, secondaryMenus.get(j).getList());
                serviceRecycler.setAdapter(serviceAdapter);
                serviceAdapter.setOnCategorySelectedListener(itemClickListener);
            }
        }

        return rootView;
    }

    @Override
    public void refresh() {

    }

    /**
     * A field initializer, so the listener already exists when createView hands it to the
     * adapters.
     */
    private final CategoryMenuAdapter.OnCategorySelectedListener itemClickListener =
            menuItem -> RnCategoryFragment.this.onCategorySelected(menuItem);

    private void onCategorySelected(LinkItem category) {
        // Relies on the activity field set in createView. The adapters that call this are created
        // only there.
        activity.handleMoveRequest(category);
    }
}
