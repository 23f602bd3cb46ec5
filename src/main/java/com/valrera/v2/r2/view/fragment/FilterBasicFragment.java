/*
 * Builds the basic filter page of FilterActivity: gender, top, bottom, shoes, season and other
 * option chips, each group drawn from the activity's filter data. Selection state lives in the
 * activity. Each chip carries a FilterChip tag, and every tap goes through onChipClicked, which
 * asks the activity whether the chip is selected and then adds or removes it. selectChipByValue
 * and restoreSelections replay taps by code to bring the chips in line with the activity. A "my
 * size" cover is shown while the current member option is on, and turning it off goes through the
 * API before the cover is checked again.
 */
package com.valrera.v2.r2.view.fragment;

import app.model.FilterOption;
import app.model.OptionFilter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.r2.view.FilterActivity;

import app.chip.FilterChip;

import app.util.FilterUtils;
import app.util.PrefsUtils;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import app.model2.ToggleOption;

import app.dto.StatusInfo;

import app.network2.ApiClient;

/**
 * Needs to be hosted by a FilterActivity, because createView casts getActivity() to it and every
 * chip action goes through that activity.
 */
public class FilterBasicFragment extends BaseFragment {

	@BindView(R.id.genderChipLayout)
	ConstraintLayout genderChipLayout;
	@BindView(R.id.topChipLayout)
	ConstraintLayout topChipLayout;
	@BindView(R.id.pantsChipLayout)
	ConstraintLayout pantsChipLayout;
	@BindView(R.id.shoesChipLayout)
	ConstraintLayout shoesChipLayout;
	@BindView(R.id.seasonChipLayout)
	ConstraintLayout seasonChipLayout;
	@BindView(R.id.turnMySizeCover)
	ConstraintLayout turnMySizeCover;
	@BindView(R.id.etcChipLayout)
	ConstraintLayout etcChipLayout;

	private FilterActivity activity;

	/**
	 * Puts filterCode in the arguments under "argsKey".
	 */
	public static FilterBasicFragment newInstance(String filterCode) {
		FilterBasicFragment f = new FilterBasicFragment();
		Bundle args = new Bundle();
		args.putString("argsKey", filterCode);
		f.setArguments(args);
		return f;
	}

	/**
	 * Restores the unselected look: black text on a white chip. selectChip applies the reverse.
	 */
	private void deselectChip(View chip) {
		((CompoundButton)chip).setTextColor(Color.BLACK);
		((Chip)chip).setChipBackgroundColor(ColorStateList.valueOf(Color.WHITE));
	}

