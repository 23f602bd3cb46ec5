/*
 * Shows one page of brand tiles in a two-column grid. newInstance stores the page's brand list as
 * a JSON string in the fragment arguments. onCreate parses it back into brands, and createView
 * builds the grid adapter over that list. Tapping a tile opens the product list for that brand and
 * finishes the host activity.
 */
package com.valrera.v2.view.r1;

import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import app.model2.LinkItem;

import app.util.ActivityIntents;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import base.BaseFragment;

import com.google.gson.reflect.TypeToken;

public class R1CategoryBrandFragment extends BaseFragment {

    @BindView(R.id.brandRecycler)
    RecyclerView brandRecycler;

    private BrandAdapter brandAdapter;
    /**
     * Empty until onCreate parses the arguments. It stays empty if there are none, giving an empty
     * grid.
     */
    private List<LinkItem> brands = new ArrayList<>();

    /**
     * The list goes through Gson into a string argument, so the page content is restored from the
     * arguments when the fragment is recreated.
     */
    public static R1CategoryBrandFragment newInstance(List<LinkItem> list) {
        R1CategoryBrandFragment fragment = new R1CategoryBrandFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString("argsList", gson.toJson(list));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the adapter setup, because brandRecycler is only assigned by
        // ButterKnife.bind.
        rootView = inflater.inflate(R.layout.fragment_r1_category_brand, container, false);
        ButterKnife.bind(this, rootView);

        brandAdapter = new BrandAdapter(getActivity(), brands);
        brandRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        brandRecycler.setAdapter(brandAdapter);

        return rootView;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String json = getArguments().getString("argsList");
            Gson gson = new Gson();
            // The TypeToken carries the generic element type so that Gson builds LinkItem objects
            // instead of untyped maps.
            brands = gson.fromJson(json, new TypeToken<List<LinkItem>>(){}.getType());
        }
    }

    public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
        private List<LinkItem> brands;
        private Context context;

        public BrandAdapter(Context context, List<LinkItem> brands) {
            this.context = context;
            this.brands = brands;
        }

        @NonNull
        @Override
        public BrandAdapter.BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BrandViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandAdapter.BrandViewHolder holder, int position) {
            holder.bindBrand(brands.get(position));
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }

        public class BrandViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public BrandViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_r1_top_brand, parent, false));
                thumbnail = itemView.findViewById(R.id.topBrandThumb);
            }

            public void bindBrand(LinkItem brand) {
                // Built with the same https: prefix and 200x200 size that the activity uses for
                // its preloads.
                String url = "https:" + brand.getImg();
                RequestBuilder request = Glide.with(context).
                        load(url).override(200, 200);

                // DATA keeps the downloaded source bytes in the disk cache, and the memory cache
                // stays enabled.
                request = request.apply(new RequestOptions().
                        skipMemoryCache(false).
                        diskCacheStrategy(DiskCacheStrategy.DATA));
                request.into(thumbnail);

                // Set on every bind so that a recycled holder opens the brand it currently shows.
                itemView.setOnClickListener(view -> openBrand(brand, view));
            }

            /**
             * Does nothing for an empty link. Otherwise the link is appended to the base URL and
             * tagged with key_type=Brand as an extra query parameter. The list is started and the
             * host activity finished only while the fragment is still attached.
             */
            private void openBrand(LinkItem brand, View view) {
                if (!TextUtils.isEmpty(brand.getLink())) {
                    String url = UrlConfig.baseUrl + brand.getLink();
                    Intent intent = ActivityIntents.productListBuilder(getActivity())
                            .setClearTop(true)
                            .setTitle(brand.getName())
                            .setUrl(url + "&key_type=Brand")
                            .build();
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }
                }
            }
        }
    }
}
