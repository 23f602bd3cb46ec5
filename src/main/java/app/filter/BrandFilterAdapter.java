/*
 * Lists filter brands, each with a selection check, a favorite heart and a document count, and
 * reports taps through BrandActionListener. bind draws each row from its BrandItem and wires up
 * the row and heart clicks. A row tap flips the item's selected flag in place, rebinds that row
 * and calls onBrandClick. A heart tap first asks SessionManager for the login state: guests are
 * sent to LoginActivity, and likes from logged-in users go to onBrandLike. The brand list is kept
 * by reference, so selection changes are made on the caller's BrandItem objects.
 */
package app.filter;

import app.model.BrandItem;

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

import app.util.CommonUtils;
import app.util.SessionManager;
import app.util.AppLog;

import java.util.List;

public class BrandFilterAdapter extends RecyclerView.Adapter<BrandFilterAdapter.BrandViewHolder> {

  /**
   * Used to load drawables and, in onGuest, cast to Activity to start the login screen.
   */
  private Context context;
  private List<BrandItem> brands;
  private BrandActionListener listener;
  /**
   * Checked only in onItemClick. When true, a lone brand that is already selected cannot be
   * deselected by a row tap.
   */
  private boolean allowEmptySelection;

  public BrandFilterAdapter(Context context, List<BrandItem> brands, boolean allowEmptySelection) {
    this.context = context;
    this.brands = brands;
    this.allowEmptySelection = allowEmptySelection;
  }

  public void setListener(BrandActionListener listener) {
    this.listener = listener;
  }

  @Override public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
    holder.bind(brands.get(position));
  }

  @Override @NonNull public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new BrandViewHolder(parent);
  }

  @Override public int getItemCount() {
    return brands.size();
  }

  public interface BrandActionListener {
    void onBrandClick(BrandItem brand);

    void onBrandLike(BrandItem brand);
  }

  public class BrandViewHolder extends RecyclerView.ViewHolder {

    /**
     * These initializers run after the super constructor has set itemView, so findViewById
     * searches the inflated item layout.
     */
    private ImageView checkBox = itemView.findViewById(R.id.checkbox);
    private TextView brandNameView = itemView.findViewById(R.id.brandName);
    private ImageView likeView = itemView.findViewById(R.id.likeBrand);
    private TextView brandCountView = itemView.findViewById(R.id.brandCount);

    public BrandViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_brand, parent, false));
    }

    private void onItemClick(BrandItem brand, View v) {
      // Example: with one brand that is already selected and allowEmptySelection true, the tap
      // returns before the toggle, so the flag stays true and the listener is not called.
      if (brands.size() == 1 && brand.isSelected() && allowEmptySelection) return;
      brand.setSelected(!brand.isSelected());
      // notifyItemChanged makes RecyclerView call bind again for this row, which redraws the check
      // icon from the new flag.
      notifyItemChanged(getAdapterPosition());
      if (listener != null) listener.onBrandClick(brand);
    }

    /**
     * Only logged-in users reach the listener. Guests are sent to the login screen, and onFailure
     * does nothing.
     */
    private void onLikeClick(BrandItem brand, View v) {
      SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
        @Override public void onFailure() {

        }

        @Override public void onGuest() {
          try {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
          } catch (Exception e) {
            // If the context is not an Activity, the cast fails here and the error is only
            // reported, so no login screen opens.
            AppLog.warnAndReport(e.getMessage());
          }
        }

        @Override public void onLogin() {
          // Uses the same lone-selected-brand guard as onItemClick but ignores
          // allowEmptySelection, so a single selected brand never reaches onBrandLike.
          if (listener != null && !(brands.size() == 1 && brand.isSelected())) listener.onBrandLike(brand);
        }
      });
    }

    public void bind(BrandItem brand) {
      Drawable check = brand.isSelected() ? ContextCompat.getDrawable(context, R.drawable.ic_filter_check_on) : ContextCompat.getDrawable(context, R.drawable.ic_filter_check_off);
      checkBox.setBackground(check);

      brandNameView.setText(brand.getKey());

      int likeColor;
      Drawable likeDrawable;
      // The favorite state comes from CommonUtils.isYes on the item's favorite value, and both the
      // heart drawable and its tint follow it.
      if (CommonUtils.isYes(brand.getFavorite())) {
        likeColor = Color.parseColor("#ff6666");
        likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_info_fav_on);
      } else {
        likeColor = Color.parseColor("#dddddd");
        likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_info_fav_off);
      }
      likeView.setImageDrawable(likeDrawable);
      likeView.setImageTintList(ColorStateList.valueOf(likeColor));
      // Click listeners are set again on every bind, so a recycled holder always acts on the brand
      // it currently shows.
      likeView.setOnClickListener(v -> onLikeClick(brand, v));

      brandCountView.setText(brand.getDocCount());

      itemView.setOnClickListener(v -> onItemClick(brand, v));
    }
  }
}
