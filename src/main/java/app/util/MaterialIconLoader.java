/*
 * Picks a bundled drawable for a material code and loads it into the given ImageView with Glide,
 * making the view visible first; matching is exact and case-sensitive against seven fixed codes.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrera.v2.R;

public class MaterialIconLoader {

    /**
     * Calling equals on the literal keeps a null code from throwing; a null or unlisted code
     * changes neither image nor visibility, so a reused view keeps what it last showed and hiding
     * it is left to the caller.
     */
    public static void setMaterialIcon(Context context, ImageView view, String mat) {

        if ("goretxt".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_goretxt).into(view);
        } else if ("goretxtinfinium".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_goretxtinfinium).into(view);
        } else if ("gorewindstopper".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_gorewindstopper).into(view);
        } else if ("polartec".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_polartec_w).into(view);
        } else if ("primaloft".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_primaloft).into(view);
        } else if ("vibram".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_vibram).into(view);
        } else if ("windstopper".equals(mat)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.ic_material_windstopper).into(view);
        }

    }

}
