/*
 * Runs a filter screen whose selection lives in filterMap, keyed by filter type, and is mirrored
 * as one chip per entry in selectedLayout. onCreate restores any saved filter JSON from the intent
 * and takes a snapshot of it, then loadFilterData fetches the master data that builds four option
 * tabs and renders chips for the restored entries. The option fragments and the brand adapter call
 * addFilter, removeFilter, isFilterSelected and hasRequiredSelection, which keep the map and the
 * chips in step. Tapping a chip goes the other way through onFilterTagClick. Brand selection flags
 * are kept in three lists inside filterData, and every path updates all three. Applying returns
 * the map as Gson JSON in sSavedFilter, and leaving with back compares the current state against
 * the snapshot first.
 */
package com.valrera.v2.r2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.filter.BrandFilterAdapter;
import app.model.BrandData;
import app.model.BrandItem;
import app.model.FilterSet;
import app.dto.DataResponse;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FilterUtils;
import app.util.SessionManager;
import ui.SnackbarManager;
import factory.FilterFragmentFactory;
import com.google.gson.reflect.TypeToken;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.HSimpleMessageDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.fragment.FilterBasicFragment;
import com.valrera.v2.r2.view.fragment.FilterBrandFragment;
import com.valrera.v2.r2.view.fragment.FilterColorFragment;
import com.valrera.v2.r2.view.fragment.FilterPriceFragment;
import com.valrera.v2.view.ValreRaBaseActivity;

import app.chip.FilterChip;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 검색/탭 필터 화면.
 * <ul>
 *     <li>상단에 선택된 필터 칩 스크롤 레이아웃(접기/펼치기)</li>
 *     <li>하단에 기본/가격/색상/브랜드 옵션 프래그먼트</li>
 *     <li>필터 태그 클릭 시 각 옵션 프래그먼트에 해제 지시</li>
 *     <li>초기 상태와 비교해 변경 여부 판단 후, 적용 또는 취소 결과 반환</li>
 *     <li>관심 브랜드 변경 시 브랜드 데이터를 다시 로드</li>
 * </ul>
 */
