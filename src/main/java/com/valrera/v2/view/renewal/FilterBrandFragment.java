/*
 * FilterBrandFragment hosts a tab bar, a search field and a three-page ViewPager2 whose pages are
 * the rank, word and favorite brand fragments. Selecting a tab switches the page and refreshes the
 * child shown there, but the favorite tab first checks login state and sends guests to
 * LoginActivity. Typed text, search actions, delete-all, refresh, bind, clear and dirty calls all
 * go to whichever child getCurrentFragment finds, chosen by an instanceof test on its type. State
 * is shared through the host FilterActivity: its selected and liked items and its isClearing,
 * hasBrandFilter and hasPriceFilter flags are read and written here. createView must run first,
 * because it binds the views and sets activity and the pager adapter.
 */
package com.valrera.v2.view.renewal;

import app.model.FilterOption;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.FilterActivity;
import com.valrera.v2.view.LoginActivity;

import java.util.List;

import app.util.SessionManager;
import app.util.AppLog;

public class FilterBrandFragment extends RnBaseFragment {
    @BindView(R.id.categoryTabs) TabLayout     categoryTabs;
    @BindView(R.id.searchKeyword) EditText      searchKeyword;
    @BindView(R.id.keywordDelete) LinearLayout  keywordDelete;
    @BindView(R.id.brandPager) ViewPager2    brandPager;
    /**
     * Assigned in createView from getActivity(), so it is null until the view has been created.
     */
    private FilterActivity activity;
    private PagerAdapter pagerAdapter;
    /**
     * This is the tab whose content was last refreshed. For tab 2 it is updated only after login
     * is confirmed, which lets syncTabSelection pull the tab bar back to it.
     */
    private int currentTab = 0;

    /**
     * Re-selects currentTab when the tab bar shows some other tab, which fires onTabSelected again
     * and moves the pager back. For example, with currentTab 0 and tab 2 left selected after a
     * guest was sent to login, tab 0 is selected again.
     */
    private void syncTabSelection() {
        int tabIndex = categoryTabs.getSelectedTabPosition();
        if (tabIndex != currentTab) {
            categoryTabs.getTabAt(currentTab).select();
        }
    }

