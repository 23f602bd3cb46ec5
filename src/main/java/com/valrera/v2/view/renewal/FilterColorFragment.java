/*
 * Shows the filter's color options as checkable swatches and keeps their checks in step with the
 * FilterActivity's selections under pageKey. createView loads the options from the config, wires
 * ColorAdapter's listener to the activity, and posts restoreChecked so the stored selection is
 * applied once the list has rows. The adapter keeps one boolean per color in checked. A tap or a
 * toggleColor call flips one entry and redraws only that row. refreshContent and bindData take
 * liked colors out of the selection by toggling them in the adapter, and this path does not notify
 * the listener.
 */
package com.valrera.v2.view.renewal;

import app.model.FilterOption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.AppLog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;
import com.valrera.v2.widget.HGlideImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterColorFragment extends RnBaseFragment {
    private List<FilterOption> colors;
    private ColorAdapter colorAdapter;
    private FilterActivity activity;
    @BindView(R.id.colorRecycler)
    RecyclerView colorRecycler;


    // Re-applies the stored selection by clicking the matching items
    private void restoreChecked() {
        try {
            // Each stored code maps to the first color with the same code; codes that are not
            // among the options are skipped.
            List<Integer> checkedList = new ArrayList<>();
            List<FilterOption> checkedItems = activity.getGroupItems(activity.indexOfGroup(pageKey));
            for (int i = 0; i < checkedItems.size(); i++) {
                FilterOption checkedItem = checkedItems.get(i);
                for (int j = 0; j < colors.size(); j++) {
                    if (checkedItem.getCode().equals(colors.get(j).getCode())) {
                        checkedList.add(j);
                        break;
                    }
                }
            }

            for (int index : checkedList) {
                // performClick runs onItemClick, so each restored check also fires the listener
                // like a user tap. A row not yet laid out has no holder, so its state is toggled
                // in the adapter and the listener is told the same way.
                RecyclerView.ViewHolder holder = colorRecycler.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    holder.itemView.performClick();
                } else {
                    FilterOption color = colors.get(index);
                    colorAdapter.toggleColor(color.getCode());
                    if (colorAdapter.listener != null) {
                        // This is read after toggleColor, so checked holds the new state, and the
                        // mapping matches onItemClick: a check that has just been set calls
                        // onColorUnchecked.
                        if (colorAdapter.checked[index]) {
                            colorAdapter.listener.onColorUnchecked(color);
                        } else {
                            colorAdapter.listener.onColorChecked(color);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }


    /**
     * Stores the section key under argsKey; nothing in this class reads it, since pageKey comes
     * from the config in createView.
     */
    public static FilterColorFragment newInstance(String sectionKey) {
        FilterColorFragment fragment = new FilterColorFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", sectionKey);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View createView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_rn_filter_color, container, false);
        activity = (FilterActivity) getActivity();
        ButterKnife.bind(this, rootView);

        colors = new ArrayList<>();
        pageKey = activity.getFilterConfig().getColor().getKey();
        colors.addAll(activity.getFilterConfig().getColor().getOptions());

        // The adapter keeps this same list and sizes checked from its length now, so colors has to
        // keep that length afterwards.
        colorAdapter = new ColorAdapter(activity, colors);
        colorAdapter.setListener(new ColorListener() {
            @Override
            public void onColorChecked(FilterOption color) {
                activity.removeSelectedItem(pageKey, color);
            }

            @Override
            public void onColorUnchecked(FilterOption color) {
                activity.addChipToSelected(pageKey, color);
            }
        });

        RecyclerView.ItemAnimator itemAnimator = colorRecycler.getItemAnimator();
        // Without change animations a redrawn swatch does not cross-fade when its check mark
        // toggles.
        if (itemAnimator instanceof SimpleItemAnimator) ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        colorRecycler.setAdapter(colorAdapter);

        // Posting runs restoreChecked after the current pass, so rows that are laid out by then
        // are checked by clicking their holders.
        colorRecycler.post(() -> restoreChecked());
        return rootView;
    }

    /**
     * Returns at once when no color is liked; otherwise each liked color found in the options is
     * toggled through bindData and removed from the selection.
     */
    @Override
    public void refreshContent() {
        List<FilterOption> likedColors = activity.getLikedItems(pageKey);
        if ((likedColors.isEmpty())) return;

        List<FilterOption> colorItems = activity.getFilterConfig().getColor().getOptions();
        if (colorItems != null) {
            // Falls back to the config's color key if pageKey is unset.
            if (TextUtils.isEmpty(pageKey)) pageKey = activity.getFilterConfig().getColor().getKey();
            List<Integer> indices = new ArrayList<>();
            for (int i = 0; i < likedColors.size(); i++) {
                for (int j = 0; j < colorItems.size(); j++) {
                    if (likedColors.get(i).getCode().equals(colorItems.get(j).getCode())) {
                        // indices holds indexes into likedColors, added once per matching color.
                        indices.add(i);
                    }
                }
            }

            for (int i = 0; i < indices.size(); i++) {
                bindData(pageKey, likedColors.get(indices.get(i)));
                activity.removeSelectedItem(pageKey, likedColors.get(indices.get(i)));
            }
        }
    }

    /**
     * A section containing the color key flips that color's check, so a checked swatch becomes
     * unchecked and the other way round; other sections are stored as liked items. Failures are
     * only logged.
     */
    @Override
    public void bindData(String sectionKey, FilterOption item) {
        try {
            if (sectionKey.contains(activity.getFilterConfig().getColor().getKey())) {
                colorAdapter.toggleColor(item.getCode());
            } else {
                activity.addLikedItem(sectionKey, item);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        private ColorListener listener;
        private Context context;
        private List<FilterOption> colorItems;
        /**
         * One flag per position, the same length as colorItems at construction; index i holds the
         * check state of colorItems.get(i).
         */
        private boolean[] checked;


        public ColorAdapter(Context context, List<FilterOption> colorItems) {
            this.context = context;
            this.colorItems = colorItems;
            checked = new boolean[colorItems.size()];
        }


        private class ColorViewHolder extends RecyclerView.ViewHolder {
            private View colorView, whiteRound;
            private HGlideImageView imageView;
            private ImageView checkerView;


            public ColorViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_color, parent, false));
                colorView = itemView.findViewById(R.id.colorType);
                whiteRound = itemView.findViewById(R.id.whiteColorRound);
                imageView = itemView.findViewById(R.id.imageType);
                checkerView = itemView.findViewById(R.id.colorChecker);

                itemView.setOnClickListener(v -> onItemClick(v));
            }


            /**
             * Setting a check calls onColorUnchecked and clearing it calls onColorChecked. The
             * fragment's listener maps these to adding a chip and to removing the selection.
             */
            private void onItemClick(View v) {
                if (checked[getAdapterPosition()]) {
                    checked[getAdapterPosition()] = false;
                    if (listener != null) {
                        listener.onColorChecked(colorItems.get(getAdapterPosition()));
                    }
                } else {
                    checked[getAdapterPosition()] = true;
                    if (listener != null) {
                        listener.onColorUnchecked(colorItems.get(getAdapterPosition()));
                    }
                }
                // Redraws only this row, so its check mark follows the new state.
                notifyItemChanged(getAdapterPosition());
            }
        }


        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            // Holders are recycled, so all three visuals are hidden first. A "Pattern" code loads
            // its value as an image after prefixing "https:", so a value starting with "//"
            // becomes a full https URL. Any other code parses its value as a color such as
            // "#FF0000", and parseColor throws on text it cannot read; "White" also shows
            // whiteRound.
            FilterOption item = colorItems.get(position);
            holder.imageView.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.GONE);
            holder.whiteRound.setVisibility(View.GONE);

            if ("Pattern".equals(item.getCode())) {
                holder.imageView.setVisibility(View.VISIBLE);
                String urlColor = "https:" + item.getValue();
                holder.imageView.loadUrl(context, urlColor);
            } else {
                holder.colorView.setVisibility(View.VISIBLE);
                if ("White".equals(item.getCode())) {
                    holder.whiteRound.setVisibility(View.VISIBLE);
                }
                holder.colorView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(item.getValue())));
            }

            holder.checkerView.setVisibility(View.GONE);
            if (checked[position]) {
                // The check mark is black on White and Pattern swatches and white on every other
                // color.
                if ("White".equals(item.getCode()) || "Pattern".equals(item.getCode())) {
                    holder.checkerView.setImageTintList(ColorStateList.valueOf(Color.BLACK));
                }
                else {
                    holder.checkerView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                }
                holder.checkerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Flips the check of the first option whose code equals colorId and redraws that row; a
         * null or empty colorId returns with no change. The listener is not called.
         */
        public void toggleColor(String colorId) {
            if (TextUtils.isEmpty(colorId)) return;

            int position = -1;
            for (int i = 0; i < colorItems.size(); i++) {
                FilterOption item = colorItems.get(i);
                if (colorId.equals(item.getCode())) {
                    position = i;
                    break;
                }
            }
            checked[position] = !checked[position];
            notifyItemChanged(position);
        }

        public void setListener(ColorListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            return new ColorViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return colorItems.size();
        }
	}


    /**
     * Receives the tapped option; onItemClick decides which of the two calls fires for each flip.
     */
    public interface ColorListener {
        void onColorChecked(FilterOption item);
        void onColorUnchecked(FilterOption item);
    }
}
