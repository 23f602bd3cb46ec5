/*
 * Builds a title-less dialog in code, with a delivery-country spinner and a currency spinner
 * stacked over Save and Cancel buttons. The Builder collects the current country and currency
 * codes and the listener, and build() hands them to the private constructor. onCreate fills each
 * spinner from its list and preselects the current code. Save maps each spinner's position back to
 * a code through selectedCode. Both buttons call the listener first and then dismiss the dialog.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valrera.v2.ValreRaApplication;

import java.util.ArrayList;
import java.util.List;

import app.model.CodeValue;
import app.util.AppHelper;

/**
 * Lets the user pick the delivery country and the currency from the lists on ValreRaApplication
 * (read from the saved locales when not loaded yet). Save reports the chosen codes; a list that is
 * empty keeps the current code.
 */
public class GlobalUnitDialog extends Dialog {
    /**
     * Preselected when the dialog opens, and returned unchanged by Save when its list yields no
     * selection.
     */
    private final String country;
    private final String currency;
    private final UnitListener listener;

    public interface UnitListener {
        void onSave(String country, String currency);

        void onCancel();
    }

    private GlobalUnitDialog(Context context, String country, String currency, UnitListener listener) {
        super(context);
        this.country = country;
        this.currency = currency;
        this.listener = listener;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because a window feature can only be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A list already on ValreRaApplication is used as it is, even when empty; only a null list
        // falls back to the saved locales.
        List<CodeValue> deliveries = ValreRaApplication.deliveryUnits != null
                ? ValreRaApplication.deliveryUnits : AppHelper.getSavedLocales(getContext(), 102);
        List<CodeValue> currencies = ValreRaApplication.currencyUnits != null
                ? ValreRaApplication.currencyUnits : AppHelper.getSavedLocales(getContext(), 101);
        Spinner spDelivery = createSpinner(deliveries, country);
        Spinner spCurrency = createSpinner(currencies, currency);

        Button btnSave = new Button(getContext());
        btnSave.setText(android.R.string.ok);
        btnSave.setOnClickListener(v -> {
            // Each code is taken from the same list that built the spinner's labels, so spinner
            // position i always means list entry i.
            listener.onSave(selectedCode(spDelivery, deliveries, country), selectedCode(spCurrency, currencies, currency));
            dismiss();
        });
        Button btnCancel = new Button(getContext());
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(v -> {
            listener.onCancel();
            dismiss();
        });

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(spDelivery);
        layout.addView(spCurrency);
        layout.addView(btnSave);
        layout.addView(btnCancel);
        setContentView(layout);
    }

    /**
     * Labels are the units' values in list order. The current code is found with indexOf on a
     * CodeValue built from it. With no match, no selection is set, so a non-empty spinner shows
     * its first entry.
     */
    private Spinner createSpinner(List<CodeValue> units, String code) {
        List<String> labels = new ArrayList<>();
        for (CodeValue unit : units) labels.add(unit.getValue());
        Spinner spinner = new Spinner(getContext());
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, labels));
        int index = units.indexOf(new CodeValue(code));
        if (index >= 0) spinner.setSelection(index);
        return spinner;
    }

    /**
     * An empty list leaves the spinner with no selected position (-1), so the current code comes
     * back. For example, with no currencies loaded, Save reports the currency given to
     * setCurrentUnits.
     */
    private static String selectedCode(Spinner spinner, List<CodeValue> units, String current) {
        int index = spinner.getSelectedItemPosition();
        return index >= 0 && index < units.size() ? units.get(index).getCode() : current;
    }

    public static class Builder {
        private final Context context;
        private String country;
        private String currency;
        private UnitListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Without this call, both codes stay null.
         */
        public Builder setCurrentUnits(String country, String currency) {
            this.country = country;
            this.currency = currency;
            return this;
        }

        /**
         * Save and Cancel call the listener without a null check, so it has to be set before
         * build().
         */
        public Builder setUnitListener(UnitListener listener) {
            this.listener = listener;
            return this;
        }

        public GlobalUnitDialog build() {
            return new GlobalUnitDialog(context, country, currency, listener);
        }
    }
}
