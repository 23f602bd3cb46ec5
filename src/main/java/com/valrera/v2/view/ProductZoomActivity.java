/*
 * Image viewer for a product. onCreate reads the product number from the intent and asks the
 * repository for that product's images. The callback reads the main image list from the JSON
 * response, builds a ZoomPagerAdapter and an indicator tied to the pager, and shows the hint
 * layout. A missing key, an empty list, a parse error or a failed request shows a dialog whose
 * confirm button closes the screen. With no product number nothing is requested.
 */
package com.valrera.v2.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.view.adapter.info.ZoomPagerAdapter;
import com.valrera.v2.widget.indicator.ZoomIndicator;

import app.network2.ApiClient;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 상품상세설명 > 더보기 > 상품이미지
public class ProductZoomActivity extends ValreRaBaseActivity {

    /**
     * Created only when at least one image URL has been parsed.
     */
    private ZoomPagerAdapter zoomAdapter;

    @BindView(R.id.zoom_pager)
    ViewPager2 zoomPager;
    @BindView(R.id.zoom_indicator)
    RecyclerView zoomIndicator;
    @BindView(R.id.zoom_hint)
    LinearLayout zoomHintLayout;

    @OnClick(value = {R.id.zoom_back_ly})
    void onBack() {
        this.onBackPressed();
    }

    private void loadZoomImages(String productNo) {
        try {
            ApiClient.getInstance(this.context).getRepository()
                    .getProductImages(productNo, new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object value) {
                            // Starts true and becomes false only after a non-empty list is bound,
                            // so every early exit below ends in the warning dialog.
                            boolean hasError = true;
                            try {
                                // Expects JSON text shaped like {"prd_img_all": {"main_img": [ ...
                                // ]}}.
                                JSONObject rootObj = new JSONObject(String.valueOf(value));

                                JSONObject imgObj = rootObj.optJSONObject("prd_img_all");
                                if (imgObj != null) {
                                    JSONArray imgs = imgObj.optJSONArray("main_img");
                                    if (imgs != null) {
                                        List<String> imageUrls = new ArrayList<>();
                                        for (int i = 0; i < imgs.length(); i++) {
                                            // Every entry gets the "https:" prefix, so entries are
                                            // read as scheme-relative, for example "//host/a.jpg".
                                            imageUrls.add("https:" + imgs.getString(i));
                                        }

                                        if (imageUrls.size() > 0) {
                                            ProductZoomActivity.this.zoomHintLayout.setVisibility(View.VISIBLE);
                                            hasError = false;

                                            ProductZoomActivity.this.zoomAdapter = new ZoomPagerAdapter(ProductZoomActivity.this.context, imageUrls);

                                            ProductZoomActivity.this.zoomPager.setAdapter(ProductZoomActivity.this.zoomAdapter);
                                            // Keeps one page on each side of the current page
                                            // loaded.
                                            ProductZoomActivity.this.zoomPager.setOffscreenPageLimit(1);
                                            // The indicator is created after the pager has its
                                            // adapter, because it takes the pager as an argument.
                                            ProductZoomActivity.this.zoomIndicator.setAdapter(
                                                    ZoomIndicator.create(
                                                            ProductZoomActivity.this.context, ProductZoomActivity.this.zoomPager, ProductZoomActivity.this.zoomIndicator));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error leaves hasError true, so the user still sees the
                                // dialog.
                                AppLog.reportError(e);
                            }

                            if (hasError) showWarningDialog(productNo);
                        }

                        @Override
                        public void onCancel() {}

                        @Override
                        public void onFailure(int statusCode) {
                            // A failed request gets the same dialog as an empty or malformed
                            // response.
                            showWarningDialog(productNo);
                        }
                    });
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    private void showWarningDialog(String productNo) {
        try {
            // The dialog is skipped while the activity is finishing, because its window may
            // already be going away.
            if (!((Activity) ProductZoomActivity.this.context).isFinishing()) {

                // Confirming closes the screen through closeActivity.
                OKAlertDialog.builder(this.context).setTitle(getString(R.string.informationTitle))
                        .setMessage(getString(R.string.productZoomWarn))
                        .setDefaultConfirmButton(this::closeActivity)
                        .build().show();
            }
        } catch (Exception e) {
            // The product number is added to the report, so the failure can be traced to one
            // product.
            AppLog.warnAndReport("(" + productNo + ")" + e.getMessage());
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_product_zoom);

        this.context = this;

        ButterKnife.bind(this);

        // The hint stays hidden until images arrive.
        this.zoomHintLayout.setVisibility(View.GONE);

        String productNo = getIntent().getStringExtra("sProductNo");

        // With no product number the request is skipped, and the screen stays empty until the user
        // goes back.
        if (!TextUtils.isEmpty(productNo)) {
            loadZoomImages(productNo);
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onSessionCleared() {}
}
