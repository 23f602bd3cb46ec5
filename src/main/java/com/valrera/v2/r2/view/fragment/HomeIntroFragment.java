/*
 * Shows a grid of promo menu entries and a looping banner pager that slides on its own, both built
 * from the first entry of ValreRaApplication.promoItems. createView builds an adapter only for a
 * list that has items, then routes menu and banner taps to openMenuTarget and openBannerLink,
 * which start other screens through the hosting MainActivity. The auto-slide loop runs on a
 * main-thread Handler: startAutoSlide posts a delayed step, each step schedules the next one, and
 * stopAutoSlide or a drag on the indicator breaks the chain. refreshData reloads both lists in
 * place, and onDestroyView clears every pending step.
 */
package com.valrera.v2.r2.view.fragment;

import app.model.Banner;
import app.model.MenuItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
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
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.widget.indicator.HLineIndicator;

import com.bumptech.glide.request.transition.Transition;

import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.DeviceUtils;

import base.BaseFragment;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import app.blur.BlurBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Home intro screen: a grid of promo menu entries and an endlessly looping, auto-sliding banner
 * pager, both read from ValreRaApplication.promoItems.get(0).
 */
public class HomeIntroFragment extends BaseFragment {
	/**
	 * Delay in milliseconds before each automatic slide. It is used both for the first step and
	 * for every step scheduled after it.
	 */
	private static int bannerDelay = 4000;

	@BindView(R.id.bannerPager)
	ViewPager2 bannerPager;

	@BindView(R.id.currentIndex)
	TextView currentIndex;

	@BindView(R.id.endpointIndex)
	TextView endpointIndex;

	@BindView(R.id.menuRecycler)
	RecyclerView menuRecycler;

	@BindView(R.id.indicatorLayout)
	HLineIndicator lineIndicator;

	private MainActivity mainActivity;

	private BannerAdapter bannerAdapter;
	/**
	 * Number of distinct banners. The slide handler uses it to find the wrap point, so refreshData
	 * updates it whenever the banner list changes.
	 */
	private int bannerCount;

