/*
 * Lists filter sections, each with a title, a subtitle, a hint line and a ChipGroup that is
 * rebuilt with one chip per option on every bind. Selection is tracked as a list of chip view ids
 * shared by all sections, so maxCount caps the total across sections. Codes in selectedValues are
 * applied during binding by running the same toggle that taps use, which recolors the chip and
 * reports it to the Listener. A tap past the limit shows a warning snackbar instead of selecting.
 */
package filter;

import app.model.FilterOption;
import app.model2.SectionList;
import app.util.FilterUtils;
import ui.SnackbarManager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valrera.v2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 다중 선택 필터 옵션(칩)을 섹션별로 보여주는 어댑터
 */
public class ChipFilterAdapter extends RecyclerView.Adapter<ChipFilterAdapter.SectionViewHolder> {
    private Context context;
    private List<SectionList> sections;
    /**
     * Option codes selected earlier; read only while binding, to decide which newly built chips
     * start selected.
     */
    private List<String> selectedValues;
    private Listener listener;
    private List<Integer> selectedIds = new ArrayList<>();    // 선택된 요소 id 목록
    private String groupKey;    // 필터 그룹키
    private int maxCount;       // 선택가능 최대 수

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;         // 섹션제목
        private TextView subtitleView;      // 섹션부제목
        private TextView subHintView;      // 섹션 안내 문구
        private ChipGroup chipGroup;        // 섹션 옵션 칩 목록

        public SectionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rn_filter_chip, parent, false));

            this.titleView = itemView.findViewById(R.id.filterTitle);
            this.subtitleView = itemView.findViewById(R.id.filterSubTitle);
            this.subHintView = itemView.findViewById(R.id.filterSubHint);
            this.chipGroup = itemView.findViewById(R.id.filterChipGroup);
        }
    }

    /**
     * 멀티 선택 뷰어댑터
     * @param context {@link Context}
     * @param groupKey 필터 그룹키
     * @param sections 섹션 목록(제목, 부제목, 안내 문구와 옵션)
     * @param selectedValues 선택된 필터옵션
     * @param maxCount 최대 선택 가능 옵션수
     */
    public ChipFilterAdapter(Context context, String groupKey, List<SectionList> sections, List<String> selectedValues, int maxCount) {
        this.context = context;
        this.groupKey = groupKey;
        this.sections = sections;
        this.selectedValues = selectedValues;
        this.maxCount = maxCount;
    }

    public interface Listener { // 필터 클릭 콜백
        void onChipSelected(String groupKey, FilterOption option);
        void onChipDeselected(String groupKey, FilterOption option);
    }

    /**
     * Exact, case-sensitive match against selectedValues; an empty or null key never matches.
     */
    private boolean isSelected(String key) { // 선택 여부(이전 선택된 경우)

        if (TextUtils.isEmpty(key)) return false;
        if (selectedValues.size() < 1) return false;

        for(int k = 0; k < selectedValues.size(); ++k) {
            if (selectedValues.get(k).equals(key)) return true;
        }

        return false;
    }

    private void toggleChip(View view) { // 칩 클릭 시 선택 상태 전환
        // The chip's view id is the selection key. A selected chip gets a black background with
        // white text, and a deselected one gets white with black text.
        int index = selectedIds.indexOf(view.getId());
        if (selectedIds.contains(view.getId())) {
            if (index >= 0) selectedIds.remove(index);

            ((CompoundButton) view).setTextColor(Color.BLACK);
            if (view instanceof Chip) {
                ((Chip) view).setChipBackgroundColor(ColorStateList.valueOf(Color.WHITE));
            }

            // Listener calls need a FilterOption tag on the chip; without it, the colors still
            // change but nothing is reported.
            if (view.getTag() instanceof FilterOption) {
                FilterOption filterOption = FilterOption.class.cast(view.getTag());
                if (listener != null) listener.onChipDeselected(groupKey, filterOption);
            }
        } else {
            // With maxCount 3 and three ids stored, a fourth chip shows the warning and stays
            // unselected; a maxCount of 0 blocks every selection this way.
            if (maxCount == selectedIds.size()) {   // 최대 선택 수에 도달한 경우
                showLimitMessage();
                return;
            }

            if (selectedIds.size() < maxCount) {
                ((CompoundButton) view).setTextColor(Color.WHITE);
                if (view instanceof Chip) {
                    ((Chip) view).setChipBackgroundColor(ColorStateList.valueOf(Color.BLACK));
                }

                // The id is recorded after recoloring, so the next toggle of this view takes the
                // deselect branch.
                selectedIds.add(view.getId());

                if (view.getTag() instanceof FilterOption) {
                    FilterOption filterOption = FilterOption.class.cast(view.getTag());
                    if (listener != null) listener.onChipSelected(groupKey, filterOption);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        SectionList items = sections.get(position);

        holder.titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(items.title)) { // 섹션 제목
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(items.title);
        }

        holder.subtitleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(items.titleSub)) { // 섹션 부제목
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(items.titleSub);
        }

        // Unlike the title and subtitle, the hint uses INVISIBLE, which keeps its space in the
        // layout when it is empty.
        holder.subHintView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(items.subHintMessage)) {
            holder.subHintView.setVisibility(View.VISIBLE);
            holder.subHintView.setText(items.subHintMessage);
        }

        // Old chips are removed because a recycled holder still holds the chips of its previous
        // section.
        holder.chipGroup.removeAllViews();
        for(int k = 0; k < items.size(); ++k) { // 섹션의 옵션마다 칩 생성
            FilterOption filterOption = items.get(k);
            // Before its chip is built, each option gets the section position through setCount and
            // its index within the section through setSortOrder.
            filterOption.setCount(position);
            filterOption.setSortOrder(k);

            View chip = FilterUtils.createValueChip(context, filterOption);
            chip.setOnClickListener(this::onChipClick);

            // Preselection goes through toggleChip, so it counts toward maxCount and fires
            // onChipSelected if a listener is already set.
            if (isSelected(filterOption.getCode())) {
                toggleChip(chip);
            }

            holder.chipGroup.addView(chip);
        }
    }

    private void onChipClick(View v) {
        toggleChip(v);
    }

    /**
     * The warning text is formatted with maxCount, the same way the brand list formats its own
     * limit.
     */
    private void showLimitMessage() {
        SnackbarManager.showWarn(context,
                        String.format(context.getString(R.string.filterLimitMessage), maxCount))
                .setOffsetY(180)
                .show();
    }

    /**
     * Set this before the sections are bound so that preselection callbacks are received too.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override@NonNull
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }
}
