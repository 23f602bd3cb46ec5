/*
 * Shows the color options from the activity's filter data as a list of swatches, and keeps their
 * check marks in step with the activity's color filter chips. createView copies the options and
 * builds a ColorAdapter. It then posts a task that replays the activity's stored "color" chips
 * into the adapter. A tap flips that item's flag in the adapter's boolean array, redraws the row
 * and passes the new state to toggleColorFilter, which adds or removes a matching chip on the
 * activity. clearChecked and removeColorFilter let callers reset all marks or drop one color from
 * outside.
 */
package com.valrera.v2.r2.view.fragment;

import app.model.FilterOption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.r2.view.FilterActivity;
import com.valrera.v2.widget.HGlideImageView;

import app.util.AppLog;

import app.chip.FilterChip;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class FilterColorFragment extends BaseFragment {
    @BindView(R.id.colorRecycler)
    RecyclerView colorRecycler;

    private FilterActivity activity;
    private List<FilterOption> colors;
    private ColorAdapter adapter;

    /**
     * Builds a new chip of type "color" from the option's code and value, adds it to the activity
     * when isChecked is true, and otherwise asks the activity to remove it.
     */
    private void toggleColorFilter(FilterOption option, boolean isChecked) {
        FilterChip filter = new FilterChip();
        filter.setType("color");
        filter.setCode(option.getCode());
        filter.setName(option.getValue());

        // View 체크 상태로 제거/추가 처리
        if (isChecked) {
            this.activity.addFilter(filter);
        } else {
            this.activity.removeFilter(filter);
        }
    }

    /**
     * 데이터가 갱신된 후, 이미 선택된 color 아이템이 있으면 보여준다
     */
    private void restoreCheckedColors() {
        // Every adapter flag starts false, so flipping once per stored chip leaves each stored
        // color checked. A chip whose code matches no option flips nothing. Any exception is
        // logged as a warning and does not stop the view.
        try {
            List<FilterChip> filterList = this.activity.getFilterList("color");
            for (int i = 0; i < filterList.size(); i++) {
                adapter.toggleItem(filterList.get(i));
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Packs content into the arguments bundle under "argsKey" before the fragment is attached.
     */
    public static FilterColorFragment newInstance(String content) {
        FilterColorFragment instance = new FilterColorFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", content);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected View createView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_filter_color,
                container, false);

        // The cast requires the host to be a FilterActivity, which supplies the filter data and
        // receives every chip change.
        activity = (FilterActivity) getActivity();

        ButterKnife.bind(this, rootView);

        // The options are copied into a new list, and the adapter sizes its checked array from
        // this list, so both start with the same length.
        colors = new ArrayList<>();
        colors.addAll(activity.getFilterData().getColor().getOptions());
        adapter = new ColorAdapter(activity, colors);

        adapter.setListener((option, isChecked) -> toggleColorFilter(option, isChecked));

        // Turning off change animations stops notifyItemChanged from cross-fading a row each time
        // its check mark flips.
        final RecyclerView.ItemAnimator animator = colorRecycler.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Stored selections are replayed through a post on the recycler after the adapter is set,
        // so they run only after createView has returned.
        colorRecycler.setAdapter(adapter);

        // 데이터가 갱신된 후 호출
        colorRecycler.post(() -> restoreCheckedColors());
        return rootView;
    }

    /**
     * Keeps one checked flag per position in checkedStates, parallel to colors. Each state change
     * writes this array and then calls notify, so bind redraws rows from it.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        private Context context;
        private List<FilterOption> colors;
        private OnColorCheckedListener listener;
        private boolean[] checkedStates;

        public ColorAdapter(Context context, List<FilterOption> colors) {
            this.context = context;
            this.colors = colors;
            this.checkedStates = new boolean[colors.size()];
        }

        /**
         * 전달된 필터와 코드가 같은 색상의 선택 상태를 반전한다
         *
         * @param filter 색상 필터
         */
        public synchronized void toggleItem(FilterChip filter) {
            // Finds the first option whose code equals the chip's code by linear scan. For
            // example, a chip with code "Red" at index 3 flips checkedStates[3] and redraws row 3.
            int position = -1;
            for (int i = 0; i < colors.size(); i++) {
                if (colors.get(i).getCode().equals(filter.getCode())) {
                    // 색상이 위치한 값을 구한다
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                checkedStates[position] = !checkedStates[position];
            }
            notifyItemChanged(position);
        }

        public void setListener(OnColorCheckedListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            holder.bind(colors.get(position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        /**
         * 모든 선택을 해제하는 경우
         */
        public void uncheckAll() {
            // Only the adapter's marks are cleared and every row is rebound; chips held by the
            // activity are left as they are.
            for (int i = 0; i < checkedStates.length; i++) {
                checkedStates[i] = false;
            }
            notifyDataSetChanged();
        }

        private class ColorViewHolder extends RecyclerView.ViewHolder {
            private View colorView;
            private View whiteRoundView;
            private HGlideImageView imageView;
            private ImageView checkerView;

            public ColorViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_color, parent, false));
                colorView = itemView.findViewById(R.id.colorType);
                whiteRoundView = itemView.findViewById(R.id.whiteColorRound);
                imageView = itemView.findViewById(R.id.imageType);
                checkerView = itemView.findViewById(R.id.colorChecker);
            }

            /**
             * Flips the flag at the holder's current adapter position and redraws that row. It
             * then reports the new state to the listener, which in this fragment adds or removes
             * the color chip.
             */
            private void onItemClick(final FilterOption option, final View view) {
                checkedStates[getAdapterPosition()] = !checkedStates[getAdapterPosition()];
                notifyItemChanged(getAdapterPosition());

                if (listener != null) {
                    listener.onColorChecked(option, checkedStates[getAdapterPosition()]);
                }
            }

            public void bind(final FilterOption option) {
                // 일반 색상과 패턴을 서로 구분하여 표현한다
                if ("Pattern".equals(option.getCode())) {
                    // For the "Pattern" code the value is used as a URL without its scheme, so
                    // "https:" is prefixed and the image view replaces the swatch.
                    imageView.setVisibility(View.VISIBLE);
                    colorView.setVisibility(View.GONE);

                    String imageUrl = "https:" + option.getValue();
                    imageView.loadUrl(context, imageUrl);
                } else {
                    imageView.setVisibility(View.GONE);
                    colorView.setVisibility(View.VISIBLE);

                    // 화이트 색상일 경우, 외곽선을 표시한다
                    whiteRoundView.setVisibility("White".equals(option.getCode()) ? View.VISIBLE : View.GONE);

                    // Other values go through Color.parseColor, which accepts forms such as
                    // "#FF0000" and throws IllegalArgumentException on text it cannot parse.
                    colorView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(option.getValue())));
                }

                // The checker is hidden first because holders are recycled, so a row that was
                // checked earlier must not keep its mark.
                checkerView.setVisibility(View.GONE);
                if (checkedStates[getAdapterPosition()]) {
                    // 화이트 계열 또는 패턴 등의 배경은 검정색 체크 표시 / 그 외는 흰색 체크 표시
                    if ("White".equals(option.getCode()) || "Pattern".equals(option.getCode())) {
                        checkerView.setImageTintList(ColorStateList.valueOf(Color.BLACK));
                    } else {
                        checkerView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                    }
                    checkerView.setVisibility(View.VISIBLE);
                }
                // The click listener is set on every bind so it captures the option this recycled
                // holder now shows.
                itemView.setOnClickListener(view -> onItemClick(option, view));
            }
        }
    }

    public interface OnColorCheckedListener {
        void onColorChecked(FilterOption option, boolean isChecked);
    }

    public void clearChecked() {
        // Clears every mark in the adapter without removing any chip from the activity.
        adapter.uncheckAll();
    }

    public void removeColorFilter(FilterChip filter) {
        // Flips this color's mark, which turns a checked color off, then removes the chip from the
        // activity.
        adapter.toggleItem(filter);
        activity.removeFilter(filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
    }
}