	/**
	 * Bound to the main looper so that handleMessage can move the pager directly. The what value 0
	 * means advance one page, and any other value only cancels.
	 */
	private Handler autoSlideHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			// Removing the pending what-0 steps first merges repeated startAutoSlide calls, so at
			// most one step stays queued after this message runs.
			try {
				if (hasMessages(0))
					removeMessages(0);
			} catch (Exception e) {
				AppLog.warnAndReport(e.getMessage());
			}
			if (msg.what == 0) {
				int nextPosition = bannerPager.getCurrentItem();
				boolean smoothScroll = true;
				int dataSize = bannerPager.getAdapter().getItemCount();
				// Wraps before the copied range runs out. With 3 banners there are 900 pages, so
				// at page 896 the test 897 <= 897 holds and the pager jumps to page 3. Both page 3
				// and page 897 show banner 0, so the jump cannot be seen.
				if (dataSize - bannerCount <= nextPosition + 1) {
					nextPosition = bannerCount - 1;
					smoothScroll = false;
				}
				// The wrap jump is not animated, so the pager does not visibly scroll back across
				// hundreds of pages.
				bannerPager.setCurrentItem(nextPosition + 1, smoothScroll);
				sendEmptyMessageDelayed(0, bannerDelay);
			}
		}
	};

	/**
	 * Stays null when the menu list is empty, and refreshData relies on that to skip the menu.
	 */
	public MenuAdapter menuAdapter;

	public static HomeIntroFragment newInstance() {
		HomeIntroFragment fragment = new HomeIntroFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_r1_home_intro, container, false);
		// The host activity must be a MainActivity, or this cast throws.
		mainActivity = (MainActivity) getActivity();
		ButterKnife.bind(this, rootView);

		// Needs promoItems to hold at least one entry. A list that is empty here leaves its
		// adapter null.
		if (ValreRaApplication.promoItems.get(0).getMenus().size() > 0) {
			menuAdapter = new MenuAdapter(mainActivity, ValreRaApplication.promoItems.get(0).getMenus());
			menuAdapter.setMenuClickListener(this::openMenuTarget);
			menuRecycler.setAdapter(menuAdapter);
		}

		if (ValreRaApplication.promoItems.get(0).getBanners().size() > 0) {
			bannerCount = ValreRaApplication.promoItems.get(0).getBanners().size();
			bannerAdapter = new BannerAdapter(mainActivity, ValreRaApplication.promoItems.get(0).getBanners());
			bannerAdapter.setBannerClickListener(this::openBannerLink);
			// Keeps 3 pages on each side of the current one built, so neighbouring banners are
			// ready before they slide in.
			bannerPager.setOffscreenPageLimit(3);
			bannerPager.setAdapter(bannerAdapter);
			// Starts deep inside the copied range so the user can swipe backward too. With 3
			// banners the pager opens at page 300 of 900, and 300 % 3 selects banner 0.
			bannerPager.setCurrentItem(ValreRaApplication.promoItems.get(0).getBanners().size() * 100, false);
			try {
				if (DeviceUtils.isTablet(mainActivity)) {
					// Tablets whose model name starts with either prefix hide the line indicator.
					// All other tablets and every phone show it.
					if (Build.MODEL.startsWith("SM-F9") || Build.MODEL.startsWith("SM-T")) {
						lineIndicator.setVisibility(View.GONE);
					} else {
						lineIndicator.setVisibility(View.VISIBLE);
					}
				} else {
					lineIndicator.setVisibility(View.VISIBLE);
				}
				// After a page change the indicator updates the 1-based counter and restarts the
				// timer. A drag stops the slide so that it does not fight the user's finger.
				lineIndicator.setupWithViewPager(bannerPager, ValreRaApplication.promoItems.get(0).getBanners().size());
				lineIndicator.setListener(new HLineIndicator.IndicatorListener() {
					@Override
					public void onPageChanged(int position) {
						currentIndex.setText(String.valueOf(position + 1));
						startAutoSlide();
					}

					@Override
					public void onDragging() {
						stopAutoSlide();
					}
				});
			} catch (Exception e) {
				AppLog.warn(e.getMessage());
			}
			// The start page always maps to banner 0, so the counter begins at 1.
			currentIndex.setText(String.valueOf(1));
			endpointIndex.setText(String.format(" / %d", ValreRaApplication.promoItems.get(0).getBanners().size()));
			startAutoSlide();
		}

		return rootView;
	}

	/**
	 * Resets the menu to its first item and queues a slide step. The step is skipped when there
	 * are no banners, because startAutoSlide returns early in that case.
	 */
	public void scrollMenuAndRestartBanner() {
		menuRecycler.scrollToPosition(0);
		startAutoSlide();
	}

	/**
	 * Only refreshes adapters that createView created, then moves the banner pager back to
	 * the same deep start page.
	 */
	public void refreshData() {
		if (menuAdapter != null) {
			menuAdapter.updateItems(ValreRaApplication.promoItems.get(0).getMenus());
			menuRecycler.refreshDrawableState();
			menuRecycler.scrollToPosition(0);
		}
		if (bannerAdapter != null) {
			bannerAdapter.updateItems(ValreRaApplication.promoItems.get(0).getBanners());
			// bannerCount is updated before the pager moves, so the next slide step wraps at the
			// new count. With zero banners the pager is sent to page 0 and the indicator is left
			// as it was.
			bannerCount = ValreRaApplication.promoItems.get(0).getBanners().size();
			bannerPager.refreshDrawableState();
			bannerPager.setCurrentItem(ValreRaApplication.promoItems.get(0).getBanners().size() * 100, false);
			try {
				if (bannerCount > 0) {
					lineIndicator.setupWithViewPager(bannerPager, bannerCount);
				}
			} catch (Exception e) {
				AppLog.warn(e.getMessage());
			}
			currentIndex.setText(String.valueOf(1));
			endpointIndex.setText(String.format(" / %d", bannerCount));
		}
	}

	/**
	 * Stops the auto-slide, then opens a screen chosen by the menu key. Report and card entries
	 * open a support page on baseUrl plus the item URL with request code 10202. gradeSale and
	 * weather open a product list only when the item has a URL.
	 */
	private void openMenuTarget(MenuItem menuItem) {
		stopAutoSlide();
		if ("report".equals(menuItem.getKey())) {
			Intent intent = new Intent(mainActivity, ReportActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("sSupportTitle", menuItem.getTitle());
			intent.putExtra("sSupportRequestUrl", UrlConfig.baseUrl + menuItem.getUrl());
			mainActivity.startActivityForResultWithAnim(intent, 10202);
		} else if ("woori_card".equals(menuItem.getKey())) {
			Intent intent = ActivityIntents.supportWebBuilder(mainActivity)
				.setClearTop(true)
				.setTitle(getString(R.string.wooricardTitle))
				.setUrl(UrlConfig.baseUrl + menuItem.getUrl())
				.build();
			mainActivity.startActivityForResultWithAnim(intent, 10202);
		} else if ("gradeSale".equals(menuItem.getKey())) {
			// With an empty URL nothing opens, but the auto-slide stays stopped.
			if (!TextUtils.isEmpty(menuItem.getUrl())) {
				Intent intent = ActivityIntents.productListBuilder(mainActivity)
					.setUrl(menuItem.getUrl())
					.setTitle(menuItem.getTitle())
					.build();
				mainActivity.startActivityWithAnim(intent);
			}
		} else if ("weather".equals(menuItem.getKey())) {
			if (!TextUtils.isEmpty(menuItem.getUrl())) {
				Intent intent = ActivityIntents.productListBuilder(mainActivity)
					.setUrl(menuItem.getUrl())
					.setTitle(menuItem.getTitle())
					.build();
				mainActivity.startActivityWithAnim(intent);
			}
		} else {
			// Any other key is passed to the category screen as the page to show, with request
			// code 10201.
			Intent intent = new Intent(mainActivity, GnbActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("sCategoryMovePageKey", menuItem.getKey());
			mainActivity.startActivityForResultWithAnim(intent, 10201);
		}
	}

	/**
	 * A banner with an empty URL is ignored, and the slide keeps running. Otherwise the slide is
	 * stopped and the target screen is chosen from the path of the absolute URL.
	 */
	private void openBannerLink(Banner banner) {
		if (!TextUtils.isEmpty(banner.getUrl())) {
			stopAutoSlide();
			String requestUrl = banner.getUrl();
			// Relative banner URLs are resolved against UrlConfig.baseUrl. For example,
			// "/event/landing?id=1" becomes baseUrl + "/event/landing?id=1".
			if (!requestUrl.startsWith("http")) {
				requestUrl = UrlConfig.baseUrl + requestUrl;
			}
			try {
				Uri requestUri = Uri.parse(requestUrl);
				// Only the paths /event/landing and /products/list open a screen. Any other path
				// opens nothing, and the slide stays stopped.
				if ("/event/landing".equals(requestUri.getPath())) {
					Intent intent = new Intent(mainActivity, EventLandingActivity.class);
					intent.putExtra("sSupportTitle", banner.getTitle());
					intent.putExtra("sSupportRequestUrl", requestUrl);
					mainActivity.startActivityWithAnim(intent);
				} else if ("/products/list".equals(requestUri.getPath())) {
					Intent intent = ActivityIntents.productListBuilder(mainActivity)
						.setClearTop(true)
						.setTitle(banner.getTitle())
						.setUrl(banner.getUrl())
						.build();
					mainActivity.startActivityWithAnim(intent);
				}
			} catch (Exception e) {
				// A parse or launch failure is reported instead of crashing the tap.
				AppLog.reportError(e);
			}
		}
	}

	/**
	 * Does nothing when there are no banners. Calling it more than once queues extra steps, but
	 * the first step to run removes the others.
	 */
	public void startAutoSlide() {
		if (bannerAdapter == null) {
			return;
		}
		try {
			autoSlideHandler.sendEmptyMessageDelayed(0, bannerDelay);
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}

	// Any message drops the pending slide step; only what == 0 schedules the next one.
	public void stopAutoSlide() {
		try {
			autoSlideHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}

	@Override
	public void onContentReady() {
	}

	@Override
	public void onDestroyView() {
		// Drops every queued step before the views are released, so no slide step touches a pager
		// that has gone.
		autoSlideHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Binds the menu grid from the list it was given. Clicks go to the listener set through
	 * setMenuClickListener.
	 */
	public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
		private MenuClickListener menuClickListener;

		private Context context;
		private List<MenuItem> items;

		private RequestOptions glideOptions;

		public class MenuViewHolder extends RecyclerView.ViewHolder {
			/**
			 * Each holder looks up its views once, on the item view that the constructor inflates.
			 */
			public ImageView iconView = itemView.findViewById(R.id.icon);
			public TextView nameView = itemView.findViewById(R.id.name);

			public MenuViewHolder(ViewGroup parent) {
				super(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_r1_intro_menu, parent, false));

				// These options belong to the adapter and are rebuilt each time a holder is
				// created. They allow the memory cache and keep source data on disk.
				glideOptions = new RequestOptions();
				glideOptions.skipMemoryCache(false);
				glideOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
			}

			private void dispatchClick(MenuItem menuItem, View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(menuItem);
				}
			}

			/**
			 * Picks a bundled icon by menu key first, then by icon name. defRes stays 0 when
			 * neither matches.
			 */
			public void bindMenu(MenuItem item) {
				int defRes = 0;
				if ("newList".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_new;
				} else if ("best".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_best;
				} else if ("menList".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_men;
				} else if ("womenList".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_women;
				} else if ("luxuryList".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_luxury;
				} else if ("lifeList".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_activity;
				} else if ("report".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_report;
				} else if ("bestBrand".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_best_brand;
				} else if ("allBrand".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_allbrand;
				} else if ("woori_card".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_woori;
				} else if ("international".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_overseas;
				} else if ("vipInfo".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_membership;
				} else if ("gradeSale".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_sale;
				} else if ("more".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_more;
				} else if ("weather".equals(item.getKey())) {
					defRes = R.drawable.ic_intro_menu_season;
				}
				if (defRes == 0) {
					if ("clothes".equals(item.getIcon())) {
						defRes = R.drawable.ic_intro_menu_clothes;
					} else if ("bag".equals(item.getIcon())) {
						defRes = R.drawable.ic_intro_menu_bag;
					} else if ("shoes".equals(item.getIcon())) {
						defRes = R.drawable.ic_intro_menu_shoes;
					} else if ("gift".equals(item.getIcon())) {
						defRes = R.drawable.ic_intro_menu_gift;
					} else if ("special".equals(item.getIcon())) {
						defRes = R.drawable.ic_intro_menu_special;
					}
				}
				// The icon is center-cropped with a 120 px corner radius.
				Glide.with(context)
					.load(defRes)
					.apply(glideOptions)
					.transform(new CenterCrop(), new RoundedCorners(120))
					.into(iconView);
				// Title and mark are joined and rendered as legacy-mode HTML, so the mark can
				// carry inline styling.
				String html = item.getTitle() + item.getMark();
				nameView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));

				// The click listener is replaced on every bind, so a recycled holder always
				// reports its current item.
				itemView.setOnClickListener(v -> dispatchClick(item, v));
			}
		}

		public MenuAdapter(Context context, List<MenuItem> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Replaces the contents of the list the adapter holds and redraws every row.
		 */
		public void updateItems(List<MenuItem> items) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
			holder.bindMenu(items.get(position));
		}

		@Override
		@NonNull
		public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new MenuViewHolder(parent);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public void setMenuClickListener(MenuClickListener listener) {
			this.menuClickListener = listener;
		}
	}

	/**
	 * Serves the banner list many times over so the pager can loop. Each page position is mapped
	 * back to a real banner by its remainder.
	 */
	public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
		private BannerClickListener bannerClickListener;

		private Context context;
		private List<Banner> items;
		private RequestOptions glideOptions;

		public BannerAdapter(Context context, List<Banner> items) {
			this.context = context;
			this.items = items;

			// 328 dp in pixels. At a density of 2.0 this is 656 px.
			int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				328, context.getResources().getDisplayMetrics());

			glideOptions = new RequestOptions();
			glideOptions.skipMemoryCache(true);
			glideOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
			// Glide's single-size override gives a square target of width by width. The memory
			// cache is skipped for these images.
			glideOptions.override(width);
		}

		public void updateItems(List<Banner> items) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}

		// The banners are repeated so the pager can keep sliding in a loop.
		@Override
		public int getItemCount() {
			// For example, 3 banners give 900 pages.
			return (items.size() > 0) ? items.size()*300 : 0;
		}

		public class BannerViewHolder extends RecyclerView.ViewHolder {
			private ImageView backgroundImage = itemView.findViewById(R.id.background);
			private ImageView topBannerImage = itemView.findViewById(R.id.topBanner);
			private ImageView messageImage = itemView.findViewById(R.id.message);
			private TextView messageText = itemView.findViewById(R.id.messageText);

			public BannerViewHolder(ViewGroup parent) {
				super(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_r1_intro_banner, parent, false));
			}

			private void dispatchClick(Banner banner, View v) {
				if (bannerClickListener != null) {
					bannerClickListener.onBannerClick(banner);
				}
			}

			/**
			 * Loads the same image twice: once blurred as the page background and once as the
			 * rounded top image. The message area then shows either the title image or the HTML
			 * text.
			 */
			public void bindBanner(Context context, Banner banner) {
				String bitmapUrl = banner.getImgUrl();
				// Scheme-relative URLs such as "//host/a.jpg" get "https:" added in front. Any URL
				// that already starts with http is left as it is.
				if (!bitmapUrl.startsWith("http")) {
					bitmapUrl = "https:" + bitmapUrl;
				}
				String imageUrl = banner.getTitleUrl();
				if (!imageUrl.startsWith("http")) {
					imageUrl = "https:" + imageUrl;
				}

				// The bitmap is blurred with radius 15 and set as the background. Clearing the
				// load leaves the last background in place.
				Glide.with(context)
					.asBitmap()
					.load(bitmapUrl)
					.apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA))
					.into(new CustomTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							Bitmap bitmap = BlurBuilder.create(context)
								.setBitmap(resource)
								.setRadius(15.0f)
								.build();
							Drawable background = new BitmapDrawable(context.getResources(), bitmap);

							backgroundImage.setBackground(background);
						}

						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
						}
					});

				Glide.with(context)
					.load(bitmapUrl)
					.apply(glideOptions)
					.transform(new CenterCrop(), new RoundedCorners(30))
					.into(topBannerImage);
				// Both message views are hidden first, so a recycled holder never shows both of
				// them.
				messageImage.setVisibility(View.GONE);
				messageText.setVisibility(View.GONE);
				if (TextUtils.isEmpty(banner.getText())) {
					messageImage.setVisibility(View.VISIBLE);
					Glide.with(context)
						.load(imageUrl)
						.apply(glideOptions)
						.dontAnimate()
						.into(messageImage);
				} else {
					messageText.setVisibility(View.VISIBLE);
					// From API 24 the fromHtml overload with a mode flag is used, and older
					// versions fall back to the one-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						messageText.setText(Html.fromHtml(banner.getText(), Html.FROM_HTML_MODE_LEGACY));
					} else {
						messageText.setText(Html.fromHtml(banner.getText()));
					}
				}
				itemView.setOnClickListener(v -> dispatchClick(banner, v));
			}
		}

		@Override
		public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
			// The remainder maps a page to its banner. With 3 banners, page 301 shows banner 1.
			holder.bindBanner(context, items.get(position % items.size()));
		}

		@Override
		@NonNull
		public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new BannerViewHolder(parent);
		}

		public void setBannerClickListener(BannerClickListener listener) {
			this.bannerClickListener = listener;
		}
	}

	/**
	 * Implemented by the fragment through openBannerLink, which is set in createView.
	 */
	public interface BannerClickListener {
		void onBannerClick(Banner banner);
	}

	public interface MenuClickListener {
		void onMenuClick(MenuItem menuItem);
	}
}
