/*
 * Shows a list of text choices in a non-cancelable dialog, with the chosen row marked by a check
 * image and colored text. Callers build it through newBuilder with items, an optional preselected
 * index and a listener, and build corrects the index and wraps the listener. Tapping a row moves
 * the check and passes the item through the adapter's listener to notifyChoice, which reports it
 * and dismisses the dialog. The button bound to onDismiss reports null instead. Either way, the
 * builder's dispatch forwards the result to the caller's listener only if one was set.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends Dialog {
    private SingleChoiceAdapter adapter;
    private Context context;
    private List<ChoiceItem> items;
    private OnChoiceListener listener;
    /**
     * Index that is checked at first; it stays negative only when the builder had no items and a
     * negative index.
     */
    private int selectedIndex;
    @BindView(R.id.dialog_list)
    RecyclerView rvSingleContainer;

    /**
     * text is shown in the row, and value is what the caller reads back from the item passed to
     * onChosen.
     */
    public static class ChoiceItem {
        private String text;
        private Object value;

        public ChoiceItem(String text, Object value) {
            this.text = text;
            this.value = value;
        }

        public Object getValue() {
            return this.value;
        }
    }

    public interface OnChoiceListener {
        void onChosen(ChoiceItem item);
    }

    public static class SingleChoiceBuilder {
        private Context context;
        private List<ChoiceItem> items;
        private OnChoiceListener listener;
        private int selectedIndex;

        private SingleChoiceBuilder(Context context) {
            this.context = context;
        }

        public SingleChoiceBuilder setItems(List<ChoiceItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Every dialog listener ends here, so an unset caller listener simply drops the result.
         */
        private void dispatch(ChoiceItem selected) {
            if (this.listener != null) {
                this.listener.onChosen(selected);
            }
        }

        public SingleChoiceDialog build() {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            // Fall back to the first item when the preselected index is out of range
            if (this.selectedIndex < 0) {
                // Examples with three items: index -2 becomes 0, and index 5 becomes 0. With no
                // items, a negative index is kept, and any index of 0 or more becomes 0.
                if (this.items.size() > 0) {
                    this.selectedIndex = 0;
                }
            } else if (this.items.size() <= this.selectedIndex) {
                this.selectedIndex = 0;
            }
            // dispatch reads the builder's listener when a choice happens, so setListener called
            // after build still takes effect. The dialog's own listener is never null.
            return new SingleChoiceDialog(this.context, this.items, this.selectedIndex, new SingleChoiceDialog.OnChoiceListener() {
                @Override
                public void onChosen(ChoiceItem selected) {
                    dispatch(selected);
                }
            });
        }

        public SingleChoiceBuilder setListener(OnChoiceListener listener) {
            this.listener = listener;
            return this;
        }

        public SingleChoiceBuilder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }
    }

    public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder> {
        private Context context;
        private OnChoiceListener listener;
        private List<ChoiceItem> items;
        private int selectedIndex;
        /**
         * One flag per item; at most one is true, marking the checked row.
         */
        private boolean[] selected;

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_single_thumb)
            ImageView ivChecked;
            @BindView(R.id.item_single_value)
            TextView tvText;

            private void onItemClick(View view) {
                SingleChoiceAdapter.this.selectItem(getAdapterPosition());
            }

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(v -> onItemClick(v));
            }
        }

        public SingleChoiceAdapter(Context context, List<ChoiceItem> items, int selectedIndex) {
            this.context = context;
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.selected = new boolean[items.size()];
            // Only an index with 0 <= selectedIndex < items.size() is checked; with no items
            // no row is checked.
            if (this.selectedIndex >= 0 && this.selectedIndex < this.selected.length) {
                this.selected[this.selectedIndex] = true;
            }
        }

        // Moves the check mark to the given position and reports the chosen item
        private void selectItem(int position) {
            // Finds the row checked now, so only it and the new row are redrawn. For example, with
            // flags [T,F,F] and a tap on row 2, row 0 is cleared and rows 0 and 2 are rebound.
            int previous = -1;
            for (int i = 0; i < this.selected.length; i++) {
                if (this.selected[i]) {
                    previous = i;
                    break;
                }
            }
            this.selected[previous] = false;
            notifyItemChanged(previous);
            this.selected[position] = true;
            notifyItemChanged(position);
            // The dialog sets this listener to notifyChoice, so a tap also closes the dialog.
            if (this.listener != null) {
                this.listener.onChosen(this.items.get(position));
            }
        }

        public void setListener(OnChoiceListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public SingleChoiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_v2_single_choice, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            ChoiceItem item = this.items.get(position);
            // The regex \n turns each line break into a space, keeping the row text on one line.
            viewHolder.tvText.setText(item.text.replaceAll("\\n", " "));
            // The row is reset to unchecked first because holders are reused across rows.
            viewHolder.ivChecked.setVisibility(View.GONE);
            viewHolder.tvText.setTextColor(Color.BLACK);

            if (this.selected[position]) {
                viewHolder.ivChecked.setVisibility(View.VISIBLE);
                viewHolder.tvText.setTextColor(Color.parseColor("#E75A26"));
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Reached from a row tap. dismiss runs only when a listener exists, which holds for every
     * dialog made by the builder.
     */
    private void notifyChoice(ChoiceItem selected) {
        if (this.listener != null) {
            this.listener.onChosen(selected);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_choice);
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets the dialog to 80% of screen width and 50% of screen height; on a 1080x1920
            // display that is 864x960 pixels.
            params.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.8d);
            params.height = (int) (this.context.getResources().getDisplayMetrics().heightPixels * 0.5d);
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.6f;
            window.setAttributes(params);
        }
        // Back presses and outside taps do not close the dialog, so it ends only through a row
        // choice or the dismiss button.
        setCancelable(false);
        this.adapter = new SingleChoiceAdapter(this.context, this.items, this.selectedIndex);
        this.adapter.setListener(item -> notifyChoice(item));
        this.rvSingleContainer.setLayoutManager(new LinearLayoutManager(this.context));
        this.rvSingleContainer.setAdapter(this.adapter);
        this.rvSingleContainer.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        // Skipped when the builder left the index negative.
        if (this.selectedIndex >= 0) {
            this.rvSingleContainer.smoothScrollToPosition(this.selectedIndex);
        }
    }

    @OnClick
    void onDismiss() {
        // Reports null, so the caller can tell the dialog was closed without a choice.
        this.listener.onChosen(null);
        dismiss();
    }

    /**
     * Reached only through SingleChoiceBuilder.build, which supplies a non-null list, a corrected
     * index and a wrapping listener.
     */
    private SingleChoiceDialog(Context context, List<ChoiceItem> items, int selectedIndex, OnChoiceListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    public static SingleChoiceBuilder newBuilder(Context context) {
        return new SingleChoiceBuilder(context);
    }
}
