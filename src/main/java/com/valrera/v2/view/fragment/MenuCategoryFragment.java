/*
 * Shows a menu screen made of two lists: an expandable category list built from cached menu
 * groups, and a banner list filled from a network call. createView binds the views and wraps each
 * cached MenuGroup in a CategoryGroup for MenuAdapter. It then creates an empty BannerAdapter and
 * starts loadBanners, which swaps in the loaded items. Each CategoryGroup carries an expanded flag
 * that click handlers keep in step with the adapter's expand and collapse calls, and the section
 * icon is drawn from that flag. Banner, child and linked-section clicks are all sent on to the
 * hosting RnCategoryActivity.
 */
package com.valrera.v2.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BannerItem;
import app.dto.ListResponse;
import app.network2.ApiClient;
import app.util.MenuCache;
import app.util.MenuDataParser;
import app.util.AppLog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.view.RnCategoryActivity;
import com.squareup.picasso.Picasso;

import adapter.BaseChildHolder;
import adapter.BaseFilterFragment;
import adapter.BaseSectionHolder;

import expandable.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import ui.RoundedCornersTransformation;

/**
 * The host must be an RnCategoryActivity, because every click path casts getActivity() to that
 * type.
 */
@Deprecated
public class MenuCategoryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView rvFrame;
    @BindView(R.id.bannerRecycler)
    RecyclerView rvBanner;
    @BindView(R.id.bannerProgress)
    ContentLoadingProgressBar bannerProgress;

    private BannerAdapter bannerAdapter;
    /**
     * Stays null when the cache holds no category groups, because it is only created inside the
     * non-empty branch below.
     */
    private MenuAdapter menuAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_category, container, false);
        ButterKnife.bind(this, rootView);

        // When the cache returns null or an empty list, rvFrame gets no adapter and the category
        // list stays blank.
        List<MenuDataParser.MenuGroup> categories = MenuCache.getInstance().getCategoryMenus();

        if ( categories != null && categories.size() > 0) {
            List<CategoryGroup> categoryItems = new ArrayList<>();
            for (MenuDataParser.MenuGroup group : categories) {
                categoryItems.add(new CategoryGroup(group));
            }

            menuAdapter = new MenuAdapter(getActivity(), categoryItems);
            menuAdapter.setOnItemSelectListener(new BaseFilterFragment.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // collapse all other items
                    for (int i = 0; i < menuAdapter.getItems().size(); i++) {
                        if (i != position) {
                            menuAdapter.getItems().get(i).setExpanded(false);
                            menuAdapter.collapse(i);
                        }
                    }
                }

                @Override
                public void onItemDeselected(int position) {
                }
            });
            rvFrame.setAdapter(menuAdapter);
        }

        // Starts with an empty list so getItemCount is 0 until the banner request returns.
        bannerAdapter = new BannerAdapter(getActivity(), new ArrayList<>());
        bannerAdapter.setOnBannerClickListener((item)-> this.openBanner(item) );
        rvBanner.setAdapter(bannerAdapter);

        // Runs after bannerAdapter is assigned, because the callback writes straight into it.
        loadBanners();
        return rootView;
    }

    private void openBanner(BannerItem banner) {
        ((RnCategoryActivity) getActivity()).handleNavigation(banner);
    }

    public void loadBanners() {
        // The progress bar is hidden after a result of any kind and after a failure, but stays
        // visible when the request is cancelled.
        ApiClient.getInstance(getActivity()).getRepository().load(new ApiClient.ResultCallback() {
            @Override
            public void onResult(Object resultObject) {
                if (resultObject instanceof ListResponse) {
                    ListResponse response = ListResponse.class.cast(resultObject);
                    // Needs both the "SUCCESS" code and a non-null item list; otherwise the
                    // banners already shown are kept.
                    if ("SUCCESS".equals(response.getCode()) && response.getItems() != null) {
                        bannerAdapter.setBanners(response.getItems());
                    }
                }
                bannerProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorType) {
                bannerProgress.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });
    }



    private interface BannerClickListener {
        void onBannerClick(BannerItem item);
    }

    /**
     * Shows banner images and reports a tap on a row to the listener with that row's BannerItem.
     */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {
        private Context context;
        private List<BannerItem> banners;
        private BannerClickListener listener;

        public BannerAdapter(Context context, List<BannerItem> banners) {
            this.context = context;
            this.banners = banners;
        }

        public void setBanners(List<BannerItem> banners) {
            // Keeps the given list itself and redraws every row.
            this.banners = banners;
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
            BannerItem item = banners.get(position);
            // Converts 10 dp to pixels with the screen density, so a density of 2.0 gives 20 px;
            // the cast drops any fraction.
            int cornerRadiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            // The stored image URL gets "https:" put in front of it. fit() scales the image to the
            // ImageView's bounds after the rounded-corner transform is applied.
            Picasso.get().load("https:" + item.getImgUrl())
                    .transform(new RoundedCornersTransformation(cornerRadiusPx, RoundedCornersTransformation.CornerType.ALL))
                    .fit().into(holder.ivBanner);
        }

        @NonNull
        @Override
        public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_menu_banner, parent, false);
            return new BannerHolder(view);
        }


        public void setOnBannerClickListener(BannerClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }

        public class BannerHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.topBanner)
            ImageView ivBanner;

            public BannerHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Each holder sets its own click handler, and the handler reads the row position
                // only when a tap happens.
                itemView.setOnClickListener( (v)-> this.onItemClick(v));
            }

            private void onItemClick(View v) {
                // Taps are ignored until setOnBannerClickListener has been called.
                if (listener != null ) {
                    listener.onBannerClick(banners.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * An expandable adapter with CategoryGroup sections and CategoryItem rows; it builds holders
     * from the fragment's layouts and leaves click handling to the holders.
     */
    public class MenuAdapter extends BaseFilterFragment<CategoryGroup, MenuDataParser.CategoryItem, MenuAdapter.SectionHolder, MenuAdapter.ChildHolder> {
        private Context context;

        public MenuAdapter(Context context, @NonNull List<CategoryGroup> items) {
            super(items);
            this.context = context;
        }

        @NonNull
        @Override
        public ChildHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_menu_child, parent, false);
            return new ChildHolder(view);
        }

        @NonNull
        @Override
        public SectionHolder onCreateSectionViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_menu_header, parent, false);
            return new SectionHolder(view);
        }

        @Override
        public void onBindSectionViewHolder(@NonNull SectionHolder holder, int groupIndex, @NonNull CategoryGroup group) {
            // Passes the adapter's context so the section holder can load icon drawables.
            holder.bind(context, group);
        }

        @Override
        public void onBindChildViewHolder(@NonNull ChildHolder holder, int groupIndex, int childIndex, @NonNull MenuDataParser.CategoryItem item) {
            holder.bind(item);
        }


        public class ChildHolder extends BaseChildHolder {
            @BindView(R.id.name)
            TextView tvName;

            public ChildHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener( (v)-> this.onChildClick(v));
            }

            /**
             * A child with an empty type opens its own title and link. Otherwise the main screen
             * opens at the group's category id, or at -1 when that id is empty. Any exception,
             * such as a non-numeric id or a failed activity cast, is caught and reported rather
             * than crashing the click.
             */
            private void onChildClick(View v) {
                try {
                    int selectGroupPosition = getGroupPosition();
                    if (selectGroupPosition >= 0) {
                        CategoryGroup group = getItems().get(selectGroupPosition);
                        int selectChildPosition = getChildPosition();
                        // Acts only when the group has children and the child position is not
                        // negative.
                        if (group.getChildren().size() > 0&& selectChildPosition >= 0) {
                            MenuDataParser.CategoryItem categoryItem = getItems().get(selectGroupPosition).getChildren().get(getChildPosition());
                            if (TextUtils.isEmpty(categoryItem.getType())) {
                                ((RnCategoryActivity)getActivity()).openTarget( categoryItem.getTitle(), categoryItem.getLink());
                            } else {
                                ((RnCategoryActivity)getActivity()).openMainAtPosition(TextUtils.isEmpty(group.getCategoryId()) ? -1 : Integer.parseInt(group.getCategoryId()));
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            public void bind(MenuDataParser.CategoryItem item) {
                tvName.setText(item.getTitle());
            }
        }

        public class SectionHolder extends BaseSectionHolder {
            @BindView(R.id.name)
            TextView tvName;
            @BindView(R.id.icon)
            ImageView ivIcon;
            @BindView(R.id.groupLine)
            View groupLine;

            public SectionHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(Context context, CategoryGroup item) {
                // Both values come from CategoryGroup getters that turn null into "", so an empty
                // value maps to -1. A non-numeric value throws NumberFormatException here.
                int level = TextUtils.isEmpty(item.getLevel()) ? -1 : Integer.parseInt(item.getLevel());
                int categoryId = TextUtils.isEmpty(item.getCategoryId()) ? -1 : Integer.parseInt(item.getCategoryId());
                // Reset to GONE first so a recycled holder does not keep a line from an earlier
                // group. Level "2" with id "1" shows the line; level "1" or id "3" leaves it
                // hidden.
                groupLine.setVisibility(View.GONE);
                if (level > 1 && categoryId == 1) {
                    groupLine.setVisibility(View.VISIBLE);
                }

                tvName.setText(item.getName());
                // A group with no children gets the left arrow. A group with children shows the up
                // arrow when its expanded flag is set and the down arrow otherwise.
                if (item.getChildren().size() < 1) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_arrow_left));
                } else {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu_arrow_down));
                    if (item.isExpanded()) {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(MenuAdapter.this.context, R.drawable.ic_menu_arrow_up));
                    } else {
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(MenuAdapter.this.context, R.drawable.ic_menu_arrow_down));
                    }
                }
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                CategoryGroup item = getItems().get(getSectionPosition());
                if ( TextUtils.isEmpty(item.getLink())) {
                    item.setExpanded(!item.isExpanded());
                    toggle(getSectionPosition());
                } else {
                    // open the group's link
                    ((RnCategoryActivity)getActivity()).openTarget(item.getName(), item.getLink());
                }
            }
        }
    }


    /*
        Top-level menu group wrapping a MenuGroup
    */
    class CategoryGroup implements ExpandableGroup<MenuDataParser.CategoryItem> {
        /**
         * Its getters read from the wrapped menu group and return "" in place of a null or empty
         * value.
         */
        private MenuDataParser.MenuGroup category;
        /**
         * Set only by the click handlers, and read by SectionHolder.bind to choose the arrow icon.
         */
        private boolean expanded;

        public CategoryGroup(MenuDataParser.MenuGroup category) {
            this.category = category;
        }

        @Override
        public List<MenuDataParser.CategoryItem> getChildren() {
            // A null sub-item list becomes a new empty list on every call, so items added to it
            // are not kept.
            return category.getSubItems() != null ? category.getSubItems() : new ArrayList<>();
        }

        @Override
        public boolean isExpandable() {
            return false;
        }

        /**
         * Level comes from the group field and category id from the orderBy field; callers parse
         * both as integers.
         */
        public String getLevel() {
            return TextUtils.isEmpty(category.getGroup()) ? "" : category.getGroup();
        }

        public String getLink() {
            return TextUtils.isEmpty(category.getLink()) ? "" : category.getLink();
        }

        public String getName() {
            return TextUtils.isEmpty(category.getTitle()) ? "" : category.getTitle();
        }

        public String getCategoryId() {
            return TextUtils.isEmpty(category.getOrderBy()) ? "" : category.getOrderBy();
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }


}
