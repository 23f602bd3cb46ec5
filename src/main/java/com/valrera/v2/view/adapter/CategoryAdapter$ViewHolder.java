/*
 * Declares an empty row holder whose constructor passes a null item view to RecyclerView.
 */
package com.valrera.v2.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class CategoryAdapter$ViewHolder extends RecyclerView.ViewHolder {
	protected CategoryAdapter$ViewHolder() {
		super(null);
	}
}