public class FilterActivity extends ValreRaBaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so none of these views can be used before that call.
     * Each child of selectedLayout is a chip tagged with its FilterChip, and the removal loops
     * below cast those tags.
     */
    @BindView(R.id.selectedLayout)
    ChipGroup selectedLayout;
    @BindView(R.id.optionTabs)
    TabLayout optionTabs;
    @BindView(R.id.optionFrame)
    FrameLayout optionFrame;
    @BindView(R.id.ivExpand)
    ImageView ivExpand;
    /**
     * Scroll container around the chips; onSelectedToggle animates its layout height.
     */
    @BindView(R.id.selectedLayoutScroll)
    NestedScrollView selectedLayoutScroll;

    // 서버에서 받은 필터 원본 데이터
    private FilterSet filterData;
    // 현재 선택된 필터 목록. key: basic/price/color/brand 등
    private LinkedHashMap<String, List<FilterChip>> filterMap;
    // 선택 필터 영역 펼침 여부
    private boolean selectedLayoutExpanded;
    // 진행 중 로딩 표시
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    /**
     * Built in onCreate from the intent query and reused by every loadFilterContent call.
     */
    private String filterContentUrl = "";
    /**
     * Set to true when the login check reports a logged-in user, or after request 104 returns OK;
     * set to false for a guest or a failed check.
     */
    @Getter
    private boolean brandChanged = false;
    // 진입 시점의 필터 텍스트와 개수(변경 여부 판단용)
    private int initialFilterCount;
    /**
     * Snapshot of collectFilterTags taken in onCreate from the restored map; onBackPressed
     * compares it with the current tags.
     */
    private List<String> initialFilterTags;
    /**
     * Pixel values converted from 4dp and 10dp in onCreate and applied to each chip by
     * addChipToLayout.
     */
    private int chipMarginHorizontal;
    private int chipMarginVertical;
    /**
     * Lombok generates the accessors; this class itself only sets these fields to empty strings.
     */
    @Getter
    @Setter
    private String searchKeyword = "";
    @Setter
    @Getter
    private String sortOrder = "";
    @Getter
    @Setter
    private String categoryCode = "";
    /**
     * When true, back applies the current selection at once and skips the change-confirmation
     * dialog.
     */
    @Setter
    private boolean applyOnBack = false;
    // 단일 브랜드 진입 모드
    @Getter
    private boolean singleBrandMode = false;

    /**
     * 필터 칩 클릭(삭제) 리스너.
     * <p>
     * 각 옵션 프래그먼트에 전달 후 FilterActivity 쪽 데이터와 UI를 동기화한다.
     * </p>
     */
    private final View.OnClickListener tagClickListener = this::onFilterTagClick;

    /**
     * 브랜드 옵션 화면에서 주요 동작을 전달받는 콜백.
     * <p>
     * - 선택 토글 시 브랜드 목록의 선택 플래그와 필터 리스트를 갱신<br>
     * - 관심 브랜드 토글 시 네트워크 호출 후, 성공하면 필터 데이터를 다시 불러옴
     * </p>
     */
    @Getter
    public BrandFilterAdapter.BrandActionListener brandListener = new BrandFilterAdapter.BrandActionListener() {
        @Override
        public void onBrandClick(BrandItem brandItem) {
            // 체크박스 변경 이벤트 : 선택 반영
            List<BrandItem> list = filterData.getBrand().getData().getIntData();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey().equals(brandItem.getKey())) {
                    list.get(i).setSelected(brandItem.isSelected());
                    break;
                }
            }

            list = filterData.getBrand().getData().getStringData();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey().equals(brandItem.getKey())) {
                    list.get(i).setSelected(brandItem.isSelected());
                    break;
                }
            }

            list = filterData.getBrand().getData().getFavoriteBrandList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey().equals(brandItem.getKey())) {
                    list.get(i).setSelected(brandItem.isSelected());
                    break;
                }
            }

            // The key is used as both code and name; removeFilter finds brand entries by code, so
            // the name plays no part in removal.
            FilterChip brand = new FilterChip();
            brand.setType("brand");
            brand.setCode(brandItem.getKey());
            brand.setName(brandItem.getKey());

            // addFilter skips an entry already present with the same type, group and code, so
            // repeated checks do not create duplicate chips.
            if (brandItem.isSelected()) {
                // filter 추가
                addFilter(brand);
            } else {
                // filter 삭제
                removeFilter(brand);
            }

        }

        @Override
        public void onBrandLike(BrandItem brandItem) {
            try {
                // Requests the opposite of the item's current favorite flag: an item that
                // CommonUtils.isYes treats as a favorite is turned off, and any other item is
                // turned on.
                boolean setFavorite = !CommonUtils.isYes(brandItem.getFavorite());
                ApiClient.getInstance(context).getRepository().updateBrandLike(brandItem.getKey(), CommonUtils.toYn(setFavorite), new ApiClient.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        try {
                            String json = String.valueOf(result);

                            // An empty response body does nothing here, so the loading dialog is
                            // left in its current state.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject data = new JSONObject(json);

                                // 결과가 실패면
                                if ("FAIL".equals(data.optString("code"))) {
                                    int errorCode = data.optInt("err_code", -1);
                                    if (errorCode > 0) {
                                        String errorMsg = data.optString("err_msg");

                                        try {
                                            HSimpleMessageDialog.builder(context)
                                                    .setMessage(errorMsg)
                                                    .setCancel(context.getString(R.string.close), () -> noop())
                                                    .setConfirm(context.getString(R.string.moveMyFavorite), this::openWishPage)
                                                    .build()
                                                    .show();
                                        } catch (Exception e) {
                                            AppLog.reportError(e);
                                        }
                                    }
                                    dismissLoading();
                                } else {
                                    // A successful toggle changes the favorite list, so the brand
                                    // lists are fetched again and replaced.
                                    loadFilterContent();
                                }
                            }
                        } catch (Exception e) {
                            AppLog.reportError(e);
                        }
                    }

                    // Passed as the cancel action, so Close only dismisses the dialog.
                    private static void noop() {
                    }

                    // Opens the favorite-brand page with request code 10402. When it returns with
                    // a data intent, onActivityResult reloads the brand content.
                    private void openWishPage() {
                        Intent intent = new Intent(context, WishActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        String sTitle = getString(R.string.navLikeBrandTitle);
                        String sUrl = UrlConfig.brandInterestUrl;
                        intent.putExtra("sSupportTitle", sTitle);
                        intent.putExtra("sSupportRequestUrl", sUrl);

                        startActivityForResult(intent, 10402);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    }

                    @Override
                    public void onCancel() {
                        showLoading();
                    }

                    @Override
                    public void onFailure(int code) {
                        dismissLoading();
                    }
                });
            } catch (Exception e) {
                // An exception thrown while sending the request is only logged, and no dialog or
                // loading state changes.
                AppLog.warnAndReport(e.getMessage());
            }
        }
    };


    /**
     * Sets the defaults. filterMap starts empty and may be replaced in onCreate by the saved
     * filter from the intent.
     */
    public FilterActivity() {
        initialFilterTags = new ArrayList<>();
        filterContentUrl = "";
        searchKeyword = "";
        sortOrder = "";
        categoryCode = "";
        // 상단 필터 목록 맵(일반 필터/가격 필터/컬러 필터/브랜드 필터)
        filterMap = new LinkedHashMap<>();
    }

    /**
     * 필터 칩의 코드와 일치하는 브랜드 항목을 선택 상태로 표시한다.
     */
    private void markBrandSelected(FilterChip filter) {
        // Unlike onBrandClick, this scans every item in each list and only ever sets the flag to
        // true. It is used to bring a freshly loaded filterData up to date with restored chips.
        for (int i = 0; i < filterData.getBrand().getData().getIntData().size(); i++) {
            if (filter.getCode().equals(filterData.getBrand().getData().getIntData().get(i).getKey())) {
                filterData.getBrand().getData().getIntData().get(i).setSelected(true);
            }
        }

        for (int j = 0; j < filterData.getBrand().getData().getStringData().size(); j++) {
            if (filter.getCode().equals(filterData.getBrand().getData().getStringData().get(j).getKey())) {
                filterData.getBrand().getData().getStringData().get(j).setSelected(true);
            }
        }

        for (int k = 0; k < filterData.getBrand().getData().getFavoriteBrandList().size(); k++) {
            if (filter.getCode().equals(filterData.getBrand().getData().getFavoriteBrandList().get(k).getKey())) {
                filterData.getBrand().getData().getFavoriteBrandList().get(k).setSelected(true);
            }
        }
    }

    /**
     * 서버로부터 필터 마스터 데이터를 요청 + 초기 칩 렌더링.
     *
     * @param sFilterQuery 기존 화면에서 넘겨받은 query 문자열
     */
    private void loadFilterData(String sFilterQuery) {
        String url = UrlConfig.baseUrl + "/app/get_filter_data?" + sFilterQuery;

        ApiClient.getInstance(context).getRepository().request(url, new ApiClient.ResultCallback() {
            @Override
            public void onResult(Object result) {
                try {
                    Gson gson = new Gson();
                    // The whole response is parsed as DataResponse, and its data becomes the
                    // filter master data that the rest of the screen reads.
                    Object response = gson.fromJson(result.toString(), DataResponse.class);

                    if (response instanceof DataResponse) {
                        DataResponse dataResponse = DataResponse.class.cast(response);
                        filterData = dataResponse.getData();

                        // 탭 구성
                        optionTabs.addTab(optionTabs.newTab().setText(filterData.getBasic().getTitle()).setTag(filterData.getBasic().getFragmentName()));
                        optionTabs.addTab(optionTabs.newTab().setText(filterData.getPrice().getTitle()).setTag(filterData.getPrice().getFragmentName()));
                        optionTabs.addTab(optionTabs.newTab().setText(filterData.getColor().getTitle()).setTag(filterData.getColor().getFragmentName()));
                        optionTabs.addTab(optionTabs.newTab().setText(filterData.getBrand().getTitle()).setTag(filterData.getBrand().getFragmentName()));

                        // 복원된 brand 필터 칩을 서버 필터 원본의 선택 상태에 반영
                        if (filterMap.containsKey("brand")) {
                            try {
                                for (FilterChip filter : filterMap.get("brand")) {
                                    markBrandSelected(filter);
                                }
                            } catch (Exception e) {
                                AppLog.reportError(e);
                            }
                        }

                        // Only the first keyword entry whose group is filterSearchedKeyword is
                        // marked in the brand lists.
                        int foundIndex = -1;
                        if (filterMap.containsKey("keyword")) {
                            for (int i = 0; i < filterMap.get("keyword").size(); i++) {
                                if ("filterSearchedKeyword".equals(filterMap.get("keyword").get(i).getGroup())) {
                                    foundIndex = i;
                                    break;
                                }
                            }

                            if (foundIndex >= 0) {
                                // 검색 키워드 필터도 브랜드 선택 상태에 반영
                                markBrandSelected(filterMap.get("keyword").get(foundIndex));
                            }
                        }

                        // Chips follow the map's insertion order. Keyword entries stay in the map
                        // and count toward changes and the result, but get no chip.
                        for (String type : filterMap.keySet()) {
                            for (FilterChip filter : filterMap.get(type)) {
                                // keyword 타입은 칩으로 추가하지 않음
                                if ("keyword".equals(filter.getType())) {
                                    continue;
                                }
                                addSelectedChip(filter);
                            }
                        }

                        // 초기 탭 화면을 basic 옵션으로 지정
                        showOptionFragment(filterData.getBasic().getFragmentName());
                    }
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                } finally {
                    // The finally block closes the loading dialog after both a successful parse
                    // and a parse failure.
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onCancel() {
                loadingDialog.start();
            }

            @Override
            public void onFailure(int code) {
                loadingDialog.cancel();
                AppLog.warn(code);
            }
        });
    }

    /**
     * Builds one "label-code" string per entry, where the label is the group, or the type when the
     * group is empty. For example, a basic entry with group gender and code M gives "gender-M",
     * and a price entry with no group and code 1000 gives "price-1000".
     */
    private List<String> collectFilterTags() {
        List<String> tags = new ArrayList<>();
        if (!filterMap.isEmpty()) {
            for (String key : filterMap.keySet()) {
                for (FilterChip chip : filterMap.get(key)) {
                    String label = TextUtils.isEmpty(chip.getGroup()) ? chip.getType() : chip.getGroup();
                    tags.add(label + "-" + chip.getCode());
                }
            }
        }
        return tags;
    }


    /**
     * 필터 칩 클릭 시 실제 제거 처리.<br>
     * 1) 각 옵션 프래그먼트의 선택 상태를 해제<br>
     * 2) 해당 옵션 필터맵에서 삭제<br>
     * 3) 필터 칩을 삭제<br>
     *
     * @param chipView 클릭된 칩 뷰
     */
    private void onFilterTagClick(View chipView) {
        // Views whose tag is not a FilterChip are ignored.
        if (chipView.getTag() instanceof FilterChip) {
            FilterChip filter = (FilterChip) chipView.getTag();

            // 각 옵션 필터에서 삭제
            String type = filter.getType();
            // Only the fragment currently in optionFrame is told, and only when it matches the
            // chip's type. For other types, the map and the chip are still updated below.
            if ("basic".equals(type)) {
                if (getOptionFragment() instanceof FilterBasicFragment) {
                    ((FilterBasicFragment) getOptionFragment()).selectChipByValue(filter.getGroup(), filter.getCode());
                }
            } else if ("price".equals(type)) {
                if (getOptionFragment() instanceof FilterPriceFragment) {
                    ((FilterPriceFragment) getOptionFragment()).clearPriceFilter(filter);
                }
            } else if ("color".equals(type)) {
                if (getOptionFragment() instanceof FilterColorFragment) {
                    ((FilterColorFragment) getOptionFragment()).removeColorFilter(filter);
                }
            } else if ("brand".equals(type)) {
                // 브랜드는 선택 목록 갱신 후 검색 어댑터를 리프레시
                List<BrandItem> list = filterData.getBrand().getData().getIntData();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getKey().equals(filter.getCode())) {
                        list.get(i).setSelected(!list.get(i).isSelected());
                        break;
                    }
                }

                list = filterData.getBrand().getData().getStringData();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getKey().equals(filter.getCode())) {
                        list.get(i).setSelected(!list.get(i).isSelected());
                        break;
                    }
                }

                list = filterData.getBrand().getData().getFavoriteBrandList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getKey().equals(filter.getCode())) {
                        list.get(i).setSelected(!list.get(i).isSelected());
                        break;
                    }
                }

                if (getOptionFragment() instanceof FilterBrandFragment) {
                    ((FilterBrandFragment) getOptionFragment()).onKeywordDelete();
                }
            }

            // 필터맵에서도 제거
            if (hasFilterType(filter.getType())) {
                List<FilterChip> list = filterMap.get(filter.getType());
                int deletePosition = -1;

                if (TextUtils.isEmpty(filter.getGroup())) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCode().equals(filter.getCode())) {
                            deletePosition = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getGroup().equals(filter.getGroup()) && list.get(i).getCode().equals(filter.getCode())) {
                            deletePosition = i;
                            break;
                        }
                    }
                }

                if (deletePosition >= 0) {
                    filterMap.get(filter.getType()).remove(deletePosition);
                }
            }

            // 상단 Chip 삭제
            if (selectedLayout.getChildCount() > 0) {
                if (TextUtils.isEmpty(filter.getGroup())) {
                    for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                        FilterChip chip = (FilterChip) selectedLayout.getChildAt(i).getTag();
                        if (chip.getCode().equals(filter.getCode())) {
                            selectedLayout.removeViewAt(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                        FilterChip chip = (FilterChip) selectedLayout.getChildAt(i).getTag();
                        if (filter.getGroup().equals(chip.getGroup()) && filter.getCode().equals(chip.getCode())) {
                            selectedLayout.removeViewAt(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Margins go on the left, top and right only; the bottom margin is always 0.
     */
    private void addChipToLayout(Chip chip) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(chipMarginHorizontal, chipMarginVertical, chipMarginHorizontal, 0);

        selectedLayout.addView(chip, params);
    }

    /**
     * Each animation frame writes the animated value into the scroll view's height and requests a
     * new layout.
     */
    private void shrinkSelectedLayoutHeight(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams params = selectedLayoutScroll.getLayoutParams();
        params.height = value;
        selectedLayoutScroll.requestLayout();
    }

    /**
     * Same per-frame height update as shrinkSelectedLayoutHeight, used for the expanding
     * direction.
     */
    private void growSelectedLayoutHeight(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams params = selectedLayoutScroll.getLayoutParams();
        params.height = value;
        selectedLayoutScroll.requestLayout();
    }

    /**
     * Color entries get a pattern chip, and all other types get a labeled chip with a #f1f1f1
     * argument. The chip is added through post, so it appears in selectedLayout on a later UI
     * pass, not when this method returns.
     */
    private void addSelectedChip(FilterChip chipItem) {
        Chip chip;
        try {
            // 일반 Filter Chip 생성
            if ("color".equals(chipItem.getType())) {
                chip = FilterUtils.createPatternChip(context, chipItem, tagClickListener);
            } else {
                chip = FilterUtils.createLabeledChip(context, chipItem, "#f1f1f1", tagClickListener);
            }

            selectedLayout.post(() -> addChipToLayout(chip));
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Does nothing when the type has no list. Otherwise it empties the list, keeping the key, and
     * removes every chip of that type.
     */
    private void clearFilterType(String type) {
        if (hasFilterType(type)) {
            filterMap.get(type).clear();

            // 해당 필터의 Chip 모두 삭제 (삭제 시 인덱스가 당겨지므로 뒤에서부터 순회)
            for (int i = selectedLayout.getChildCount() - 1; i >= 0; i--) {
                if (selectedLayout.getChildAt(i).getTag() instanceof FilterChip && ((FilterChip) selectedLayout.getChildAt(i).getTag()).getType().equals(type)) {
                    selectedLayout.removeView(selectedLayout.getChildAt(i));
                }
            }

            selectedLayout.requestLayout();
        }
    }

    /**
     * fragmentName is a class name that the FilterFragmentFactory installed in onCreate turns into
     * a fragment. commitNow makes getOptionFragment return the new fragment as soon as this
     * returns. A failure is only logged and leaves the previous fragment in place.
     */
    private void showOptionFragment(String fragmentName) {
        try {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.optionFrame, fragment);
            transaction.commitNow();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Counts every entry of every type, including keyword entries that have no chip.
     */
    private int countFilterItems() {
        int count = 0;
        try {
            if (!filterMap.isEmpty()) {
                for (String key : filterMap.keySet()) {
                    count += filterMap.get(key).size();
                }
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
        return count;
    }

    /**
     * Empties the old brand lists before putting in the response lists, and then asks a visible
     * brand fragment to refresh. clearFilterType then drops every brand selection, so after a
     * reload no brand is selected in the map or the chips.
     */
    private void applyBrandResponse(BrandData responseData) {
        filterData.getBrand().getData().getIntData().clear();
        filterData.getBrand().getData().getStringData().clear();
        filterData.getBrand().getData().getFavoriteBrandList().clear();

        filterData.getBrand().getData().setIntData(responseData.getIntData());
        filterData.getBrand().getData().setStringData(responseData.getStringData());
        filterData.getBrand().getData().setFavoriteBrandList(responseData.getFavoriteBrandList());

        // 브랜드 리스트 갱신
        if (getOptionFragment() instanceof FilterBrandFragment) {
            ((FilterBrandFragment) getOptionFragment()).refreshCurrentChild();
        }

        // 이전 선택 초기화
        clearFilterType("brand");
    }

    /**
     * Creates the type's list on first use and ignores an entry with the same type, group and
     * code. It uses the same monitor as the synchronized removeFilter.
     */
    public void addFilter(FilterChip filterChip) {
        synchronized (this) {
            if (!hasFilterType(filterChip.getType())) {
                filterMap.put(filterChip.getType(), new ArrayList<>());
            }

            if (isFilterSelected(filterChip.getType(), filterChip.getGroup(), filterChip.getCode())) {
                return;
            }

            try {
                filterMap.get(filterChip.getType()).add(filterChip);
                addSelectedChip(filterChip);
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }
    }

    /**
     * 해당 필터 타입(또는 그룹)의 선택 개수가 서버가 내려준 최대 개수에 도달했는지 확인한다.
     */
    public boolean hasRequiredSelection(String type, String group) {
        // Reads the limit from the server's maxCount strings. A maxCount that is not a number
        // throws NumberFormatException.
        int requiredCount = 0;

        if ("basic".equals(type)) {
            if ("gender".equals(group)) {
                requiredCount = Integer.parseInt(filterData.getBasic().getGender().getMaxCount());
            } else if ("top".equals(group)) {
                requiredCount = Integer.parseInt(filterData.getBasic().getTop().getMaxCount());
            } else if ("bottom".equals(group)) {
                requiredCount = Integer.parseInt(filterData.getBasic().getBottom().getMaxCount());
            } else if ("shoes".equals(group)) {
                requiredCount = Integer.parseInt(filterData.getBasic().getShoes().getMaxCount());
            } else if ("etc".equals(group)) {
                requiredCount = Integer.parseInt(filterData.getBasic().getEtc().getMaxCount());
            } else if ("season2".equals(group)) {
                requiredCount = Integer.parseInt(filterData.getBasic().getSeason2().getMaxCount());
            }
        } else if ("price".equals(type)) {
            requiredCount = Integer.parseInt(filterData.getPrice().getMaxCount());
        } else if ("color".equals(type)) {
            requiredCount = Integer.parseInt(filterData.getColor().getMaxCount());
        } else if ("brand".equals(type)) {
            requiredCount = Integer.parseInt(filterData.getBrand().getMaxCount());
        }

        // A limit of 0, from an unknown type or group, means no limit, so the method returns
        // false. For example, with a color maxCount of "3" and three color entries in the map, the
        // method returns true.
        if (requiredCount > 0) {
            if (!hasFilterType(type)) {
                filterMap.put(type, new ArrayList<>());
            }

            int currentCount = 0;
            if (TextUtils.isEmpty(group)) {
                currentCount = filterMap.get(type).size();
            } else {
                // Only entries in the given group are counted. Every entry in the list needs a
                // non-null group for this comparison.
                List<FilterChip> filterList = filterMap.get(type);
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getGroup().equals(group)) {
                        currentCount++;
                    }
                }
            }

            if (currentCount >= requiredCount) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates the list on demand and returns the live list from filterMap, so a caller that
     * changes it changes the selection itself without updating any chip.
     */
    public List<FilterChip> getFilterList(String key) {
        if (!hasFilterType(key)) {
            filterMap.put(key, new ArrayList<>());
        }

        if (filterMap.containsKey(key)) {
            return filterMap.get(key);
        }
        return null;
    }

    /**
     * 같은 타입/그룹/코드의 필터가 이미 선택되어 있는지 확인한다.
     */
    public boolean isFilterSelected(String type, String group, String code) {
        // When the group is empty only the code is compared, so the same code under any group
        // counts as selected.
        List<FilterChip> filterList = filterMap.get(type);
        boolean contains = false;
        if (filterList != null) {
            if (TextUtils.isEmpty(group)) {
                for (FilterChip chip : filterList) {
                    if (chip.getCode().equals(code)) {
                        contains = true;
                    }
                }
            } else {
                for (FilterChip chip : filterList) {
                    if (chip.getGroup().equals(group) && chip.getCode().equals(code)) {
                        contains = true;
                    }
                }
            }
        }
        return contains;
    }

    private boolean hasFilterType(String key) {
        return filterMap.containsKey(key);
    }

    /**
     * 필터 맵과 상단 칩 영역에서 해당 필터를 제거한다.
     */
    public synchronized void removeFilter(FilterChip filterChip) {
        // Basic entries are matched by group and name, price entries are cleared as a whole type,
        // and color and brand entries are matched by code. Any other type is left alone.
        if (hasFilterType(filterChip.getType())) {
            if ("basic".equals(filterChip.getType())) {
                List<FilterChip> filterList = filterMap.get(filterChip.getType());
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getGroup().equals(filterChip.getGroup()) && filterList.get(i).getName().equals(filterChip.getName())) {
                        filterList.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                    if (selectedLayout.getChildAt(i).getTag() instanceof FilterChip) {
                        FilterChip chip = (FilterChip) selectedLayout.getChildAt(i).getTag();
                        if (chip.getType().equals(filterChip.getType()) && filterChip.getGroup().equals(chip.getGroup()) && chip.getName().equals(filterChip.getName())) {
                            selectedLayout.removeView(selectedLayout.getChildAt(i));
                            break;
                        }
                    }
                }
            } else if ("price".equals(filterChip.getType())) {
                clearFilterType(filterChip.getType());
            } else if ("color".equals(filterChip.getType()) || "brand".equals(filterChip.getType())) {
                List<FilterChip> filterList = filterMap.get(filterChip.getType());
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getCode().equals(filterChip.getCode())) {
                        filterList.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                    if (selectedLayout.getChildAt(i).getTag() instanceof FilterChip) {
                        FilterChip chip = (FilterChip) selectedLayout.getChildAt(i).getTag();
                        if (chip.getCode().equals(filterChip.getCode())) {
                            selectedLayout.removeView(selectedLayout.getChildAt(i));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the slide-out transition to every way of closing this screen, including apply and back.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // OK from 101 or 104 reloads the brand content. 104 also sets brandChanged and, when the
        // brand fragment is shown, calls its setSelectedTab(2). 10402 reloads only when a data
        // intent comes back.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    loadFilterContent();
                }
                break;

            case 104:
                if (resultCode == RESULT_OK) {
                    // 브랜드 목록 재조회
                    brandChanged = true;

                    if (getOptionFragment() instanceof FilterBrandFragment) {
                        ((FilterBrandFragment) getOptionFragment()).setSelectedTab(2);
                    }

                    loadFilterContent();
                }
                break;

            case 10402:
                // 관심 브랜드 화면에서 돌아온 후
                if (data != null) {
                    loadFilterContent();
                }
                break;

            default:
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes types with empty lists first, so the JSON holds only types that have entries. For
     * example, a map of basic with no entries and color with one entry serializes to just the
     * color key.
     */
    @OnClick
    void onApplyFilter() {
        Intent data = new Intent();

        String resultFilter;

        // 빈값 필터 리스트 제거
        try {
            List<String> emptyList = new ArrayList<>();
            for (String key : filterMap.keySet()) {
                if (filterMap.get(key).size() < 1) {
                    emptyList.add(key);
                }
            }

            for (String key : emptyList) {
                filterMap.remove(key);
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        Gson gson = new Gson();
        String json = gson.toJson(filterMap);

        // The result is an empty string when the map has no types left, or when no chip is shown
        // outside single-brand mode.
        boolean hasSelectedFilters = filterMap.size() >= 1 && (selectedLayout.getChildCount() >= 1 || singleBrandMode);
        resultFilter = hasSelectedFilters ? json : "";

        data.putExtra("sSavedFilter", resultFilter);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSessionCleared() {

    }

    @Override
    public void onBackPressed() {
        if (applyOnBack) {
            onApplyFilter();
        } else {
            // Compares the state on entry with the current state. For example, with an initial
            // [gender-M, price-1000] and the same two current entries, 2 of 2 initial tags are
            // found, so nothing changed. If one of them was replaced, only 1 is found and the
            // dialog opens.
            int current = countFilterItems();

            // Different counts always count as a change.
            boolean hasChanged = true;
            if (initialFilterCount == current) {
                // 개수가 같으면 실제 칩 내용까지 비교
                int count = 0;
                List<String> currentTags = collectFilterTags();
                for (String tag : initialFilterTags) {
                    int index = currentTags.indexOf(tag);
                    if (index >= 0) {
                        count++;
                    }
                }

                if (count == current) {
                    hasChanged = false;
                }
            }

            // The dialog either applies the current selection or leaves without returning a
            // result.
            if (hasChanged) {
                OKAlertDialog.builder(context)
                        .setTitle(getString(R.string.informationTitle))
                        .setMessage(getString(R.string.filterOptionChange))
                        .setPositiveButton(getString(R.string.filterOptionApply), this::confirmApplyFilter)
                        .setDefaultCancelButton(this::exitWithoutSaving)
                        .build()
                        .show();
            } else {
                super.onBackPressed();
            }
        }

    }

    private void confirmApplyFilter() {
        onApplyFilter();
    }

    /**
     * Calls the superclass directly, because calling this class's onBackPressed would run the
     * comparison and show the dialog again.
     */
    private void exitWithoutSaving() {
        super.onBackPressed();
    }

    @OnClick
    void onClearFilter() {
        // 브랜드 선택 플래그 모두 해제
        if (filterData != null) {
            // Brand flags are reset in all three lists only after the master data has loaded.
            for (int i = 0; i < filterData.getBrand().getData().getIntData().size(); i++) {
                filterData.getBrand().getData().getIntData().get(i).setSelected(false);
            }
            for (int i = 0; i < filterData.getBrand().getData().getStringData().size(); i++) {
                filterData.getBrand().getData().getStringData().get(i).setSelected(false);
            }
            for (int i = 0; i < filterData.getBrand().getData().getFavoriteBrandList().size(); i++) {
                filterData.getBrand().getData().getFavoriteBrandList().get(i).setSelected(false);
            }
        }

        // 각 옵션 프래그먼트 선택 초기화 로직 호출
        if (getOptionFragment() instanceof FilterBasicFragment) {
            ((FilterBasicFragment) getOptionFragment()).restoreSelections();
        } else if (getOptionFragment() instanceof FilterPriceFragment) {
            ((FilterPriceFragment) getOptionFragment()).clearPriceFilter(null);
        } else if (getOptionFragment() instanceof FilterColorFragment) {
            ((FilterColorFragment) getOptionFragment()).clearChecked();
        } else if (getOptionFragment() instanceof FilterBrandFragment) {
            ((FilterBrandFragment) getOptionFragment()).onBrandSearch();
        }

        // 브랜드 단일 진입 모드에서는 키워드 필터만 유지하고 나머지는 전부 제거
        if (singleBrandMode) {
            // Keys are collected first and removed afterwards, because removing from keySet while
            // its iterator is walking it would throw ConcurrentModificationException.
            try {
                Iterator<String> iterator = filterMap.keySet().iterator();
                String key = "";
                List<String> deletedKeyList = new ArrayList<>();
                while (iterator.hasNext()) {
                    key = iterator.next();
                    if (!"keyword".equals(key)) {
                        deletedKeyList.add(key);
                    }
                }

                for (String aKey : deletedKeyList) {
                    filterMap.remove(aKey);
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        } else {
            // 수집된 필터 정보를 모두 제거
            filterMap.clear();
        }

        // 칩 UI도 초기화
        selectedLayout.removeAllViews();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r2_filter);
        context = this;
        ButterKnife.bind(this);
        // The loading dialog must exist before loadFilterData, whose callbacks start and cancel
        // it.
        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        String sFilterQuery = getIntent().getStringExtra("sFilterQuery");
        filterContentUrl = UrlConfig.baseUrl + "/app/get_filter_content?" + sFilterQuery;

        singleBrandMode = getIntent().getBooleanExtra("sFilterSingleBrand", false);
        String savedFilter = getIntent().getStringExtra("sSavedFilter");
        if (!TextUtils.isEmpty(savedFilter)) {
            // A non-empty saved filter replaces the empty map created in the constructor.
            filterMap = new Gson().fromJson(savedFilter, new TypeToken<LinkedHashMap<String, List<FilterChip>>>() {
            }.getType());
        }

        // 현재 필터 개수를 비교 기준으로 저장
        initialFilterCount = countFilterItems();
        // Taken before any server data arrives, so the snapshot reflects exactly what the caller
        // passed in.
        initialFilterTags.addAll(collectFilterTags());


        chipMarginHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        chipMarginVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        // The factory has to be installed before showOptionFragment instantiates any fragment by
        // class name.
        getSupportFragmentManager().setFragmentFactory(new FilterFragmentFactory());

        // 옵션 탭 선택 시, 탭 태그에 담긴 프래그먼트 클래스를 표시
        optionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    showOptionFragment(String.valueOf(tab.getTag()));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


        // 초기 데이터 로드
        loadFilterData(sFilterQuery);

        // The login state decides the starting value of brandChanged; only a logged-in user sets
        // it to true.
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
            @Override
            public void onFailure() {
                brandChanged = false;
            }

            @Override
            public void onGuest() {
                brandChanged = false;
            }

            @Override
            public void onLogin() {
                brandChanged = true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step is wrapped on its own, so a failure in one does not stop
        // super.onDestroy.
        try {
            loadingDialog.cancel();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
        try {
            SnackbarManager.dismissCurrent();
        } catch (Exception ignore) {

        }

        super.onDestroy();
    }

    /**
     * 상단 선택 필터 영역의 펼침/접힘 처리
     */
    @OnClick
    void onSelectedToggle() {
        // The height changes by 200 pixels, not dp, over 400 ms. For example, a height of 300
        // grows to 500 and a later tap shrinks it back to 300. The expanded flag flips when the
        // icon rotation starts, so a second tap during the animation already sees the new state.
        if (selectedLayoutExpanded) {
            ValueAnimator anim = ValueAnimator.ofInt(selectedLayoutScroll.getHeight(), selectedLayoutScroll.getHeight() - 200);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(this::shrinkSelectedLayoutHeight);
            anim.start();

            ivExpand.animate().rotation(180f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    selectedLayoutExpanded = false;
                }
            });
        } else {
            ValueAnimator anim = ValueAnimator.ofInt(selectedLayoutScroll.getHeight(), selectedLayoutScroll.getHeight() + 200);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(this::growSelectedLayoutHeight);
            anim.start();

            ivExpand.animate().rotation(360f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    selectedLayoutExpanded = true;
                }
            });
        }
    }

    /**
     * Only the content object of the response is parsed as BrandData and handed to
     * applyBrandResponse. A response without content ends in the catch and is only logged. The
     * loading dialog is closed in every outcome.
     */
    private void loadFilterContent() {
        ApiClient.getInstance(context).getRepository().request(filterContentUrl, new ApiClient.ResultCallback() {
            @Override
            public void onResult(Object result) {
                try {
                    // content 항목을 브랜드 데이터로 변환
                    JSONObject json = new JSONObject(result.toString());
                    JSONObject data = json.optJSONObject("content");

                    Gson gson = new Gson();
                    Object response = gson.fromJson(data.toString(), BrandData.class);
                    if (response instanceof BrandData) {
                        BrandData responseData = BrandData.class.cast(response);
                        applyBrandResponse(responseData);
                    }

                } catch (Exception e) {
                    AppLog.reportError(e);
                } finally {
                    dismissLoading();
                }
            }

            @Override
            public void onCancel() {
                showLoading();
            }

            @Override
            public void onFailure(int code) {
                dismissLoading();
            }
        });
    }

    /**
     * Exposed so fragments can reach the activity's context, master data and loading dialog.
     */
    public Context getActivityContext() {
        return context;
    }

    public FilterSet getFilterData() {
        return filterData;
    }

    public void showLoading() {
        loadingDialog.start();
    }

    public void dismissLoading() {
        loadingDialog.cancel();
    }

    /**
     * Returns the fragment currently in optionFrame, which is null before the first
     * showOptionFragment.
     */
    public Fragment getOptionFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.optionFrame);
    }

    @OnClick
    void onBackLayout() {
        onBackPressed();
    }
}