    /**
     * Each item in the activity's group for pageKey is passed back through addSelectedItem. Any
     * exception is reported and the loop stops there.
     */
    private void applySelectedBrands() {
        try {
            int idx = activity.indexOfGroup(pageKey);
            List<FilterOption> activeItems = activity.getGroupItems(idx);
            for (final FilterOption item : activeItems) {
                this.activity.addSelectedItem(pageKey, item);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * The tab type is stored in the fragment arguments under the key "argsKey".
     */
    public static FilterBrandFragment newInstance(String tabType) {
        FilterBrandFragment fragment = new FilterBrandFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_filter_brand, container, false);
        activity = (FilterActivity)getActivity();
        ButterKnife.bind(this, rootView);

        // pageKey comes from the brand section of the activity's filter config. It keys the
        // selections and liked items stored in the activity.
        pageKey = activity.getFilterConfig().getBrand().getKey();

        categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Passing false makes the pager jump without animation. The pager moves even for
                // tab 2; only the refresh and the currentTab update wait for the login result.
                brandPager.setCurrentItem(position, false);

                // Position 2 is the favorite page created by PagerAdapter. It needs a logged-in
                // session, and onLogin does the same work as the else branch.
                if (position == 2) {
                    SessionManager.checkLoginState(activity, new SessionManager.LoginStateCallback() {
                        @Override public void onLogin() {
                            refreshContent();
                            hideKeyboard();
                            currentTab = position;
                        }

                        @Override public void onGuest() {
                            try {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                                // The login screen is started from the activity, so its result
                                // goes back to FilterActivity under request code 104. currentTab
                                // keeps its old value here.
                                activity.startActivityForResult(intent, 104);
                                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        }

                        // On failure nothing changes, so the pager stays on page 2 while
                        // currentTab keeps the previous tab until the next syncTabSelection.
                        @Override public void onFailure() {
                        }
                    });
                } else {
                    refreshContent();
                    hideKeyboard();
                    currentTab = position;
                }
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        searchKeyword.addTextChangedListener(new TextWatcher() {
            // count is the number of characters inserted by this change, not the length of the
            // text. Any edit that only removes characters therefore hides the delete button, even
            // when text is left.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    keywordDelete.setVisibility(View.VISIBLE);
                } else {
                    keywordDelete.setVisibility(View.GONE);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void afterTextChanged(Editable editable) {
                // Every edit passes the whole text to the current child. For the rank page this
                // only stores the keyword; the list is filtered later by onBrandSearch or
                // refreshContent.
                if (getCurrentFragment() instanceof FilterBrandRankFragment) {
                    ((FilterBrandRankFragment) getCurrentFragment()).setKeyword(String.valueOf(editable));
                } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
                    ((FilterBrandWordFragment) getCurrentFragment()).setSearchText(String.valueOf(editable));
                } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
                    ((FilterBrandFavoriteFragment) getCurrentFragment()).setSearchKeyword(String.valueOf(editable));
                }
            }
        });

        // Editor actions go to onEditorAction, where only the IME search action triggers a search.
        searchKeyword.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // set pager
        pagerAdapter = new PagerAdapter(activity);
        // With three pages and a limit of 3, the neighbouring pages are kept alive rather than
        // destroyed when the tab changes, so their fragments stay findable by tag.
        brandPager.setOffscreenPageLimit(3);
        brandPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the tab listener and its login check.
        brandPager.setUserInputEnabled(false);

        // Posting defers applySelectedBrands until after createView returns and the pager's queued
        // work has run.
        brandPager.post(() -> applySelectedBrands());

        return rootView;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the visible child is refreshed. If the activity is clearing and that child still holds
     * search text, the text is emptied and isClearing is reset, so the flag is used up by the
     * first child that has text.
     */
    @Override
    public void refreshContent() {
        if (getCurrentFragment() instanceof FilterBrandRankFragment) {
            FilterBrandRankFragment f = (FilterBrandRankFragment)getCurrentFragment();
            if (!TextUtils.isEmpty(f.getKeyword()) && activity.isClearing) {
                f.setKeyword("");
                activity.isClearing = false;
            }
            f.refreshContent();
        } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
            FilterBrandWordFragment f = (FilterBrandWordFragment)getCurrentFragment();
            if (!TextUtils.isEmpty(f.getSearchText()) && activity.isClearing) {
                f.setSearchText("");
                activity.isClearing = false;
            }
            f.refreshContent();
        } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
            FilterBrandFavoriteFragment f = (FilterBrandFavoriteFragment) getCurrentFragment();
            if (!TextUtils.isEmpty(f.getSearchKeyword()) && activity.isClearing) {
                f.setSearchKeyword("");
                activity.isClearing = false;
            }
            f.refreshContent();
        }
    }

    @Override
    public void bindData(String pageKey, FilterOption option) {
        try {
            if (getCurrentFragment() instanceof FilterBrandRankFragment) {
                ((FilterBrandRankFragment) getCurrentFragment()).bindData(pageKey, option);
            } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
                ((FilterBrandWordFragment) getCurrentFragment()).bindData(pageKey, option);
            } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
                ((FilterBrandFavoriteFragment) getCurrentFragment()).bindData(pageKey, option);
            } else {
                activity.addLikedItem(pageKey, option);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Clearing focus first and then hiding the input method via the field's window token closes
     * the soft keyboard even if the field had focus.
     */
    public void hideKeyboard() {
        searchKeyword.clearFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchKeyword.getWindowToken(), 0);
    }

