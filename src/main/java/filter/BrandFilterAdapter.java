/*
 * Shows brands as selectable rows, each with a check icon, a name, a favorite heart and an
 * optional product count. Selection is kept in a boolean array parallel to the brand list, plus a
 * running selectedCount that row taps compare against maxSelection before checking a new brand. A
 * row tap flips its array entry, redraws the check icon in place and reports to the Listener.
 * uncheckBrand, setCheckedPositions and replaceBrands change the same state and ask RecyclerView
 * to rebind. Heart taps pass through a login check first and reach the Listener only for a
 * logged-in user.
 */
package filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.LoginActivity;

import app.model.BrandItem;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.SessionManager;
import ui.SnackbarManager;

import java.util.Arrays;
import java.util.List;

/**
 * 상품수를 보이거나 감출 수 있는 브랜드 목록 보기용 어댑터 클래스
 */
public class BrandFilterAdapter extends RecyclerView.Adapter<BrandFilterAdapter.BrandViewHolder> {

    private Context context;            // Context 어댑터용 (안드로이드)
    private List<BrandItem> brands;     // 브랜드 데이터
    /**
     * Indexed by adapter position, so its length has to match brands; replaceBrands reallocates it
     * whenever the list is swapped.
     */
    private boolean[] checked;          // 선택 상태 (요소 당 1개)
    private Listener listener;          // 리스너 콜백
    private boolean hideCount;          // 브랜드 '상품 수' 숨김 여부
    private int maxSelection;           // 최대 선택값(기본 20개)
    /**
     * Compared with maxSelection before a new check. Item clicks, clearSelection,
     * setCheckedPositions, uncheckBrand and replaceBrands update it.
     */
    private int selectedCount;          // 현재 선택 수
    private boolean bypassLimit;        // 브랜드가 1개일 때도 선택 허용 여부(기본 false)

    /**
     * 어댑터
     * @param context {@link Context}
     * @param brands 브랜드 배열
     * @param hideCount 상품수 숨김 여부
     */
    public BrandFilterAdapter(Context context, List<BrandItem> brands, boolean hideCount) {
        this.context = context;
        // The list is kept by reference, and replaceBrands clears and refills this same object, so
        // the caller's list changes along with it.
        this.brands = brands;
        // Every brand starts unchecked, and selectedCount starts at its default of 0.
        this.checked = new boolean[brands.size()];
        this.hideCount = hideCount;
        this.maxSelection = 20; // default 20 items max
    }

    /**
     * Resets state only and notifies nothing, so rows already on screen keep their check icon
     * until they are bound again, for example through refreshItem.
     */
    public void clearSelection() {
        Arrays.fill(this.checked, false);
        this.selectedCount = 0;
    }

