/*
 * Lists ProductOption entries with color, label size, real size, an optional low-stock note and
 * two optional prices, and reports a tapped option to a listener. The caller supplies the row
 * layout, which must contain all six ids the holder binds, and a flag that allows the stock note
 * to show. onBindViewHolder fills each row and attaches a click handler that passes the bound
 * position to notifyOptionClicked.
 */
package com.valrera.v2.view.adapter;

import app.model.ProductOption;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;

import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.ViewHolder> {
	private Context context;
	private List<ProductOption> options;
	private int layoutResId;
	private boolean showStock;
	private OnOptionSelectedListener listener;

	public OptionListAdapter(
			Context context, List<ProductOption> options, int layoutResId, boolean showStock) {
		this.context = context;
		this.options = options;
		this.layoutResId = layoutResId;
		this.showStock = showStock;
	}

	@NonNull @Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ProductOption option = options.get(position);
		// The color falls back in order: if the temp color is empty the search color is used, and
		// if that is empty too a dash is shown. For example, a null temp color and a search color
		// of "Black" shows Black.
		String color = option.getOpColorTemp();
		if (TextUtils.isEmpty(color)) {
			color = option.getSearchColor();
			if (TextUtils.isEmpty(color)) {
				color = "-";
			}
		}
		holder.tvColor.setText(color);
		holder.tvLabelSize.setText(option.getOpSizeInfoTemp());
		holder.tvRealSize.setText(option.getOpRealsizeInfoTemp());
		// Each optional view is hidden first because holders are reused. Without this, a row with
		// no stock note could keep the note of an earlier row.
		holder.tvStock.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(option.getOpLowStockMsg()) && showStock) {
			holder.tvStock.setVisibility(View.VISIBLE);
			holder.tvStock.setText(option.getOpLowStockMsg());
		}
		holder.tvDcPrice.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(option.getOpLastDcPriceTemp())) {
			holder.tvDcPrice.setVisibility(View.VISIBLE);
			// A discounted price of 9,900 shows as (9,900).
			String dcPrice = String.format("(%s)", option.getOpLastDcPriceTemp());
			holder.tvDcPrice.setText(dcPrice);
		}
		holder.tvPrice.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(option.getOpLastPriceTemp())) {
			holder.tvPrice.setVisibility(View.VISIBLE);
			holder.tvPrice.setText(option.getOpLastPriceTemp());
		}
		holder.itemView.setOnClickListener(v -> notifyOptionClicked(position, v));
	}

	private void notifyOptionClicked(int position, View v) {
		// The listener is called without a null check, so setOnOptionSelectedListener must run
		// before any row can be tapped.
		listener.onOptionSelected(options.get(position));
	}

	@Override
	public int getItemCount() {
		return options.size();
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_product_option_color) TextView tvColor;
		@BindView(R.id.item_product_label_size) TextView tvLabelSize;
		@BindView(R.id.item_product_real_size) TextView tvRealSize;
		@BindView(R.id.item_product_stock) TextView tvStock;
		@BindView(R.id.item_product_dc_price) TextView tvDcPrice;
		@BindView(R.id.item_product_price) TextView tvPrice;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public interface OnOptionSelectedListener {
		void onOptionSelected(ProductOption option);
	}
}