    public void clearChildSelection() {
        if (getCurrentFragment() instanceof FilterBrandRankFragment) {
            ((FilterBrandRankFragment)getCurrentFragment()).clearSelection();
        } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
            ((FilterBrandWordFragment)getCurrentFragment()).clearSelection();
        } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
            ((FilterBrandFavoriteFragment)getCurrentFragment()).clearSelection();
        }
    }

    /**
     * Item ids are 10 + position (see PagerAdapter.getItemId), so page 1 is looked up as tag
     * "f11". The lookup uses the activity's fragment manager because the adapter was built from
     * the activity. A page that has not been created yields null, which every caller's instanceof
     * test simply skips.
     */
    public Fragment getCurrentFragment() {
        // ViewPager2 tags its fragments as "f" + item id
        String tag = "f" + String.valueOf((brandPager.getCurrentItem() * 1) + 10);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            AppLog.warn("getTabFragment is empty");
        }
        return fragment;
    }

    /**
     * A search is run only when the brand list behind the page has more than one entry: int data
     * for the rank page, string data for the other two. For example, with a single rank brand
     * nothing is filtered. The keyboard is hidden in every case.
     */
    @OnClick void onBrandSearch() {
        if (getCurrentFragment() instanceof FilterBrandRankFragment) {
            if (activity.getFilterConfig().getBrand().getData().getIntData().size() > 1) {
                ((FilterBrandRankFragment) getCurrentFragment()).filterByKeyword();
            }
        } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
            if (activity.getFilterConfig().getBrand().getData().getStringData().size() > 1) {
                ((FilterBrandWordFragment) getCurrentFragment()).filterBrands();
            }
        } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
            if (activity.getFilterConfig().getBrand().getData().getStringData().size() > 1) {
                ((FilterBrandFavoriteFragment) getCurrentFragment()).applySearchFilter();
            }
        }
        hideKeyboard();
    }

    /**
     * setText fires the TextWatcher, so the keyword also reaches the current child. The cursor is
     * then moved to the end of the text.
     */
    public void setKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            searchKeyword.setText("");
        } else {
            searchKeyword.setText(keyword);
            searchKeyword.setSelection(keyword.length());
        }
    }

    @Override public void onResetState() {
    }

    /**
     * Any exception from hideKeyboard is reported so that super.onDestroy still runs.
     */
    @Override public void onDestroy() {
        try {
            hideKeyboard();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
        super.onDestroy();
    }

    /**
     * The search action is consumed by returning true. Other actions return false and keep their
     * default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onBrandSearch();

            return true;
        }
        return false;
    }

    /**
     * Setting empty text already passes "" to the child through afterTextChanged. Each branch then
     * clears the child's keyword explicitly and restores its full list and selection.
     */
    @OnClick public void onKeywordDelAll() {
        searchKeyword.setText("");
        if (getCurrentFragment() instanceof FilterBrandRankFragment) {
            FilterBrandRankFragment f = (FilterBrandRankFragment)getCurrentFragment();
            f.setKeyword("");
            f.reloadSelection();
        } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
            FilterBrandWordFragment f = (FilterBrandWordFragment)getCurrentFragment();
            f.setSearchText("");
            f.restoreSelection();
        } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
            FilterBrandFavoriteFragment f = (FilterBrandFavoriteFragment)getCurrentFragment();
            f.setSearchKeyword("");
            f.refreshFavorites();
        }
    }

    /**
     * The dirty flag matters only for the favorite page. The rank page always reloads with a
     * refresh and sets hasPriceFilter, the word page reloads and sets hasBrandFilter, and the
     * favorite page refreshes only when dirty but sets both flags. If no child is found, nothing
     * happens.
     */
    public void setFilterDirty(boolean dirty) {
        if (getCurrentFragment() instanceof FilterBrandRankFragment) {
            ((FilterBrandRankFragment) getCurrentFragment()).reloadBrands(true);
            activity.hasPriceFilter = true;
        } else if (getCurrentFragment() instanceof FilterBrandWordFragment) {
            ((FilterBrandWordFragment) getCurrentFragment()).reloadData(true);
            activity.hasBrandFilter = true;
        } else if (getCurrentFragment() instanceof FilterBrandFavoriteFragment) {
            if (dirty) {
                AppLog.debug(">>>>");
                ((FilterBrandFavoriteFragment) getCurrentFragment()).refreshContent();
            }
            activity.hasBrandFilter = true;
            activity.hasPriceFilter = true;
        }
    }

    @Override public void onResume() {
        super.onResume();

        // 300 ms after each resume the tab bar is pulled back to currentTab. An example is
        // returning as a guest from the login screen opened by the favorite tab.
        categoryTabs.postDelayed(() -> syncTabSelection(), 300);
    }

    /**
     * This only records the tab; the tab bar follows on the next syncTabSelection.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * The adapter has three fixed pages built from the activity, so the pages live in the
     * activity's fragment manager rather than in this fragment's child manager.
     */
    private class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public @NonNull Fragment createFragment(int position) {
            // Only positions 0 to 2 are requested, because getItemCount returns 3.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = FilterBrandRankFragment.newInstance(position);
                    break;
                case 1:
                    fragment = FilterBrandWordFragment.newInstance(position);
                    break;
                case 2:
                    fragment = FilterBrandFavoriteFragment.newInstance(position);
                    break;
            }

            return fragment;
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        /**
         * Ids 10, 11 and 12 map to positions 0, 1 and 2. getCurrentFragment builds its tags from
         * the same offset, so both must change together.
         */
        @Override public long getItemId(int position) {
            return 10 + (position * 1);
        }

        @Override public boolean containsItem(long itemId) {
            // Accepts exactly the ids that getItemId hands out, 10 up to but not including 13, so
            // saved page state is kept on restore.
            return itemId >= 10 && itemId < 10 + getItemCount();
        }
    }
}
