/*
 * Shows a bottom dialog where a user picks product options, adjusts quantities, and then adds them
 * to the basket or buys them. Builder collects the options, any preselected counters, the price
 * formatting and the listener, and build wraps that listener so a missing one is tolerated.
 * onCreate sizes the window and wires the option list to selectOption, which feeds
 * OptionSelectedAdapter.addItem; that adapter's change listener calls updateTotals, and showPanel
 * switches between the two panels. The selected list is one shared object: the builder's list, the
 * adapter's items and what onBasket or onBuy receive. Closing always passes through dismiss, which
 * animates first and then closes on a second call.
 */
package com.valrera.v2.dialog;

import app.model.ProductOption;
import app.model2.Counter;
import app.model2.ProductCard;
import app.util.AppLog;
import app.util.CommonUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.adapter.OptionListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.OptionActionListener;

/**
 * Created only through create(...) and Builder.build, since the constructor is private.
 */
public class OptionDialogToInfo extends Dialog {
    @BindView(R.id.product_readme)
    TextView tvReadMe;
    @BindView(R.id.product_pay_option_ly)
    ConstraintLayout lyOptions;
    @BindView(R.id.product_pay_select_ly)
    ConstraintLayout lySelected;
    //挑选选项列表
    @BindView(R.id.product_pay_option_list)
    RecyclerView rvOptions;
    //移动到选中挑选
    @BindView(R.id.product_pay_select_option)
    ConstraintLayout lyMoveOption;
    @BindView(R.id.product_pay_selected_list)
    RecyclerView rvSelectedList;
    @BindView(R.id.product_pay_total_count)
    TextView tvTotalCount;
    @BindView(R.id.product_pay_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.product_pay_total_price_hint)
    TextView tvTotalHint;
    @BindView(R.id.product_pay_cart)
    TextView tvCart;
    @BindView(R.id.product_pay_buy)
    TextView tvPay;
    @BindView(R.id.option_vary_ly)
    ConstraintLayout lyVary;
    /**
     * Passed to OptionListAdapter and also read by OptionSelectedAdapter.onBindViewHolder, where a
     * row shows stock only if it also has a non-empty sku.
     */
    private boolean showStock;

    /**
     * The adapter edits this same list in place and later hands it to onBasket or onBuy, so
     * counters supplied through the builder are changed directly.
     */
    private List<Counter> selectedOptions;
    private List<ProductOption> options;
    private OptionSelectedAdapter selectedAdapter;
    private Context context;
    /**
     * Always the forwarding listener from Builder.build, so it is non-null here even when no
     * listener was set on the builder.
     */
    private OptionActionListener callback;

    //default is true after click pay or cart, it will be false
    private boolean notifyOnClose;
    //if view is exiting
    private boolean exiting;
    /**
     * Passed unchanged to CommonUtils.formatPriceWithDiscount for the footer total and, through
     * the adapter, for each row's price.
     */
    private String priceFormat, priceSuffix, pricePrefix;
    /**
     * A relative name joined to UrlConfig.baseUrl when the read-me link is tapped; when it is
     * empty the link is hidden in onCreate.
     */
    private String readMeFile;
    private boolean hasVary;


    private OptionDialogToInfo(@NonNull Context context, List<ProductOption> options, List<Counter> selectedOptions, String priceFormat, String priceSuffix, String pricePrefix, String readMeFile, boolean hasVary, boolean showStock, OptionActionListener callback) {
        super(context, R.style.dialogSlideUpAnim);
        this.context = context;
        this.options = options;
        this.selectedOptions = selectedOptions;
        this.callback = callback;
        this.priceFormat = priceFormat;
        this.priceSuffix = priceSuffix;
        this.pricePrefix = pricePrefix;
        this.readMeFile = readMeFile;
        this.hasVary = hasVary;
        this.showStock = showStock;//显示库存
    }

    //create builder instance
    public static OptionDialogToInfo.Builder create(Context context) {
        return new OptionDialogToInfo.Builder(context);
    }

