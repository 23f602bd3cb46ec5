/*
 * Builds the basic filter page from the hosting FilterActivity's config: gender, top size, bottom
 * size and shoes, plus an optional etc group. Each group gets its own RecyclerView holding a
 * single-section ChipFilterAdapter, and all adapters report chip changes through one listener to
 * the activity's selected items. refreshContent replays the activity's liked items by
 * programmatically clicking the matching chips through bindData, then removes each replayed option
 * from the selected items. A cover view is shown while the global current member toggle is
 * selected; the turn-off button asks the server to change it and then re-evaluates the cover.
 * createView must run first, since it sets the activity and the group keys every other method
 * reads.
 */
package com.valrera.v2.view.renewal;

import app.dto.StatusInfo;
import app.model.FilterOption;
import app.model2.SectionList;
import app.model2.ToggleOption;
import app.network2.ApiClient;
import app.util.AppLog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;

import filter.ChipFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterBasicFragment extends RnBaseFragment {

  /**
   * Filled by the generated FilterBasicFragment_ViewBinding when createView calls
   * ButterKnife.bind.
   */
  @BindView(R.id.genderChipRecycler) RecyclerView genderChipRecycler;
  @BindView(R.id.sizeTopChipRecycler) RecyclerView sizeTopChipRecycler;
  @BindView(R.id.sizeBottomChipRecycler) RecyclerView sizeBottomChipRecycler;
  @BindView(R.id.shoesChipRecycler) RecyclerView shoesChipRecycler;
  @BindView(R.id.etcChipRecycler) RecyclerView etcChipRecycler;
  @BindView(R.id.turnMySizeCover) ConstraintLayout turnMySizeCover;

  /**
   * Set in createView by casting the host activity; until then every method that dereferences it
   * throws NullPointerException.
   */
  private FilterActivity activity;
  private ChipFilterAdapter genderAdapter;
  private ChipFilterAdapter sizeTopAdapter;
  private ChipFilterAdapter sizeBottomAdapter;
  private ChipFilterAdapter shoesAdapter;
  private ChipFilterAdapter etcAdapter;
  /**
   * Group keys come from the config and route bindData to the right recycler; etcKey stays null
   * when the config has no etc group.
   */
  private String genderKey;
  private String sizeTopKey;
  private String sizeBottomKey;
  private String shoesKey;
  private String etcKey;

  /**
   * One listener serves all five adapters; the key argument tells the activity which group the
   * option belongs to.
   */
  private ChipFilterAdapter.Listener filterListener = new ChipFilterAdapter.Listener() {
    @Override
    public void onChipSelected(String key, FilterOption filterOption) {
      activity.addSelectedItem(key, filterOption);
    }

    @Override
    public void onChipDeselected(String key, FilterOption filterOption) {
      activity.removeSelectedItem(key, filterOption);
    }
  };

  /**
   * Wraps the options into a single SectionList titled for the group. Every key except the
   * literals "gender" and "etc" gets a limit hint formatted with max, e.g. max 3 fills
   * filterLimitMessage with 3. dataList carries the codes the activity already holds for this
   * group.
   */
  private ChipFilterAdapter createChipAdapter(String key, String title, String titleSub, int max, List<FilterOption>  list, List<String> dataList) {
    SectionList sectionList = new SectionList(key);
    sectionList.title = title;
    sectionList.titleSub = titleSub;
    if (!"gender".equals(key) && !"etc".equals(key)) {
      sectionList.subHintMessage = String.format(activity.getString(R.string.filterLimitMessage), max);
    }
    sectionList.addAll(list);

    List<SectionList> sectionLists = new ArrayList<>();
    sectionLists.add(sectionList);
    ChipFilterAdapter adapter = new ChipFilterAdapter(activity, key, sectionLists, dataList, max);
    adapter.setListener(filterListener);
    return adapter;
  }

  /**
   * The title is stored under "argsKey"; nothing in this class reads it back.
   */
  public static FilterBasicFragment newInstance(String title) {
    FilterBasicFragment fragment = new FilterBasicFragment();
    Bundle args = new Bundle();
    args.putString("argsKey", title);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Empty handler; the binding still attaches a click listener to the cover, so taps land on the
   * cover instead of the chips beneath it.
   */
  @OnClick
  void onTurnCover() {}

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate, cast and bind must precede the section setup below, which reads the activity and
    // the bound recyclers.
    rootView = inflater.inflate(R.layout.fragment_rn_filter_basic, container, false);
    this.activity = (FilterActivity)getActivity();
    ButterKnife.bind(this, rootView);

    // An empty maxCount leaves the limit at 0; otherwise it is parsed, e.g. "5" gives 5, and a
    // non-numeric value throws NumberFormatException out of createView.
    int max = 0;
    if (!TextUtils.isEmpty(activity.getFilterConfig().getBasic().getGender().getMaxCount())) {
      max = Integer.parseInt(activity.getFilterConfig().getBasic().getGender().getMaxCount());
    }
    genderKey = activity.getFilterConfig().getBasic().getGender().getKey();
    // getGroupItems(indexOfGroup(key)) fetches the options the activity currently holds for this
    // group; only their codes are passed on.
    List<FilterOption> list = activity.getGroupItems(activity.indexOfGroup(genderKey));
    List<String> dataList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      dataList.add(list.get(i).getCode());
    }
    genderAdapter = createChipAdapter(genderKey, activity.getFilterConfig().getBasic().getGender().getTitle(), "", max, activity.getFilterConfig().getBasic().getGender().getOptions(), dataList);
    genderChipRecycler.setLayoutManager(new LinearLayoutManager(activity));
    genderChipRecycler.setAdapter(genderAdapter);

    // max is reset for every section so an empty maxCount never inherits the previous group's
    // limit.
    max = 0;
    if (!TextUtils.isEmpty(activity.getFilterConfig().getBasic().getTop().getMaxCount())) {
      max = Integer.parseInt(activity.getFilterConfig().getBasic().getTop().getMaxCount());
    }
    sizeTopKey = activity.getFilterConfig().getBasic().getTop().getKey();
    list = activity.getGroupItems(activity.indexOfGroup(sizeTopKey));
    dataList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      dataList.add(list.get(i).getCode());
    }
    // Only the top section carries the shared size title; bottom and shoes below pass an empty
    // title and use their config title as the subtitle.
    sizeTopAdapter = createChipAdapter(sizeTopKey, activity.getString(R.string.filterBasicSizeTitle), activity.getFilterConfig().getBasic().getTop().getTitle(), max, activity.getFilterConfig().getBasic().getTop().getOptions(), dataList);
    sizeTopChipRecycler.setLayoutManager(new LinearLayoutManager(activity));
    sizeTopChipRecycler.setAdapter(sizeTopAdapter);

    max = 0;
    if (!TextUtils.isEmpty(activity.getFilterConfig().getBasic().getBottom().getMaxCount())) {
      max = Integer.parseInt(activity.getFilterConfig().getBasic().getBottom().getMaxCount());
    }
    sizeBottomKey = activity.getFilterConfig().getBasic().getBottom().getKey();
    list = activity.getGroupItems(activity.indexOfGroup(sizeBottomKey));
    dataList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      dataList.add(list.get(i).getCode());
    }
    sizeBottomAdapter = createChipAdapter(sizeBottomKey, "", activity.getFilterConfig().getBasic().getBottom().getTitle(), max, activity.getFilterConfig().getBasic().getBottom().getOptions(), dataList);
    sizeBottomChipRecycler.setLayoutManager(new LinearLayoutManager(activity));
    sizeBottomChipRecycler.setAdapter(sizeBottomAdapter);

    max = 0;
    if (!TextUtils.isEmpty(activity.getFilterConfig().getBasic().getShoes().getMaxCount())) {
      max = Integer.parseInt(activity.getFilterConfig().getBasic().getShoes().getMaxCount());
    }
    shoesKey = activity.getFilterConfig().getBasic().getShoes().getKey();
    list = activity.getGroupItems(activity.indexOfGroup(shoesKey));
    dataList = new ArrayList<>();
    for (int i = 0; i < list.size(); i++) {
      dataList.add(list.get(i).getCode());
    }
    shoesAdapter = createChipAdapter(shoesKey, "", activity.getFilterConfig().getBasic().getShoes().getTitle(), max, activity.getFilterConfig().getBasic().getShoes().getOptions(), dataList);
    shoesChipRecycler.setLayoutManager(new LinearLayoutManager(activity));
    shoesChipRecycler.setAdapter(shoesAdapter);

    // The etc group is optional: without it the recycler is hidden and etcKey and etcAdapter stay
    // null.
    if (activity.getFilterConfig().getBasic().getEtc() != null) {
      etcChipRecycler.setVisibility(View.VISIBLE);
      max = 0;
      if (!TextUtils.isEmpty(activity.getFilterConfig().getBasic().getEtc().getMaxCount())) {
        max = Integer.parseInt(activity.getFilterConfig().getBasic().getEtc().getMaxCount());
      }
      etcKey = activity.getFilterConfig().getBasic().getEtc().getKey();
      list = activity.getGroupItems(activity.indexOfGroup(etcKey));
      dataList = new ArrayList<>();
      for (int i = 0; i < list.size(); i++) {
        dataList.add(list.get(i).getCode());
      }
      etcAdapter = createChipAdapter(etcKey, activity.getFilterConfig().getBasic().getEtc().getTitle(), "", max, activity.getFilterConfig().getBasic().getEtc().getOptions(), dataList);
      etcChipRecycler.setLayoutManager(new LinearLayoutManager(activity));
      etcChipRecycler.setAdapter(etcAdapter);
    } else {
      etcChipRecycler.setVisibility(View.GONE);
    }
    // The cover reflects the member toggle as it stands when the view is created.
    updateTurnMySizeCover();
    return rootView;
  }

  @Override
  public void refreshContent() {
    // Each group is replayed only when the activity holds liked items for its key.
    if (!activity.getLikedItems(genderKey).isEmpty()) {
      restoreChipSelections(genderKey, activity.getFilterConfig().getBasic().getGender().getOptions());
    }

    if (!activity.getLikedItems(sizeTopKey).isEmpty()) {
      restoreChipSelections(sizeTopKey, activity.getFilterConfig().getBasic().getTop().getOptions());
    }

    if (!activity.getLikedItems(sizeBottomKey).isEmpty()) {
      restoreChipSelections(sizeBottomKey, activity.getFilterConfig().getBasic().getBottom().getOptions());
    }

    if (!activity.getLikedItems(shoesKey).isEmpty()) {
      restoreChipSelections(shoesKey, activity.getFilterConfig().getBasic().getShoes().getOptions());
    }

    if (!activity.getLikedItems(etcKey).isEmpty()) {
      restoreChipSelections(etcKey, activity.getFilterConfig().getBasic().getEtc().getOptions());
    }
  }

  // Re-applies the stored items of a group that still exist among its options.
  private synchronized void restoreChipSelections(String key, List<FilterOption> list) {
    // Liked items are read again here even though the caller already checked them for emptiness.
    List<FilterOption> likeList = activity.getLikedItems(key);
    if (list != null) {
      try {
        // Collects the index of each liked item whose code appears among the options, e.g. liked
        // [A, B] against options [B, C] yields [1]; a code listed twice among the options adds the
        // same index twice.
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < likeList.size(); i++) {
          for (int j = 0; j < list.size(); j++) {
            if (likeList.get(i).getCode().equals(list.get(j).getCode())) {
              indices.add(i);
            }
          }
        }

        // Each match is clicked on screen through bindData first, then removed from the activity's
        // selected items under the same key.
        for (int i = 0; i < indices.size(); i++) {
          bindData(key, likeList.get(indices.get(i)));
          activity.removeSelectedItem(key, likeList.get(indices.get(i)));
        }
      } catch (Exception e) {
        AppLog.warn(e.getMessage());
      }
    }
  }

  /**
   * The chip is found by the option's sortOrder as a child index of the row's ChipGroup.
   * getChildAt returns null for an out-of-range index, and a null or non-Chip child is skipped.
   * performClick runs the chip's normal click handling.
   */
  private void clickChip(ConstraintLayout layout, FilterOption filterOption) {
    ChipGroup chipGroup = layout.findViewById(R.id.filterChipGroup);
    View chip = chipGroup.getChildAt(filterOption.getSortOrder());
    if (chip instanceof Chip) {
      ((Chip)chip).performClick();
    }
  }

  @Override
  public void bindData(String key, FilterOption filterOption) {
    try {
      if (key.equals(genderKey)) {
        clickChip((ConstraintLayout) genderChipRecycler.getChildAt(filterOption.getCount()), filterOption);
      } else if (key.equals(sizeTopKey)) {
        clickChip((ConstraintLayout) sizeTopChipRecycler.getChildAt(filterOption.getCount()), filterOption);
      } else if (key.equals(sizeBottomKey)) {
        clickChip((ConstraintLayout) sizeBottomChipRecycler.getChildAt(filterOption.getCount()), filterOption);
      } else if (key.equals(shoesKey)) {
        clickChip((ConstraintLayout) shoesChipRecycler.getChildAt(filterOption.getCount()), filterOption);
      } else if (key.equals(etcKey)) {
        clickChip((ConstraintLayout) etcChipRecycler.getChildAt(filterOption.getCount()), filterOption);
      } else {
        activity.addLikedItem(key, filterOption);
      }
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }
  }

  /**
   * No-op for this page.
   */
  @Override
  public void reset() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @OnClick
  public void onTurnOffMySize() {
    ApiClient.getInstance(activity).getRepository().turnOffMySize(new ApiClient.ResultCallback() {
      @Override
      public void onFailure(int code) {

      }

      @Override
      public void onResult(Object body) {
        // Only a StatusInfo body is handled: isUse "Y" marks the new global member toggle
        // selected, and the cover is re-evaluated from it.
        if (body instanceof StatusInfo) {
          StatusInfo statusInfo = StatusInfo.class.cast(body);
          boolean isSelected = "Y".equals(statusInfo.getIsUse());
          ValreRaApplication.currentMember = new ToggleOption(isSelected, statusInfo.getInfoStr());
          updateTurnMySizeCover();
        }
      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * Hides the cover first, then shows it only for a non-null, selected current member, so a null
   * member leaves it hidden.
   */
  private void updateTurnMySizeCover() {
    turnMySizeCover.setVisibility(View.GONE);
    try {
      ToggleOption mySize = ValreRaApplication.currentMember;
      if (mySize != null && mySize.isSelected()) {
        turnMySizeCover.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }

  }

}
