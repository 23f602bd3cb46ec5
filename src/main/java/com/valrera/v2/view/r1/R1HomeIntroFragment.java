/*
 * Builds the intro page: a menu list and a looping banner carousel, both from
 * ValreRaApplication.promoItems entry 0. createView wires the adapters, centres the banner pager
 * so it can move both ways, and starts the timer. autoScrollHandler advances the carousel every
 * interval and re-posts itself. startAutoScroll queues that tick and stopAutoScroll cancels it;
 * menu taps, banner taps, dragging and R1HomeFragment call them. Taps are passed to the host
 * RnMainActivity, which switches tab or opens an event page.
 */
package com.valrera.v2.view.r1;

import app.model.Banner;
import app.model.MenuItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.widget.indicator.HLineIndicator;

import base.BaseFragment;
import app.blur.BlurBuilder;

import app.util.AppLog;
import app.util.DeviceUtils;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class R1HomeIntroFragment extends BaseFragment {
    private RnMainActivity activity;

    public MenuAdapter menuAdapter;

    /**
     * Number of real banners, which the handler uses to wrap the carousel; it is set only when
     * entry 0 has menus.
     */
    private int bannerCount;

    @BindView(R.id.rv_menu)     RecyclerView menuRecycler;
    @BindView(R.id.vp_banner)  ViewPager2 bannerPager;
    @BindView(R.id.tv_current)  TextView currentIndex;
    @BindView(R.id.tv_endpoint) TextView endpointIndex;
    @BindView(R.id.hline_indicator) HLineIndicator lineIndicator;

    /**
     * Banner Auto Scroll
     */
    private static int scrollIntervalMs = 4000;

    /**
     * Ticks run every 4000 ms, a static delay also used for the first tick after each
     * startAutoScroll. Message 0 advances the carousel and schedules the next 0. Message 1, sent
     * by stopAutoScroll, only runs the removal below, which cancels the pending tick.
     */
    private Handler autoScrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                // Drops other queued ticks first, so several startAutoScroll calls collapse into
                // one chain once the earliest fires.
                if (hasMessages(0)) {
                    removeMessages(0);
                }
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }

            if (msg.what == 0) {
                int currentIdx = bannerPager.getCurrentItem();

                boolean bAnimate = true;
                // Wraps before the end of the virtual list. With 3 banners (900 items), at item
                // 896 the test 897 <= 897 holds. Instead of animating to 897, the pager jumps
                // without animation to item 3, which shows the same banner, since both are 0 mod
                // 3.
                if ((bannerPager.getAdapter().getItemCount() - bannerCount) <= currentIdx + 1) {
                    bAnimate = false;
                    currentIdx = bannerCount-1;
                }

                bannerPager.setCurrentItem(currentIdx + 1, bAnimate);

                // Re-posting keeps the loop going until message 1 or onDestroyView clears it.
                sendEmptyMessageDelayed(0, scrollIntervalMs);
            }
        }
    };


    public interface MenuClickListener {
        public void onClick(MenuItem menu);
    }
    /**
     * Stops the carousel, then asks the activity to switch to the tab whose key matches the menu.
     */
    private void onMenuClicked(MenuItem menu) {
        stopAutoScroll();
        activity.moveToTabByKey(menu.getKey());
    }
    /**
     * Menu Adapter
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder>  {

        private Context context;
        /**
         * Shared by all holders; each MenuHolder constructor reassigns it with the same cache
         * settings.
         */
        private RequestOptions options;

        private List<MenuItem> menus;
        private MenuClickListener listener;

        public class MenuHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView nameView;

            public MenuHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_r1_intro_menu, parent, false));
                iconView = itemView.findViewById(R.id.icon);
                nameView = itemView.findViewById(R.id.name);

                options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
            }

            private void onItemClick(MenuItem menu, View itemView) {
                if (listener != null) {
                    listener.onClick(menu);
                }
            }

            /**
             * Picks a bundled icon by menu key. An unknown key leaves resourceId at 0, and that
             * value is passed to Glide.
             */
            public void bind(MenuItem menu) {
                int resourceId = 0;
                if ("newList".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_new;
                else if ("best".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_best;
                else if ("menList".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_men;
                else if ("womenList".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_women;
                else if ("luxuryList".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_luxury;
                else if ("lifeList".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_activity;
                else if ("report".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_report;
                else if ("more".equals(menu.getKey()))
                    resourceId = R.drawable.ic_intro_menu_more;

                // CenterCrop runs first, then corners are rounded with a 120-pixel radius.
                Glide.with(context)
                        .load(resourceId)
                        .apply(options)
                        .transform(new CenterCrop(), new RoundedCorners(120))
                        .into(iconView);

                // Title and mark are joined and parsed as HTML, so markup in either shows as
                // styled text rather than literally.
                String subtitle = menu.getTitle() + menu.getMark();
                nameView.setText(HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY));

                itemView.setOnClickListener(view -> onItemClick(menu, view));
            }
        }

        public MenuAdapter(Context context, List<MenuItem> menus) {
            this.context = context;
            this.menus = menus;
        }

        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            holder.bind(menus.get(position));
        }

        @Override
        public int getItemCount() {
            return menus.size();
        }

        public void setListener(MenuClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     *
     * Banner Adapter
     */

    public interface BannerClickListener {
        public void onClick(Banner banner);
    }

    /**
     * A banner without a URL is ignored and the timer keeps running. URLs not starting with "http"
     * get UrlConfig.baseUrl in front. The page opens in EventLandingActivity with the title and
     * URL as extras.
     */
    private void onBannerClicked(Banner banner) {
        if (TextUtils.isEmpty(banner.getUrl())) return;

        stopAutoScroll();

        String url = banner.getUrl();
        if(!url.startsWith("http")) {
            url = UrlConfig.baseUrl + url;
        }

        Intent intent = new Intent(activity, EventLandingActivity.class);
        intent.putExtra("sSupportTitle", banner.getTitle());
        intent.putExtra("sSupportRequestUrl", url);

        activity.startActivityWithSlide(intent);
    }

    @Override
    public void onBackToTop() {
    }

    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

        private Context context;
        private RequestOptions options;

        private List<Banner> banners;
        private BannerClickListener listener;

        public class BannerHolder extends RecyclerView.ViewHolder {

            /**
             * Field initialisers run after super() has set itemView, so these lookups see the
             * inflated row.
             */
            private ImageView backgroundView = itemView.findViewById(R.id.background);
            private ImageView topBannerView = itemView.findViewById(R.id.topBanner);
            private ImageView messageView = itemView.findViewById(R.id.message);

            public BannerHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_r1_intro_banner, parent, false));
            }

            private void onItemClick(Banner banner, View itemView) {
                if (listener != null) {
                    listener.onClick(banner);
                }
            }

            public void bind(Context context, Banner banner) {
                String imgUrl = banner.getImgUrl();
                // Scheme-relative addresses starting with "//" get "https:" in front; anything
                // starting with "http" is used as is.
                if (!imgUrl.startsWith("http")) {
                    imgUrl = "https:" + imgUrl;
                }
                String msgUrl = banner.getTitleUrl();
                if (!msgUrl.startsWith("http")) {
                    msgUrl = "https:" + msgUrl;
                }

                // The image loads twice. This bitmap copy is blurred with radius 15 and set as the
                // row background, while the next load draws the sharp, rounded copy on top.
                Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .apply(new RequestOptions()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Bitmap blurBitmap = BlurBuilder.create(context)
                                        .setBitmap(resource)
                                        .setRadius(15.0f)
                                        .build();
                                backgroundView.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });

                Glide.with(context)
                        .load(imgUrl)
                        .apply(options)
                        .transform(new CenterCrop(), new RoundedCorners(30))
                        .into(topBannerView);
                // The message image uses the adapter's shared options and appears without a
                // transition animation.
                Glide.with(context)
                        .load(msgUrl)
                        .apply(options)
                        .dontAnimate()
                        .into(messageView);

                itemView.setOnClickListener(view -> onItemClick(banner, view));
            }
        }

        public BannerAdapter(Context context, List<Banner> banners) {
            this.context = context;
            this.banners = banners;
            // 328 dp converted to pixels for this display; override(imgZone) asks Glide for that
            // size in both dimensions for the banner and message images.
            int imgZone = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 328, context.getResources().getDisplayMetrics());
            options = new RequestOptions();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            options.override(imgZone);
        }

        @NonNull
        @Override
        public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
            // Folds the virtual position back onto the real list, so position 301 with 3 banners
            // binds banner 1.
            holder.bind(context, banners.get(position%banners.size()));
        }

        @Override
        public int getItemCount() {
            // 300 copies of the list form a long virtual strip for looping. An empty list gives 0
            // items, which also keeps the modulo in onBindViewHolder from dividing by zero.
            return banners.size() > 0 ? banners.size()*300 : 0;
        }

        public void setListener(BannerClickListener listener) {
            this.listener = listener;
        }
    }

    public static R1HomeIntroFragment newInstance() {
        R1HomeIntroFragment fragment = new R1HomeIntroFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_r1_home_intro, container, false);

        activity = (RnMainActivity) getActivity();

        ButterKnife.bind(this, rootView);

        // Menus, banners, counters and the timer are set up only when entry 0 has menus. Otherwise
        // bannerPager has no adapter and startAutoScroll returns early.
        if (ValreRaApplication.promoItems.get(0).getMenus().size() > 0 ) {
            // Menu
            menuAdapter = new MenuAdapter(activity, ValreRaApplication.promoItems.get(0).getMenus());
            menuAdapter.setListener(menu -> onMenuClicked(menu));
            menuRecycler.setAdapter(menuAdapter);

            // Intro Banner
            bannerCount = ValreRaApplication.promoItems.get(0).getBanners().size();
            BannerAdapter bannerAdapter =
                    new BannerAdapter(activity, ValreRaApplication.promoItems.get(0).getBanners());
            bannerAdapter.setListener(banner -> onBannerClicked(banner));

            bannerPager.setOffscreenPageLimit(3);
            bannerPager.setAdapter(bannerAdapter);
            // Starting at copy 100 of 300 leaves room to swipe backwards; with 3 banners the pager
            // opens at item 300, which shows banner 0.
            bannerPager.setCurrentItem(ValreRaApplication.promoItems.get(0).getBanners().size() * 100, false);

            try {
                // On tablets whose Build.MODEL starts with either listed prefix, the line
                // indicator is hidden; all other devices show it. Any exception in this block,
                // including indicator setup, is only logged, and the counters below are still set.
                if (DeviceUtils.isTablet(activity)) {
                    String deviceName = Build.MODEL;
                    if (deviceName.startsWith("SM-F9") || deviceName.startsWith("SM-T"))
                        lineIndicator.setVisibility(View.GONE);
                    else
                        lineIndicator.setVisibility(View.VISIBLE);
                } else
                    lineIndicator.setVisibility(View.VISIBLE);

                lineIndicator.setupWithViewPager(bannerPager, ValreRaApplication.promoItems.get(0).getBanners().size());
                lineIndicator.setListener(new HLineIndicator.IndicatorListener() {
                    @Override
                    public void onPageChanged(int index) {
                        // Each settled page sets the 1-based counter and queues another tick; the
                        // handler drops the duplicate when it runs.
                        currentIndex.setText(String.valueOf(index+1));
                        startAutoScroll();
                    }

                    @Override
                    public void onDragging() {
                        stopAutoScroll();
                    }
                });

            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            currentIndex.setText(String.valueOf(1));
            // With 3 banners the counters read "1" and " / 3".
            endpointIndex.setText(String.format( " / %d", ValreRaApplication.promoItems.get(0).getBanners().size()));

            startAutoScroll();
        }

        return rootView;
    }

    /**
     * Does nothing when no banner adapter was set. Otherwise each call queues a tick one interval
     * away without clearing earlier ones.
     */
    public void startAutoScroll() {
        if (bannerPager.getAdapter() == null) {
            return;
        }
        try {
            autoScrollHandler.sendEmptyMessageDelayed(0, scrollIntervalMs);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Cancels by posting message 1, whose handling removes queued ticks without scheduling a new
     * one.
     */
    public void stopAutoScroll() {
        try {
            autoScrollHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        // Clears every pending message so no tick touches bannerPager after the view is gone.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

}