    @OnClick(R.id.product_readme)
    void onClickReadMe() {
        try {
            // The URL is the base URL, File.separator (which is "/" on Android), then the name, so
            // a file "a.html" opens at baseUrl + "/a.html".
            String url = UrlConfig.baseUrl + File.separator + readMeFile;
            WebHintDialog
                    .builder(context)
                    .setUrl(url)
                    .build()
                    .show();
        } catch (Exception e) {
            // Any failure while building or showing the web dialog is logged and reported instead
            // of escaping the click handler.
            AppLog.warnAndReport(e.getMessage());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_option_info);
        // Binding must follow setContentView so the lookups find the inflated views; every
        // @BindView field is null until this point.
        ButterKnife.bind(this);

        //设置弹出框尺寸
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //弹出对话框的高度
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
            params.height = height;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.6f;
            window.setAttributes(params);
        }


        // Set here so the animated close path runs and onClose is reported unless a pay or cart
        // click turns it off.
        exiting = false;
        notifyOnClose = true;
        if (TextUtils.isEmpty(readMeFile)) tvReadMe.setVisibility(View.GONE);

        // Hidden first, then shown only when hasVary is set.
        lyVary.setVisibility(View.GONE);
        if (hasVary) lyVary.setVisibility(View.VISIBLE);


