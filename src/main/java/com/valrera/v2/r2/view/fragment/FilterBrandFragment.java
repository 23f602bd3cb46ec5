/*
 * Runs the brand filter screen: a three-tab TabLayout drives a ViewPager2 that cannot be swiped,
 * whose pages are a rank list, a word list and a favorites list, and one search EditText filters
 * whichever page is current. Each page keeps its keyword in a different field of the host
 * FilterActivity (search keyword, sort order, category code). Switching tabs reloads that page and
 * copies its stored value back into the EditText, and a search writes the text into that field
 * before asking the page to filter. The current page is found by the fragment tag built from
 * getItemId, and onResume re-selects the tab saved in selectedTab after a short delay.
 */
package com.valrera.v2.r2.view.fragment;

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
import com.valrera.v2.r2.view.FilterActivity;
import com.valrera.v2.view.LoginActivity;

import app.util.AppLog;

import base.BaseFragment;

public class FilterBrandFragment extends BaseFragment {
    @BindView(R.id.categoryTabs)
    TabLayout categoryTabs;
    @BindView(R.id.searchKeyword)
    EditText searchKeyword;
    @BindView(R.id.keywordDelete)
    LinearLayout keywordDelete;
    @BindView(R.id.brandPager)
    ViewPager2 brandPager;

    /**
     * Tab that onResume restores. It is set when a tab is handled and through setSelectedTab, and
     * it stays unchanged when the favorites tab opens LoginActivity instead.
     */
    private int selectedTab = 0;
    private FilterActivity activity;
    private TabPagerAdapter tabAdapter;

    public static FilterBrandFragment newInstance(String param) {
        FilterBrandFragment fragment = new FilterBrandFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rn_filter_brand, container, false);
        // The host must be a FilterActivity or this cast throws; the filter data and the per-tab
        // keywords used below all live there.
        activity = (FilterActivity) this.getActivity();
        // Binds the annotated view fields, so it must come before the listeners below that use
        // them.
        ButterKnife.bind(this, rootView);

        categoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The pager moves first because getCurrentChildFragment finds the page from
                // brandPager.getCurrentItem(); false skips the scroll animation. Position 2 is the
                // favorites page that TabPagerAdapter creates.
                brandPager.setCurrentItem(position, false);
                // 즐겨찾는 브랜드 탭을 선택한경우
                if (position == 2) {
                    // 로그인되어있는 가?
                    if (activity.isBrandChanged()) {
                        hideKeyboard();
                        selectedTab = position;
                        if (getCurrentChildFragment() != null) {
                            ((FilterBrandFavoriteFragment) getCurrentChildFragment()).refreshBrands();
                            searchKeyword.setText(String.valueOf(activity.getCategoryCode()));
                        }
                    } else {
                        // 로그인페이지로 이동한다.
                        try {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                            // Started from the activity with request code 104, so the result is
                            // delivered to FilterActivity rather than to this fragment.
                            activity.startActivityForResult(intent, 104);
                            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }
                    }
                } else {
                    hideKeyboard();
                    selectedTab = position;
                    // Positions 0 and 1 are told apart by page type, and each writes its own
                    // stored keyword back into the search box.
                    if (getCurrentChildFragment() instanceof FilterBrandRankFragment) {
                        ((FilterBrandRankFragment) getCurrentChildFragment()).reloadBrands();
                        searchKeyword.setText(String.valueOf(activity.getSearchKeyword()));
                    } else if (getCurrentChildFragment() instanceof FilterBrandWordFragment) {
                        ((FilterBrandWordFragment) getCurrentChildFragment()).reloadBrands();
                        searchKeyword.setText(String.valueOf(activity.getSortOrder()));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        searchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters the latest edit inserted, not the text length.
                // Typing shows the delete button, and deleting one letter from "ab" gives count 0,
                // which hides it while "a" remains.
                if (count > 0) {
                    keywordDelete.setVisibility(View.VISIBLE);
                } else {
                    keywordDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchKeyword.setOnEditorActionListener(this::onEditorAction);

        tabAdapter = new TabPagerAdapter(activity);
        // A limit of 2 keeps all three pages created, so the tag lookup can find any of them.
        brandPager.setOffscreenPageLimit(2);
        brandPager.setAdapter(tabAdapter);
        // With swiping off, pages change only through onTabSelected, which keeps the tab and the
        // pager in step.
        brandPager.setUserInputEnabled(false);

        return rootView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //ViewPager2 자식의 tag값은
    //"f" + itemId와 같이 구성되어 있어 조합해서 getSupportFragmentManager().findFragmentByTag("tag")
    //를 이용해서 찾아오면 된다.
    public Fragment getCurrentChildFragment() {
        // This must match TabPagerAdapter.getItemId: page 2 gives id 12 and tag "f12". The search
        // uses the activity's fragment manager because the adapter was built from the activity,
        // and it returns null until that page exists.
        int itemId = brandPager.getCurrentItem() * 1 + 10;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + itemId);
        if (fragment == null) {
            AppLog.warn("getTabFragment is empty");
        }
        return fragment;
    }

    public void setSelectedTab(int tabPosition) {
        selectedTab = tabPosition;
    }

    private void syncTabSelection() {
        int currentTab = categoryTabs.getSelectedTabPosition();
        if (currentTab != selectedTab) {
            // Selecting a different tab fires onTabSelected, which moves the pager and reloads
            // that page.
            categoryTabs.getTabAt(selectedTab).select();
        }
    }

    @OnClick
    public void onBrandSearch() {
        String keyword = String.valueOf(searchKeyword.getText());
        // Empty text becomes an empty keyword, and the rank and word pages then show their full
        // list.
        applyKeyword(TextUtils.isEmpty(keyword) ? "" : keyword);
        hideKeyboard();
    }

    @OnClick
    public void onKeywordDelete() {
        searchKeyword.setText("");
        applyKeyword("");
        hideKeyboard();
    }

    private boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the keyboard search action is consumed; for any other action false is returned, so
        // it gets the default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                onBrandSearch();
                handled = true;
            }
        }

