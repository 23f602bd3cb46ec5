/*
 * Shows the current filter selections as removable chips. Each chip's colors depend on the item's
 * order value, and items whose id is "color" show a swatch or pattern image instead of text. A tap
 * on the close area only reports the position and item to OnChipRemovedListener. The adapter never
 * edits its list, so removing the item and notifying are left to the listener's owner.
 */
package filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrera.v2.R;
import com.valrera.v2.widget.HGlideImageView;

import java.util.List;

import app.model2.ItemInfo;

/**
 * 필터의 선택 항목을 보여주는 어댑터
 */
public class SelectedChipAdapter extends RecyclerView.Adapter<SelectedChipAdapter.ChipViewHolder> {
    private Context context;        // Context 어댑터용 (안드로이드)
    /**
     * Kept by reference; getItemCount and close taps read it directly, so any change to it has to
     * be followed by a notify call.
     */
    private List<ItemInfo> chips;   // 선택된 항목 목록
    private OnChipRemovedListener listener; // 리스너 콜백

    /**
     * 필터 선택 항목 조회용 어댑터
     * @param context {@link Context}
     * @param chips 선택된 항목 목록
     */
    public SelectedChipAdapter(Context context, List<ItemInfo> chips) {
        this.context = context;
        this.chips = chips;
    }

    @Override
    public void onBindViewHolder(@NonNull ChipViewHolder holder, int position) {
        ItemInfo item = chips.get(position);

        // Orders 302 and 301 each get their own background tint with white text and a white close
        // icon. Every other order falls back to a third tint with black text and icon.
        switch (item.getOrder()) {
            case 302:
                holder.background.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#779ad8")));
                holder.nameView.setTextColor(Color.WHITE);
                holder.closeIcon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            break;
            case 301:
                holder.background.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#333231")));
                holder.nameView.setTextColor(Color.WHITE);
                holder.closeIcon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            break;
            default:
                holder.background.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f1f1f1")));
                holder.nameView.setTextColor(Color.BLACK);
                holder.closeIcon.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        }

        // For color items, the link field holds either a pattern image path or a color code,
        // chosen by the item's name.
        if ("color".equals(item.getId())) { // color는 이름 대신 아이콘 표시(패턴 이미지 또는 색상)
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.iconBorder.setVisibility(View.GONE);

            if ("Pattern".equals(item.getName())) { // 이미지
                holder.icon.setVisibility(View.VISIBLE);
                holder.iconColor.setVisibility(View.GONE);

                // The link is expected to be scheme-relative, beginning with two slashes, so
                // prefixing "https:" yields a full URL.
                String url = "https:" + item.getLink();
                holder.icon.loadUrl(context, url);
            } else {    // 색상코드
                holder.icon.setVisibility(View.GONE);
                holder.iconColor.setVisibility(View.VISIBLE);

                // White is the only color given a visible border; iconBorder was hidden above, so
                // a recycled row doesn't keep it.
                if ("White".equals(item.getName())) {   // 흰색은 테두리 표시
                    holder.iconBorder.setVisibility(View.VISIBLE);
                }

                // Color.parseColor throws IllegalArgumentException if the link is not a color
                // string it understands, such as #RRGGBB.
                holder.iconColor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(item.getLink())));
            }
        } else {
            holder.iconLayout.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);

            // 그 외에는 두 값을 이어서 표시
            String display = String.format("%s %s", item.getImage(), item.getSummary());

            // Other items show the image and summary joined by one space, so "A" and "B" display
            // as "A B".
            if ("etc".equals(item.getId())) { // 기타는 첫 값만 표시
                display = item.getImage();
            }

            holder.nameView.setText(display);
        }
    }

    public interface OnChipRemovedListener {
        void onChipRemoved(int position, ItemInfo item);
    }

    /**
     * HGlideImageView 및 색상패턴 처리용 뷰 홀더 클래스
     */
    public class ChipViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout background;
        public ConstraintLayout iconLayout;
        public View iconBorder;
        public View iconColor;
        public HGlideImageView icon;
        public TextView nameView;
        public LinearLayout closeCover;
        public ImageView closeIcon;

        public ChipViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_selected_chip, parent, false));

            this.background = itemView.findViewById(R.id.chipBackground);
            this.iconLayout = itemView.findViewById(R.id.chipIconLayout);
            this.iconBorder = itemView.findViewById(R.id.chipIconBorder);
            this.iconColor = itemView.findViewById(R.id.chipIconColor);
            this.icon = itemView.findViewById(R.id.chipIcon);
            this.nameView = itemView.findViewById(R.id.chipName);

            this.closeCover = itemView.findViewById(R.id.closeCover);
            this.closeCover.setOnClickListener(this::onCloseClick);
            this.closeIcon = itemView.findViewById(R.id.chipClose);
        }

        private void onCloseClick(View v) {
            int position = getAdapterPosition();
            // A holder that is no longer laid out reports NO_POSITION, for example during a
            // removal animation; the tap is dropped so chips.get never gets -1.
            if (position == RecyclerView.NO_POSITION) return;
            // The list is read at tap time, so the item passed is the one at the position the
            // holder currently shows.
            if (listener != null) listener.onChipRemoved(position, chips.get(position));
        }
    }

    public void setListener(OnChipRemovedListener listener) {
        this.listener = listener;
    }

    @Override@NonNull
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }
}
