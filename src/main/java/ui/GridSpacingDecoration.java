/*
 * Adds item spacing to a RecyclerView grid by column. The item's adapter position modulo the span
 * count picks which sides get left or right spacing, and every item except the adapter's last gets
 * top spacing. Values come from the builder, and a zero or negative value leaves that side of
 * outRect untouched. Other layout managers get no offsets.
 */
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private int leftSpacing;
  private int rightSpacing;
  private int topSpacing;

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if(parent.getLayoutManager() instanceof GridLayoutManager) {
      GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
      int spanCount = layoutManager.getSpanCount();

      // With 10 items, only position 9 skips the top spacing.
      if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) { // the last item gets no top spacing
        if (topSpacing > 0)
          outRect.top = topSpacing;
      }

      // The column is position % spanCount, so each item is taken as one span. With spanCount 3,
      // position 4 falls in column 1 and gets both sides. With spanCount 2, column 0 gets only
      // right spacing and column 1 only left. Columns 3 and up get only left spacing.
      switch (parent.getChildAdapterPosition(view) % layoutManager.getSpanCount()) {
        case 0:

          if (rightSpacing > 0) outRect.right = rightSpacing;
          break;
        case 1:

          if (spanCount > 2) {
            if (leftSpacing > 0) outRect.left = leftSpacing;
            if (rightSpacing > 0) outRect.right = rightSpacing;
          } else {
            if (leftSpacing > 0) outRect.left = leftSpacing;
          }
          break;
        case 2:

          if (spanCount > 2) {
            if (leftSpacing > 0) outRect.left = leftSpacing;
            if (rightSpacing > 0) outRect.right = rightSpacing;
          } else {
            if (leftSpacing > 0) outRect.left = leftSpacing;
          }
          break;
        default:

          if (leftSpacing > 0) outRect.left = leftSpacing;
          break;
      }
    }
  }

  /**
   * Private, so instances come from builder(); any builder value left unset stays 0.
   */
  private GridSpacingDecoration(int topSpacing, int leftSpacing, int rightSpacing) {
    this.topSpacing = topSpacing;
    this.leftSpacing = leftSpacing;
    this.rightSpacing = rightSpacing;
  }

  public static GridSpacingDecorationBuilder builder() {
    return new GridSpacingDecorationBuilder();
  }

  public static class GridSpacingDecorationBuilder {
    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;

    public GridSpacingDecoration build() {
      return new GridSpacingDecoration(this.topSpacing, this.leftSpacing, this.rightSpacing);
    }

    public GridSpacingDecorationBuilder setLeftSpacing(int leftSpacing) {
      this.leftSpacing = leftSpacing;
      return this;
    }

    public GridSpacingDecorationBuilder setRightSpacing(int rightSpacing) {
      this.rightSpacing = rightSpacing;

      return this;
    }

    public GridSpacingDecorationBuilder setTopSpacing(int topSpacing) {
      this.topSpacing = topSpacing;
      return this;
    }
  }
}