        return handled;
    }

    /**
     * 추출된 Keyword기반으로 리스트를 선별하는 로직이다..
     */
    public void applyKeyword(String keyword) {
        // The keyword is stored before filtering because each page's filterBrands reads it back
        // from the activity field set here. If getCurrentChildFragment returns null, no branch
        // matches and nothing changes.
        if (getCurrentChildFragment() instanceof FilterBrandRankFragment) {
            activity.setSearchKeyword(keyword);
            ((FilterBrandRankFragment) getCurrentChildFragment()).filterBrands();
        } else if (getCurrentChildFragment() instanceof FilterBrandWordFragment) {
            activity.setSortOrder(keyword);
            ((FilterBrandWordFragment) getCurrentChildFragment()).filterBrands();
        } else if (getCurrentChildFragment() instanceof FilterBrandFavoriteFragment) {
            activity.setCategoryCode(keyword);
            ((FilterBrandFavoriteFragment) getCurrentChildFragment()).filterBrands();
        }
    }

    // 즐겨찾기 탭일 경우는 처리가 조금 다르다.
    public void refreshCurrentChild() {
        if (getCurrentChildFragment() instanceof FilterBrandRankFragment) {
            ((FilterBrandRankFragment) getCurrentChildFragment()).reloadBrands();
        } else if (getCurrentChildFragment() instanceof FilterBrandWordFragment) {
            ((FilterBrandWordFragment) getCurrentChildFragment()).reloadBrands();
        } else if (getCurrentChildFragment() instanceof FilterBrandFavoriteFragment) {
            // The favorites page is refreshed only when activity.isBrandChanged() is true.
            if (activity.isBrandChanged()) {
                ((FilterBrandFavoriteFragment) getCurrentChildFragment()).refreshBrands();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs 300 ms later. If the favorites tab opened the login screen, selectedTab still holds
        // the earlier tab, so that tab is selected again.
        categoryTabs.postDelayed(() -> syncTabSelection(), 300L);
    }

    public void hideKeyboard() {
        searchKeyword.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchKeyword.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // A failure is reported instead of thrown, so super.onDestroy still runs.
        try {
            hideKeyboard();
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        super.onDestroy();
    }

    /**
     * Builds the three pages through the activity. Item ids are position + 10, giving 10, 11 and
     * 12, and containsItem accepts exactly that range.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public long getItemId(int position) {
            return position * 1 + 10;
        }

        @Override
        public boolean containsItem(long itemId) {
            return itemId >= 10 && itemId < 10 + getItemCount();
        }

        @Override
        public Fragment createFragment(int position) {
            // Positions above 2 fall through to null; getItemCount is 3, so the pager never asks
            // for them.
            switch (position) {
                case 0:
                    return FilterBrandRankFragment.newInstance(position);
                case 1:
                    return FilterBrandWordFragment.newInstance(position);
                case 2:
                    return FilterBrandFavoriteFragment.newInstance(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
