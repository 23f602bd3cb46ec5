/*
 * Offers price ranges in two ways: radio buttons built from the activity's price options, and free
 * min/max input boxes. Either choice becomes a single "price" chip on the activity. createView
 * builds one button per option, tags it with its chip, and restores the stored chip either as a
 * checked button or as text in the boxes. Checking a button empties the boxes and adds its chip,
 * while focusing a box clears any checked button and its chip. The search button either turns the
 * boxes into a new range chip or checks the matching preset, and a text watcher reformats each box
 * as the user types.
 */
package com.valrera.v2.r2.view.fragment;

import app.model.PriceOption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.r2.view.FilterActivity;

import app.util.CommonUtils;
import app.util.AppLog;

import app.chip.FilterChip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class FilterPriceFragment extends BaseFragment {
    @BindView(R.id.etMinPrice)
    EditText etMinPrice;
    @BindView(R.id.etMaxPrice)
    EditText etMaxPrice;
    @BindView(R.id.priceRadioGroup)
    RadioGroup priceRadioGroup;

    private FilterActivity activity;
    private List<PriceOption> prices;
    private FilterChip selectedFilter;

    /**
     * 400000 -> 40만원 으로 포맷을 재정렬
     * @param price 콤마를 제거한 상태의 가격 데이터
     * @return 포맷이 재정렬된 가격 정보
     */
    private String formatPrice(int price) {
        // Keeps only the digits above the ten-thousands place and appends the 만 unit. For example,
        // 400000 becomes "40", passes through CommonUtils.formatPrice and gets "만원", while 123456
        // drops its last four digits to "12". Values under 10000, such as 9000, keep all digits
        // and get only "원".
        String priceString = String.valueOf(price);
        String unitString = "";

        if (priceString.length() >= 5) {
            priceString = priceString.substring(0, priceString.length() - 4);
            unitString = "만";
        }

        return CommonUtils.formatPrice(priceString) + unitString + "원";
    }

    /**
     * hideKeyboard in EditText
     */
    private void hideKeyboard() {
        // Both boxes lose focus and the soft keyboard is hidden for each box's window token; any
        // failure is ignored.
        try {
            etMinPrice.clearFocus();
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMinPrice.getWindowToken(), 0);
            etMaxPrice.clearFocus();
            imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMaxPrice.getWindowToken(), 0);
        } catch (Exception e) {
            // ignore the exception
        }
    }

    /**
     * 직접 입력란에 포커스가 오면 선택된 가격 필터를 해제한다
     *
     * @param v        포커스를 갖는 EditText
     * @param hasFocus 포커스 보유 여부
     */
    private void onPriceFocusChanged(View v, boolean hasFocus) {
        // Only focus gain matters. A checked button's tagged chip goes to clearPriceFilter, which
        // empties both boxes, clears the group and removes the chip, and then focus is requested
        // back on this box.
        if (hasFocus) {
            int id = priceRadioGroup.getCheckedRadioButtonId();
            if (id != View.NO_ID) {
                // 이미 선택된 아이템이 존재하면, 해당 아이템 해제
                RadioButton radioButton = priceRadioGroup.findViewById(id);
                if (radioButton.getTag() instanceof FilterChip) {
                    FilterChip filter = FilterChip.class.cast(radioButton.getTag());
                    clearPriceFilter(filter);
                }
            }
            v.requestFocus();
        }
    }

    /**
     * 가격 필터에 대한 선택 체크 변경에 대한 처리를 한다
     *
     * @param group     RadioGroup
     * @param checkedId 체크된 RadioButton의 id
     */
    private void onPriceRadioChecked(RadioGroup group, int checkedId) {
        hideKeyboard();

        View checkedView = group.findViewById(checkedId);
        int index = group.indexOfChild(checkedView);
        // clearCheck calls this with checkedId -1. findViewById then finds nothing and
        // indexOfChild returns -1, so a cleared group adds no chip.
        if (index >= 0) {
            RadioButton radioButton = (RadioButton) group.getChildAt(index);
            if (radioButton.isChecked()) {
                // A preset range replaces any typed values, so both boxes are emptied first.
                this.etMinPrice.setText("");
                this.etMaxPrice.setText("");

                // 선택된 가격 범위로 필터링 한다
                if (radioButton.getTag() instanceof FilterChip) {
                    FilterChip filter = FilterChip.class.cast(radioButton.getTag());

                    if (this.activity.hasRequiredSelection(filter.getType(), "")) {
                        this.activity.removeFilter(filter);
                    }

                    this.activity.addFilter(filter);
                }
            }
        }
    }

    public static FilterPriceFragment newInstance(String content) {
        FilterPriceFragment instance = new FilterPriceFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", content);
        instance.setArguments(args);
        return instance;
    }

    /**
     * One listener serves both boxes; the view passed in tells which box gained focus.
     */
    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> onPriceFocusChanged(v, hasFocus);

    @Override
    protected View createView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_filter_price,
                container, false);

        activity = (FilterActivity) getActivity();
        ButterKnife.bind(this, rootView);

        prices = new ArrayList<>();
        prices.addAll(activity.getFilterData().getPrice().getOptions());

        // A new empty chip is used when the activity holds no price chip, and only the first
        // stored price chip is ever read.
        selectedFilter = new FilterChip();
        if (this.activity.getFilterList("price").size() > 0) {
            this.selectedFilter = this.activity.getFilterList("price").get(0);
        }

        StringBuilder codeString;
        for (PriceOption priceOption : prices) {
            // 가격 필터 항목의 코드를 설정한다
            codeString = new StringBuilder();
            // The option's bounds are joined with commas and the trailing comma is cut off, so
            // bounds 0 and 100000 give "0,100000". The code list must be non-empty for that cut to
            // work.
            for (Integer bound : priceOption.getCode()) {
                codeString.append(bound.intValue());
                codeString.append(",");
            }
            String codeValue = codeString.substring(0, codeString.length() - 1);

            final RadioButton radioButton = new RadioButton(activity);
            radioButton.setId(ViewCompat.generateViewId());
            final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(params);
            radioButton.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
            radioButton.setText(priceOption.getName());
            radioButton.setTextColor(Color.BLACK);
            radioButton.setTextSize(15.0f);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);

            FilterChip filter = new FilterChip();
            filter.setType("price");
            filter.setCode(codeValue);
            filter.setName(priceOption.getName());
            // The chip rides on the button as its tag, where the check and focus handlers read it
            // back.
            radioButton.setTag(filter);

            // 이전에 선택된 가격 필터가 있는 경우 선택 상태 유지
            if (codeValue.equals(this.selectedFilter.getCode())) {
                // Checking here happens before the group listener is attached after the loop, so
                // restoring the old selection does not add its chip again.
                radioButton.setChecked(true);
            }
            priceRadioGroup.addView(radioButton);
        }
        priceRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onPriceRadioChecked(group, checkedId));

        // Watchers are attached before the boxes are filled below, so restored values are
        // formatted by them too.
        this.etMinPrice.addTextChangedListener(new PriceTextWatcher(this.etMinPrice));
        this.etMinPrice.setOnFocusChangeListener(focusListener);

        this.etMaxPrice.addTextChangedListener(new PriceTextWatcher(this.etMaxPrice));
        this.etMaxPrice.setOnFocusChangeListener(focusListener);

        // 정의된 가격 항목과 일치하지 않으면 직접 입력란에 채운다
        if (priceRadioGroup.getCheckedRadioButtonId() < 0) {
            // No checked button means the stored code matched no preset, so its two parts go into
            // the boxes: "50000,0" fills min from "50000" and max from "0". Any exception, such as
            // a code without a comma, is swallowed and leaves whatever was set before it.
            try {
                String[] priceCode = this.selectedFilter.getCode().split(",");
                this.etMinPrice.setText(CommonUtils.formatPriceOrEmpty(priceCode[0]));
                this.etMaxPrice.setText(CommonUtils.formatPriceOrEmpty(priceCode[1]));
            } catch (Exception ignored) {
            }

            AppLog.debug(this.selectedFilter.toString());
        }

        return rootView;
    }

    /**
     * 가격 직접 입력 EditText 내 가격 형식 적용하기
     */
    private class PriceTextWatcher implements TextWatcher {
        /**
         * Held weakly so the watcher does not by itself keep the EditText alive.
         */
        private final WeakReference<EditText> editTextRef;

        public PriceTextWatcher(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final EditText editText = editTextRef.get();
            if (editText == null) {
                return;
            }

            String userInput = s.toString();
            // An empty box is left alone, so clearing a box skips formatting.
            if (userInput.isEmpty()) {
                return;
            } else {
                userInput = userInput.trim();
            }

            // 무한 변경 막기 위해서
            editText.removeTextChangedListener(this);

            // The watcher is detached above because setText would otherwise call afterTextChanged
            // on it again. Dollar signs, commas and periods are stripped so formatting restarts
            // from bare digits, and the cursor is then moved to the end.
            userInput = userInput.replaceAll("[$,.]", "");

            final CharSequence formattedStr = new SpannableStringBuilder(CommonUtils.formatPrice(userInput));

            // 텍스트 입력
            editText.setText(formattedStr);
            editText.setSelection(formattedStr.length());

            // 다시 리스너 추가해주기
            editText.addTextChangedListener(this);
        }
    }

    /**
     * 가격 필터에서 적용된 정보만 초기화 한다
     *
     * @param filter 현재 적용된 가격 필터
     */
    public void clearPriceFilter(FilterChip filter) {
        // 키패드 입력값 초기화
        try {
            // Each step has its own try so that a reported failure still lets the next step run.
            // clearCheck also fires the group listener, which does nothing for id -1.
            this.etMinPrice.setText("");
            this.etMaxPrice.setText("");
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        // 선택된 RadioButton 해제
        try {
            priceRadioGroup.clearCheck();
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        // A null chip clears only the inputs and the radio selection.
        if (filter != null) {
            try {
                this.activity.removeFilter(filter); // FilterChip 삭제
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }
    }

    @OnClick(R.id.search)
    void onDirectSearch() {
        hideKeyboard();

        // NumberFormatException 방지

        try {
            // Empty boxes count as 0, meaning no bound on that side. A number too large for int
            // makes parseInt throw, and the outer catch reports it.
            int minValue = 0;
            int maxValue = 0;
            if (!TextUtils.isEmpty(this.etMinPrice.getText())) {
                minValue = Integer.parseInt(String.valueOf(this.etMinPrice.getText()).replaceAll("[$,.]", ""));
            }

            if (!TextUtils.isEmpty(this.etMaxPrice.getText())) {
                maxValue = Integer.parseInt(String.valueOf(this.etMaxPrice.getText()).replaceAll("[$,.]", ""));
            }

            // 최저 또는 최대 중에 하나는 입력이 있어야 한다
            if (minValue + maxValue < 1) {
                // Both zero means nothing was entered, so the search does nothing.
                return;
            }

            // A max of 0 means no upper bound, so only a real max below min triggers the swap:
            // 300000 and 100000 become min 100000 and max 300000, and both boxes are rewritten.
            if (minValue > maxValue && maxValue != 0) {
                int tempValue = maxValue;
                maxValue = minValue;
                minValue = tempValue;

                this.etMinPrice.setText(CommonUtils.formatPrice(String.valueOf(minValue)));
                this.etMinPrice.setSelection(this.etMinPrice.length() - 1);

                this.etMaxPrice.setText(CommonUtils.formatPrice(String.valueOf(maxValue)));
                this.etMaxPrice.setSelection(this.etMaxPrice.length() - 1);
            }

            // find exact price option
            int index = -1;
            // A typed range equal to a preset's two bounds checks that preset's button instead,
            // relying on the buttons having been added in the same order as prices. That check
            // fires onPriceRadioChecked, which empties the boxes and adds the preset's chip.
            for (int i = 0; i < prices.size(); i++) {
                if (minValue == prices.get(i).getCode().get(0) && maxValue == prices.get(i).getCode().get(1)) {
                    index = i;
                    break;
                }
            }

            // 직접 입력한 값이 정의된 가격 정보 리스트 중 하나와 동일한 경우에는 정의된 RadioButton 아이템 선택 처리한다
            if (index >= 0) {
                ((RadioButton) priceRadioGroup.getChildAt(index)).setChecked(true);
                return;
            }

            hideKeyboard();

            // 새로 입력된 범위의 가격대를 정의한다
            FilterChip filter = new FilterChip();
            // The code keeps the presets' "min,max" form, so createView can split it back into the
            // boxes. For example, 0 and 30000 give "0,30000" and a name of formatPrice(30000)
            // followed by 이하 (or below), while 50000 and 0 get 이상 (or above).
            filter.setType("price");
            filter.setCode(minValue + "," + maxValue);
            if (minValue == 0) {
                filter.setName(formatPrice(maxValue) + " 이하");
            } else if (maxValue == 0) {
                filter.setName(formatPrice(minValue) + " 이상");
            } else {
                filter.setName(formatPrice(minValue) + " ~ " + formatPrice(maxValue));
            }

            if (this.activity.hasRequiredSelection(filter.getType(), "")) {
                this.activity.removeFilter(filter);
            }

            this.activity.addFilter(filter);
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen hides the keyboard for both boxes and moves focus to the radio group,
        // so neither box keeps it.
        try {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMinPrice.getWindowToken(), 0);
            imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etMaxPrice.getWindowToken(), 0);
            this.priceRadioGroup.requestFocus();
        } catch (Exception e) {
            // ignore this exception
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
    }
}
