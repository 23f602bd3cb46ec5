/*
 * Runs the home screen. It loads home data and fills a vertical pager in which page 0 is an intro
 * page and each later position is a web page for the promo item at that index. It keeps a side
 * indicator, the header colors, the logo and the bottom menu in step with the settled page. A
 * handler advances a top banner pager every five seconds between start and stop. On resume it
 * shows queued notice dialogs, routes a pending push payload to the matching screen and redraws
 * the cart badge. The fragments map is filled by the page adapter and read by the page callback
 * and reload code, so those paths reach only pages already created.
 */
package com.valrera.v2.r2.view;

import base.BaseFragment;
import app.dto.CountResult;
import app.dto.CouponInfo;
import app.filter.AutoBoardAdapter;
import app.model2.BannerList;
import app.model2.ProductInfo;
import app.network2.ApiClient;
import request.ApiRequests;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.TabManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.NoticeDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.dialog.PermissionDialog;
import com.valrera.v2.r2.view.fragment.BottomMenuFragment;
import com.valrera.v2.r2.view.fragment.HomeIntroFragment;
import com.valrera.v2.r2.view.fragment.HomeWebFragment;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.ShoppingBagActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.android.gms.tasks.Task;

public class MainActivity extends ValreRaBaseActivity {
	/**
	 * Pages are keyed by position and only ever added, in createFragment. A position not yet
	 * created gives null, which every instanceof check below treats as no match.
	 */
	private Map<Integer, Fragment> fragments;
	private VerticalPageAdapter pageAdapter;
	private IndicatorAdapter indicatorAdapter;
	/**
	 * Read from the bottom menu's layout params in onCreate. It stays null if that lookup fails,
	 * and the slide calls then end in their catch blocks.
	 */
	private HideBottomViewOnScrollBehavior bottomMenuBehavior;
	/**
	 * Starting board position, set in onCreate to topBannerTexts.size() * 100 so the board begins
	 * deep inside the adapter range. For example, 3 items give 300.
	 */
	private int boardIndex = 0;
	/**
	 * Time of the press that showed the exit toast. A second press within 2000 ms of it closes the
	 * app.
	 */
	private long lastBackPressTime = 0;
	private AutoBoardAdapter boardAdapter;
	/**
	 * Picked once per activity instance as 0 or 1. In updateLogoImage, 0 selects the en logo
	 * drawables and 1 the ko ones.
	 */
	private int logoVariant = new Random().nextInt(2);
	/**
	 * True selects the _w logo drawables, which applyHeaderTheme pairs with the black header
	 * through setLightLogo.
	 */
	private boolean useLightLogo = true;
	/**
	 * Built in onCreate without being shown. The toggle methods show or dismiss it later.
	 */
	private NoticeDialog categoryNoticeDialog;
	private NoticeDialog popupNoticeDialog;
	@BindView(R.id.headerMenu)
	ImageView headerMenu;
	@BindView(R.id.headerSearch)
	ImageView headerSearch;
	@BindView(R.id.headerCart)
	ImageView headerCart;
	@BindView(R.id.badgeValue)
	TextView tvBadgeValue;
	@BindView(R.id.badgeView)
	ConstraintLayout lyBadgeView;
	@BindView(R.id.valreraLogo)
	ImageView valreraLogo;
	@BindView(R.id.verticalIndicator)
	RecyclerView verticalIndicator;
	@BindView(R.id.main_appbar)
	AppBarLayout appBarLayout;
	@BindView(R.id.verticalPager)
	ViewPager2 verticalPager;
	@BindView(R.id.collapsingToolbar)
	CollapsingToolbarLayout collapsingToolbar;
	@BindView(R.id.boardPager)
	ViewPager2 boardPager;
	@BindView(R.id.boardLayout)
	ConstraintLayout boardLayout;
	@BindView(R.id.navigationMenuLayout)
	ConstraintLayout bottomMenuLayout;
	private IndicatorSelectListener indicatorListener;
	private ValreRaLoadingDialog.LoadingController loadingDialog;
	/**
	 * Notice waiting to be shown. Each dialog callback sets it back to null, so the toggle methods
	 * skip it from then on.
	 */
	private BannerList.Banner popupNoticeItem;
	private BannerList.Banner categoryNoticeItem;
	/**
	 * Indicator taps go to selectVerticalPage, which moves the indicator and the pager together.
	 */
	public MainActivity() {
		indicatorListener = index -> selectVerticalPage(index);
	}
	/**
	 * On message 100 it advances the top banner pager and reposts itself five seconds later, so
	 * one pending message keeps the loop running. onStop removes that message, and onRestart or
	 * the first home-data response starts the loop again.
	 */
	private Handler boardHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			try {
				// Drops any other pending 100 message, so only the one posted below stays queued
				// and two chains never run at once.
				if (hasMessages(100)) {
					removeMessages(100);
				}
			} catch (Exception e) {
				AppLog.warnAndReport(e.getMessage());
			}
			// Below API level O the message is consumed without advancing or reposting, so the
			// banner stays still.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (msg.what == 100) {
					boolean animated = true;
					int index = boardPager.getCurrentItem();
					// When the next step would land within the last topBannerTexts.size()
					// positions, the pager jumps back without animation near size*100. Example:
					// with 3 texts and an adapter count of 600, index 597 passes because 600-3 <=
					// 598, so the pager snaps to 301.
					if (boardPager.getAdapter().getItemCount() - ValreRaApplication.topBannerTexts.size() <= index + 1) {
						index = ValreRaApplication.topBannerTexts.size() * 100;
						animated = false;
					}
					boardPager.setCurrentItem(index + 1, animated);
					sendEmptyMessageDelayed(100, 5000);
				}
			}
		}
	};
	/**
	 * Requests home data with the fixed Korean country code "KR", its lowercase "kr" and "krw",
	 * whatever the device settings are. The callback receives the result.
	 */
	private void fetchExchangeRate(ApiClient.ResultCallback callback) {
		final String currency = Locale.KOREA.getCountry().toLowerCase();
		final String country = Locale.KOREA.getCountry();
		ApiClient.getInstance(context).getRepository().getHomeData(currency, "krw", country, callback);
	}
	/**
	 * Only builds the dialog; toggleCategoryNotice shows it. onGoApp records the shown time
	 * through NoticeManager, and onSkip opens GnbActivity on the notice's gnb key under request
	 * 10201. Every callback clears the pending item.
	 */
	private void showCategoryNotice() {
		try {
			categoryNoticeDialog = NoticeDialog.newBuilder(context).setNotice(categoryNoticeItem).setListener(new NoticeDialog.NoticeDialogListener() {
				@Override
				public void onGoApp() {
					// The shown time is saved with the notice so NoticeManager holds when it was
					// last displayed.
					categoryNoticeItem.setShownAt(Calendar.getInstance().getTimeInMillis());
					try {
						NoticeManager.getInstance().updateNoticeInfo(categoryNoticeItem);
					} catch (Exception e) {
						AppLog.warnAndReport(e.getMessage());
					}
					categoryNoticeItem = null;
				}
				@Override
				public void onSkip() {
					Intent intent = new Intent(context, GnbActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("sCategoryMovePageKey", categoryNoticeItem.getGnbKey());
					startActivityForResultWithAnim(intent, 10201);
					categoryNoticeItem = null;
				}
				@Override
				public void onResult(boolean dontShowAgain) {
					categoryNoticeItem = null;
				}
			}).build();
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}
	/**
	 * Builds the popup dialog without showing it; togglePopupNotice shows it. onResult(false) and
	 * onGoApp pass on to the category notice. onResult(true) and onSkip do not.
	 */
	private void showPopupNotice() {
		try {
			popupNoticeDialog = NoticeDialog.newBuilder(context).setNotice(popupNoticeItem).setListener(new NoticeDialog.NoticeDialogListener() {
				@Override
				public void onResult(boolean dontShowAgain) {
					popupNoticeItem = null;
					if (dontShowAgain) {
						return;
					}
					toggleCategoryNotice();
				}
				@Override
				public void onGoApp() {
					// The time is stamped before updateNoticeInfo so the stored notice carries it.
					popupNoticeItem.setShownAt(Calendar.getInstance().getTimeInMillis());
					try {
						NoticeManager.getInstance().updateNoticeInfo(popupNoticeItem);
					} catch (Exception e) {
						AppLog.warnAndReport(e.getMessage());
					}
					popupNoticeItem = null;
					toggleCategoryNotice();
				}
				@Override
				public void onSkip() {
					Intent intent = new Intent(context, GnbActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("sCategoryMovePageKey", popupNoticeItem.getGnbKey());
					startActivityForResultWithAnim(intent, 10201);
					popupNoticeItem = null;
				}
			}).build();
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}
	/**
	 * Request 10100 makes onActivityResult fetch the cart count again when the bag screen returns.
	 */
	@OnClick
	void onHeaderCart() {
		Intent intent = new Intent(context, ShoppingBagActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
		intent.putExtra("sSupportRequestUrl", 0);
		startActivityForResultWithAnim(intent, 10100);
	}
	@OnClick
	void onHeaderSearch() {
		try {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}
	/**
	 * A successful subscription returns at once. A failed one is wrapped in an exception and
	 * passed to AppLog.reportError, and any error raised while building that report is swallowed.
	 */
	private static void reportScribeFailure(Task<Void> result) {
		final String OK_EVENT_FAIL = "scribe fail(";
		if (result.isSuccessful()) {
			return;
		}
		try {
			AppLog.reportError(new IllegalAccessException(OK_EVENT_FAIL + String.valueOf(result.getResult()) + ") : " + result.getException()));
		} catch (Exception e) {}
	}
	/**
	 * Subscribes to the fixed push topic, then sends device info only when the token differs from
	 * the one stored under FCM_TOKEN. The new token is stored before the request goes out. The
	 * user id is the decrypted auto-login id, or empty when there is none.
	 */
	private void syncPushToken(String fcmToken) {
		final String pushTopic = "valrera_android";
		FirebaseMessaging.getInstance().subscribeToTopic(pushTopic).addOnCompleteListener(result -> reportScribeFailure(result));
		String userId = "";
		ApiRequests request = ApiRequests.empty();
		final String loginId = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
		final String decryptedId = SessionManager.decryptValue(getApplicationContext(), loginId);
		if (!TextUtils.isEmpty(decryptedId)) {
			userId = decryptedId;
		}
		String storedToken = "";
		final String fcmTokenPref = PrefsUtils.getStringPref(context, "FCM_TOKEN");
		if (!TextUtils.isEmpty(fcmTokenPref)) {
			storedToken = fcmTokenPref;
		}
		// Example: a stored value of "" and a fresh token "abc" differ, so "abc" is saved and a
		// push-token request is built. An unchanged token leaves request empty and nothing is
		// sent.
		if (!storedToken.equals(fcmToken)) {
			PrefsUtils.putStringPref(context, "FCM_TOKEN", fcmToken);
			final String pushAd = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_AD");
			final String pushInfo = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_INFO");
			request = ApiRequests.ofPushToken(DeviceUtils.getDeviceUuid(context), userId, fcmToken, pushAd, pushInfo, null, null, null);
		}
		if (!request.isEmpty()) {
			ApiClient.getInstance(context).getRepository().sendDeviceInfo(request, new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object response) {
					// Records a send version in prefs on success. Failures and cancels are not
					// retried here.
					PrefsUtils.putIntPref(context, "iDeviceInfoSendVersion", 287);
				}
				@Override
				public void onFailure(int code) {}
				@Override
				public void onCancel() {/* DO NOTHING */}
			});
		}
	}
	/**
	 * Moving forward to a later page calls showBottomMenu, and moving back calls resetBottomMenu.
	 * Selecting the current page does neither. Page 0 also expands the app bar. The indicator is
	 * updated before the pager moves.
	 */
	private void selectVerticalPage(int index) {
		if (index == 0) {
			appBarLayout.setExpanded(true);
		}
		if (verticalPager.getCurrentItem() != index) {
			if (verticalPager.getCurrentItem() < index) {
				showBottomMenu();
			} else {
				resetBottomMenu();
			}
		}
		indicatorAdapter.selectIndicator(index);
		verticalPager.setCurrentItem(index);
	}
	private void notifyIntroFragmentShown() {
		final int index = verticalPager.getCurrentItem();
		if (fragments.get(index) instanceof HomeIntroFragment) {
			((HomeIntroFragment) fragments.get(index)).scrollMenuAndRestartBanner();
		}
	}
	private Fragment getCurrentFragment() {
		// Uses the "f" + position tag that FragmentStateAdapter gives its fragments; page 2 is
		// "f2". Unlike the fragments map, this finds only fragments the fragment manager still
		// holds.
		final String tag = "f" + verticalPager.getCurrentItem();
		return getSupportFragmentManager().findFragmentByTag(tag);
	}
	/**
	 * Sets both the ad and the info push flags to Y before the shared toast and token step.
	 */
	private void agreePushNotifications() {
		PrefsUtils.putStringPref(context, "PUSH_RECEIVE_AD", "Y");
		PrefsUtils.putStringPref(context, "PUSH_RECEIVE_INFO", "Y");
		saveAgreementResult(getString(R.string.agree));
	}
	/**
	 * Sets both the ad and the info push flags to N before the shared toast and token step.
	 */
	private void refusePushNotifications() {
		PrefsUtils.putStringPref(context, "PUSH_RECEIVE_AD", "N");
		PrefsUtils.putStringPref(context, "PUSH_RECEIVE_INFO", "N");
		saveAgreementResult(getString(R.string.refusal));
	}
	/**
	 * Formats the current local time as yyyy-MM-dd HH:mm:ss into pushAgreeResult together with the
	 * agree or refusal label, and shows it as a toast. It then asks Firebase for the token, which
	 * continues into syncPushToken.
	 */
	private void saveAgreementResult(String result) {
		final String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		String resultText = String.format(getString(R.string.pushAgreeResult), nowDate, result);
		AppHelper.showToast(context, resultText);
		requestFcmToken();
	}
	/**
	 * Does nothing without a pending category notice. Otherwise a showing dialog is dismissed and
	 * its item cleared, and a hidden one is shown.
	 */
	private void toggleCategoryNotice() {
		if (categoryNoticeItem != null) {
			if (categoryNoticeDialog.isShowing()) {
				categoryNoticeItem = null;
				categoryNoticeDialog.dismiss();
			} else {
				categoryNoticeDialog.show();
			}
		}
	}
	private void showPushAgreementDialog() {
		try {
			// Reached from onRequestPermissionsResult. The two buttons lead to
			// agreePushNotifications or refusePushNotifications.
			OKAlertDialog.builder(context).setTitle(getString(R.string.informationTitle)).setMessage(getString(R.string.pushAgreeMessage)).setPositiveButton(getString(R.string.agree), () -> agreePushNotifications()).setNegativeButton(getString(R.string.refusal), () -> refusePushNotifications()).build().show();
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}
	/**
	 * Dismissing the showing popup hands over to the category notice when one is pending.
	 */
	private void togglePopupNotice() {
		if (popupNoticeItem == null) {
			return;
		}
		if (popupNoticeDialog.isShowing()) {
			popupNoticeItem = null;
			popupNoticeDialog.dismiss();
			if (categoryNoticeItem != null) {
				toggleCategoryNotice();
			}
		} else {
			popupNoticeDialog.show();
		}
	}
	@OnClick
	void onShowHeaderMenu() {
		Intent intent = new Intent(context, CategoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Request 10201 (GnbActivity from a notice skip) returns to page 0 and restarts the intro;
		// RESULT_OK also reloads home data. Request 10202 first expands the header and resets the
		// bottom menu. Request 10900 from the push screens falls to default and does nothing.
		switch(requestCode) {
			case 10100: // shopping bag
				fetchCartCount();
				break;
			case 10201:
				verticalPager.setCurrentItem(0);
				// Posted so the fragment lookup runs after setCurrentItem has taken effect, when
				// getCurrentItem reads 0.
				verticalPager.post(() -> notifyIntroFragmentShown());
				if (resultCode == Activity.RESULT_OK) {
					reloadHome();
				}
				break;
			case 10202:
				appBarLayout.setExpanded(true);
				resetBottomMenu();
				verticalPager.setCurrentItem(0);
				verticalPager.post(() -> restoreIntroFragment());
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Starts the activity for a result and applies the slide-in/slide-out transition used for
	 * forward navigation on this screen.
	 */
	public void startActivityForResultWithAnim(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}
	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the recorded one, only records the
		// time and shows the exit toast. Example: presses at t=0 and t=1500 exit; presses at t=0
		// and t=2500 just show the toast again.
		if (System.currentTimeMillis() > lastBackPressTime + 2000) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(context, getString(R.string.finishMessage), Toast.LENGTH_SHORT).show();
			return;
		}
		if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
			try {
				// Clears the cached home info, then finishes every activity in the task and ends
				// the process.
				PrefsUtils.removePref(context, "oHomeInfo");
				ActivityCompat.finishAffinity(this);
				System.exit(0);
			} catch (Exception e) {
				AppLog.warnAndReport(e.getMessage());
			}
		}
	}
	private void restoreIntroFragment() {
		final int index = verticalPager.getCurrentItem();
		if (fragments.get(index) instanceof HomeIntroFragment) {
			((HomeIntroFragment) fragments.get(index)).scrollMenuAndRestartBanner();
		}
	}
	/**
	 * A link not starting with "http" is treated as a path and prefixed with UrlConfig.baseUrl, so
	 * "/event/1" becomes baseUrl + "/event/1". The link comes from clicks on the top banner pager.
	 */
	private void openLink(String link) {
		String url = link;
		if (!url.startsWith("http")) {
			url = UrlConfig.baseUrl + link;
		}
		startActivity(ActivityIntents.supportWebBuilder(context).setUrl(url).setClearTop(true).build());
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}
	/**
	 * Routes a push payload by the path of its sPushLink to product lists, event pages, board and
	 * mypage web pages, product detail, the warehouse page, or pages behind a login check. The
	 * oPushBundle extra is removed afterwards so onResume does not handle the same push again.
	 */
	private void handlePushBundle(Bundle pushBundle) {
		final String pushLink = pushBundle.getString("sPushLink");
		final String pushLinkTitle = pushBundle.getString("sPushLinkTitle");
		if (!TextUtils.isEmpty(pushLink)) {
			try {
				AppLog.debug(pushLink);
				Uri uri = Uri.parse(pushLink);
				if ("/products/list".equals(uri.getPath())) {
					final Map<String, String> queryData = CommonUtils.uriToMap(uri);
					// Birthday-sale lists need a session. Logged-in users get the list screen,
					// guests go to MyActivity with bForceLogin and the same url, and a failed
					// check does nothing. The early return still removes the extra first.
					if (queryData.containsKey("item_type") && "BIRTHDAYSALE".equals(queryData.get("item_type"))) {
						SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
							@Override
							public void onLogin() {
								Intent intent = ActivityIntents.productListBuilder(context).setClearTop(true).setTitle(pushLinkTitle).setUrl(uri.toString()).build();
								startActivityForResult(intent, 10900);
								overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
							}
							@Override
							public void onGuest() {
								try {
									Intent intent = new Intent(context, MyActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									intent.putExtra("bForceLogin", true);
									intent.putExtra("sSupportRequestUrl", uri.toString());
									startActivity(intent);
									overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
								} catch (Exception e) {
									AppLog.warnAndReport(e.getMessage());
								}
							}
							@Override
							public void onFailure() {/* DO NOTHING */}
						});
						getIntent().removeExtra("oPushBundle");
						return;
					} else {
						startActivityForResult(ActivityIntents.productListBuilder(context).setClearTop(true).setTitle(pushLinkTitle).setUrl(uri.toString()).build(), 10900);
						overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
					}
				} else if (uri.getPath().startsWith("/event/")) {
					Intent intent = new Intent(context, EventLandingActivity.class);
					intent.putExtra("sSupportTitle", pushLinkTitle);
					intent.putExtra("sSupportRequestUrl", uri.toString());
					startActivityForResult(intent, 10900);
					overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
				} else if ("/boards/write".equals(uri.getPath()) || uri.getPath().startsWith("/mypage/")) {
					Intent intent = new Intent(context, MyCommonWebActivity.class);
					intent.putExtra("sSupportTitle", pushLinkTitle);
					intent.putExtra("sSupportRequestUrl", uri.toString());
					startActivityForResult(intent, 10900);
					overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
				} else if ("/products/view".equals(uri.getPath())) {
					// Keeps the value of the last no= pair in the query, so a=1&no=123 gives
					// productId 123. A bare "no" with no "=" throws on keyVal[1], and the outer
					// catch logs it.
					final String[] querylist = uri.getQuery().split("&");
					String productId = "";
					for (String pair : querylist) {
						final String[] keyVal = pair.split("=");
						if ("no".equals(keyVal[0])) {
							productId = keyVal[1];
						}
					}
					if (!TextUtils.isEmpty(productId)) {
						ProductInfo productInfo = new ProductInfo();
						productInfo.setTitleText(productId);
						// The product id travels as the title text of a ProductInfo serialized to
						// JSON with Gson.
						startActivity(ActivityIntents.productInfoBuilder(context).setProductJson(new Gson().toJson(productInfo)).build());
						overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
					}
				} else if ("/etc/warehouse_prd".equals(uri.getPath())) {
					Intent intent = new Intent(context, MyCommonWebActivity.class);
					intent.putExtra("sSupportTitle", getString(R.string.warehouseIncome));
					intent.putExtra("sSupportRequestUrl", uri.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
				} else {
					if ("/boards/view".equals(uri.getPath())) {
						openWebPage(getString(R.string.memberQnATitle), uri.toString());
					} else if ("/mypage/order_view".equals(uri.getPath())) {
						openWebPage(getString(R.string.orderViewTitle), uri.toString());
					} else if ("/mypage/afterbuy_view".equals(uri.getPath())) {
						openWebPage(getString(R.string.myRepairTitle), uri.toString());
					} else if ("/etc/gnb_notification".equals(uri.getPath())) {
						Intent intent = new Intent(context, ReportActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("sSupportTitle", pushLinkTitle);
						intent.putExtra("sSupportRequestUrl", uri.toString());
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
					} else if ("/etc/short_url".equals(uri.getPath())) {
						Intent intent = new Intent(context, EventLandingActivity.class);
						intent.putExtra("sSupportTitle", "");
						intent.putExtra("sSupportRequestUrl", uri.toString());
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
					}
				}
			} catch (Exception e) {
				AppLog.warnAndReport(e.getMessage());
			}
		}
		getIntent().removeExtra("oPushBundle");
	}
	/**
	 * Opens the page only for logged-in users. Guests and failed checks get nothing.
	 */
	private void openWebPage(String title, String url) {
		SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
			@Override
			public void onLogin() {
				Intent intent = new Intent(context, MyCommonWebActivity.class);
				intent.putExtra("sSupportTitle", title);
				intent.putExtra("sSupportRequestUrl", url);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
			}
			@Override
			public void onFailure() {}
			@Override
			public void onGuest() {}
		});
	}
	/**
	 * Chooses one of four drawables from logoVariant (0 for en, otherwise ko) and useLightLogo
	 * (the _w variant when true). Example: variant 1 on the black header gives
	 * ic_horizontal_ci_ko_w.
	 */
	private void updateLogoImage() {
		int logo;
		if (logoVariant == 0) {
			if (useLightLogo) {
				logo = R.drawable.ic_horizontal_ci_en_w;
			} else {
				logo = R.drawable.ic_horizontal_ci_en;
			}
		} else {
			if (useLightLogo) {
				logo = R.drawable.ic_horizontal_ci_ko_w;
			} else {
				logo = R.drawable.ic_horizontal_ci_ko;
			}
		}
		valreraLogo.setImageResource(logo);
	}
	/**
	 * Draws one dot per entry of selectedFlags, starting with only position 0 selected. A tapped
	 * dot reports its position to the listener, which moves the pager.
	 */
	public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorHolder> {
		/**
		 * The array length sets getItemCount to 5, independent of how many pages the pager holds.
		 */
		private boolean[] selectedFlags = new boolean[] {true, false, false, false, false};
		private IndicatorSelectListener listener;
		public class IndicatorHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.indicator_edge)
			ImageView ivIndicatorEdge;
			public IndicatorHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}
		private void onItemClick(int position, View view) {
			if (listener != null) {
				listener.onIndexSelected(position);
			}
		}
		/**
		 * 선택된 인디케이터를 변경함
		 */
		public void selectIndicator(int position) {
			// Clears the first true flag, sets the requested one and rebinds both rows. Example:
			// moving from dot 0 to dot 3 clears flag 0, sets flag 3 and rebinds rows 0 and 3.
			// Selecting the current dot clears and then sets the same flag.
			try {
				int selectedPosition = -1;
				for (int index = 0; index < selectedFlags.length; index++) {
					if (selectedFlags[index]) {
						selectedPosition = index;
						break;
					}
				}
				selectedFlags[selectedPosition] = false;
				notifyItemChanged(selectedPosition);
				selectedFlags[position] = true;
				notifyItemChanged(position);
			} catch (Exception e) {
				AppLog.warn(e.getMessage());
			}
		}
		@NonNull
		@Override
		public IndicatorAdapter.IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View itemView = inflater.inflate(R.layout.item_rn_home_indicator, parent, false);
			return new IndicatorHolder(itemView);
		}
		@Override
		public void onBindViewHolder(@NonNull IndicatorHolder holder, int position) {
			// Reset to INVISIBLE first because recycled holders may still carry VISIBLE from
			// another row.
			holder.ivIndicatorEdge.setVisibility(View.INVISIBLE);
			if (selectedFlags[position]) {
				holder.ivIndicatorEdge.setVisibility(View.VISIBLE);
			}
			// The click listener captures the position at bind time. notifyItemChanged rebinds the
			// row, which refreshes that position.
			holder.itemView.setOnClickListener(view -> onItemClick(position, view));
		}
		@Override
		public int getItemCount() {
			return selectedFlags.length;
		}
		public void setIndicatorListener(IndicatorSelectListener listener) {
			this.listener = listener;
		}
	}
	public void setVerticalInputEnabled(boolean enabled) {
		// Touches the pager only when the value actually changes.
		if (verticalPager.isUserInputEnabled() != enabled) {
			verticalPager.setUserInputEnabled(enabled);
		}
	}
	public void showBottomMenu() {
		try {
			// Runs the behavior's slideDown on the bottom menu layout. A null behavior from
			// onCreate ends in the catch block.
			bottomMenuBehavior.slideDown(bottomMenuLayout);
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}
	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}
	/**
	 * 헤더 테마와 로고를 설정함
	 */
	public void applyHeaderTheme(boolean enable) {
		// true gives a black toolbar with white icons, a white badge with black text and the _w
		// logo; false inverts every one of these colors. The page callback passes true for page 0
		// and false for the others.
		if (enable) {
			collapsingToolbar.setBackgroundColor(Color.BLACK);
			headerMenu.setImageTintList(ColorStateList.valueOf(Color.WHITE));
			headerSearch.setImageTintList(ColorStateList.valueOf(Color.WHITE));
			headerCart.setImageTintList(ColorStateList.valueOf(Color.WHITE));
			lyBadgeView.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
			tvBadgeValue.setTextColor(Color.BLACK);
		} else {
			collapsingToolbar.setBackgroundColor(Color.WHITE);
			headerMenu.setImageTintList(ColorStateList.valueOf(Color.BLACK));
			headerSearch.setImageTintList(ColorStateList.valueOf(Color.BLACK));
			headerCart.setImageTintList(ColorStateList.valueOf(Color.BLACK));
			lyBadgeView.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
			tvBadgeValue.setTextColor(Color.WHITE);
		}
		setLightLogo(enable);
	}
	public void refreshBottomMenu() {
		try {
			// Only a BottomMenuFragment in the bottomNavigator container is asked to redraw its
			// icons. Any other fragment, or none, is skipped.
			if (getSupportFragmentManager().findFragmentById(R.id.bottomNavigator) instanceof BottomMenuFragment) {
				BottomMenuFragment menuFragment = (BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottomNavigator);
				if (menuFragment != null) {
					menuFragment.refreshMenuIcons();
				}
			}
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}
	public void updateCartBadge() {
		// Hidden when launchCount is 0 or less. Otherwise it shows the count capped at "99+", so 7
		// shows "7" and 150 shows "99+".
		lyBadgeView.setVisibility(View.GONE);
		if (ValreRaApplication.launchCount > 0) {
			lyBadgeView.setVisibility(View.VISIBLE);
			String badgeText = String.valueOf(ValreRaApplication.launchCount);
			if (ValreRaApplication.launchCount > 99) {
				badgeText = "99+";
			}
			tvBadgeValue.setText(badgeText);
		}
	}
	/**
	 * 홈 페이지를 재로딩함
	 */
	public void reloadHome() {
		// Refetches home data and refills promoItems in place. It tells the pager exactly how the
		// page count changed, refreshes every page and returns to page 0.
		appBarLayout.setExpanded(true);
		resetBottomMenu();
		fetchExchangeRate(new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object response) {
				try {
					if (response instanceof CouponInfo) {
						CouponInfo homeData = CouponInfo.class.cast(response);
						// Counts are read before and after the refill because getItemCount reads
						// promoItems directly. Example: 4 pages becoming 6 reports 2 inserted at
						// 4, and 6 becoming 4 reports 2 removed at 4.
						final int oldCount = pageAdapter.getItemCount();
						ValreRaApplication.promoItems.clear();
						ValreRaApplication.promoItems.addAll(homeData.getData());
						final int newCount = pageAdapter.getItemCount();
						if (newCount > oldCount) {
							pageAdapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
						} else if (newCount < oldCount) {
							pageAdapter.notifyItemRangeRemoved(newCount, oldCount - newCount);
						}
						for (int index = 0; index < pageAdapter.getItemCount(); index++) {
							// Intro and web fragments reload their own content. Other positions,
							// including ones not created yet, are rebound through
							// notifyItemChanged.
							if (fragments.get(index) instanceof HomeIntroFragment) {
								((HomeIntroFragment) fragments.get(index)).refreshData();
							} else if (fragments.get(index) instanceof HomeWebFragment) {
								((HomeWebFragment) fragments.get(index)).reloadPage();
							} else {
								pageAdapter.notifyItemChanged(index);
							}
						}
						verticalPager.setCurrentItem(0);
					}
				} catch (Exception e) {
					AppLog.reportError(e);
				} finally {
					// Runs after both success and exceptions, so the loading dialog is closed on
					// either path.
					hideLoading();
				}
			}
			@Override
			public void onFailure(int errorCode) {
				hideLoading();
			}
			@Override
			public void onCancel() {
				showLoadingFailed();
			}
		});
	}
	/**
	 * Page 0 is the intro. Position n > 0 is a web page for promoItems.get(n).getLink(), so entry
	 * 0 of promoItems counts toward the size but gives no link. Each created fragment is recorded
	 * in fragments.
	 */
	public class VerticalPageAdapter extends FragmentStateAdapter {
		public VerticalPageAdapter(FragmentActivity activity) {
			super(activity);
		}
		@NonNull
		@Override
		public Fragment createFragment(int position) {
			BaseFragment fragment = null;
			try {
				if (position == 0) {
					fragment = HomeIntroFragment.newInstance();
				} else {
					fragment = HomeWebFragment.newInstance(position, ValreRaApplication.promoItems.get(position).getLink());
				}
				fragments.put(position, fragment);
			} catch (Exception e) {
				AppLog.reportError(e);
			}
			return fragment;
		}
		@Override
		public int getItemCount() {
			return ValreRaApplication.promoItems.size();
		}
	}
	/**
	 * Acts only when a scroll settles or a drag begins. On settle it syncs the indicator,
	 * auto-slide, header theme, swiper and vertical paging to the current page. On drag it stops
	 * the web page swiper.
	 */
	private ViewPager2.OnPageChangeCallback verticalPageListener = new ViewPager2.OnPageChangeCallback() {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case ViewPager2.SCROLL_STATE_IDLE:
					final int index = verticalPager.getCurrentItem();
					indicatorAdapter.selectIndicator(index);
					if (fragments.get(index) instanceof HomeIntroFragment) {
						((HomeIntroFragment) fragments.get(index)).startAutoSlide();
					} else {
						if (fragments.get(index) instanceof HomeWebFragment) {
							// A settled web page keeps vertical paging enabled only if it reports
							// being at the bottom.
							final boolean bottomHit = ((HomeWebFragment) fragments.get(index)).isAtBottom();
							setVerticalInputEnabled(bottomHit);
						}
						// Leaving the intro stops its auto slide.
						if (fragments.get(0) instanceof HomeIntroFragment) {
							((HomeIntroFragment) fragments.get(0)).stopAutoSlide();
						}
					}
					if (index == 0) {
						applyHeaderTheme(true);
					} else {
						applyHeaderTheme(false);
						if (getCurrentFragment() instanceof HomeWebFragment) {
							((HomeWebFragment) getCurrentFragment()).startSwiper();
						}
						appBarLayout.setExpanded(true);
					}
					// An intro page, or a position with no recorded fragment, re-enables vertical
					// paging.
					if (!(fragments.get(index) instanceof HomeWebFragment)) {
						setVerticalInputEnabled(true);
					}
					break;
				case ViewPager2.SCROLL_STATE_DRAGGING:
					if (getCurrentFragment() instanceof HomeWebFragment) {
						((HomeWebFragment) getCurrentFragment()).stopSwiper();
					}
					break;
				default:
					break;
			}
		}
	};
	private interface IndicatorSelectListener {
		void onIndexSelected(int position);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ValreRaApplication.topBannerTexts.size() > 1) {
			if (!boardHandler.hasMessages(100)) {
				boardHandler.sendEmptyMessageDelayed(100, 5000);
			}
		}
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r2_main);
		final String delivery;
		final String currency;
		final String country;
		context = this;
		ButterKnife.bind(this);
		// needsRestart is set to whether the device counts as a tablet.
		ValreRaApplication.needsRestart = DeviceUtils.isTablet(context);
		loadingDialog = ValreRaLoadingDialog.builder(context).build();
		fragments = new HashMap<>();
		boardLayout.setVisibility(View.GONE);
		try {
			// If the layout params or the behavior are of another type, the cast throws and the
			// behavior stays null.
			bottomMenuBehavior = (HideBottomViewOnScrollBehavior) ((CoordinatorLayout.LayoutParams) bottomMenuLayout.getLayoutParams()).getBehavior();
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
		try {
			// The permission dialog appears only when AUTHORITY_SHOW has no value, and the value
			// is set to Y right away. On later launches Y leads straight to the token request. On
			// the first launch the token comes from the push agreement dialog shown after the
			// permission result.
			String authorityShown = PrefsUtils.getStringPref(context, "AUTHORITY_SHOW");
			if (TextUtils.isEmpty(authorityShown)) {
				PermissionDialog.newBuilder(context).setConfirmListener(() -> requestAuthorityPermissions()).build().show();
				PrefsUtils.putStringPref(context, "AUTHORITY_SHOW", "Y");
			} else {
				if ("Y".equals(authorityShown)) {
					requestFcmToken();
				}
			}
		} catch (Exception e) {
			AppLog.debug(e.getMessage());
		}
		applyHeaderTheme(true);
		try {
			// Both dialogs are built now but shown later by the toggles in onResume and in the
			// dialog callbacks.
			popupNoticeItem = NoticeManager.getInstance().getNoticeInfo(1);
			showPopupNotice();
			categoryNoticeItem = NoticeManager.getInstance().getNoticeInfo(2);
			showCategoryNotice();
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
		boardAdapter = new AutoBoardAdapter();
		boardAdapter.setOnLinkClickListener(link -> openLink(link));
		boardPager.setAdapter(boardAdapter);
		fetchCartCount();
		// The first home load fills promoItems and only then creates the page adapter, the page
		// callback and the indicator. These exist only after a successful response, and failure or
		// cancel leaves the pager without pages.
		fetchExchangeRate(new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object response) {
				try {
					if (response instanceof CouponInfo) {
						CouponInfo homeData = CouponInfo.class.cast(response);
						try {
							ValreRaApplication.firstBuyCoupon = CommonUtils.isYes(homeData.getFirstBuyCoupon());
							AppLog.debug(homeData.getFirstBuyCoupon());
							if (ValreRaApplication.promoItems == null) {
								ValreRaApplication.promoItems = new ArrayList<>();
							} else {
								ValreRaApplication.promoItems.clear();
							}
			                ValreRaApplication.promoItems.addAll(homeData.getData());
			                pageAdapter = new VerticalPageAdapter(MainActivity.this);
			                // Keeps up to the page count alive on each side, so every page can
			                // stay created and recorded in fragments.
			                verticalPager.setOffscreenPageLimit(ValreRaApplication.promoItems.size());
							verticalPager.registerOnPageChangeCallback(verticalPageListener);
							verticalPager.setAdapter(pageAdapter);
							indicatorAdapter = new IndicatorAdapter();
							indicatorAdapter.setIndicatorListener(indicatorListener);
							verticalIndicator.setLayoutManager(new LinearLayoutManager(context));
							verticalIndicator.setAdapter(indicatorAdapter);
							AppLog.debug(ValreRaApplication.firstBuyCoupon);
							if (ValreRaApplication.firstBuyCoupon) {
								boardLayout.setVisibility(View.VISIBLE);
							}
							if (homeData.getTopBannerText() != null && homeData.getTopBannerText().size() > 0) {
								ValreRaApplication.topBannerTexts.clear();
								for (int index = 0; index < homeData.getTopBannerText().size(); index++) {
									ValreRaApplication.topBannerTexts.add(homeData.getTopBannerText().get(index));
								}
								boardAdapter.setItems(ValreRaApplication.topBannerTexts);
								// The loop starts only with two or more texts, and a single text
								// stays put. The jump to boardIndex is unanimated so the user sees
								// no scroll through earlier items.
								if (ValreRaApplication.topBannerTexts.size() > 1) {
									boardIndex = ValreRaApplication.topBannerTexts.size() * 100;
									boardPager.setCurrentItem(boardIndex, false);
									boardHandler.sendEmptyMessageDelayed(100, 5000);
								}
							}
						} catch (Exception e) {
							AppLog.warnAndReport(e.getMessage());
						}
					}
				} catch (Exception e) {
					AppLog.reportError(e);
				}
			}
			@Override
			public void onFailure(int errorCode) {
			}
			@Override
			public void onCancel() {
			}
		});
		try {
			country = DeviceUtils.getCountryCode(context);
			currency = DeviceUtils.getCurrency(context);
			delivery = DeviceUtils.getDeliveryCountry(context);

		// True when the device's country, currency or delivery country differs from kr, krw or kr.
		// Example: country kr with currency usd gives true, so the choice prefs are set to krw and
		// kr and the store page opens with the device's delivery country.
		final boolean differentKorea = !Locale.KOREA.getCountry().toLowerCase().equals(country)
				|| !"krw".equals(currency)
				|| !Locale.KOREA.getCountry().toLowerCase().equals(delivery);

			if (differentKorea) {
				try {
					PrefsUtils.putStringPref(context, "sChoiceGlobalCurrency", "krw");
					PrefsUtils.putStringPref(context, "sChoiceGlobalDelivery", Locale.KOREA.getCountry().toLowerCase());
				} catch (Exception e) {
					AppLog.warn(e.getMessage());
				}
				SessionManager.openStorePage(context, Locale.KOREA.getCountry().toLowerCase(), "krw", delivery);
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}
	private void requestFcmToken() {
		// Only the success path continues to syncPushToken. A failed token fetch adds no listener
		// here.
		FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> syncPushToken(token));
	}
	private void requestAuthorityPermissions() {
		DeviceUtils.requestPermissions(this);
	}
	@OnClick
	void onBrandLogoClick() {
		// Returns to the intro page with animation. The page callback then updates the indicator
		// and the header when the scroll settles.
		if (verticalPager.getCurrentItem() > 0) {
			verticalPager.setCurrentItem(0, true);
		}
	}
	public void setLightLogo(boolean enabled) {
		useLightLogo = enabled;
		updateLogoImage();
	}
	public void resetBottomMenu() {
		try {
			// slideDown followed by slideUp, so the menu ends in its slid-up state whatever state
			// it was in before.
			bottomMenuBehavior.slideDown(bottomMenuLayout);
			bottomMenuBehavior.slideUp(bottomMenuLayout);
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}
	public void showLoadingFailed() {
		try {
			// Starts the loading controller. reloadHome calls this when its request is cancelled.
			loadingDialog.start();
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}
	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		super.onDestroy();
	}
	public void refreshIntroPage() {
		final Fragment fragment = getCurrentFragment();
		// Stops auto slide only when the current page is the intro.
		if (fragment instanceof HomeIntroFragment) {
			((HomeIntroFragment) fragment).stopAutoSlide();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			final long currentTime = Calendar.getInstance().getTimeInMillis();
			// lLastTimeCSRF defaults to now, so an equal value means nothing was stored and the
			// timer restarts at once. More than 3600 s elapsed also restarts at once. Otherwise
			// the timer waits for the rest of the hour; 1000 s elapsed gives (3600-1000)*1000 =
			// 2600000 ms.
			final long lastTime = PrefsUtils.getLongPref(context, "lLastTimeCSRF", currentTime);
			if (currentTime == lastTime) {
				AppLog.debug("(CSRF) token is empty. The token is reissued.");
				restartTimer(0);
			} else {
				final long diffTime = AppHelper.elapsedSeconds(lastTime, currentTime);
				if (diffTime > 3600) {
					AppLog.debug("(CSRF) token has expired. The token is reissued.");
					restartTimer(0);
				} else {
					final int delay = (int) (3600 - diffTime) * 1000;
					restartTimer(delay);
				}
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
		try {
			TabManager.getInstance().setCurrentTab(TabManager.Tab.home);
			refreshBottomMenu();
		} catch (Exception e) {
			AppLog.reportError(e);
		}
		try {
			// Notice 211, when present, takes precedence: its dialog shows, and onGoApp saves the
			// shown time and hands on to the popup. Without it, a pending popup is toggled.
			// Otherwise a logged-in user gets the category notice and any push payload is handled
			// after 1000 ms.
			BannerList.Banner notice = NoticeManager.getInstance().getNotice(211);
			if (notice == null) {
				if (popupNoticeItem != null) {
					togglePopupNotice();
				} else {
					final String userId;
					final String userIdEncrypted = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
					final String userIdDecrypted = SessionManager.decryptValue(getApplicationContext(), userIdEncrypted);
					if (TextUtils.isEmpty(userIdDecrypted)) {
						userId = "";
					} else {
						userId = userIdDecrypted;
					}
					if (!TextUtils.isEmpty(userId)) {
						toggleCategoryNotice();
					}
					Bundle pushBundle = getIntent().getBundleExtra("oPushBundle");
					if (pushBundle != null) {
						AppLog.debug("pushBundle is not empty");
						new Handler(Looper.getMainLooper()).postDelayed(() -> handlePushBundle(pushBundle), 1000);
					}
				}
			} else {
				try {
					NoticeDialog.newBuilder(context).setNotice(notice).setListener(new NoticeDialog.NoticeDialogListener() {
						@Override
						public void onGoApp() {
							notice.setShownAt(Calendar.getInstance().getTimeInMillis());
							try {
								NoticeManager.getInstance().updateNotice(notice);
							} catch (Exception e) {
								AppLog.warnAndReport(e.getMessage());
							}
							togglePopupNotice();
						}
						@Override
						public void onResult(boolean dontShowAgain) {}
						@Override
						public void onSkip() {}
					}).build().show();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			AppLog.reportError(e);
		}
		try {
			// Restarts the swiper of the current web page, which the drag handler stops.
			if (getCurrentFragment() instanceof HomeWebFragment) {
				((HomeWebFragment) getCurrentFragment()).startSwiper();
			}
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
		updateCartBadge();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents with bReloadHome refresh the cart and home data, and only they replace
		// getIntent. Other new intents leave the old intent and its push bundle in place.
		if (intent != null) {
			if (intent.getBooleanExtra("bReloadHome", false)) {
				fetchCartCount();
				reloadHome();
				setIntent(intent);
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// For request code 1249, any non-empty result, granted or not, leads to the push agreement
		// dialog.
		if (requestCode == 1249) {
			if (grantResults.length > 0) {
				showPushAgreementDialog();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Removes the pending banner message so the loop stops while the activity is stopped.
			// onRestart resumes it.
			boardHandler.removeMessages(100);
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}
	/**
	 * On a SUCCESS result it stores the count in launchCount and redraws the badge. Success and
	 * failure both cancel the loading dialog, while a cancel leaves it as it is.
	 */
	public void fetchCartCount() {
		try {
			ApiClient.getInstance(context).getRepository().fetchCartCount(new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object apiResult) {
					if (apiResult instanceof CountResult) {
						CountResult result = CountResult.class.cast(apiResult);
						if ("SUCCESS".equals(result.getResult())) {
							ValreRaApplication.launchCount = result.getCount();
							updateCartBadge();
						}
					}
					loadingDialog.cancel();
				}
				@Override
				public void onFailure(int code) {
					loadingDialog.cancel();
				}
				@Override
				public void onCancel() {/* DO NOTHING */}
			});
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}
	public void setAppBarExpanded(boolean expanded) {
		appBarLayout.setExpanded(expanded);
	}
	public void hideLoading() {
		loadingDialog.cancel();
	}
	@Override
	protected void onSessionCleared() {
	}
}
