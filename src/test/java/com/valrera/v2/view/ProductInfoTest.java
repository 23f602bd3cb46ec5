package com.valrera.v2.view;

import static com.valrera.v2.ShopServerRule.logIn;

import static com.valrera.v2.ShopServerRule.await;
import static com.valrera.v2.ShopServerRule.insertions;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model2.CategoryInfo;
import app.model2.ProductInfo;
import app.util.ActivityIntents;
import com.squareup.picasso.PicassoProvider;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** Opens a product page the way the wish list and push links do: a ProductInfo holding only the number. */
    private static RnProductInfoActivity openProduct(String no) throws Exception {
        ProductInfo product = new ProductInfo();
        product.setTitleText(no);
        Intent intent = ActivityIntents.productInfoBuilder(RuntimeEnvironment.getApplication()).setProductJson(new Gson().toJson(product)).build();
        RnProductInfoActivity page = Robolectric.buildActivity(RnProductInfoActivity.class, intent).setup().get();
        await(() -> page.getString(R.string.shoppingBagBuy).equals(page.botPayBtn.getText().toString()));
        return page;
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The page loads the product's JSON and web page; the wish button adds it to the wish list, which the next read of the product shows. */
    @Test
    public void productLoadsAndWishToggles() throws Exception {
        logIn();
        RnProductInfoActivity page = openProduct("1001");
        assertEquals(UrlConfig.baseUrl + "/products/view?no=1001", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("12", page.tvWishCount.getText().toString());
        assertEquals(R.drawable.prod_view_default_wish2_off, drawableOf(page.ivWish));

        page.findViewById(R.id.info_wish_ly).performClick();
        await(() -> "13".equals(page.tvWishCount.getText().toString()));
        assertEquals(R.drawable.prod_view_default_wish2_on, drawableOf(page.ivWish));

        RnProductInfoActivity again = openProduct("1001");
        assertEquals("13", again.tvWishCount.getText().toString());
        assertEquals(R.drawable.prod_view_default_wish2_on, drawableOf(again.ivWish));
    }

    /** Buy opens the option sheet; picking a size adds a row, tapping the bag adds it, and the page's bag badge shows the server's new count. */
    @Test
    public void optionSheetAddsToBasket() throws Exception {
        RnProductInfoActivity page = openProduct("1001");
        // Opened again on the same product, as a push link does, the sheet still lists each size once.
        page.onNewIntent(page.getIntent());
        await(() -> page.getString(R.string.shoppingBagBuy).equals(page.botPayBtn.getText().toString()));
        page.findViewById(R.id.info_pay_ly).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.product_pay_option_list);
        assertEquals(3, options.getAdapter().getItemCount());
        // The row for size 95, bound and tapped as the list does it (the synthesized sheet layout leaves the list no height here).
        RecyclerView.ViewHolder row = options.getAdapter().createViewHolder(options, options.getAdapter().getItemViewType(1));
        options.getAdapter().bindViewHolder(row, 1);
        RecyclerView chosen = sheet.findViewById(R.id.product_pay_selected_list);
        int[] inserted = insertions(chosen.getAdapter());
        row.itemView.performClick();
        assertEquals(1, inserted[0]);
        shadowOf(Looper.getMainLooper()).idle(); // a later tap: the buttons ignore a second tap within the same frame
        sheet.findViewById(R.id.product_pay_cart).performClick();
        await(() -> "1".equals(page.tvBadgeValue.getText().toString()));
    }

    /** The restock button (product 1001 has a sold-out size) opens the size dialog; registering the size turns the page's restock icon on. */
    @Test
    public void restockAlertRegisters() throws Exception {
        logIn();
        RnProductInfoActivity page = openProduct("1001");
        page.findViewById(R.id.info_warehouse_ly).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.option_size_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sizes = dialog.findViewById(R.id.option_size_list);
        await(() -> sizes.getChildCount() == 1);
        sizes.getChildAt(0).performClick();
        dialog.findViewById(R.id.option_button_warehouse).performClick();
        await(() -> drawableOf(page.ivWarehouse) == R.drawable.ic_info_warehouse_on);

        RnProductInfoActivity again = openProduct("1001");
        await(() -> drawableOf(again.ivWarehouse) == R.drawable.ic_info_warehouse_on);
    }

    /** A product page's zoom link (products/zoom?no=) shows the product's images. */
    @Test
    public void zoomShowsProductImages() throws Exception {
        // The platform creates the manifest's providers at process start; Robolectric's runner does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valrera.v2.com.squareup.picasso");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductZoomActivity.class).putExtra("sProductNo", "1001");
        ProductZoomActivity zoom = Robolectric.buildActivity(ProductZoomActivity.class, intent).setup().get();
        await(() -> zoom.zoomPager.getAdapter() != null);
        assertEquals(3, zoom.zoomPager.getAdapter().getItemCount());
    }

    /** An event landing's product link opens RnProductListActivity, which loads that list. */
    @Test
    public void eventLandingListLoads() throws Exception {
        Intent intent = ActivityIntents.rnProductListBuilder(RuntimeEnvironment.getApplication())
                .setCategory(new Gson().toJson(new CategoryInfo())).setRequestUrl("/products/list?cate=02")
                .setTabUrl("/event/landing?no=1").setTitle("Women").setTabName("Summer sale").build();
        RnProductListActivity list = Robolectric.buildActivity(RnProductListActivity.class, intent).setup().get();
        await(() -> list.productAdapter.getItemCount() == 8);
        assertEquals("8 items", list.tvTotalCount.getText().toString());
        assertEquals("Women", list.tvHeaderTitle.getText().toString());
    }
}
