/*
 * Shows a dialog that lists a product's stock options, lets the user pick options that are not
 * booked into a second list, and submits the picks for warehouse booking. The top list is a
 * WarehouseAdapter in mode 0 over the options list from the builder. Tapping one of its rows goes
 * through WarehouseListener to a mode 1 adapter that holds the picks. Register joins the picks
 * into one code string for the repository. Per-row reset and cancel call other repository methods
 * and, when a product comes back, reload the shared list. Results reach the host through
 * WarehouseCallback, and dismiss also reports onClose.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.valrera.v2.R;

import app.model.StockOption;
import app.util.AppLog;
import app.util.CommonUtils;
import app.network2.ApiClient;
import app.dto.ProductItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WarehouseOptionDialog extends Dialog {

    private Context context;
    /**
     * This is the same list object the builder received and the size adapter holds. Reloads clear
     * and refill it in place, so the adapter position used by reset and cancel indexes the right
     * item here.
     */
    private List<StockOption> options;
    @BindView(R.id.option_size_list)
    RecyclerView rvSize;
    @BindView(R.id.option_choice_list)
    RecyclerView rvSelected;
    @BindView(R.id.option_warning_message)
    TextView tvWarning;
    private String productNo;
    private WarehouseCallback callback;
    /**
     * This is set through the builder with a default of 0, and it is passed back unchanged in
     * onSuccess.
     */
    private int maxCount;
    /**
     * This is assigned only in onCreate, which is why dismiss checks it for null. Each request
     * starts it from onCancel and stops it on result, failure or exception.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    /**
     * This is the mode 1 adapter behind rvSelected, and both row picks and onWareHouse go through
     * it.
     */
    private WarehouseAdapter selectedAdapter;

    /**
     * Close button; the host's onClose comes from dismiss.
     */
    @OnClick
    void onClose() {
        dismiss();
    }

    /**
     * The host receives onEdit first, then onClose from dismiss().
     */
    @OnClick
    void onEdit() {
        callback.onEdit();
        dismiss();
    }

    /**
     * Sends the joined codes to registerWarehouse and parses the reply as JSON from the result's
     * string form. SUCCESS clears the warning, reports onSuccess with maxCount and dismisses. FAIL
     * reports onClose and dismisses. noti_max shows the server's HTML msg in the warning and
     * leaves the dialog open. Any other code changes nothing on screen.
     */
    private void submitOptions(String opCodes){
        try{
            ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.getRepository().registerWarehouse(opCodes, new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    try{
                        // A parse error is only reported, and the finally block still stops the
                        // loading indicator whichever branch runs.
                        JSONObject reply = new JSONObject(String.valueOf(result));
                        String code = reply.optString("code");
                        if ("SUCCESS".equals(code)){
                            tvWarning.setText("");
                            callback.onSuccess(maxCount);
                            dismiss();
                        }else if ("FAIL".equals(code)){
                            callback.onClose();
                            dismiss();
                        }else if("noti_max".equals(code)){
                            String msg = reply.optString("msg");
                            tvWarning.setText(Html.fromHtml(msg));
                        }
                    }catch (Exception e){
                        AppLog.warnAndReport(e.getMessage());
                    }finally {
                        loadingDialog.cancel();
                    }
                }

                @Override
                public void onCancel() {
                    // Within this request, only this callback starts the indicator, and onResult
                    // and onFailure stop it.
                    loadingDialog.start();
                }

                @Override
                public void onFailure(int code) {
                    loadingDialog.cancel();
                }
            });
        }catch (Exception e){
            AppLog.reportError(e);
        }
    }

    /**
     * Register button. With no picks it shows the select-option prompt and sends nothing. Each
     * pick becomes "productNo,opUid,opColor,opEmSize" followed by "|". For example, two picks
     * build "P,1,C,S|P,2,C,M|", and cutting the last character sends "P,1,C,S|P,2,C,M".
     */
    @OnClick
    void onWareHouse() {
        List<StockOption> selected = selectedAdapter.getSelected();
        if (selected == null || selected.size() < 1) {
            tvWarning.setText(context.getString(R.string.wareHouseSelectOption));
            return;
        }
        StringBuilder opCodes = new StringBuilder();
        String template = "%s,%s,%s,%s";
        for (int i=0; i< selected.size(); i++) {
            StockOption option = selected.get(i);
            // String.format writes a null productNo or a null field as the text "null".
            opCodes.append(String.format(template, productNo, option.getOpUid(), option.getOpColor(), option.getOpEmSize()));
            opCodes.append("|");
        }
        // The early return guarantees at least one "|", so the substring end is never negative.
        String opCode = opCodes.substring(0, opCodes.length() - 1);
        submitOptions(opCode);
    }

    /**
     * Close, edit and submit results all end here. The host's onClose runs first, then any running
     * indicator is stopped with its errors only logged, so super.dismiss still runs.
     */
    @Override
    public void dismiss() {
        if (callback != null) {
            callback.onClose();
        }
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warehouse_option);
        // Binding finds views in the content just set, so it must follow setContentView, and a
        // missing required id fails here.
        ButterKnife.bind(this);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The width is 90% of the screen width, truncated, so 1080 px gives 972 px.
            lp.width = (int) (width * .9);
            // 80 dp is converted for the current density, for example 240 px at density 3.0. With
            // TOP gravity, y is the gap from the top edge.
            int topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            lp.y = topOffset;
            lp.gravity = Gravity.TOP;
            lp.dimAmount = 0.6f;
            window.setAttributes(lp);
        }

        // This is built before either list exists, since every request callback uses it.
        loadingDialog = ValreRaLoadingDialog.builder(context).build();
        WarehouseAdapter adapter = new WarehouseAdapter(context, options);
        adapter.setListener(new WarehouseListener() {
            // Clears any warning and offers the option to the selection list, which refuses
            // booked, "R" and duplicate options.
            @Override
            public void onOptionSelected(StockOption option) {
                tvWarning.setText("");
                selectedAdapter.addSelected(option);
            }

            // Runs after reset or cancel returns fresh size data. The parameter shadows the field,
            // so the shared list is refilled from the new data and setOptions then clears and
            // refills it again and redraws. Passing the shared list itself to setOptions would
            // empty it.
            @Override
            public void onOptionsLoaded(List<StockOption> options) {
                WarehouseOptionDialog.this.options.clear();
                WarehouseOptionDialog.this.options.addAll(options);
                adapter.setOptions(options);
                // 당일예약옵션 out 상태
                boolean todayOutOption = true;
                // The flag stays true unless some option passes CommonUtils.isYes on
                // warehouseUidChk, and an empty list also leaves it true. When it is true the host
                // gets onUnavailable.
                for (StockOption item : options) {
                    if (CommonUtils.isYes(item.getWarehouseUidChk())) {
                        todayOutOption = false;
                        break;
                    }
                }
                if (todayOutOption) {
                    callback.onUnavailable();
                }
            }
        });
        rvSize.setLayoutManager(new LinearLayoutManager(context));
        rvSize.setAdapter(adapter);
        selectedAdapter = new WarehouseAdapter(context);
        rvSelected.setLayoutManager(new LinearLayoutManager(context));
        rvSelected.setAdapter(selectedAdapter);
        // Turning off change animations on the selection list stops changed rows from
        // cross-fading.
        RecyclerView.ItemAnimator itemAnimator = rvSelected.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * The constructor is private, so dialogs come only from the builder, which replaces a null
     * options list and wraps the callback.
     */
    private WarehouseOptionDialog(Context context, List<StockOption> options, String productNo, int maxCount, @NonNull WarehouseCallback callback) {
        super(context);
        this.context = context;
        this.options = options;
        this.productNo = productNo;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    public static WarehouseOptionDialogBuilder builder(Context context) {
        return new WarehouseOptionDialogBuilder(context);
    }

    public static class WarehouseOptionDialogBuilder {
        private Context context;
        private List<StockOption> options;
        private WarehouseCallback callback;
        private String productNo;
        private int maxCount;

        private WarehouseOptionDialogBuilder(Context context) {
            this.context = context;
        }

        public WarehouseOptionDialogBuilder setOptions(List<StockOption> options) {
            // The list is kept by reference, so the caller's list is what the dialog later clears
            // and refills. An unmodifiable list would make a reload throw.
            this.options = options;
            return this;
        }

        public WarehouseOptionDialogBuilder setCallback(WarehouseCallback callback) {
            this.callback = callback;
            return this;
        }

        public WarehouseOptionDialogBuilder setMaxCount(int maxCount){
            this.maxCount = maxCount;
            return this;
        }

        public WarehouseOptionDialogBuilder setProductNo(String productNo){
            this.productNo = productNo;
            return this;
        }

        public WarehouseOptionDialog build() {
            // A missing list becomes an empty one, so the size adapter never counts a null list.
            if (options == null) {
                options = new ArrayList<>();
            }
            // The dialog receives a wrapper rather than the host callback, and each method
            // forwards only when a callback was set.
            return new WarehouseOptionDialog(context, options, productNo, maxCount, new WarehouseCallback() {
                @Override
                public void onUnavailable() {
                    if (callback != null) {
                        callback.onUnavailable();
                    }
                }

                @Override
                public void onEdit() {
                    if (callback != null) {
                        callback.onEdit();
                    }
                }

                @Override
                public void onSuccess(int maxCount) {
                    if (callback != null) {
                        callback.onSuccess(maxCount);
                    }
                }

                @Override
                public void onClose() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });
        }
    }

    /**
     * onSuccess receives the builder's maxCount. onClose arrives on every dismiss, including after
     * onSuccess and onEdit.
     */
    public interface WarehouseCallback {
        void onUnavailable();
        void onEdit();
        void onSuccess(int maxCount);
        void onClose();
    }

    /**
     * Links the size list to the dialog: picks arrive through onOptionSelected, and reloaded size
     * data through onOptionsLoaded.
     */
    public interface WarehouseListener {
        void onOptionSelected(StockOption option);
        void onOptionsLoaded(List<StockOption> options);
    }

    /**
     * One class serves both lists, and the constructor fixes mode. Mode 0 is the size list over
     * options with a listener, and mode 1 is the pick list over selectedItems. The other mode's
     * list stays null, so mode-specific methods return early or return null on the wrong adapter.
     */
    public class WarehouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<StockOption> options;
        private List<StockOption> selectedItems;
        private Context context;
        private WarehouseListener listener;
        private int mode;

        /**
         * Only a mode 0 adapter creates these rows, so options and listener here belong to the
         * size list.
         */
        public class OptionViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_warehouse_label_size)
            TextView tvSize;
            @BindView(R.id.item_warehouse_real_size)
            TextView tvRealSize;
            @BindView(R.id.item_warehouse_plan_date)
            TextView tvDate;
            @BindView(R.id.bookedOption)
            ConstraintLayout bookedOption;
            @BindView(R.id.background)
            View background;
            @BindView(R.id.complete)
            TextView tvComplete;
            @BindView(R.id.resetLayout)
            LinearLayout lyReset;
            @BindView(R.id.warehouseDel)
            ImageView ivWarehouseDel; // 예약 취소 버튼

            public OptionViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this::onItemClick);
            }

            /**
             * Only confirming the prompt calls removeOption, and cancelling does nothing. Errors
             * while building the prompt are logged.
             */
            @OnClick
            void onReset() { // 리셋
                try {
                    HSimpleMessageDialog.builder(context)
                            .setMessage(context.getString(R.string.wareHouseReset))
                            .setOnConfirm(this::removeOption)
                            .setOnCancel(() -> { })
                            .build().show();
                }catch (Exception e){
                    AppLog.warn(e.getMessage());
                }
            }

            /**
             * This uses the same confirmation flow, but confirming leads to cancelOption.
             */
            @OnClick
            void onWarehouseCancel() { // 예약 취소
                try {
                    HSimpleMessageDialog.builder(context)
                            .setMessage(context.getString(R.string.wareHouseDelMessage))
                            .setOnConfirm(this::cancelOption)
                            .setOnCancel(() -> { })
                            .build().show();
                }catch (Exception e){
                    AppLog.warn(e.getMessage());
                }
            }

            /**
             * Reads the option at the holder's current adapter position. Only type-0 rows whose
             * warehouseUidChk fails CommonUtils.isYes are passed to the listener.
             */
            private void onItemClick(View view) {
                if (listener != null) {
                    StockOption option = options.get(getAdapterPosition());
                    int type = getItemViewType();
                    if (type == 0
                            && !CommonUtils.isYes(option.getWarehouseUidChk())) {
                        listener.onOptionSelected(option);
                    }
                }
            }

            /**
             * Takes the row's warehousePushId from the dialog's list, which is the list this
             * adapter shows, and asks the repository to reset it. A ProductItem result with
             * non-empty size data goes to onOptionsLoaded, and any other result leaves the list
             * unchanged. The indicator stops on every outcome, including a thrown exception.
             */
            private void removeOption() {
                try {
                    String opCode = WarehouseOptionDialog.this.options.get(getAdapterPosition()).getWarehousePushId();
                    ApiClient apiClient = ApiClient.getInstance(WarehouseOptionDialog.this.context);
                    apiClient.getRepository().resetWarehouse(opCode, productNo, new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // Without a product number the result is dropped and a warning is
                            // reported.
                            if (TextUtils.isEmpty(productNo)){
                                AppLog.warnAndReport("[warring] warehouse del, empty productNo");
                                loadingDialog.cancel();
                                return;
                            }
                            if (result instanceof ProductItem) {
                                ProductItem product = ProductItem.class.cast(result);
                                List<StockOption> sizeData = product.getSizeData();
                                if (sizeData != null && sizeData.size() > 0) {
                                    listener.onOptionsLoaded(sizeData);
                                }
                            }
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onCancel() {
                            loadingDialog.start();
                        }

                        @Override
                        public void onFailure(int code) {
                            loadingDialog.cancel();
                        }
                    });
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                    loadingDialog.cancel();
                }
            }

            /**
             * Works like removeOption but calls cancelWarehouse with a one-element array of push
             * ids, and it also shows a Snackbar on failure.
             */
            private void cancelOption() {
                try {
                    String cancelOpcodes[] = {
                            WarehouseOptionDialog.this.options.get(getAdapterPosition()).getWarehousePushId()
                    };
                    ApiClient apiClient = ApiClient.getInstance(WarehouseOptionDialog.this.context);
                    apiClient.getRepository().cancelWarehouse(cancelOpcodes, productNo, new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(int code) {
                            // The Snackbar is anchored to rvSize's parent only when that parent is
                            // a ConstraintLayout; otherwise no message appears.
                            if (rvSize.getParent() instanceof ConstraintLayout){
                                Snackbar.make((ConstraintLayout)rvSize.getParent(), WarehouseOptionDialog.this.context.getString(R.string.wareHouseFuncFail), com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
                            }
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onResult(Object result) {
                            if (TextUtils.isEmpty(productNo)){
                                AppLog.warnAndReport("[warring] warehouse del, empty productNo");
                                loadingDialog.cancel();
                                return;
                            }
                            if (result instanceof ProductItem){
                                ProductItem product = ProductItem.class.cast(result);
                                List<StockOption> sizeData = product.getSizeData();
                                if (sizeData != null && sizeData.size() > 0) {
                                    listener.onOptionsLoaded(sizeData);
                                }
                            }
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onCancel() {
                            loadingDialog.start();
                        }
                    });
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                    loadingDialog.cancel();
                }
            }
        }

        public class SelectedViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.selected_name)
            TextView tvName;
            @BindView(R.id.selected_delete)
            ImageView ivDelete;

            public SelectedViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * The pick list starts empty and has no options list or listener.
         */
        public WarehouseAdapter(Context context) {
            this.context = context;
            selectedItems = new ArrayList<>();
            mode = 1;
        }

        /**
         * Removes by the position captured at bind time. The full notifyDataSetChanged rebinds
         * every row, so each delete listener picks up its new position.
         */
        private void removeAt(int position, View view) {
            selectedItems.remove(position);
            notifyDataSetChanged();
        }

        /**
         * The size list holds the given list by reference, and selectedItems stays null.
         */
        public WarehouseAdapter(Context context, List<StockOption> options) {
            this.context = context;
            this.options = options;
            mode = 0;
        }

        /**
         * Only mode 1 accepts picks. Options whose warehouseUidChk passes CommonUtils.isYes or
         * equals "R" are refused, and so is any option whose opUid matches an existing pick. For
         * example, with picks 7 and 9, adding 7 changes nothing, while adding 4 appends it as row
         * three.
         */
        public void addSelected(StockOption selectedItem) {
            if(1 != mode){
                // this is the size list adapter, not the selection list
                return;
            }
            if(CommonUtils.isYes(selectedItem.getWarehouseUidChk()) ||
                "R".equals(selectedItem.getWarehouseUidChk())){
             // booked options are not selectable
                return;
            }
            boolean ok = true;
            if(selectedItems.size() >= 1){
                for(int i=0; i<selectedItems.size();i++){
                    StockOption opt = selectedItems.get(i);
                    if(opt.getOpUid().equals(selectedItem.getOpUid())){
                        ok = false;
                        break;
                    }
                }
            }

            if(ok){
                selectedItems.add(selectedItem);
                notifyItemInserted(selectedItems.size() - 1);
            }
        }

        /**
         * Calls in mode 1 are ignored, so only the size list ever reports taps or reloads.
         */
        public void setListener(WarehouseListener listener) {
            if (mode == 0) {
                this.listener = listener;
            }
        }

        /**
         * Returns the live pick list, not a copy, and returns null in mode 0.
         */
        public List<StockOption> getSelected() {
            if(1 == mode){
                return this.selectedItems;
            }
            return null;
        }

        @Override
        public int getItemCount() {
            if (mode != 1) {
                return options.size();
            } else {
                return selectedItems.size();
            }
        }

        /**
         * The list is cleared before copying, so the argument must not be this adapter's own list.
         */
        public void setOptions(List<StockOption> options) {
            this.options.clear();
            this.options.addAll(options);
            notifyDataSetChanged();
        }

        /**
         * Mode decides the holder type, and onCreateViewHolder uses the same test, so the casts
         * match.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (mode != 1) {
                StockOption opt = options.get(position);
                OptionViewHolder optionHolder = (OptionViewHolder) holder;
                optionHolder.tvSize.setText(opt.getOpSizeInfoTemp());
                optionHolder.tvRealSize.setText(opt.getOpRealsizeInfoTemp());
                // The date shows "-" unless a push date is present, and TextUtils.isEmpty also
                // treats null as empty.
                optionHolder.tvDate.setText("-");
                if(!TextUtils.isEmpty(opt.getWarehousePushDate())){
                    optionHolder.tvDate.setText(opt.getWarehousePushDate()); // warehouse push date
                }

                // 상태에 따른 분기
                optionHolder.bookedOption.setVisibility(View.GONE);
                // Rows are recycled, so the booked overlay is hidden first and each state shows
                // what it needs. A yes state dims the row to 0.6 and shows the complete label, "R"
                // dims it to 0.4 and shows reset, and any other value keeps the overlay hidden.
                if (CommonUtils.isYes(opt.getWarehouseUidChk())) { // 현재 예약상태 out
                    optionHolder.background.setAlpha(.6f);
                    optionHolder.bookedOption.setVisibility(View.VISIBLE);
                    optionHolder.tvComplete.setVisibility(View.VISIBLE);
                    optionHolder.lyReset.setVisibility(View.GONE);
                } else if ("R".equals(opt.getWarehouseUidChk())) {
                    optionHolder.background.setAlpha(.4f);
                    optionHolder.bookedOption.setVisibility(View.VISIBLE);
                    optionHolder.tvComplete.setVisibility(View.GONE);
                    optionHolder.lyReset.setVisibility(View.VISIBLE);
                }
            } else {
                // selected
                StockOption opt = selectedItems.get(position);
                SelectedViewHolder selectedHolder = (SelectedViewHolder) holder;
                selectedHolder.tvName.setText(opt.getOpFullTitleTemp());
                // The listener is replaced on each bind and captures this bind's position.
                selectedHolder.ivDelete.setOnClickListener( view -> {
                    removeAt(position, view);
                });
            }
        }

        /**
         * viewType is not consulted, so mode alone picks the row layout. Inflating without
         * attaching leaves it to RecyclerView to add the row.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (mode != 1) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_warehouse_option, parent, false);
                return new OptionViewHolder(itemView);
            } else {
                // selected
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_warehouse_option_choice, parent, false);
                return new SelectedViewHolder(itemView);
            }
        }
    }
}
