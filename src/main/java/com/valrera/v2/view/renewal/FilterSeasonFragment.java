/*
 * Shows the season filter options as titled chip sections in a RecyclerView. createView groups the
 * configured options by group title in first-seen order and passes these sections to
 * ChipFilterAdapter, along with the codes already selected for the key and a maximum count. The
 * adapter's chip selection and deselection are forwarded to the activity's selected items.
 * refreshContent replays liked items whose codes match configured seasons through bindData, which
 * clicks the chip at a given row and position and then removes that item from the selected items.
 */
package com.valrera.v2.view.renewal;

import app.model.FilterOption;
import app.model2.SectionList;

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

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;

import app.util.AppLog;

import filter.ChipFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterSeasonFragment extends RnBaseFragment {

    @BindView(R.id.seasonChipRecycler)
    RecyclerView chipRecycler;

    private FilterActivity activity;
    private ChipFilterAdapter chipAdapter;

    public static FilterSeasonFragment newInstance(String key) {
        FilterSeasonFragment fragment = new FilterSeasonFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_filter_season, container, false);
        activity = (FilterActivity)getActivity();
        ButterKnife.bind(this, rootView);
        // Stays 0 when the config gives no text; non-numeric text makes parseInt throw.
        int maxCount = 0;
        String maxCountText = activity.getFilterConfig().getSeason().getMaxCount();
        if (!TextUtils.isEmpty(maxCountText)) {
            maxCount = Integer.parseInt(maxCountText);
        }
        this.pageKey = activity.getFilterConfig().getSeason().getKey();
        List<SectionList> sections = new ArrayList<>();

        // Group the season options into sections by their group title
        for (int i = 0; i < activity.getFilterConfig().getSeason().getOptions().size(); i++)
        {
            FilterOption option = activity.getFilterConfig().getSeason().getOptions().get(i);
            String group = option.getGroup();
            // Linear search that keeps sections in first-appearance order: groups A, B, A give
            // section A with two options and section B with one.
            int sectionIndex = -1;

            for (int j = 0; j < sections.size(); j++) {
                if (group.equals(sections.get(j).title)) {
                    sectionIndex = j;
                    break;
                }
            }

            if (sectionIndex < 0) {
                sections.add(new SectionList(this.pageKey, group));
                sectionIndex = sections.size() - 1;
            }

            sections.get(sectionIndex).add(option);
        }

        List<FilterOption> seasonItems = activity.getGroupItems(activity.indexOfGroup(pageKey));
        // Codes already selected for this key, passed to the adapter along with the sections.
        List<String> seasonCodes = new ArrayList<>();

        for (int i = 0; i < seasonItems.size(); i++)
            seasonCodes.add(seasonItems.get(i).getCode());

        chipAdapter = new ChipFilterAdapter(activity, pageKey, sections, seasonCodes, maxCount);
        chipAdapter.setListener(new ChipFilterAdapter.Listener() {
            @Override
            public void onChipSelected(String key, FilterOption option) {
                activity.addSelectedItem(key, option);
            }

            @Override
            public void onChipDeselected(String key, FilterOption option) {
                activity.removeSelectedItem(key, option);
            }
        });

        chipRecycler.setLayoutManager(new LinearLayoutManager(activity));
        chipRecycler.setAdapter(chipAdapter);

        return rootView;
    }

    @Override
    public void refreshContent() {
        List<FilterOption> likedItems = activity.getLikedItems(this.pageKey);

        if (likedItems.isEmpty()) return;

        try {
            List<FilterOption> seasons = activity.getFilterConfig().getSeason().getOptions();
            if (seasons != null) {
                if (TextUtils.isEmpty(pageKey)) {
                    pageKey = activity.getFilterConfig().getSeason().getKey();
                }

                List<Integer> indexes = new ArrayList<>();

                // i is added once for each season with the same code, so duplicate codes in the
                // config replay one liked item more than once.
                for (int i = 0; i < likedItems.size(); i++) {
                    for (int j = 0; j < seasons.size(); j++) {
                        if (likedItems.get(i).getCode().equals(seasons.get(j).getCode())) {
                            indexes.add(i);
                        }
                    }
                }

                for (int i = 0; i < indexes.size(); i++) {
                    bindData(this.pageKey, likedItems.get(indexes.get(i)));
                    activity.removeSelectedItem(this.pageKey, likedItems.get(indexes.get(i)));
                }
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @Override
    public void bindData(String key, FilterOption option) {
        try {
            if (key.equals(activity.getFilterConfig().getSeason().getKey())) {
                // The option's count is used as the row index and its sort order as the chip
                // index; getChildAt reaches only rows currently laid out, and any lookup failure
                // is logged.
                ConstraintLayout layout = (ConstraintLayout) chipRecycler.getChildAt(option.getCount());
                ChipGroup filterChipGroup = layout.findViewById(R.id.filterChipGroup);
                View chip = filterChipGroup.getChildAt(option.getSortOrder());
                // performClick toggles the chip just as a user tap would.
                if (chip instanceof Chip) ((Chip)chip).performClick();
            } else {
                // Keys other than the season key are stored as liked items rather than applied
                // here.
                activity.addLikedItem(key, option);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @Override
    public void onFilterCleared() {

    }
}
