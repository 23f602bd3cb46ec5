/*
 * Shows the user's selected filter chips in a RecyclerView and styles each one by type. Keyword
 * chips appear as tinted text, color chips as a swatch or a pattern image, and other chips as gray
 * text with an optional prefix. A close tap only reports the chip through
 * ChipActionListener.onRemove. removeChip deletes the matching entry, animates the removal, and
 * then calls onAllRemoved or onRefresh. The chip list is held by reference, so setChips and
 * removeChip work on the caller's list.
 */
package app.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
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

import app.chip.FilterChip;

import java.util.List;

public class SelectedChipAdapter extends RecyclerView.Adapter<SelectedChipAdapter.ChipViewHolder> {

  private Context context;
  /**
   * Kept by reference from the constructor or setChips; removeChip removes from this same list, so
   * the caller's list shrinks as well.
   */
  private List<FilterChip> chips;
  private ChipActionListener listener;

  public SelectedChipAdapter(Context context, List<FilterChip> chips) {
    this.context = context;
    this.chips = chips;
  }

  /**
   * notifyDataSetChanged rebinds every visible row, because the adapter cannot tell which entries
   * differ in the new list.
   */
  public void setChips(List<FilterChip> chips) {
    this.chips = chips;
    notifyDataSetChanged();
  }

  /**
   * Removes only the first match. The chip must be present: with no match, removeIdx stays -1 and
   * chips.remove(-1) throws IndexOutOfBoundsException before any listener is called.
   */
  public void removeChip(FilterChip chip) {
    // 같은 칩의 위치를 찾아 제거
    int removeIdx = -1;
    // "basic" chips must also match on group. All other types match on type and code only.
    if ("basic".equals(chip.getType())) {
      for (int i = 0; i < chips.size(); ++i) {
        if (chip.getType().equals(chips.get(i).getType()) && chip.getGroup().equals(chips.get(i).getGroup()) && chip.getCode().equals(chips.get(i).getCode())) {
          removeIdx = i;
          break;
        }
      }
    } else {
      for (int i = 0; i < chips.size(); ++i) {
        if (chip.getType().equals(chips.get(i).getType()) && chip.getCode().equals(chips.get(i).getCode())) {
          removeIdx = i;
          break;
        }
      }
    }

    chips.remove(removeIdx);
    // notifyItemRemoved animates just this row, and the rows after it shift up by one position.
    notifyItemRemoved(removeIdx);

    if (listener != null) {
      // Example: removing the only chip leaves size 0 and calls onAllRemoved, while removing one
      // of three leaves 2 and calls onRefresh.
      if (chips.size() < 1) {
        listener.onAllRemoved();
      } else {
        listener.onRefresh();
      }
    }
  }

  public void setListener(ChipActionListener listener) {
    this.listener = listener;
  }

  @Override public void onBindViewHolder(@NonNull ChipViewHolder holder, int position) {
    holder.bind(chips.get(position));
  }

  @Override @NonNull public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ChipViewHolder(parent);
  }

  @Override public int getItemCount() {
    return chips.size();
  }

  public interface ChipActionListener {
    void onAllRemoved();

    void onRefresh();

    void onRemove(FilterChip chip);
  }

  public class ChipViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout chipBackground = itemView.findViewById(R.id.chipBackground);
    public ConstraintLayout chipIconLayout = itemView.findViewById(R.id.chipIconLayout);
    public View chipIconBorder = itemView.findViewById(R.id.chipIconBorder);
    public View chipIconColor = itemView.findViewById(R.id.chipIconColor);
    public HGlideImageView chipIcon = itemView.findViewById(R.id.chipIcon);
    public TextView chipName = itemView.findViewById(R.id.chipName);
    public LinearLayout closeCover = itemView.findViewById(R.id.closeCover);
    public ImageView chipClose = itemView.findViewById(R.id.chipClose);

    public ChipViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_selected_chip, parent, false));

      // The click listener is set once for each holder. onCloseClick looks up the chip by its
      // current adapter position, so it stays correct after the holder is rebound to another chip.
      closeCover.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
      int position = getAdapterPosition();
      // NO_POSITION is returned while the row is being removed or before a pending layout update,
      // and taps are skipped then. The list itself changes only when removeChip or setChips is
      // called.
      if (listener != null && position != RecyclerView.NO_POSITION) {
        listener.onRemove(chips.get(position));
      }
    }

    /**
     * Every branch sets the visibility of the icon layout and the name. Only the keyword and
     * default branches set the background, text and close tints, so a color chip keeps those from
     * the holder's previous bind.
     */
    public void bind(FilterChip chip) {
      // 검색어 별도 처리
      if ("keyword".equals(chip.getType())) {
        chipIconLayout.setVisibility(View.GONE);
        chipName.setVisibility(View.VISIBLE);
        chipIconBorder.setVisibility(View.GONE);

        // A keyword chip with any other group keeps the tint and text from the holder's previous
        // bind.
        if ("filterSearchedKeyword".equals(chip.getGroup())) {
          chipBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#333231")));
          chipName.setTextColor(Color.WHITE);
          chipClose.setImageTintList(ColorStateList.valueOf(Color.WHITE));

          chipName.setText(chip.getName());
        } else if ("filterInnerKeyword".equals(chip.getGroup())) {
          chipBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#779ad8")));
          chipName.setTextColor(Color.WHITE);
          chipClose.setImageTintList(ColorStateList.valueOf(Color.WHITE));

          chipName.setText(chip.getName());
        }
      } else if ("color".equals(chip.getType())) {
        chipIconLayout.setVisibility(View.VISIBLE);
        chipName.setVisibility(View.GONE);
        // Hiding the border first stops a holder that last showed a White swatch from keeping the
        // border for another color.
        chipIconBorder.setVisibility(View.GONE);

        // The code "Pattern" switches the chip from a flat swatch to an image loaded from the
        // name.
        if ("Pattern".equals(chip.getCode())) {
          chipIcon.setVisibility(View.VISIBLE);
          chipIconColor.setVisibility(View.GONE);

          // The name is expected to start with "//", and this prefix supplies the https scheme.
          String imgUrl = "https:" + chip.getName();
          chipIcon.loadUrl(context, imgUrl);
        } else {
          chipIcon.setVisibility(View.GONE);
          chipIconColor.setVisibility(View.VISIBLE);

          // 화이트 컬러일 경우 테두리 적용
          if ("White".equals(chip.getCode())) {
            chipIconBorder.setVisibility(View.VISIBLE);
          }

          // The name must be a color string that Color.parseColor accepts, such as "#ff0000".
          // Anything else throws IllegalArgumentException.
          chipIconColor.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(chip.getName())));
        }
      } else {
        // Tints are set on every bind, so a holder recycled from a keyword chip loses its dark or
        // blue background and white text.
        chipBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f1f1f1")));
        chipName.setTextColor(Color.BLACK);
        chipClose.setImageTintList(ColorStateList.valueOf(Color.BLACK));

        chipIconLayout.setVisibility(View.GONE);
        chipName.setVisibility(View.VISIBLE);

        String chipText = chip.getName();
        // A prefix is joined with one space: prefix "Size" and name "M" show "Size M".
        if (!TextUtils.isEmpty(chip.getPrefix())) chipText = chip.getPrefix() + " " + chip.getName();
        chipName.setText(chipText);
      }
    }
  }
}