        if (!options.isEmpty()) AppLog.debug(options.get(0).getOpLowStockMsg());
        // Taps in the option list reach selectOption through the listener set on the next line.
        OptionListAdapter listAdapter = new OptionListAdapter(context, options, R.layout.item_product_option_info, showStock);
        listAdapter.setOnOptionSelectedListener(this::selectOption);
        rvOptions.setLayoutManager(new LinearLayoutManager(context));
        rvOptions.setAdapter(listAdapter);
        // With exactly one option and nothing preselected, the first row is tapped automatically;
        // the tap is posted so it runs after the list has laid out its rows.
        if (selectedOptions.size() < 1 && options.size() == 1) {
            try {
                rvOptions.post(this::selectFirstOption);
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        selectedAdapter = new OptionSelectedAdapter(context, selectedOptions);
        selectedAdapter.setPriceFormat(priceFormat, priceSuffix, pricePrefix);
        // Every add, count step or removal in the selected list recomputes the footer totals
        // through this listener.
        selectedAdapter.setChangeListener(new OptionChangeListener() {
            @Override
            public void onSelectionChanged() {
                OptionDialogToInfo.this.updateTotals();
            }

            @Override
            public void onItemEdit(Counter counter, int position) {
            }
        });
        rvSelectedList.setLayoutManager(new LinearLayoutManager(context));
        rvSelectedList.setAdapter(selectedAdapter);
        // Change animations are turned off so the many notifyItemChanged calls from the plus and
        // minus buttons redraw a row in place without a cross-fade.
        RecyclerView.ItemAnimator animator = rvSelectedList.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        //if list is empty, show option select panel
        if (selectedOptions.size() < 1) {
            showPanel(0);
        } else {
            // With preselected rows the totals are filled once here, because otherwise
            // updateTotals runs only after a change.
            showPanel(1);
            updateTotals();
        }
    }

    //选中某个选项
    private void selectOption(ProductOption option) {
        //刷新选择的列表
        Counter counter = new Counter(new ProductCard(option));
        // Each tap wraps the option in a new Counter; addItem either appends it or raises the
        // count of a row with the same product name, and then the selected panel is shown.
        selectedAdapter.addItem(counter);
        showPanel(1);
    }

    private void selectFirstOption() {
        // Simulates a tap on the first row the option list currently holds.
        rvOptions.getChildAt(0).performClick();
    }

    /**
     * Index 0 shows the option list and 1 shows the selected list; any other index leaves both
     * panels as they are.
     */
    private void showPanel(int index) {
        switch (index) {
            case 0:
                lyOptions.setVisibility(View.VISIBLE);
                lySelected.setVisibility(View.GONE);
                break;
            case 1:
                lyOptions.setVisibility(View.GONE);
                lySelected.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.product_pay_cap)
    void onClickCap() {
        // Goes through the overridden dismiss, so the cap also plays the close animation and
        // reports onClose.
        dismiss();
    }


    @OnClick(R.id.product_selected_options)
    void onSelectedOptions() {
        showPanel(1);
    }

    /**
     * Rebuilds the footer from the adapter: price text first, then the count text, which stays
     * empty when there are no rows.
     */
    private void updateTotals() {
        double price = selectedAdapter.totalPrice();
        tvTotalPrice.setText(CommonUtils.formatPriceWithDiscount(String.valueOf(price), priceFormat, priceSuffix, pricePrefix));
        tvTotalCount.setText("");
        if (selectedAdapter.getItemCount() > 0) {
            tvTotalCount.setText(String.format(context.getString(R.string.optionTotalCount), String.valueOf(selectedAdapter.totalCount())));
        }

        // Totals below 1 clear both the price and its hint, so an empty list (0.0) or a total of
        // 0.5 shows no price; otherwise the hint label is set.
        if (price < 1) {
            tvTotalHint.setText("");
            tvTotalPrice.setText("");
        } else {
            try {
                tvTotalHint.setText(context.getString(R.string.optionTotal));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Collects the dialog's arguments; lists left unset become empty lists in build, while strings
     * left unset stay null.
     */
    public static class Builder {
        private Context context;
        private List<ProductOption> options;
        private List<Counter> selectedOptions;
        private OptionActionListener callback;
        private String priceFormat, priceSuffix, pricePrefix;
        private String readMeFile;
        private boolean hasVary = false;
        private boolean showStock;

        private Builder(Context context) {
            this.context = context;
        }

        public OptionDialogToInfo.Builder setOptions(List<ProductOption> options) {
            this.options = options;
            return this;
        }

        public OptionDialogToInfo.Builder setCallback(OptionActionListener callback) {
            this.callback = callback;
            return this;
        }

        public OptionDialogToInfo.Builder setPriceFormat(String priceFormat, String priceSuffix, String pricePrefix) {
            this.priceFormat = priceFormat;
            // Null or empty suffix and prefix become "", while priceFormat is kept exactly as
            // given.
            this.priceSuffix = TextUtils.isEmpty(priceSuffix) ? "" : priceSuffix;
            this.pricePrefix = TextUtils.isEmpty(pricePrefix) ? "" : pricePrefix;
            return this;
        }

        public OptionDialogToInfo.Builder setReadMeFile(String readMeFile) {
            this.readMeFile = readMeFile;
            return this;
        }

        public OptionDialogToInfo.Builder setSelectedOptions(List<Counter> selectedOptions) {
            this.selectedOptions = selectedOptions;
            return this;
        }

        public OptionDialogToInfo.Builder setHasVary(boolean hasVary) {
            this.hasVary = hasVary;
            return this;
        }

        //显示库存量
        public OptionDialogToInfo.Builder setShowStock(boolean showStock) {
            this.showStock = showStock;
            return this;
        }

        public OptionDialogToInfo build() {
            // Null lists are replaced so onCreate can call size() and isEmpty() without null
            // checks.
            if (options == null) {
                options = new ArrayList<>();
            }
            if (selectedOptions == null) {
                selectedOptions = new ArrayList<>();
            }
            // The dialog receives a forwarding listener that reads Builder.this.callback at each
            // event, so with no callback set every event does nothing.
            return new OptionDialogToInfo(context, options, selectedOptions, priceFormat, priceSuffix, pricePrefix, readMeFile, hasVary, showStock, new OptionActionListener() {
                @Override
                public void onClose() {
                    if (OptionDialogToInfo.Builder.this.callback != null) {
                        OptionDialogToInfo.Builder.this.callback.onClose();
                    }
                }

                @Override
                public void onBasket(List<Counter> counters) {
                    if (OptionDialogToInfo.Builder.this.callback != null) {
                        OptionDialogToInfo.Builder.this.callback.onBasket(counters);
                    }
                }


                @Override
                public void onBuy(List<Counter> counters) {
                    if (OptionDialogToInfo.Builder.this.callback != null) {
                        OptionDialogToInfo.Builder.this.callback.onBuy(counters);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        try {
            // Closing takes two calls. The first rotates the expand icon to 180 degrees, and when
            // that animation starts it sets exiting and posts dismiss again 200 ms later. The
            // second call sees exiting, reports onClose unless a pay or cart click cleared
            // notifyOnClose, and then closes the window.
            if (exiting) {
                if (notifyOnClose && callback != null) callback.onClose();
                super.dismiss();
            } else {
                View iv = findViewById(R.id.product_pay_expand);
                iv.animate()
                        .rotation(180)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                exiting = true;
                                new Handler().postDelayed(this::dismissDialog, 200);
                            }

                            private void dismissDialog() {
                                OptionDialogToInfo.this.dismiss();
                            }
                        });
            }
        } catch (Exception e) {
            // If anything above throws, for example because the expand icon is not found, the
            // window closes at once without reporting onClose.
            super.dismiss();
        }

    }

    @OnClick(R.id.product_pay_select_option)
    void onPayOptions() {
        // Returns to the option list so another option can be added.
        showPanel(0);
    }

    @OnClick(R.id.product_pay_cart)
    void onPayBasket() {
        if (callback != null) {
            // Cleared before dismiss so the close that follows does not also report onClose after
            // onBasket.
            notifyOnClose = false;
            callback.onBasket(selectedAdapter.getItems());
        }
        dismiss();
    }


    @OnClick(R.id.product_pay_buy)
    void onPayBuy() {
        if (callback != null) {
            // Same order as the cart button: onBuy gets the live selected list and takes the place
            // of onClose as the closing event.
            notifyOnClose = false;
            callback.onBuy(selectedAdapter.getItems());
        }
        dismiss();
    }

    /**
     * Lets the selected-rows adapter report back to the dialog: onSelectionChanged after list or
     * count changes, and onItemEdit when a row's count is tapped.
     */
    public interface OptionChangeListener {
        void onSelectionChanged();

        void onItemEdit(Counter counter, int position);
    }


    /**
     * An inner class so that bound rows can read the dialog's showStock; it edits the shared items
     * list in place and notifies both the RecyclerView and the change listener.
     */
    public class OptionSelectedAdapter extends RecyclerView.Adapter<OptionSelectedAdapter.ViewHolder> {
        private Context context;
        private List<Counter> items;
        private OptionChangeListener listener;
        private String priceFormat, priceSuffix, pricePrefix;

        public OptionSelectedAdapter(Context context, List<Counter> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * A row counts as the same item when getProductName values are equal; a match has its
         * count raised instead of a new row being added.
         */
        public void addItem(Counter item) {
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                // Only product names are compared: adding a counter for a product already listed
                // steps that row's count by one (2 becomes 3) instead of adding a row.
                if (items.get(i).getTarget().getProductName().equals(item.getTarget().getProductName())) {
                    pos = i;
                    break;
                }
            }

            if (pos < 0) {
                items.add(item);
                // New rows are always appended, so the inserted position is the last index.
                notifyItemInserted(items.size() - 1);
            } else {
                items.get(pos).increment();
                notifyItemChanged(pos);
            }

            //callback on selection changed
            if (listener != null) listener.onSelectionChanged();
        }

        public int totalCount() {
            // Sum of counts over all rows, so rows with counts 2 and 3 give 5; the early return
            // only short-cuts the empty list.
            if (items.size() < 1) return 0;
            int count = 0;
            for (Counter counter : items) count += counter.getCount();
            return count;
        }

        /**
         * Each row adds getCount times its count.
         */
        public double totalPrice() {
            if (items.size() < 1) return 0.0;
            double price = 0;
            for (Counter counter : items) {
                // For example, a row whose target count is 12, held 3 times, adds 36.
                price += counter.getTarget().getCount() * counter.getCount();
            }
            return price;
        }

        @Override
        @NonNull
        public OptionSelectedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_choice_info, parent, false);
            return new OptionSelectedAdapter.ViewHolder(view);
        }

        public void setPriceFormat(String priceFormat, String priceSuffix, String pricePrefix) {
            this.priceFormat = priceFormat;
            this.priceSuffix = priceSuffix;
            this.pricePrefix = pricePrefix;
        }

        @Override
        public void onBindViewHolder(@NonNull final OptionSelectedAdapter.ViewHolder holder, final int position) {
            final Counter counter = items.get(position);

            // An empty title is shown as "-" so the column is never blank.
            String color = TextUtils.isEmpty(counter.getTarget().getTitle()) ? "-" : counter.getTarget().getTitle();
            holder.tvColor.setText(color);
            holder.tvLabelSize.setText(counter.getTarget().getTag());
            holder.tvRealSize.setText(counter.getTarget().getSubtitle());

            // Stock is hidden first on every bind because rows are recycled; it is shown only when
            // there is a non-empty sku and showStock is on.
            holder.tvStock.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(counter.getTarget().getSku()) && OptionDialogToInfo.this.showStock) {
                holder.tvStock.setVisibility(View.VISIBLE);
                holder.tvStock.setText(counter.getTarget().getSku());
            }

            // Handlers receive the holder rather than the bound position, so each click looks up
            // the holder's current adapter position and stays correct after rows above it are
            // inserted or removed.
            holder.ivMinus.setOnClickListener(v -> onMinusClick(holder, v));
            holder.tvCount.setText(String.valueOf(counter.getCount()));
            holder.tvCount.setOnClickListener(v -> onCountClick(holder, v));
            holder.ivPlus.setOnClickListener(v -> onPlusClick(holder, v));

            // Uses the same product as totalPrice, so the row prices add up to the footer total.
            double price = counter.getTarget().getCount() * counter.getCount();
            holder.tvPrice.setText(CommonUtils.formatPriceWithDiscount(String.valueOf(price), priceFormat, priceSuffix, pricePrefix));

            holder.ivDelete.setOnClickListener(v -> onDeleteClick(holder, v));


            // Defaults to an empty string so a recycled row does not keep the previous row's text;
            // an exception from getLink also leaves it empty.
            String etc = "";
            try {
                if (!TextUtils.isEmpty(counter.getTarget().getLink()))
                    etc = counter.getTarget().getLink();
            } catch (Exception e) {
            }
            holder.tvEtc.setText(etc);

        }


        private static void onDeleteClick(OptionSelectedAdapter.ViewHolder holder, View v) {
            holder.remove();
        }


        private static void onPlusClick(OptionSelectedAdapter.ViewHolder holder, View v) {
            holder.increment();
        }


        private static void onCountClick(OptionSelectedAdapter.ViewHolder holder, View v) {
            holder.edit();
        }

        private static void onMinusClick(OptionSelectedAdapter.ViewHolder holder, View v) {
            holder.decrement();
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<Counter> getItems() {
            return items;
        }


        public void setChangeListener(OptionChangeListener listener) {
            this.listener = listener;
        }


        /**
         * Its fields are filled by OptionDialogToInfo$OptionSelectedAdapter$ViewHolder_ViewBinding
         * through ButterKnife.bind in the constructor.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.product_pay_choice_color)
            TextView tvColor;
            @BindView(R.id.product_pay_choice_label_size)
            TextView tvLabelSize;
            @BindView(R.id.product_pay_choice_real_size)
            TextView tvRealSize;
            @BindView(R.id.product_pay_choice_number)
            TextView tvCount;
            @BindView(R.id.product_pay_choice_price)
            TextView tvPrice;
            @BindView(R.id.product_pay_choice_minus)
            ImageView ivMinus;
            @BindView(R.id.product_pay_choice_plus)
            ImageView ivPlus;
            @BindView(R.id.product_pay_choice_delete)
            ImageView ivDelete;

            @BindView(R.id.item_product_etc)
            TextView tvEtc;
            @BindView(R.id.item_product_stock)
            TextView tvStock;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void decrement() {
                // The listener, and so the footer, is notified only while the count is still above
                // zero after the step.
                items.get(getAdapterPosition()).decrement();
                notifyItemChanged(getAdapterPosition());
                if (items.get(getAdapterPosition()).getCount() > 0 && listener != null)
                    listener.onSelectionChanged();
            }

            public void increment() {
                // The listener runs only while the count is still below 1000 after the step, so a
                // row at 999 that steps to 1000 redraws without updating the totals.
                items.get(getAdapterPosition()).increment();
                notifyItemChanged(getAdapterPosition());
                if (items.get(getAdapterPosition()).getCount() < 1000 && listener != null)
                    listener.onSelectionChanged();
            }

            public void remove() {
                int position = getAdapterPosition();
                // A holder whose row is already being removed reports NO_POSITION, and returning
                // here avoids removing by that value.
                if (position == RecyclerView.NO_POSITION) return;
                items.remove(position);
                notifyItemRemoved(position);
                if (listener != null) listener.onSelectionChanged();
            }

            public void edit() {
                // Reports the row's counter and its current position to the change listener.
                if (listener != null)
                    listener.onItemEdit(items.get(getAdapterPosition()), getAdapterPosition());
            }

        }
    }


}