	/**
	 * Hides the cover first, so each call re-checks it from scratch; the cover is shown only when
	 * the member option exists and is selected.
	 */
	private void updateTurnMySizeCover() {
		turnMySizeCover.setVisibility(View.GONE);
		try {
			ToggleOption currentMember = ValreRaApplication.currentMember;
			if(currentMember != null && currentMember.isSelected()) {
				turnMySizeCover.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}

	private void selectChip(View chip) {
		((CompoundButton) chip).setTextColor(Color.WHITE);
		((Chip)chip).setChipBackgroundColor(ColorStateList.valueOf(Color.BLACK));
	}

	/**
	 * Toggles a chip against the activity's "basic" selections. An already selected chip is reset
	 * to the unselected look and removed. Otherwise it is selected only while hasRequiredSelection
	 * is false for its group; when that is true, the tap changes nothing. Views without a
	 * FilterChip tag are ignored.
	 */
	private void onChipClicked(View v) {
		if (v.getTag() instanceof FilterChip) {
			FilterChip chip = (FilterChip)v.getTag();
			if (activity.isFilterSelected("basic", chip.getGroup(), chip.getCode())) {
				deselectChip(v);
				activity.removeFilter(chip);
			} else {
				if (activity.hasRequiredSelection("basic", chip.getGroup()) == false) {
					selectChip(v);
					activity.addFilter(chip);
					// The first season2 selection made while the tooltip is visible hides it, and
					// records "bFilterTooltipSeason" so the preference reflects that it was
					// dismissed.
					if (seasonChipLayout.findViewById(R.id.tooltipLayout).getVisibility() == View.VISIBLE && "season2".equals(chip.getGroup())) {
						seasonChipLayout.findViewById(R.id.tooltipLayout).setVisibility(View.GONE);
						PrefsUtils.putBooleanPref(activity, "bFilterTooltipSeason", true);
					}
				}
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_r2_filter_basic, container, false);
		// Taken before binding because all the chip-building code below reads the filter data and
		// the selection state from this activity.
		activity = (FilterActivity)getActivity();
		ButterKnife.bind(this, rootView);

		updateTurnMySizeCover();

		// Each group is built in its own try block, so bad data in one group (such as a
		// non-numeric max count) only logs an error and leaves the other groups intact.
		if(activity.getFilterData().getBasic() != null) {
			// 성별
			try {
				if (activity.getFilterData().getBasic().getGender() != null) {
					OptionFilter optionFilter = activity.getFilterData().getBasic().getGender();
					((TextView) genderChipLayout.findViewById(R.id.filterTitle)).setText(optionFilter.getTitle());
					((TextView) genderChipLayout.findViewById(R.id.filterSubTitle)).setVisibility(View.GONE);
					ChipGroup chipGroup = (ChipGroup) genderChipLayout.findViewById(R.id.filterChipGroup);
					for (FilterOption option : optionFilter.getOptions()) {
						// The chip keeps the basic section key, its group key, and the option's
						// code and name; the group key is what isFilterSelected and
						// selectChipByValue match on.
						FilterChip filterChip = new FilterChip(activity.getFilterData().getBasic().getKey(), optionFilter.getKey(), option.getCode(), option.getName());
						View chip = FilterUtils.createOptionChip(activity, filterChip);
						// Chips that the activity already holds as selected are drawn selected
						// when they are created.
						if (activity.isFilterSelected("basic", filterChip.getGroup(), filterChip.getCode())) selectChip(chip);
						chip.setOnClickListener(FilterBasicFragment.this::onGenderChipClick);
						chipGroup.addView(chip);
					}
				}
			} catch (Exception e) {
				AppLog.error("filter gender error: " + e.getMessage());
			}

			// 상의
			try {
				if (activity.getFilterData().getBasic().getTop() != null) {
					OptionFilter optionFilter = activity.getFilterData().getBasic().getTop();
					((TextView) topChipLayout.findViewById(R.id.filterTitle)).setText("사이즈");
					((TextView) topChipLayout.findViewById(R.id.filterSubTitle)).setText(optionFilter.getTitle());
					// maxCount arrives as a string and is parsed here; for "3", the integer 3
					// fills the filterLimitMessage format. A value that is not a number throws,
					// and the catch below skips the rest of the top group.
					String limitMessage = String.format(getString(R.string.filterLimitMessage), Integer.parseInt(optionFilter.getMaxCount()));
					((TextView) topChipLayout.findViewById(R.id.filterSubHint)).setText(limitMessage);
					ChipGroup chipGroup = (ChipGroup) topChipLayout.findViewById(R.id.filterChipGroup);
					for (FilterOption option : optionFilter.getOptions()) {
						FilterChip filterChip = new FilterChip(activity.getFilterData().getBasic().getKey(), optionFilter.getKey(), option.getCode(), option.getName());
						// Top, bottom, shoes and season chips also carry their group's title;
						// gender and etc chips are created without one.
						filterChip.setGroupTitle(activity.getFilterData().getBasic().getTop().getTitle());
						View chip = FilterUtils.createOptionChip(activity, filterChip);
						if (activity.isFilterSelected("basic", filterChip.getGroup(), filterChip.getCode())) selectChip(chip);
						chip.setOnClickListener(FilterBasicFragment.this::onTopChipClick);
						chipGroup.addView(chip);
					}
				}
			} catch (Exception e) {
				AppLog.error("filter top error: " + e.getMessage());
			}

			// 하의
			try {
				if (activity.getFilterData().getBasic().getBottom() != null) {
					OptionFilter optionFilter = activity.getFilterData().getBasic().getBottom();
					((TextView) pantsChipLayout.findViewById(R.id.filterTitle)).setVisibility(View.GONE);
					((TextView) pantsChipLayout.findViewById(R.id.filterSubTitle)).setText(optionFilter.getTitle());
					String limitMessage = String.format(getString(R.string.filterLimitMessage), Integer.parseInt(optionFilter.getMaxCount()));
					((TextView) pantsChipLayout.findViewById(R.id.filterSubHint)).setText(limitMessage);
					ChipGroup chipGroup = (ChipGroup) pantsChipLayout.findViewById(R.id.filterChipGroup);
					for (FilterOption option : optionFilter.getOptions()) {
						FilterChip filterChip = new FilterChip(activity.getFilterData().getBasic().getKey(), optionFilter.getKey(), option.getCode(), option.getName());
						filterChip.setGroupTitle(activity.getFilterData().getBasic().getBottom().getTitle());
						View chip = FilterUtils.createOptionChip(activity, filterChip);
						if (activity.isFilterSelected("basic", filterChip.getGroup(), filterChip.getCode())) selectChip(chip);
						chip.setOnClickListener(FilterBasicFragment.this::onPantsChipClick);
						chipGroup.addView(chip);
					}
				}
			} catch (Exception e) {
				AppLog.error("filter pants error: " + e.getMessage());
			}

			// 신발
			try {
				if (activity.getFilterData().getBasic().getShoes() != null) {
					OptionFilter optionFilter = activity.getFilterData().getBasic().getShoes();
					((TextView) shoesChipLayout.findViewById(R.id.filterTitle)).setVisibility(View.GONE);
					((TextView) shoesChipLayout.findViewById(R.id.filterSubTitle)).setText(optionFilter.getTitle());
					String limitMessage = String.format(getString(R.string.filterLimitMessage), Integer.parseInt(optionFilter.getMaxCount()));
					((TextView) shoesChipLayout.findViewById(R.id.filterSubHint)).setText(limitMessage);
					ChipGroup chipGroup = (ChipGroup) shoesChipLayout.findViewById(R.id.filterChipGroup);
					for (FilterOption option : optionFilter.getOptions()) {
						FilterChip filterChip = new FilterChip(activity.getFilterData().getBasic().getKey(), optionFilter.getKey(), option.getCode(), option.getName());
						filterChip.setGroupTitle(activity.getFilterData().getBasic().getShoes().getTitle());
						View chip = FilterUtils.createOptionChip(activity, filterChip);
						if (activity.isFilterSelected("basic", filterChip.getGroup(), filterChip.getCode())) selectChip(chip);
						chip.setOnClickListener(FilterBasicFragment.this::onShoesChipClick);
						chipGroup.addView(chip);
					}
				}
			} catch (Exception e) {
				AppLog.error("filter shoes error: " + e.getMessage());
			}

			// 계절
			try {
				if (activity.getFilterData().getBasic().getSeason2() != null) {
					OptionFilter optionFilter = activity.getFilterData().getBasic().getSeason2();
					((TextView) seasonChipLayout.findViewById(R.id.filterTitle)).setText(optionFilter.getTitle());
					((TextView) seasonChipLayout.findViewById(R.id.filterSubTitle)).setVisibility(View.GONE);
					ChipGroup chipGroup = (ChipGroup) seasonChipLayout.findViewById(R.id.filterChipGroup);
					for (FilterOption option : optionFilter.getOptions()) {
						FilterChip filterChip = new FilterChip(activity.getFilterData().getBasic().getKey(), optionFilter.getKey(), option.getCode(), option.getName());
						filterChip.setGroupTitle(activity.getFilterData().getBasic().getSeason2().getTitle());
						View chip = FilterUtils.createOptionChip(activity, filterChip);
						if (activity.isFilterSelected("basic", filterChip.getGroup(), filterChip.getCode())) selectChip(chip);
						chip.setOnClickListener(FilterBasicFragment.this::onSeasonChipClick);
						chipGroup.addView(chip);
					}
				}
			} catch (Exception e) {
				AppLog.error("filter season error: " + e.getMessage());
			}

			// 기타
			try {
				if (activity.getFilterData().getBasic().getEtc() != null) {
					OptionFilter optionFilter = activity.getFilterData().getBasic().getEtc();
					((TextView) etcChipLayout.findViewById(R.id.filterTitle)).setText(optionFilter.getTitle());
					((TextView) etcChipLayout.findViewById(R.id.filterSubTitle)).setVisibility(View.GONE);
					ChipGroup chipGroup = (ChipGroup) etcChipLayout.findViewById(R.id.filterChipGroup);
					for (FilterOption option : optionFilter.getOptions()) {
						FilterChip filterChip = new FilterChip(activity.getFilterData().getBasic().getKey(), optionFilter.getKey(), option.getCode(), option.getName());
						View chip = FilterUtils.createOptionChip(activity, filterChip);
						if (activity.isFilterSelected("basic", filterChip.getGroup(), filterChip.getCode())) selectChip(chip);
						chip.setOnClickListener(FilterBasicFragment.this::onEtcChipClick);
						chipGroup.addView(chip);
					}
				}
			} catch (Exception e) {
				AppLog.error("filter etc error: " + e.getMessage());
			}
		}

		return rootView;
	}

	/**
	 * Copies the activity's list before looping, because each replayed click can add to or remove
	 * from that same list while it is being walked.
	 */
	public synchronized void restoreSelections() {
		List<FilterChip> selectedChips = new ArrayList<>();
		selectedChips.addAll(activity.getFilterList("basic"));
		for (FilterChip chip : selectedChips) {
			selectChipByValue(chip.getGroup(), chip.getCode());
		}
	}

	/**
	 * Maps a group key to its layout; keys without a match are ignored. The first chip whose code
	 * equals value is clicked, and value must not be null.
	 */
	public synchronized void selectChipByValue(String target, String value) {
		View filterLayout = null;
		if("gender".equals(target)) filterLayout = genderChipLayout;
		else if("top".equals(target)) filterLayout = topChipLayout;
		else if("bottom".equals(target)) filterLayout = pantsChipLayout;
		else if("shoes".equals(target)) filterLayout = shoesChipLayout;
		else if("season2".equals(target)) filterLayout = seasonChipLayout;
		else if("etc".equals(target)) filterLayout = etcChipLayout;

		if(filterLayout != null) {
			ChipGroup chipGroup = (ChipGroup) filterLayout.findViewById(R.id.filterChipGroup);
			for (int c = 0; c < chipGroup.getChildCount(); c++) {
				FilterChip filterChip = (FilterChip) chipGroup.getChildAt(c).getTag();
				if (value.equals(filterChip.getCode())) {
					// performClick goes through onChipClicked, so this toggles according to the
					// activity's current state instead of forcing the chip on.
					chipGroup.getChildAt(c).performClick();
					break;
				}
			}
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	///////////////////////////////////////////////////////////////////////////
	// Chip Click Listeners
	///////////////////////////////////////////////////////////////////////////
	private void onGenderChipClick(View genderChip) {
		onChipClicked(genderChip);
	}

	private void onTopChipClick(View topSizeChip) {
		onChipClicked(topSizeChip);
	}

	private void onPantsChipClick(View pantsSizeChip) {
		onChipClicked(pantsSizeChip);
	}

	private void onShoesChipClick(View shoesSizeChip) {
		onChipClicked(shoesSizeChip);
	}

	private void onSeasonChipClick(View seasonChip) {
		onChipClicked(seasonChip);
	}

	private void onEtcChipClick(View etcChip) {
		onChipClicked(etcChip);
	}

	@OnClick
	void onTurnMySizeCover() {
	}

	@OnClick
	public void onTurnOffMySize() {
		ApiClient.getInstance(activity).getRepository().turnOffMySize(new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object data) {
				if(data instanceof StatusInfo) {
					StatusInfo statusInfo = StatusInfo.class.cast(data);
					boolean onOff = "Y".equals(statusInfo.getIsUse());
					ValreRaApplication.currentMember = new ToggleOption(onOff, statusInfo.getInfoStr());
					updateTurnMySizeCover();
					activity.setApplyOnBack(true);
				}
			}

			@Override
			public void onFailure(int errorId) {

			}

			@Override
			public void onCancel() {

			}
		});

	}
}
