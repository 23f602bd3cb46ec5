/*
 * A menu dialog pinned to the top of the window at a given vertical offset, listing labelled items
 * in a RecyclerView with one item highlighted. The Builder gathers the items, the highlighted
 * index, the offset and a selection listener. onCreate builds a MenuMoreAdapter, marks the index,
 * and gives the adapter a listener that calls selectItem. A row tap travels from the holder to the
 * adapter listener, then selectItem, then the Builder's wrapper and finally the caller's listener,
 * after which the dialog dismisses. Tapping close_cover dismisses without any selection.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;

import java.util.List;

public class MenuMoreDialog extends Dialog {
    private MenuMoreAdapter adapter;
    private Context context;
    private List<MenuItem> menuItems;
    private OnItemSelectListener itemListener;
    @BindView(R.id.menus)
    RecyclerView rvMenus;
    /**
     * Index of the item drawn with the on background. It defaults to 0 when the Builder never sets
     * it and must lie inside the item list.
     */
    private int selectedIndex;
    /**
     * Defaults to 0, which puts the menu at the top edge.
     */
    private int yOffset;

    public static class Builder {
        private Context context;
        private List<MenuItem> menuItems;
        private OnItemSelectListener itemListener;
        private int selectedIndex;
        private int yOffset;

        /**
         * Reads itemListener at selection time, so a listener set on the Builder after build still
         * receives the tap.
         */
        private void notifySelected(int position) {
            OnItemSelectListener onItemSelectListener = this.itemListener;
            if (onItemSelectListener != null) {
                onItemSelectListener.select(position);
            }
        }

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * menuItems is handed over as the same list object, so the adapter works on the caller's
         * list itself.
         */
        public MenuMoreDialog build() {
            return new MenuMoreDialog(this.context, this.selectedIndex, this.yOffset, this.menuItems, new OnItemSelectListener() {
                @Override
                public final void select(int position) {
                    MenuMoreDialog.Builder.this.notifySelected(position);
                }
            });
        }

        public Builder setMenuItems(List<MenuItem> list) {
            this.menuItems = list;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder setItemListener(OnItemSelectListener onItemSelectListener) {
            this.itemListener = onItemSelectListener;
            return this;
        }

        public Builder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }
    }

    public static class MenuItem {
        private String label;

        public MenuItem(String label) {
            this.label = label;
        }
    }

    public interface OnItemSelectListener {
        void select(int position);
    }

    /**
     * itemListener is always the Builder's wrapper here, so it is called without a null check, and
     * dismiss follows the callback.
     */
    private void selectItem(int position) {
        this.itemListener.select(position);
        dismiss();
    }

    /**
     * A non-static inner class, so each adapter belongs to a dialog instance. It still keeps its
     * own context, list and listener instead of reading the dialog's.
     */
    public class MenuMoreAdapter extends RecyclerView.Adapter<MenuMoreAdapter.MenuMoreHolder> {
        private Context context;
        private OnItemSelectListener itemListener;
        private List<MenuItem> items;
        /**
         * One flag per item, sized from the list when the adapter is made, so it covers exactly
         * the items present then.
         */
        private boolean[] selectedFlags;

        public class MenuMoreHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.backgroundLayout)
            ConstraintLayout backgroundLayout;
            @BindView(R.id.name)
            TextView tvMenu;

            public MenuMoreHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // The whole row view takes the tap, not only the label.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        MenuMoreDialog.MenuMoreAdapter.MenuMoreHolder.this.onItemClick(clicked);
                    }
                });
            }

            private void onItemClick(View view) {
                if (MenuMoreAdapter.this.itemListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder
                    // has no current position, and that value is passed on unchanged.
                    MenuMoreAdapter.this.itemListener.select(getAdapterPosition());
                }
            }
        }

        public MenuMoreAdapter(Context context, List<MenuItem> list) {
            this.context = context;
            this.items = list;
            this.selectedFlags = new boolean[list.size()];
        }

        @Override
        public void onBindViewHolder(@NonNull MenuMoreHolder menuMoreHolder, int position) {
            MenuItem menuItem = this.items.get(position);
            // Labels are parsed as HTML in legacy mode, so markup in a label is rendered rather
            // than shown as text.
            menuMoreHolder.tvMenu.setText(HtmlCompat.fromHtml(menuItem.label, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // The off background is set on every bind because holders are recycled. Without this
            // reset, a row reused from the selected position would stay highlighted.
            menuMoreHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_square_menu_off));
            if (this.selectedFlags[position]) {
                menuMoreHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_square_menu_on));
            }
        }

        @Override
        @NonNull
        public MenuMoreHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself. Passing the parent
            // still lets the item's layout params apply.
            return new MenuMoreHolder(LayoutInflater.from(this.context).inflate(R.layout.item_menu_more, viewGroup, false));
        }

        public void setItemListener(OnItemSelectListener onItemSelectListener) {
            this.itemListener = onItemSelectListener;
        }

        /**
         * position must be in the range 0..size-1, or the array access throws
         * ArrayIndexOutOfBoundsException.
         */
        public void markSelected(int position) {
            this.selectedFlags[position] = true;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @OnClick
    void onClose() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_menu_more);
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width matches the parent and the height wraps the content. With Gravity.TOP, y
            // moves the dialog down from the top edge, e.g. 200 px. dimAmount 0 leaves the
            // background undimmed.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.TOP;
            attributes.y = this.yOffset;
            attributes.dimAmount = 0.0f;
            window.setAttributes(attributes);
        }
        // A null menu list throws here, since the adapter sizes its flags from list.size(). With
        // an empty list, the next line throws even for the default index 0.
        this.adapter = new MenuMoreAdapter(this.context, this.menuItems);
        this.adapter.markSelected(this.selectedIndex);
        this.adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public final void select(int position) {
                MenuMoreDialog.this.selectItem(position);
            }
        });
        // The adapter is attached last, so rows are first bound after the selected flag and the
        // listener are in place.
        this.rvMenus.setAdapter(this.adapter);
    }

    private MenuMoreDialog(Context context, int selectedIndex, int yOffset, List<MenuItem> list, OnItemSelectListener onItemSelectListener) {
        super(context);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.yOffset = yOffset;
        this.menuItems = list;
        this.itemListener = onItemSelectListener;
    }
}
