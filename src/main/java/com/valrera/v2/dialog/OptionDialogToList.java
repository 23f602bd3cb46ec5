/*
 * Shows a dialog where the user picks product options from an upper list, adjusts the quantities
 * of the picks in a lower list, and then sends them to the basket or to payment. Each pick in the
 * upper list is wrapped in a Counter and handed to SelectedAdapter. SelectedAdapter either appends
 * a new row or increments the row whose product name matches. Every change in the lower list fires
 * OnChangeListener, and the dialog uses it to redraw the total count and total price. The views
 * and the selected adapter exist only after onCreate, so addItem, updateTotals and the button
 * handlers depend on it having run. Builder fills in defaults for a null list and empty price
 * strings, and it wraps the callback so the dialog gets a non-null listener.
 */
package com.valrera.v2.dialog;

import listener.OptionActionListener;
import app.model.ProductOption;
import app.model2.Counter;
import app.model2.ProductCard;
import app.util.AppLog;
import app.util.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.view.adapter.OptionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OptionDialogToList extends Dialog {

    /**
     * Upper list of selectable options, fed by OptionListAdapter.
     */
    @BindView(R.id.option_size_list) RecyclerView rvSize;
    /**
     * Lower list of chosen options with their quantities, fed by SelectedAdapter.
     */
    @BindView(R.id.option_choice_list) RecyclerView rvSelected;
    @BindView(R.id.option_total_count) TextView tvTotalCount;
    @BindView(R.id.option_total_price) TextView tvTotalPrice;

    private Context context;
    /**
     * Options shown in the upper list; when it holds exactly one entry, onCreate selects that
     * entry automatically.
     */
    private List<ProductOption> items;
    private OptionActionListener callback;

    /**
     * These three price pieces are passed to CommonUtils.formatPriceWithDiscount for both the row
     * prices and the dialog total.
     */
    private String pricePrefix;
    private String priceSuffix;
    private String priceFormat;

    private boolean multiSelect;

    /**
     * Created in onCreate, so it is null until the dialog is first shown.
     */
    private SelectedAdapter selectedAdapter;


    /**
     * Called by SelectedAdapter after rows or counts change, so the dialog can refresh its totals.
     */
    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Keeps the chosen options as Counter rows, one row per product name, and reports their summed
     * quantity and price.
     */
    public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder> {

        private Context context;
        /**
         * This same list is returned by getItems and passed straight to the basket and pay
         * callbacks.
         */
        private List<Counter> items;

        private OnChangeListener changeListener;

        private String pricePrefix, priceSuffix, priceFormat;

        public SelectedAdapter(Context context, List<Counter> items)
        {
            this.context = context;
            this.items = items;
        }

        /**
         * Merges by product name: if a row with the same name exists, that row is incremented and
         * the passed counter is dropped; otherwise the counter is appended. Picking option A twice
         * therefore raises the count of one A row instead of adding a second row.
         */
        public void addItem(Counter counter)
        {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTarget().getProductName().equals(counter.getTarget().getProductName())) {
                    index = i;
                    break;
                }
            }

            if (index < 0) {
                items.add(counter);
                notifyItemInserted(items.size() - 1);
            } else {
                items.get(index).increment();
                notifyItemChanged(index);
            }

            // The listener fires on both branches, so the totals follow every pick.
            if (changeListener != null) changeListener.onChange();
        }

        /**
         * Adds up each row's quantity; rows with counts 2 and 3 give 5.
         */
        public int getTotalCount()
        {
            if (items.size() < 1) return 0;
            int totalCount = 0;

            for (Counter c : items) totalCount += c.getCount();
            return totalCount;
        }

        /**
         * Multiplies each row target's getCount value by the row's quantity and sums the products.
         * Targets with values 150 and 40 and quantities 2 and 1 give 300 + 40 = 340.
         */
        public double getTotalPrice()
        {
            if (items.size() < 1) return 0;
            double totalPrice = 0;

            for (Counter c : items) totalPrice += (c.getTarget().getCount() * c.getCount());
            return totalPrice;
        }

        public List<Counter> getItems()
        {
            return items;
        }

        /**
         * Needs to be called before any row is bound, because onBindViewHolder formats row prices
         * with these fields.
         */
        public void setPriceFormat(String pricePrefix, String priceSuffix, String priceFormat)
        {
            this.pricePrefix = pricePrefix;
            this.priceSuffix = priceSuffix;
            this.priceFormat = priceFormat;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        public void setChangeListener(OnChangeListener changeListener)
        {
            this.changeListener = changeListener;
        }

        @NonNull
        @Override
        public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_choice_list, parent, false);
            return new SelectedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final SelectedViewHolder holder, int position)
        {
            Counter counter = items.get(position);

            // The row label is taken from the target's getThumbnail value.
            holder.nameView.setText(counter.getTarget().getThumbnail());

            // The handlers read the holder's adapter position at click time, not the position it
            // was bound at, so they still hit the right row after rows above it are removed.
            holder.minusButton.setOnClickListener(v -> onMinusClick(holder, v));
            holder.countView.setText(String.valueOf(counter.getCount()));
            holder.plusButton.setOnClickListener(v -> onPlusClick(holder, v));

            // Uses the same product as getTotalPrice, so the row prices add up to the dialog
            // total.
            double currentPrice = (counter.getTarget().getCount() * counter.getCount());
            holder.priceView.setText(CommonUtils.formatPriceWithDiscount(String.valueOf(currentPrice), pricePrefix, priceSuffix, priceFormat));

            holder.deleteButton.setOnClickListener(v -> onDeleteClick(holder, v));
        }

        private void onMinusClick(SelectedViewHolder holder, View v)
        {
            holder.decreaseQuantity();
        }

        private void onPlusClick(SelectedViewHolder holder, View v)
        {
            holder.increaseQuantity();
        }

        private void onDeleteClick(SelectedViewHolder holder, View v)
        {
            holder.removeItem();
        }

        public class SelectedViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public ImageView minusButton;
            public TextView countView;
            public ImageView plusButton;
            public TextView priceView;
            public ImageView deleteButton;

            public SelectedViewHolder(View view)
            {
                super(view);
                nameView = view.findViewById(R.id.selected_name);
                minusButton = view.findViewById(R.id.selected_minus);
                countView = view.findViewById(R.id.selected_number);
                plusButton = view.findViewById(R.id.selected_plus);
                priceView = view.findViewById(R.id.selected_price);
                deleteButton = view.findViewById(R.id.selected_delete);
            }

            /**
             * Decrements the clicked row and redraws it. The totals listener fires only when the
             * new count is still above zero.
             */
            public void decreaseQuantity()
            {
                items.get(getAdapterPosition()).decrement();
                notifyItemChanged(getAdapterPosition());
                if (items.get(getAdapterPosition()).getCount() > 0) {
                    if (changeListener != null) changeListener.onChange();
                }
            }

            /**
             * Increments the clicked row and redraws it. The totals listener fires only when the
             * new count is below 1000.
             */
            public void increaseQuantity()
            {
                items.get(getAdapterPosition()).increment();
                notifyItemChanged(getAdapterPosition());
                if (items.get(getAdapterPosition()).getCount() < 1000) {
                    if (changeListener != null) changeListener.onChange();
                }
            }

            /**
             * If the holder no longer has a position, getAdapterPosition returns -1 and remove
             * throws IndexOutOfBoundsException, which the catch absorbs.
             */
            public void removeItem()
            {
                try {
                    items.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    if (changeListener != null) changeListener.onChange();
                } catch (IndexOutOfBoundsException ex) {
                    // ignored
                }
            }
        }
    }


    /**
     * Stores the values exactly as given; only Builder replaces a null list and empty price
     * strings.
     */
    public OptionDialogToList(@NonNull Context context,
                              List<ProductOption> items,
                              String prefix, String suffix, String format,
                              boolean multiSelect,
                              OptionActionListener callback)
    {
        super(context);
        this.context = context;
        this.items = items;

        this.pricePrefix = prefix;
        this.priceSuffix = suffix;
        this.priceFormat = format;

        this.multiSelect = multiSelect;

        this.callback = callback;
    }

    /**
     * Wraps the option in a new ProductCard and Counter so SelectedAdapter can merge it by name.
     */
    private void addItem(ProductOption option)
    {
        Counter counter = new Counter(new ProductCard(option));
        selectedAdapter.addItem(counter);
    }

    /**
     * Selects the first option by clicking its row view, going through OptionListAdapter's own
     * click handling. This needs at least one row to be laid out, which is why onCreate posts the
     * call instead of making it directly.
     */
    private void selectFirstItem()
    {
        View view = rvSize.getChildAt(0);
        view.performClick();
    }

    /**
     * Always rewrites the price total. The count label is filled only while at least one row
     * exists and is left blank otherwise. The count is passed as a string into the
     * optionTotalCount format resource.
     */
    private void updateTotals()
    {
        double totalPrice = selectedAdapter.getTotalPrice();
        tvTotalPrice.setText(CommonUtils.formatPriceWithDiscount(String.valueOf(totalPrice), pricePrefix, priceSuffix, priceFormat));

        tvTotalCount.setText("");
        if (selectedAdapter.getItemCount() > 0) {
            int totalCount = selectedAdapter.getTotalCount();
            String countFormat = context.getString(R.string.optionTotalCount);
            String output = String.format(countFormat, String.valueOf(totalCount));
            tvTotalCount.setText(output);
        }
    }

    /**
     * Every dismissal, including those from onBasket and onPay, reports onClose to the callback
     * before the window closes.
     */
    @Override
    public void dismiss()
    {
        if (callback != null) callback.onClose();
        super.dismiss();
    }


    /**
     * Passes the live selected list to the callback, then dismisses, and dismiss also reports
     * onClose.
     */
    @OnClick(R.id.option_button_basket) void onBasket()
    {
        callback.onBasket(selectedAdapter.getItems());
        dismiss();
    }

    /**
     * Passes the live selected list to onBuy, then dismisses, and dismiss also reports onClose.
     */
    @OnClick(R.id.option_button_pay) void onPay()
    {
        callback.onBuy(selectedAdapter.getItems());
        dismiss();
    }

    /**
     * Reports onClose directly, then dismisses, and dismiss calls onClose on the callback once
     * more.
     */
    @OnClick(R.id.option_button_close) void onClose()
    {
        callback.onClose();
        dismiss();
    }


    /**
     * Sets up the window first and then both lists. The selected adapter and the zero total are
     * created here, so anything that touches them needs the dialog to have been shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_option_list);
        // Binds after setContentView so ButterKnife can find the layout's views and click targets.
        ButterKnife.bind(this);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 95% of the screen width; a 1080 px wide display gives 1026 px.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.6f;

            window.setAttributes(lp);
        }
        // Back presses and outside touches leave the dialog open, so the buttons are the way to
        // close it.
        setCancelable(false);

        final OptionDialogToList dialog = this;

        OptionListAdapter adapter = new OptionListAdapter(context, items, R.layout.item_product_option_list, multiSelect);
        // Each option picked in the upper list becomes a new row, or one more count on an existing
        // row, in the lower list.
        adapter.setOnOptionSelectedListener(option -> dialog.addItem(option));

        rvSize.setLayoutManager(new LinearLayoutManager(context));
        rvSize.setAdapter(adapter);
        // a single option is selected right away once the list is laid out
        if (items.size() == 1) {
            try {
                // Posting waits until the upper list has laid out its first row, which
                // selectFirstItem needs.
                rvSize.post(() -> dialog.selectFirstItem());
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        // Shows a zero total before any pick, because updateTotals runs only after a change.
        tvTotalPrice.setText(CommonUtils.formatPriceWithDiscount(String.valueOf(0), pricePrefix, priceSuffix, priceFormat));

        List<Counter> listData = new ArrayList<>();
        selectedAdapter = new SelectedAdapter(context, listData);
        selectedAdapter.setPriceFormat(pricePrefix, priceSuffix, priceFormat);
        selectedAdapter.setChangeListener(() -> dialog.updateTotals());

        rvSelected.setLayoutManager(new LinearLayoutManager(context));
        rvSelected.setAdapter(selectedAdapter);
        RecyclerView.ItemAnimator animator = rvSelected.getItemAnimator();
        // Turning off change animations stops the row from cross-fading on every notifyItemChanged
        // when a count changes.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
        }
    }


    public static Builder builder(Context context)
    {
        return new Builder(context);
    }

    /**
     * Collects the dialog settings; any setter may be skipped before build.
     */
    public static class Builder {

        private Context context;

        private String pricePrefix;
        private String priceSuffix;
        private String priceFormat;

        private List<ProductOption> items;
        private OptionActionListener callback;

        private boolean multiSelect;

        private Builder(Context context)
        {
            this.context = context;
        }

        public Builder setItems(List<ProductOption> items)
        {
            this.items = items;
            return this;
        }

        public Builder setPrices(String prefix, String suffix, String format)
        {
            this.pricePrefix = prefix;
            this.priceSuffix = suffix;
            this.priceFormat = format;
            return this;
        }

        public Builder setCallback(OptionActionListener callback)
        {
            this.callback = callback;
            return this;
        }

        public Builder setMultiSelect(boolean multi)
        {
            this.multiSelect = multi;
            return this;
        }

        /**
         * Replaces a null item list with an empty one and null or empty price strings with empty
         * strings.
         */
        public OptionDialogToList build()
        {
            if (items == null) items = new ArrayList<>();
            pricePrefix = TextUtils.isEmpty(pricePrefix) ? "" : pricePrefix;
            priceSuffix = TextUtils.isEmpty(priceSuffix) ? "" : priceSuffix;
            priceFormat = TextUtils.isEmpty(priceFormat) ? "" : priceFormat;

            // The wrapper reads the builder's callback field each time an event arrives, so a
            // callback set after build is still used, and with no callback set the events are
            // dropped.
            return new OptionDialogToList(context, items,
                    pricePrefix, priceSuffix, priceFormat,
                    multiSelect, new OptionActionListener() {
                @Override
                public void onBasket(List<Counter> data)
                {
                    if (callback != null) callback.onBasket(data);
                }
                @Override
                public void onBuy(List<Counter> data)
                {
                    if (callback != null) callback.onBuy(data);
                }
                @Override
                public void onClose()
                {
                    if (callback != null) callback.onClose();
                }
            });
        }
    }
}
