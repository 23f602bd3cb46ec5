/*
 * Lets the user choose a price range for the filter screen, either from radio buttons built from
 * the configured price options or by typing a minimum and maximum. createView builds one button
 * per option, then restores any earlier choice from the host activity's group items: a
 * non-negative sort order clicks that button, while a negative one parses a two-value JSON array
 * into the text fields and runs onDirectSearch. Both selection paths first remove the current
 * price entry through restoreFirstPrice and then add one new entry with addSelectedItem.
 * PriceFormatWatcher reformats typed amounts on each edit, and onDirectSearch strips those symbols
 * again before parsing.
 */
package com.valrera.v2.view.renewal;

import app.model.FilterOption;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;

import app.util.AppLog;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FilterPriceFragment extends RnBaseFragment {

    @BindView(R.id.etMinPrice)
    EditText etMinPrice;
    @BindView(R.id.etMaxPrice)
    EditText etMaxPrice;
    @BindView(R.id.priceRadioGroup)
    RadioGroup priceRadioGroup;

    private FilterActivity activity;
    private String filterKey;
    /**
     * Copy of the configured options, in the same order as the radio buttons, so the code treats
     * child index i and option i as the same price.
     */
    private List<PriceOption> priceOptions;

    /**
     * filterKey itself is read from the activity's price config in createView, not from this
     * argument.
     */
    public static FilterPriceFragment newInstance(String key) {
        FilterPriceFragment fragment = new FilterPriceFragment();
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
        rootView = inflater.inflate(R.layout.fragment_rn_filter_price, container, false);
        // The host must be a FilterActivity, or this cast throws ClassCastException.
        activity = (FilterActivity)getActivity();
        ButterKnife.bind(this, rootView);

        filterKey = activity.getFilterConfig().getPrice().getKey();
        etMinPrice.addTextChangedListener(new PriceFormatWatcher(etMinPrice));
        etMaxPrice.addTextChangedListener(new PriceFormatWatcher(etMaxPrice));
        priceOptions = new ArrayList<>();
        priceOptions.addAll(activity.getFilterConfig().getPrice().getOptions());

        for (PriceOption option: priceOptions)
        {
            RadioButton radioButton = new RadioButton(activity);
            // Each generated button gets its own id, which RadioGroup needs to track the checked
            // button and which onPriceChecked resolves back to a child index.
            radioButton.setId(ViewCompat.generateViewId());
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
            radioButton.setText(option.getName());
            radioButton.setTextColor(Color.BLACK);
            radioButton.setTextSize(15);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            priceRadioGroup.addView(radioButton);
        }

        // Set after the buttons are added; it also fires when the group is cleared, with checkedId
        // -1.
        priceRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onPriceChecked(radioGroup, checkedId));

        // Only the first entry is read, because this fragment keeps at most one price selection
        // per key.
        List<FilterOption> priceItems = activity.getGroupItems(activity.indexOfGroup(this.filterKey));

        if (!priceItems.isEmpty()) {
            // The sort order is the radio index for a preset, or -1 for a typed range whose code
            // is JSON such as [1000,5000].
            int index = priceItems.get(0).getSortOrder();

            if (index >= 0) {
                // Clicking the button checks it, and onPriceChecked then re-adds the selection.
                priceRadioGroup.getChildAt(index).performClick();
            } else {
                try {
                    JsonArray arr = JsonParser.parseString(priceItems.get(0).getCode()).getAsJsonArray();
                    // String.valueOf on a JsonElement gives its JSON text, for example 1000, and
                    // setText runs PriceFormatWatcher on it.
                    etMinPrice.setText(String.valueOf(arr.get(0)));
                    etMaxPrice.setText(String.valueOf(arr.get(1)));
                    onDirectSearch();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        }

        return rootView;
    }

    @Override
    public void refreshContent() {
        // Takes only the first liked item for this key, passes it to bindData, and then drops it
        // from the selected items.
        List<FilterOption> likedItems = activity.getLikedItems(this.filterKey);

        if (likedItems.isEmpty()) return;

        bindData(this.filterKey, likedItems.get(0));
        activity.removeSelectedItem(this.filterKey, likedItems.get(0));
    }

    @Override
    public void bindData(String key, FilterOption option) {
        try {
            // The test is contains, not equals, so any key that includes the price key clears the
            // inputs; clearCheck then fires onPriceChecked with -1, which removes the current
            // selection.
            if (key.contains(activity.getFilterConfig().getPrice().getKey())) {
                etMinPrice.setText("");
                etMaxPrice.setText("");
                priceRadioGroup.clearCheck();
            } else {
                activity.addLikedItem(key, option);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * No id is given here; the view binding attaches this method to the search view.
     */
    @OnClick
    void onDirectSearch() {
        try {
            // Both fields lose focus and the keyboard is hidden; any failure during this is
            // ignored.
            etMinPrice.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etMinPrice.getWindowToken(), 0);

            etMaxPrice.clearFocus();
            inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etMaxPrice.getWindowToken(), 0);
        } catch (Exception e) {
        }

        List<Integer> bounds = new ArrayList<>();
        // Removes $, commas and dots before parsing, so "$1,500" becomes "1500" and "12.50"
        // becomes "1250".
        String minPrice = String.valueOf(etMinPrice.getText()).replaceAll("[$,.]", "");
        String maxPrice = String.valueOf(etMaxPrice.getText()).replaceAll("[$,.]", "");

        try {
            // A blank side becomes 0: min 3000 alone gives [3000,0], and max 5000 alone gives
            // [0,5000]; if both are blank nothing changes.
            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                bounds.add(Integer.parseInt(minPrice));
                bounds.add(Integer.parseInt(maxPrice));
            } else if (!TextUtils.isEmpty(minPrice)) {
                bounds.add(Integer.parseInt(minPrice));
                bounds.add(0);
            } else if (!TextUtils.isEmpty(maxPrice)) {
                bounds.add(0);
                bounds.add(Integer.parseInt(maxPrice));
            } else {
                return;
            }
        } catch (NumberFormatException e) {
            AppLog.warn(e.getMessage());
            return;
        }

        if (bounds.size() == 2) {
            // The bounds are swapped only when the upper one is positive, so [5000,1000] becomes
            // [1000,5000], while [5000,0] stays as it is, with 0 meaning no upper limit.
            if (bounds.get(0) > bounds.get(1) && bounds.get(1) > 0) {
                Integer min = new Integer(bounds.get(0));
                bounds.set(0, bounds.get(1));
                bounds.set(1, min);
            }
            // An exact match with a preset selects that radio button instead of storing a custom
            // range.
            int index = findPriceIndex(bounds.get(0), bounds.get(1));

            if (index >= 0) {
                priceRadioGroup.getChildAt(index).performClick();
            } else {
                // No preset matches, so the old entry is removed and the radio check is cleared
                // before a custom entry with sort order -1 is added; createView uses that -1 to
                // restore the typed values.
                restoreFirstPrice();
                priceRadioGroup.clearCheck();
                FilterOption option = new FilterOption();
                option.setCode(new Gson().toJson(bounds));
                option.setName(String.format("%s~%s", CommonUtils.formatPriceOrEmpty(String.valueOf(bounds.get(0))), CommonUtils.formatPriceOrEmpty(String.valueOf(bounds.get(1)))));
                option.setSortOrder(-1);
                activity.addSelectedItem(this.filterKey, option);
            }
        }
    }

    // Removes the price entry that is currently selected for this group, if any
    private void restoreFirstPrice() {
        List<FilterOption> priceItems = activity.getGroupItems(activity.indexOfGroup(filterKey));

        if (priceItems.size() > 0) {
            activity.removeSelectedItem(this.filterKey, priceItems.get(0));
        }
    }

    /**
     * Returns the first option whose code's first two values equal min and max, or -1 if none
     * does; each code must hold at least two values.
     */
    private int findPriceIndex(int minPrice, int maxPrice) {
        int index = -1;

        for (int i = 0; i < priceOptions.size(); i++) {
            if (minPrice == priceOptions.get(i).getCode().get(0) && maxPrice == priceOptions.get(i).getCode().get(1)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * checkedId is the checked button id, or -1 when the group is cleared.
     */
    private void onPriceChecked(RadioGroup radioGroup, int checkedId) {
        try {
            etMinPrice.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etMinPrice.getWindowToken(), 0);

            etMaxPrice.clearFocus();
            inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etMaxPrice.getWindowToken(), 0);
        } catch (Exception e) {
        }

        // A cleared group reports checkedId -1, which finds no view, so index becomes -1.
        int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        // Runs on every change, so the previous entry is removed even when the group is only being
        // cleared.
        restoreFirstPrice();

        if (index >= 0 && ((RadioButton) radioGroup.getChildAt(index)).isChecked()) {
            // Empties the typed range so that a preset and a custom range are never shown
            // together; PriceFormatWatcher skips empty text.
            etMinPrice.setText("");
            etMaxPrice.setText("");
            PriceOption option = activity.getFilterConfig().getPrice().getOptions().get(index);
            FilterOption filterOption = new FilterOption();
            filterOption.setCode(new Gson().toJson(option.getCode()));
            filterOption.setName(option.getName());
            // Saving the radio index lets createView click the same button again later.
            filterOption.setSortOrder(index);
            activity.addSelectedItem(this.filterKey, filterOption);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etMinPrice.getWindowToken(), 0);
            inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etMaxPrice.getWindowToken(), 0);
            // Moving focus to the radio group keeps either text field from holding focus after the
            // fragment stops.
            priceRadioGroup.requestFocus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFilterCleared() {

    }

    private class PriceFormatWatcher implements TextWatcher {

        /**
         * Weak reference, so the watcher does not keep the field reachable by itself.
         */
        private final WeakReference<EditText> editTextRef;

        public PriceFormatWatcher(EditText editText) {
            this.editTextRef = new WeakReference<EditText>(editText);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            EditText editText = this.editTextRef.get();
            if (editText == null) {
                return;
            }

            String s = editable.toString();
            if (s.isEmpty()) return;

            String trimmed = s.trim();
            // The watcher is detached around setText, because its own edit would otherwise call
            // afterTextChanged again without end.
            editText.removeTextChangedListener(this);
            String value = trimmed.replaceAll("[$,.]", "");
            SpannableStringBuilder text = new SpannableStringBuilder(CommonUtils.formatPrice(value));
            editText.setText(text);
            // Moves the cursor to the end, because reformatting can change the text length.
            editText.setSelection(text.length());
            editText.addTextChangedListener(this);
        }
    }
}
