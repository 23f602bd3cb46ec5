/*
 * Shows the favorite-brand list from the hosting FilterActivity's filter config as checkable rows.
 * Each check or uncheck is forwarded to the activity as a FilterOption whose code and name are the
 * brand key and whose sortOrder is the row position. A like tap sends the toggled favorite flag to
 * the server; on success it reloads the activity's filter data and flips the local flag.
 * refreshContent rebuilds the list, replays liked items, restores checks from the activity's group
 * items and reapplies any search keyword. The search keeps brands whose key contains the keyword.
 */
package com.valrera.v2.view.renewal;

import app.model.BrandItem;
import app.model.FilterOption;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.CommonUtils;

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
import com.valrera.v2.view.FilterActivity;

import filter.BrandFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FilterBrandFavoriteFragment extends RnBaseFragment {

  @BindView(R.id.brandRecycler) RecyclerView brandRecycler;
  @BindView(R.id.searchEmptyLayout) LinearLayout emptyLayout;
  @BindView(R.id.emptyText) TextView emptyText;

  private FilterActivity activity;
  /**
   * Null or empty means the list is unfiltered.
   */
  private String searchKeyword;
  /**
   * Rebuilt in place by refresh and search; adapter positions are used as indices into it, so it
   * must match the adapter's current rows.
   */
  private List<BrandItem> brands;
  private BrandFilterAdapter brandAdapter;

  private BrandFilterAdapter.Listener brandListener = new BrandFilterAdapter.Listener() {
    @Override
    public void onItemChecked(int position) {
      // After a search, positions refer to the filtered list, so the option's sortOrder is the
      // filtered row and not the brand's place in the full favorites.
      FilterOption filterOption = new FilterOption();
      filterOption.setCode(brands.get(position).getKey());
      filterOption.setName(brands.get(position).getKey());
      filterOption.setSortOrder(position);
      activity.addSelectedItem(pageKey, filterOption);
    }

    @Override
    public void onItemUnchecked(int position) {
      FilterOption filterOption = new FilterOption();
      filterOption.setCode(brands.get(position).getKey());
      filterOption.setName(brands.get(position).getKey());
      filterOption.setSortOrder(position);
      activity.removeSelectedItem(pageKey, filterOption);
    }

    @Override
    public void onLikeClicked(int position) {
      try {
        BrandItem brandItem = brands.get(position);
        // The request carries the negation of the row's current flag, e.g. a favorite brand is
        // sent as not favorite.
        boolean favored = !CommonUtils.isYes(brandItem.getFavorite());
        String brandKey = brandItem.getKey();
        ApiClient.getInstance(activity).getRepository().updateBrandLike(brandKey, CommonUtils.toYn(favored),new ApiClient.ResultCallback() {
          @Override
          public void onCancel() {
            activity.showLoading();
            activity.isLikeBrandEdited = true;
          }

          @Override
          public void onFailure(int code) {
            activity.dismissLoading();
          }

          @Override
          public void onResult(Object body) {
            // The body is stringified and parsed as JSON. A "FAIL" code shows err_msg only when
            // err_code is positive. Any other code reloads the filter data, flips the row's flag
            // and redraws that single row. Parse errors are reported.
            try {
              String jsonString = String.valueOf(body);
              if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if ("FAIL".equals(jsonObject.optString("code"))) {
                  int errorCode = jsonObject.optInt("err_code", -1);
                  if (errorCode > 0) {
                    String message = jsonObject.optString("err_msg");
                    activity.dismissLoading();
                    activity.showErrorDialog(message);
                  }
                } else {
                  activity.reloadFilterData(true);
                  boolean isFavorite = CommonUtils.isYes(brands.get(position).getFavorite());
                  brands.get(position).setFavorite(CommonUtils.toYn(!isFavorite));
                  brandAdapter.refreshItem(position);
                }
              }
            } catch (Exception e) {
              AppLog.reportError(e);
            }
          }
        });
      } catch (Exception e) {
        AppLog.reportError(e);
      }
    }
  };

  /**
   * The int is stored under "argsKey"; nothing in this class reads it back.
   */
  public static FilterBrandFavoriteFragment newInstance(int title) {
    FilterBrandFavoriteFragment fragment = new FilterBrandFavoriteFragment();
    Bundle args = new Bundle();
    args.putInt("argsKey", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_filter_brand_child, container, false);
    this.activity = (FilterActivity)getActivity();
    ButterKnife.bind(this, rootView);

    // Starts from the config's favorite list; pageKey, the brand group key, is what every
    // selection is filed under.
    brands = new ArrayList<>();
    pageKey = this.activity.getFilterConfig().getBrand().getKey();
    brands.addAll(this.activity.getFilterConfig().getBrand().getData().getFavoriteBrandList());
    brandAdapter = new BrandFilterAdapter(activity, brands, activity.isEditing);
    // An empty maxCount means 0; otherwise it is parsed, e.g. "10" gives 10, and a non-numeric
    // value throws.
    brandAdapter.setMaxSelection(TextUtils.isEmpty(this.activity.getFilterConfig().getBrand().getMaxCount()) ? 0 : Integer.parseInt(this.activity.getFilterConfig().getBrand().getMaxCount()));
    brandAdapter.setListener(brandListener);
    if (!activity.isLikeBrandFilter()) {
      brandAdapter.enableBypass();
    }

    // Turning off change animations lets a single-row update such as refreshItem after a like
    // redraw without the change animation.
    RecyclerView.ItemAnimator itemAnimator = brandRecycler.getItemAnimator();
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
    brandRecycler.setLayoutManager(new LinearLayoutManager(activity));
    brandRecycler.setAdapter(brandAdapter);
    return rootView;
  }

  @Override
  public void refreshContent() {
    // Both the local list and the adapter are reset from the config before selections are
    // reapplied.
    brands.clear();
    brands.addAll(activity.getFilterConfig().getBrand().getData().getFavoriteBrandList());
    brandAdapter.replaceBrands(activity.getFilterConfig().getBrand().getData().getFavoriteBrandList());
    emptyLayout.setVisibility(View.GONE);
    // The empty layout appears only when there are no favorite brands at all.
    if (activity.getFilterConfig().getBrand().getData().getFavoriteBrandList().size() < 1) {
      emptyText.setText(activity.getString(R.string.filterEmptyFavoriteBrand));
      emptyLayout.setVisibility(View.VISIBLE);
    }
    activity.notifyBrandSearch(searchKeyword);

    List<FilterOption> likeList = activity.getLikedItems(pageKey);
    if (!likeList.isEmpty()) {
      try {
        List<BrandItem> itemList = activity.getFilterConfig().getBrand().getData().getFavoriteBrandList();
        if (itemList != null) {
          // pageKey is refilled from the config if it is empty, so the replay below files items
          // under the brand key.
          if (TextUtils.isEmpty(pageKey)) {
            pageKey = activity.getFilterConfig().getBrand().getKey();
          }

          // Same replay as the basic page: the index of each liked item found among the favorites
          // is collected, and bindData then unchecks it in the adapter before it is removed from
          // the selected items.
          List<Integer> indices = new ArrayList<>();
          for (int i = 0; i < likeList.size(); i++) {
            for (int j = 0; j < itemList.size(); j++) {
              if (likeList.get(i).getCode().equals(itemList.get(j).getKey())) {
                indices.add(i);
              }
            }
          }

          for (int i = 0; i < indices.size(); i++) {
            bindData(pageKey, likeList.get(indices.get(i)));
            activity.removeSelectedItem(pageKey, likeList.get(indices.get(i)));
          }
        }
      } catch (Exception e) {
        AppLog.warn(e.getMessage());
      }
    }

    // Checks are restored at the first position whose key matches each group item, e.g. group [X,
    // Z] over brands [Z, Y, X] gives [2, 0]; group items absent from the list are skipped.
    try {
      List<Integer> indices = new ArrayList<>();
      List<FilterOption> itemList = activity.getGroupItems(activity.indexOfGroup(pageKey));
      if (!itemList.isEmpty()) {
        for (int i = 0; i < itemList.size(); i++) {
          for (int j = 0; j < brands.size(); j++) {
            if (itemList.get(i).getCode().equals(brands.get(j).getKey())) {
              indices.add(j);
              break;
            }
          }
        }
      }
      brandAdapter.setCheckedPositions(indices);
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }

    // A non-empty keyword narrows the freshly rebuilt list again.
    if (!TextUtils.isEmpty(searchKeyword)) {
      applySearchFilter();
    }
  }

  @Override
  public void bindData(String key, FilterOption filterOption) {
    try {
      if (key.contains(activity.getFilterConfig().getBrand().getKey())) {
        brandAdapter.uncheckBrand(filterOption.getCode());
      } else {
        activity.addLikedItem(key, filterOption);
      }
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }
  }

  public void setSearchKeyword(String searchKeyword) {
    this.searchKeyword = searchKeyword;
  }

  public void clearSelection() {
    brandAdapter.clearSelection();
  }

  /**
   * Rebuilds the full favorite list with no filter. Checks are recomputed from the activity's
   * brand items at each first matching position; null brand items leave every row unchecked.
   */
  public void refreshFavorites() {
    emptyLayout.setVisibility(View.GONE);
    brands.clear();
    brandAdapter.clearSelection();
    brands.addAll(activity.getFilterConfig().getBrand().getData().getFavoriteBrandList());
    brandAdapter.notifyDataSetChanged();
    List<FilterOption> brandItems = activity.getBrandItems();
    if (brandItems != null) {
      List<Integer> selections = new ArrayList<>();
      for (FilterOption brandItem : brandItems) {
        for (int i = 0; i < brands.size(); i++) {
          if (brandItem.getCode().equals(brands.get(i).getKey())) {
            selections.add(i);
            break;
          }
        }
      }
      brandAdapter.setCheckedPositions(selections);
    }
  }

  public void applySearchFilter() {
    brands.clear();
    brandAdapter.clearSelection();
    // An empty keyword restores the full list, its checks and the empty layout.
    if (TextUtils.isEmpty(searchKeyword)) {
      refreshFavorites();
      if (activity.getFilterConfig().getBrand().getData().getFavoriteBrandList().size() < 1) {
        emptyText.setText(activity.getString(R.string.filterEmptyFavoriteBrand));
        emptyLayout.setVisibility(View.VISIBLE);
      }
    } else {
      List<BrandItem> items = new ArrayList<>();
      for (BrandItem brand : activity.getFilterConfig().getBrand().getData().getFavoriteBrandList()) {
        // String.contains is case-sensitive, e.g. keyword "ab" keeps keys "xab" and "ab" but not
        // "AB".
        if (brand.getKey().contains(searchKeyword)) {
          items.add(brand);
        }
      }
      List<FilterOption> brandItems = activity.getBrandItems();
      if (brandItems != null) {
        List<Integer> selections = new ArrayList<>();
        // Checked positions are indices into the filtered items, which become the brand list
        // below.
        for (FilterOption brandItem : brandItems) {
          for (int i = 0; i < items.size(); i++) {
            if (brandItem.getCode().equals(items.get(i).getKey())) {
              selections.add(i);
              break;
            }
          }
        }
        brandAdapter.setCheckedPositions(selections);
      }

      brands.addAll(items);
      // The empty layout ends up visible only when no favorite key matches the keyword.
      int visibility = brands.isEmpty() ? View.VISIBLE : View.GONE;
      if (visibility == View.GONE) {
        visibility = TextUtils.isEmpty(searchKeyword) ? visibility : View.GONE;
      }
      // The text tells apart no favorites at all from no favorite matching the search.
      if (activity.getFilterConfig().getBrand().getData().getFavoriteBrandList().size() < 1) {
        emptyText.setText(activity.getString(R.string.filterEmptyFavoriteBrand));
      } else {
        emptyText.setText(activity.getString(R.string.filterEmptySearchBrand));
      }
      emptyLayout.setVisibility(visibility);
    }
    // Runs after both branches; in the empty-keyword branch refreshFavorites has already notified
    // once.
    brandAdapter.notifyDataSetChanged();
  }

  /**
   * No-op for this page.
   */
  @Override
  public void reset() {}

  public String getSearchKeyword() {
    return searchKeyword;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
