/*
 * Connects a ReviewIndicator.ViewHolder to the views of one thumbnail row. The constructor looks
 * up the parent layout and the thumbnail image by id in the row view and stores them in the
 * holder's fields, and unbind later releases them. If a view is missing or is of another type, the
 * lookup throws an exception that names the field.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class PhotoReviewDialog$ReviewIndicator$ViewHolder_ViewBinding implements Unbinder {
  private PhotoReviewDialog.ReviewIndicator.ViewHolder target;

  @UiThread
  public PhotoReviewDialog$ReviewIndicator$ViewHolder_ViewBinding(PhotoReviewDialog.ReviewIndicator.ViewHolder target, View source) {
    this.target = target;
    target.lyParent = Utils.findRequiredViewAsType(source, R.id.item_product_zoom_parent_small, "field 'lyParent'", ConstraintLayout.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.item_product_zoom_small, "field 'ivThumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    PhotoReviewDialog.ReviewIndicator.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lyParent = null;
    target.ivThumb = null;
  }
}
