/*
 * Shows a list of product images, one per URL, in a layout resource the caller supplies. That
 * layout must contain an ImageView with id productImage. The list starts empty, so nothing shows
 * until setUrls replaces it and redraws every cell. Each URL is loaded through Glide with a
 * placeholder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrera.v2.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 *
 * 상품 이미지 전용 아답터
 *
 */
public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ProductImageViewHolder> {

    private Context context;
    /**
     * Inflated for every cell, so one adapter can serve pagers and lists with different item
     * layouts.
     */
    private int layoutRes;
    private List<String> urls = new ArrayList<>();

    public ProductImageAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductImageViewHolder holder, int position) {
        holder.bind(context, urls.get(position));
    }

    @NonNull
    @Override
    public ProductImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductImageViewHolder(parent, layoutRes);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    /**
     * Static, so the context is passed into bind instead of being read from the adapter.
     */
    static class ProductImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;

        public ProductImageViewHolder(ViewGroup parent, int layoutRes) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));

            productImage = itemView.findViewById(R.id.productImage);
        }

        public void bind(Context context, String url) {
            String src = "https:" + url;

            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            // The placeholder stays visible until the image loads.
            Glide.with(context)
                    .load(src)
                    .placeholder(R.drawable.ic_info_placeholder)
                    .into(productImage);
        }
    }
}
