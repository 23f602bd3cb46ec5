/*
 * Shows one swatch cell per product color variant. Each cell draws a plain color, a pattern, or a
 * two-color split, and marks the variant whose product number equals selectedId. Any other cell
 * opens the product info screen for its own product number when clicked. updateSelection swaps in
 * both the list and the selection and redraws every cell; bind reads selectedId, so it must be set
 * before cells are bound.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valrera.v2.R;

import app.model2.ColorVariant;
import app.model2.ProductInfo;
import app.util.ActivityIntents;
import app.util.AppLog;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    /**
     * Used to start the detail screen and, cast to Activity, to set the slide transition, so it
     * has to be an Activity.
     */
    private Context context;
    /**
     * Product number of the variant being viewed; bind calls equals on it, so it must not be null
     * once cells bind.
     */
    private String selectedId;
    private List<ColorVariant> items;

    public ColorPickerAdapter(Context context, List<ColorVariant> items) {
        this.context = context;
        this.items = items;
    }

    public void updateSelection(String selectedId, List<ColorVariant> items) {
        this.selectedId = selectedId;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(parent);
    }

    /**
     * Inner rather than static so openDetail can reach the adapter's context.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout colorLayout;
        private LinearLayout patternLayout;
        private View colorView;
        private View twinsLeft;
        private View twinsRight;
        private ConstraintLayout selectedLayout;
        private ConstraintLayout twinsLayout;

        public ColorViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_picker, parent, false));

            colorLayout = itemView.findViewById(R.id.colorLayout);
            colorView = itemView.findViewById(R.id.color);
            patternLayout = itemView.findViewById(R.id.pattern);
            selectedLayout = itemView.findViewById(R.id.selectedLayout);
            twinsLayout = itemView.findViewById(R.id.twinsLayout);
            twinsLeft = itemView.findViewById(R.id.twinsLeft);
            twinsRight = itemView.findViewById(R.id.twinsRight);
        }

        /**
         * Holders are recycled, so every visibility and click listener is set again on each pass;
         * skipping one would leave the previous variant's layout or listener on the cell.
         */
        public void bind(ColorVariant item) {
            // default 색상 설정
            if (!TextUtils.isEmpty(item.getColorCode())) {
                // With an empty code the swatch is not repainted and keeps whatever color the cell
                // had before. parseColor expects forms such as "#RRGGBB".
                colorView.setBackgroundColor(Color.parseColor(item.getColorCode()));
            }

            // A multi-color variant hides the single swatch and the pattern, then splits the cell:
            // colorCode paints the left half and viewColor the right.
            if (item.isMultiColor()) {
                colorLayout.setVisibility(View.GONE);
                patternLayout.setVisibility(View.GONE);
                twinsLayout.setVisibility(View.VISIBLE);

                twinsLeft.setBackgroundColor(Color.parseColor(item.getColorCode()));
                twinsRight.setBackgroundColor(Color.parseColor(item.getViewColor()));
            } else {
                twinsLayout.setVisibility(View.GONE);
                // Only a name exactly equal to "Pattern" (case-sensitive) shows the pattern layout
                // in place of the swatch.
                if ("Pattern".equals(item.getColorName())) {
                    colorLayout.setVisibility(View.GONE);
                    patternLayout.setVisibility(View.VISIBLE);
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                    patternLayout.setVisibility(View.GONE);
                }
            }

            // Reset first so a recycled cell does not keep the selection marker.
            selectedLayout.setVisibility(View.INVISIBLE);
            if (selectedId.equals(item.getProductNumber())) {
                selectedLayout.setVisibility(View.VISIBLE);
                // The selected cell gets no listener, so tapping the current variant does nothing.
                itemView.setOnClickListener(null);
            } else {
                itemView.setOnClickListener(view -> openDetail(item, view));
            }
        }

        /**
         * Sends a ProductInfo whose only field set is the title, holding the product number, as
         * Gson JSON. Any exception is reported rather than thrown. If the Activity cast fails, the
         * screen has already started and only the transition is skipped.
         */
        private void openDetail(ColorVariant colorVariant, View view) {
            try {
                ProductInfo itemInfo = new ProductInfo();
                itemInfo.setTitleText(colorVariant.getProductNumber());

                Intent detailIntent = ActivityIntents.productInfoBuilder(context)
                        .setProductJson(new Gson().toJson(itemInfo))
                        .build();

                context.startActivity(detailIntent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }
}