    @Override@NonNull
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrandViewHolder(parent);
    }

    /** 브랜드가 하나뿐이어도 선택을 허용합니다. */
    public void enableBypass() {
        this.bypassLimit = true;
    }

    /**
     * 최대 선택 수 설정(0 이하는 무시)
     * @param maxSelection 선택수
     */
    public void setMaxSelection(int maxSelection) {
        // For example, setMaxSelection(0) or setMaxSelection(-3) leaves the previous limit in
        // place, which is 20 unless it was changed earlier.
        if (maxSelection > 0) this.maxSelection = maxSelection;
    }

    /**
     * 아이템 새로고침(지정된 position)
     * @param position 아이템 위치
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Callbacks from row and heart taps; each position is the adapter position at the time of the
     * tap.
     */
    public interface Listener {
        void onItemChecked(int position);
        void onItemUnchecked(int position);
        void onLikeClicked(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        BrandItem item = brands.get(position);
        // The off icon is the fallback, and the on icon replaces it only when this position is
        // checked.
        Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_filter_check_off);
        Drawable selectedDrawable = checked[position]
                ? ContextCompat.getDrawable(context, R.drawable.ic_filter_check_on) : defaultDrawable;
        holder.checkBox.setBackground(selectedDrawable);
        holder.nameView.setText(item.getKey());
        int id = R.drawable.ic_info_fav_off;
        // The heart image and its tint are chosen together, with one tint for favorites and
        // another otherwise. Both branches set a tint, so a recycled row never keeps the previous
        // one.
        if (CommonUtils.isYes(item.getFavorite())) {
            id = R.drawable.ic_info_fav_on;

            holder.likeView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ff6666")));
        } else {
            holder.likeView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#dddddd")));
        }

        holder.likeView.setImageDrawable(ContextCompat.getDrawable(context, id));

        // Hiding the count first and showing it only when counts are wanted resets the visibility
        // that a recycled holder carries over.
        holder.countView.setVisibility(View.GONE);
        if (!hideCount) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(item.getDocCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) { // Payloads check
            onBindViewHolder(holder, position);
        } else {
            // Only BrandItem payloads are handled and any other payload type is ignored. This path
            // takes the name and count from the payload rather than from brands, and it leaves the
            // heart untouched.
            for (Object payload : payloads) {
                if (payload instanceof BrandItem) {
                    BrandItem item = (BrandItem) payload;
                    Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_filter_check_off);
                    Drawable selectedDrawable = defaultDrawable;
                    if (checked[position]) selectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_filter_check_on);

                    holder.checkBox.setBackground(selectedDrawable);
                    holder.nameView.setText(item.getKey());
                    holder.countView.setVisibility(View.GONE);
                    if (!hideCount) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.countView.setText(item.getDocCount());
                    }
                }
            }
        }
    }

    /**
     * 지정된 브랜드 코드를 해제합니다.
     * @param brandCode 브랜드 코드
     */
    public void uncheckBrand(String brandCode) {
        // Linear search for the first brand whose key equals brandCode; a result of -1 means it
        // was not found and the call does nothing.
        int position = -1;
        for(int k = 0; k < brands.size(); ++k) {
            if (brands.get(k).getKey().equals(brandCode)) {
                position = k;
                break;
            }
        }

        if (position >= 0) {
            // The count drops only if the brand was checked, so repeated calls for the same code
            // don't lower selectedCount twice. No listener callback is made here.
            if (checked[position]) selectedCount--;
            checked[position] = false;
            notifyItemChanged(position);
        }
    }

    /**
     * 브랜드목록을 새로운 항목으로 교체합니다.
     * @param brands 브랜드 목록
     */
    public void replaceBrands(List<BrandItem> brands) {
        // The new items are copied into the existing list object, then selection is rebuilt empty
        // at the new size before the full rebind.
        this.brands.clear();
        this.brands.addAll(brands);
        this.checked = new boolean[this.brands.size()];
        this.selectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Clears every check, then marks each listed position. Only the listed positions are
     * re-notified, and a position outside the current list throws ArrayIndexOutOfBoundsException.
     */
    public void setCheckedPositions(List<Integer> positions) {
        for (int k = 0; k < checked.length; ++k) {
            checked[k] = false;
        }

        // selectedCount takes the number of entries given; for example, [0, 3] gives 2.
        selectedCount = positions.size();
        for(int position : positions) {
            checked[position] = true;
            notifyItemChanged(position);
        }
    }

    /**
     * 첫 번째 항목 선택 옵션(false면 아무것도 하지 않음)
     * @param checked 선택여부
     */
    public void setFirstChecked(boolean checked) {
        // Always acts on index 0, so on an empty list the write throws
        // ArrayIndexOutOfBoundsException.
        if (checked) {
            this.checked[0] = true;
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 브랜드 항목 뷰 홀더 클래스
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkBox;     // 선택 상태 아이콘
        private TextView nameView;      // 브랜드 이름 표시
        private ImageView likeView;     // 브랜드 좋아요 표시
        private TextView countView;     // 브랜드 상품수

        public BrandViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_brand, parent, false));

            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.nameView = itemView.findViewById(R.id.brandName);
            this.likeView = itemView.findViewById(R.id.likeBrand);
            this.countView = itemView.findViewById(R.id.brandCount);

            // The heart and the whole row have separate click listeners, so a tap on the heart
            // runs onLikeClick and doesn't toggle selection.
            this.likeView.setOnClickListener(this::onLikeClick);
            this.itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            if (checked.length == 1 && !bypassLimit) return; // 브랜드 한개인 경우는 무시

            // 해제는 최대 선택 수와 상관없이 허용
            if (checked[getAdapterPosition()] || selectedCount < maxSelection) {
                // For example, with maxSelection 20 and 20 brands checked, tapping a checked row
                // lands here and unchecks it, while tapping an unchecked row goes to the warning
                // branch.
                int position = getAdapterPosition();

                if (checked[position]) {
                    checked[position] = false;
                    selectedCount--;
                    // The array and count are updated before the callback, so the Listener already
                    // sees the new selection.
                    if (listener != null) listener.onItemUnchecked(position);
                } else {
                    checked[position] = true;
                    selectedCount++;
                    if (listener != null) listener.onItemChecked(position);
                }

                // The check icon is set directly on this holder instead of through
                // notifyItemChanged, so the row is not rebound.
                Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_filter_check_off);
                Drawable selectedDrawable = checked[position]
                        ? ContextCompat.getDrawable(context, R.drawable.ic_filter_check_on) : defaultDrawable;
                checkBox.setBackground(selectedDrawable);
            } else {
                // The current limit is formatted into the filterLimitMessage string, and the
                // snackbar is shown with a Y offset of 180.
                SnackbarManager.showWarn(context,
                                String.format(context.getString(R.string.filterLimitMessage), maxSelection))
                        .setOffsetY(180)
                        .show();
            }
        }

        private void onLikeClick(View v) {
            // The login state decides the path: a guest is sent to the login screen, a logged-in
            // user reaches onLikeClicked, and onFailure does nothing.
            SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onGuest() {
                    // This path needs context to be an Activity; otherwise the cast throws, and
                    // the exception is caught and reported through AppLog instead of escaping the
                    // click.
                    try {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        // The login URL travels as the sSupportRequestUrl extra, and the result
                        // returns to the Activity under request code 102.
                        loginIntent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);

                        ((Activity) context).startActivityForResult(loginIntent, 102);
                        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                }

                @Override
                public void onLogin() {
                    // Only the position is reported. The heart changes once the item's favorite
                    // value changes and the row is bound again.
                    if (listener != null) listener.onLikeClicked(getAdapterPosition());
                }
            });
        }
    }
}
