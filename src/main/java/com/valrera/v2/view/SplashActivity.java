/*
 * Runs the startup splash screen. onCreate clears cookies and cached session prefs, exits on
 * emulators or rooted devices, and waits for a network check; once online, startFlow reads any
 * dynamic link, loads the splash image and requests the app config. Each later step starts in the
 * previous step's callback: config success leads to auto-login, then push settings, then push
 * token and version check, then Firebase Remote Config, then a delayed jump to RnMainActivity. Any
 * failure along the config path calls showStatusError, whose dialog finishes the activity. The
 * fields pushBundle, failureCount and splashDelaySeconds are written by these callbacks and read
 * by later steps.
 */
package com.valrera.v2.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.dialog.HSimpleMessageDialog;
import com.valrera.v2.dialog.OKAlertDialog;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.gson.reflect.TypeToken;

import app.util.AppHelper;
import app.util.AppLog;
import app.util.BannerManager;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.MenuCache;
import app.util.MenuDataParser;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import app.util.SessionManager;

import app.network2.ApiClient;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.google.android.gms.tasks.Task;

import app.dto.ApiResponse;
import app.dto.VersionedResponse;
import app.dto.BaseResponse;
import app.dto.CodeResult;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class SplashActivity extends ValreRaBaseActivity {

	/**
	 * Server status errors; showStatusError switches on the numeric code (101 to 104) to choose
	 * the message, and appends the constant's name in parentheses for every code except 102.
	 */
	private enum ErrorType {

		RFH(101),
		RF1(102),
		RF2(103),
		RF3(104);

		private int code;

		ErrorType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	@BindView(R.id.iv_move_image) ImageView ivMoveImage;
	@BindView(R.id.iv_stop_image) ImageView ivStopImage;

	private Unbinder binder;
	/**
	 * Starts as the oPushBundle extra of the launching intent; a dynamic link can replace it. It
	 * is passed on to RnMainActivity when that activity is started.
	 */
	private Bundle pushBundle;
	private String deviceKey;
	/**
	 * Counts HTTP 400 replies from fetchAppConfig; the first one triggers a retry and the second
	 * ends in an error dialog.
	 */
	private int failureCount;
	/**
	 * Stays 0 unless the splash response is type 3, so by default the main screen opens without
	 * any extra wait.
	 */
	private int splashDelaySeconds;

	/**
	 * The OK button finishes the activity; an exception from show is swallowed, in which case the
	 * splash stays open with no dialog.
	 */
	private void showErrorDialog(final String message) {
		Dialog dialog = OKAlertDialog.builder(context)
				.setTitle(getString(R.string.informationTitle))
				.setMessage(message)
				.setPositiveButton(getString(R.string.confirm), this::exitOnErrorDialog)
				.build();
		try {
			dialog.show();
		} catch (Exception ignored) {
		}
	}

	private void handleDeepLink(PendingDynamicLinkData deepLinkData) {
		String keyword = "";

		// A null result means no dynamic link, and pushBundle keeps whatever the intent supplied.
		if (deepLinkData != null) {
			Uri deeplink = deepLinkData.getLink();

			// Links whose path contains index.html leave pushBundle untouched.
			if (deeplink.getPath().contains("index.html")) {
				// index.html 링크는 처리하지 않는다.

			} else {
				try {
					String params[] = deeplink.getQuery().split("&");

					// The body always ends with break, so only params[0] and params[1] are
					// examined. When the first &-separated segment is exactly search_keyword, the
					// second segment is decrypted into the keyword. A link with no query makes
					// getQuery return null; the resulting exception is ignored and the keyword
					// stays empty.
					for (int i = 0; i < params.length; i++) {
						String value = "";
						String key = params[0];

						if ("search_keyword".equals(key)) {
							value = params[1];
						}

						if (!TextUtils.isEmpty(value)) {
							keyword = SessionManager.decryptValue(context, value);
						}
						break;
					}

				} catch (Exception ignored) {
				}

				String deeplinkUrl = String.valueOf(deeplink);
				try {
					deeplinkUrl = deeplinkUrl.replace("www", "m");
				} catch (Exception e) {
					AppLog.reportError(e);
				}

				// A fresh bundle replaces any bundle the intent supplied, so a dynamic link takes
				// precedence over push data.
				pushBundle = new Bundle();
				pushBundle.putString("sPushLinkTitle", keyword);
				pushBundle.putString("sPushLink", deeplinkUrl);
			}
		}
	}

	/**
	 * Reached after the version check passes, or after the user skips a proposed update. It
	 * reports the app version if needed, configures the Remote Config fetch interval, and hands
	 * the fetch result to onRemoteConfigFetched.
	 */
	private synchronized void initRemoteConfig() {
		try {
			boolean bVersionUp = true;

			String loginCookieHash = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
			String loginId = SessionManager.decryptValue(getApplicationContext(), loginCookieHash);
			// Guests and users without an auto-login ID keep bVersionUp true, so the version is
			// reported on every launch for them.
			if (!TextUtils.isEmpty(loginId) && !"GUEST".equalsIgnoreCase(loginId)) {
				int iLastApplicationVersion = PrefsUtils.getIntPref(context, "iLastApplicationVersion", -1);

				// This comes down to a stored value below 287; the default of -1 counts as below.
				// For example, 286 triggers a report and 287 does not.
				bVersionUp = (iLastApplicationVersion < 1 || iLastApplicationVersion < 287);
			}

			if (bVersionUp) {
				reportAppVersion(287);
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}

		// Written by the previous launch's onRemoteConfigFetched and used here as seconds; 1800
		// applies until it is first stored.
		int timeInterval = PrefsUtils.getIntPref(context, "iRemoteTimeInterval", 1800);
		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

		FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(timeInterval)
				.build();
		config.setConfigSettingsAsync(settings);
		config.setDefaultsAsync(R.xml.remote_config_defaults);

		config.fetchAndActivate()
				.addOnCompleteListener(this, task -> onRemoteConfigFetched(config, task));
	}

	// 쿠키를 모두 삭제한다.
	private void clearCookies() {
		try {
			ValreRaApplication.cookieJar.clear();
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().removeSessionCookies(null);
			CookieManager.getInstance().flush();
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}

	/**
	 * checkAppVersion is started first and does not wait for the token request, so the two network
	 * calls run side by side.
	 */
	private void registerPushToken() {
		checkAppVersion();

		ApiClient.getInstance(context).getRepository().fetchPushToken(new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object result) {
				if (result instanceof VersionedResponse) {
					try {
						VersionedResponse response = VersionedResponse.class.cast(result);

						// Delivery and currency lists are saved under different numeric ids; parse
						// errors are only reported and do not stop startup.
						AppHelper.saveLocales(context, response.getData().getDelivery(), 102);
						AppHelper.saveLocales(context, response.getData().getCurrency(), 101);
					} catch (Exception e) {
						AppLog.reportError(e);
					}
				}
			}

			@Override
			public void onFailure(int responseCode) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * First step after going online. On success and hash Y it runs auto-login, and every
	 * auto-login outcome moves on to loadPushSettings. The token argument is sent with the
	 * request; startFlow passes a literal string and a 400 retry passes the APP_VERSION pref.
	 */
	private void fetchAppConfig(final String sCsrfToken) {
		try {
			final String model = Build.MODEL;
			final String country = DeviceUtils.getCountryCode(context);

			ApiClient.getInstance(context).getRepository().fetchAppConfig(model, country, deviceKey, sCsrfToken, new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object result) {
					try {
						JsonObject jsonObject = JsonParser.parseString(String.valueOf(result)).getAsJsonObject();
						// A missing code key makes get return null, and the exception from
						// isJsonNull falls into the catch below, so missing and null codes both
						// end in RF3.
						if (jsonObject.get("code").isJsonNull()) {
							showStatusError(ErrorType.RF3);
							return;
						}

						String state = jsonObject.get("code").getAsString();
						// Any code other than the expected value, compared ignoring case, means
						// the service is unavailable and shows RF1.
						if (!"as0".equalsIgnoreCase(state)) {
							showStatusError(ErrorType.RF1);
							return;
						}

						JsonObject data = jsonObject.getAsJsonObject("data");

						if (data == null) {
							showStatusError(ErrorType.RF3);
							return;
						}

						JsonElement menuElement = data.get("menu2");
						// The GNB menu is deserialized for the in-memory cache and also saved as
						// raw JSON in prefs.
						if (menuElement != null && menuElement.isJsonArray()) {
							Type type = new TypeToken<List<MenuCache.GnbMenuItem>>() {}.getType();
							List<MenuCache.GnbMenuItem> menuList = new Gson().fromJson(menuElement, type);
							MenuCache.getInstance().setGnbMenus(menuList);
							PrefsUtils.putStringPref(context, "oGnbMenus", menuElement.toString());
						}

						// 카테고리 1차
						JsonElement categoryElement = data.get("cate");
						// cate must be an array and cate2 an object; any other shape throws, and
						// the catch shows RF3.
						if (categoryElement != null) {
							JsonArray rootCategoryArray = categoryElement.getAsJsonArray();
							MenuDataParser.storeMenuGroups(rootCategoryArray);
						}

						// 카테고리 2차
						JsonElement categoryElement2 = data.get("cate2");
						if (categoryElement2 != null) {
							JsonObject rootCategoryObject = categoryElement2.getAsJsonObject();
							MenuDataParser.storeCategories(rootCategoryObject);
						}

						// 배너 관리
						JsonElement bannerElement = data.get("startBanner");
						if (bannerElement != null) {
							BannerManager.init(context, bannerElement.getAsJsonArray().toString());
						}
						// 스타트 팝업
						JsonElement noticeElement = data.get("startPopup");
						if (noticeElement != null) {
							NoticeManager.getInstance().loadNoticeList(noticeElement.getAsJsonArray().toString());
						}

						// chat bot
						JsonElement chatBotElement = data.get("chatbot_btn");
						if (chatBotElement != null) {
							boolean b = CommonUtils.isYes(chatBotElement.getAsString());
							PrefsUtils.putBooleanPref(context, "bChatBotEnable", b);
						}
						JsonElement chatBotCloseElement = data.get("chatbot_close_btn");
						if (chatBotCloseElement != null) {
							boolean b = CommonUtils.isYes(chatBotCloseElement.getAsString());
							PrefsUtils.putBooleanPref(context, "bChatBotCloseButton", b);
						}

						// 국내 IP 여부
						JsonElement korElement = data.get("is_korea");
						// The internal-IP flag defaults to true when is_korea is absent, while the
						// network checker and review flags default to false; each default is
						// written to prefs so that values from an earlier launch are overwritten.
						boolean isKoreaIp = true;
						if (korElement != null) {
							isKoreaIp = korElement.getAsBoolean();
						}
						PrefsUtils.putBooleanPref(context, "bInternalIp", isKoreaIp);

						// Network Checker
						JsonElement networkInspectionElement = data.get("network_yn");
						boolean isNetworkInspection = false;
						if (networkInspectionElement != null) {
							isNetworkInspection = CommonUtils.isYes(networkInspectionElement.getAsString());
						}
						PrefsUtils.putBooleanPref(context, "bNetCheckerInGoodsInfo", isNetworkInspection);

						// 상품 후기
						JsonElement productReviewElement = data.get("product_review");
						boolean isProductReview = false;
						if (productReviewElement != null) {
							isProductReview = CommonUtils.isYes(productReviewElement.getAsString());
						}
						PrefsUtils.putBooleanPref(context, "bProductReview", isProductReview);

						// 웹뷰 로딩 표시여부
						JsonElement loadingYnElement = data.get("loading_yn");
						if (loadingYnElement != null) {
							boolean isWebLoadingYn = CommonUtils.isYes(loadingYnElement.getAsString());
							PrefsUtils.putBooleanPref(context, "bWebLoadingEnable", isWebLoadingYn);
						}

						// hash state
						String hash = data.get("hash").isJsonNull() ? "" : data.get("hash").getAsString();
						// A missing hash key throws and ends in RF3, a null hash counts as empty,
						// and any value other than Y shows RFH.
						if ("Y".equalsIgnoreCase(hash)) {
							// 버전 체크를 확인하고
							JsonObject versionElement = data.getAsJsonObject("version");
							if (versionElement == null || versionElement.isJsonNull()) {
								showStatusError(ErrorType.RF3);
								return;
							}

							// A null version code counts as 0, so it and any negative code show
							// RFH and stop before auto-login.
							int versionCode = versionElement.get("code").isJsonNull() ? 0 : versionElement.get("code").getAsInt();
							if (versionCode < 1) {
								showStatusError(ErrorType.RFH);
								return;
							}

							SessionManager.autoLogin(SplashActivity.this, "", new SessionManager.AutoLoginCallback() {
								@Override
								public void onError(Throwable e) {
									AppLog.reportError(e);
									loadPushSettings();
								}

								@Override
								public void onComplete() {
									loadPushSettings();
								}

								@Override
								public void onTimeout() {
									loadPushSettings();
								}
							});
						} else {
							showStatusError(ErrorType.RFH);
						}
					} catch (Exception e) {
						AppLog.reportError(e);
						showStatusError(ErrorType.RF3);
					}
				}

				@Override
				public void onFailure(int responseCode) {
					ErrorType eErrorType = ErrorType.RF2;
					// Only a 400 is retried. The first one clears cookies and calls fetchAppConfig
					// again with the stored APP_VERSION string. The second one reports the error
					// and shows RF2. A 204 maps to RF3, and every other code maps to RF2.
					if (responseCode == 400) {
						failureCount++;

						if (failureCount < 2) {
							try {
								String sNewToken = PrefsUtils.getStringPref(context, "APP_VERSION");
								try {
									((PersistentCookieJar) ValreRaApplication.cookieJar).clear();
								} catch (Exception ignored) {
								}

								CookieManager.getInstance().removeAllCookies(null);
								CookieManager.getInstance().removeSessionCookies(null);
								CookieManager.getInstance().flush();

								fetchAppConfig(sNewToken);

								// Creating a WebView just to clear the shared WebView cache runs
								// after the retry request has been issued.
								new WebView(getApplicationContext()).clearCache(true);
							} catch (Exception e) {
								AppLog.warnAndReport(e.getMessage());
							}
							return;
						}

						AppLog.reportError(new Exception("errorType: " + eErrorType.getCode() + ", responseCode: " + responseCode));

					} else if (responseCode == 204) {
						eErrorType = ErrorType.RF3;
					}

					showStatusError(eErrorType);
				}

				@Override
				public void onCancel() {
				}
			});

		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}

	/**
	 * Reached after auto-login, or through onSessionCleared. It stamps the login check and CSRF
	 * times, then requests push preferences, and calls registerPushToken whether that request
	 * succeeds or fails.
	 */
	private void loadPushSettings() {
		try {
			PrefsUtils.putLongPref(context, "lLoginCheckTime", Calendar.getInstance().getTimeInMillis());
			restartTimer(0);
			PrefsUtils.putLongPref(context, "lLastTimeCSRF", Calendar.getInstance().getTimeInMillis());
		} catch (Exception e) {
			AppLog.reportError(e);
		}

		String sUuid = DeviceUtils.getDeviceUuid(context);
		ApiClient.getInstance(context).getRepository().fetchPushSettings(sUuid, new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object result) {

				if (result != null) {
					try {
						JsonObject jsonObject = JsonParser.parseString(String.valueOf(result)).getAsJsonObject();
						// Both flags default to Y when DATA is null. A missing key inside DATA
						// throws before either pref is written, which leaves the stored values
						// unchanged.
						String advertYn = "Y";
						String infoYn = "Y";
						if (!jsonObject.get("DATA").isJsonNull()) {
							JsonObject dataObject = jsonObject.getAsJsonObject("DATA");
							advertYn = dataObject.get("advert_rcv_yn").getAsString();
							infoYn = dataObject.get("info_rcv_yn").getAsString();
						}

						PrefsUtils.putStringPref(context, "PUSH_RECEIVE_AD", advertYn);
						PrefsUtils.putStringPref(context, "PUSH_RECEIVE_INFO", infoYn);
					} catch (Exception e) {
						AppLog.warn(e.getMessage());
					}
				}

				registerPushToken();
			}

			@Override
			public void onFailure(int responseCode) {
				registerPushToken();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Sends the hard-coded version code 287. initRemoteConfig is called unless an update dialog is
	 * shown or the store is opened; in those cases it runs only if the user skips the update.
	 */
	private void checkAppVersion() {
		try {
			ApiClient.getInstance(context).getRepository().checkVersion(String.valueOf(287), deviceKey, new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object result) {
					boolean isInitializeConfig = true;

					if (result instanceof CodeResult) {
						CodeResult response = CodeResult.class.cast(result);

						// For example, a FAIL with update N and a stored LAST_VERSION_CODE of 0
						// gives isVersionHandled false, so the optional update dialog is shown.
						if ("FAIL".equalsIgnoreCase(response.getCode())) {

							// 강제 업데이트
							if ("Y".equals(response.getData().getUpdate())) {
								// Forced update: the dialog's only button opens the store, and
								// startup does not continue past this screen.
								final String messageUpdateRequired = getString(R.string.updateMessageRequired);

								try {
									Dialog dialog = OKAlertDialog.builder(context)
											.setMessage(String.format(messageUpdateRequired, response.getData().getVersion()))
											.setDefaultCancelButton(this::onForcedUpdate)
											.build();
									if (dialog != null) {
										dialog.show();
									}

									// The flag is cleared only after show returns, so an exception
									// while building or showing the dialog lets startup continue
									// to remote config.
									isInitializeConfig = false;

								} catch (Exception e) {
									AppLog.warnAndReport(e.getMessage());
								}
							} else {
								if (!isVersionHandled(context, 287)) {
									try {
										final int iStoreVersion = CommonUtils.parseIntSafe(response.getData().getVersionCode());
										// A store version that does not parse to a positive number
										// opens the store right away; the return also skips
										// initRemoteConfig.
										if (iStoreVersion < 1) {
											openStore();
											return;
										}

										final String messagePropose = getString(R.string.updateMessagePropose);
										// The confirm button records the store version and
										// continues startup. The cancel button records it and
										// opens the store. Recording it makes isVersionHandled
										// true on later launches.
										Dialog dialog = OKAlertDialog.builder(context)
												.setMessage(String.format(messagePropose, response.getData().getVersion()))
												.setDefaultConfirmButton(() -> onUpdateSkipped(iStoreVersion))
												.setDefaultCancelButton(() -> onUpdateAccepted(iStoreVersion))
												.build();
										if (dialog != null) {
											dialog.show();
										}

									} catch (Exception e) {
										AppLog.warnAndReport(e.getMessage());
									}
									isInitializeConfig = false;
								}
							}
						} else if (getString(R.string.productFlavors).equals("product")) {
							// Outside a FAIL reply, and only for the product flavor, a store
							// version below 1 opens the store instead of continuing.
							final int iStoreVersion = CommonUtils.parseIntSafe(response.getData().getVersionCode());
							if (iStoreVersion < 1) {
								isInitializeConfig = false;
								openStore();
							}
						}
					}

					// Also reached when the result is not a CodeResult, so unknown replies do
					// not block startup.
					if (isInitializeConfig) {
						initRemoteConfig();
					}
				}

				// This and the next two helpers belong to the anonymous callback, so the dialog
				// buttons above resolve this:: references against it.
				private void onForcedUpdate() {
					openStore();
				}

				private void onUpdateAccepted(int iStoreVersion) {
					PrefsUtils.putIntPref(context, "LAST_VERSION_CODE", iStoreVersion);
					openStore();
				}

				private void onUpdateSkipped(int iStoreVersion) {
					PrefsUtils.putIntPref(context, "LAST_VERSION_CODE", iStoreVersion);
					initRemoteConfig();
				}

				@Override
				public void onFailure(int responseCode) {
					// A failed version check never blocks startup; it goes straight on to remote
					// config.
					AppLog.warn("version checker failed.");
					initRemoteConfig();
				}

				@Override
				public void onCancel() {
				}
			});

		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}

	/**
	 * Builds a localized message and shows it 300 ms later on the main thread; a message code
	 * outside 101 to 104 would leave the text empty.
	 */
	private void showStatusError(ErrorType errorType) {
		String message = "";
		switch (errorType.getCode()) {
			case 101:
				// 미확인 상태
				message = getString(R.string.networkUnverified) + String.format(" (%s)", ErrorType.RFH.name());
				break;
			case 102:
				// 조사중 상태
				message = getString(R.string.networkInspect);
				break;
			case 103:
				// 접속 장애
				message = getString(R.string.networkFailConnect) + String.format(" (%s)", ErrorType.RF2.name());
				break;
			case 104:
				// 미지원 상태
				message = getString(R.string.networkNotSupport) + String.format(" (%s)", ErrorType.RF3.name());
				break;
		}

		try {
			final String errorMessage = message;
			Handler handler = new Handler(Looper.getMainLooper());
			// If posting the dialog throws, the activity finishes at once instead of showing it.
			handler.postDelayed(() -> showErrorDialog(errorMessage), 300);
		} catch (Exception ignored) {
			finish();
		}
	}

	/**
	 * The dynamic link lookup is asynchronous and may set pushBundle after this method returns.
	 * The splash image request and the config request start immediately, without waiting for it.
	 */
	private void startFlow() {
		try {
			FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
					.addOnSuccessListener(this, this::handleDeepLink)
					.addOnFailureListener(this, SplashActivity::logException);
		} catch (Exception e) {
			AppLog.reportError(e);
		}

		loadSplashImage();
		fetchAppConfig("3.3.240613");
	}

	/**
	 * True when the stored store version is equal to or newer than appVersion. For example, stored
	 * 0 with app 287 gives false, and stored 290 gives true.
	 */
	private boolean isVersionHandled(Context context, int appVersion) {
		int iStoreVersion = PrefsUtils.getIntPref(context, "LAST_VERSION_CODE", 0);
		if (iStoreVersion == appVersion) {//현재 버전과 동일하면 skip.
			return true;
		} else {
			return iStoreVersion > appVersion;
		}
	}

	/**
	 * Runs whether or not the fetch succeeded; only the two stored prefs depend on success, and
	 * navigation is scheduled either way.
	 */
	private void onRemoteConfigFetched(FirebaseRemoteConfig config, Task<Boolean> task) {
		if (task.isSuccessful()) {
			String sConfig = config.getValue("config").asString();

			try {
				// Invalid JSON in the config value skips both prefs but still leads to navigation.
				JSONObject jsonObject = new JSONObject(sConfig);

				try {
					boolean bRemoteGoodsDetail = jsonObject.optBoolean("productInfo", false);    // set by default
					PrefsUtils.putBooleanPref(context, "bRemoteGoodsDetail", bRemoteGoodsDetail);
				} catch (Exception e) {
					AppLog.warn(e.getMessage());
				}

				try {
					int iTimeInterval = jsonObject.optInt("timeMillis", 1800);    // set by default
					PrefsUtils.putIntPref(context, "iRemoteTimeInterval", iTimeInterval);

				} catch (Exception e) {
					AppLog.warn(e.getMessage());
				}

			} catch (JSONException e) {
				AppLog.warn(e.getMessage());
			}
		}

		try {
			// The delay is computed when the message is sent, so a GIF's splash time counts only
			// if the splash response arrived before this point. A type 3 with 3 seconds gives a
			// 3000 ms delay.
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(@NonNull Message msg) {
					if (msg.what == 0) {
						Intent intent = new Intent(context, RnMainActivity.class);
						if (pushBundle != null) {
							intent.putExtra("oPushBundle", pushBundle);
						}

						startActivity(intent);
						overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
						finish();
					}
				}
			}.sendEmptyMessageDelayed(0, splashDelaySeconds * 1000);
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}

	public void openStore() {
		final String APP_PACKAGE_NAME = "com.valrera.v2";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE_NAME)));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_v2_splash);
		// context is set before ButterKnife binding and before any helper below uses it.
		context = this;
		binder = ButterKnife.bind(this);

		// deviceKey holds the app signature hash and is sent with the config request and the
		// version check.
		deviceKey = DeviceUtils.getAppSignatureHash(context);

		try {
			AppLog.debug(String.format("앱 버전정보: %s(%d)", "3.3.240613", 287));
		} catch (Exception e) {
			AppLog.reportError(e);
		}

		clearCookies();

		// 초기화시킨다.
		PrefsUtils.removePref(context, "oHomeInfo");
		// These resets make each launch begin without a stored CSRF token or cached home data;
		// IS_ADULT goes back to NO.
		PrefsUtils.removePref(context, "lLastTimeCSRF");
		PrefsUtils.removePref(context, "CSRF_TOKEN");
		PrefsUtils.removePref(context, "bInternalCode");
		PrefsUtils.putStringPref(context, "IS_ADULT", "NO");
		PrefsUtils.putLongPref(context, "lAppWaitingTimeMillis", 0);
		PrefsUtils.removePref(context, "sLastFilterInfo");

		try {
			// On an emulator or a rooted device the method returns before the network check, so
			// startup never begins and cancelling the dialog finishes the activity. An exception
			// during detection is ignored and startup continues.
			if (DeviceUtils.isEmulator()) {
				HSimpleMessageDialog.builder(context)
						.setMessage("Not support Device.")
						.setOnCancel(this::exitOnUnsupported)
						.build()
						.show();
				return;
			}
			if (DeviceUtils.isRooted()) {
				HSimpleMessageDialog.builder(context)
						.setMessage("Rooting Device is not supported.")
						.setOnCancel(this::exitOnRooted)
						.build()
						.show();
				return;
			}
		} catch (Exception ignored) {
		}

		AppHelper.checkNetwork(context, new AppHelper.NetworkListener() {

			@Override
			public void onOnline() {
				// The intent's push bundle is read only once the network check succeeds, just
				// before the flow starts.
				SplashActivity.this.pushBundle = getIntent().getBundleExtra("oPushBundle");
				SplashActivity.this.startFlow();
			}

			@Override
			public void empty() {
				AlertDialog.Builder builder = new AlertDialog.Builder
						(context, R.style.Theme_AppCompat_Light_Dialog_Alert);

				// Without a network the dialog cannot be cancelled, and Close finishes the
				// activity.
				builder.setMessage(R.string.networkNotConnected)
						.setCancelable(false)
						.setPositiveButton(R.string.close, (dialog, which) ->
								closeApp(dialog, which));
				Dialog alertDialog = builder.create();
				alertDialog.setTitle(R.string.app_name);
				alertDialog.show();
			}

			private void closeApp(DialogInterface dialog, int which) {
				SplashActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			// Exceptions from unbinding are ignored so that super.onDestroy always runs.
			binder.unbind();
		} catch (Exception ignored) {
		}

		super.onDestroy();
	}

	private void exitOnRooted() { finish(); }

	private void exitOnUnsupported() {
		finish();
	}

	private void exitOnErrorDialog() { finish(); }

	private static void logException(Exception e) {
		AppLog.reportError(e);
	}

	@Override
	protected void onSessionCleared() {
		// Restarts the chain from push settings, which goes on to the token, the version check,
		// remote config and navigation.
		loadPushSettings();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// 스플래시 화면에서는 뒤로가기를 무시한다.
	}

	/**
	 * Sends the version as name(code), e.g. 3.3.240613(287). The code is stored only on SUCCESS,
	 * so a failed report is repeated on the next launch.
	 */
	private void reportAppVersion(final int versionCode) {
		try {
			String sNowVersion = String.format("%s(%d)", "3.3.240613", versionCode);
			ApiClient.getInstance(context).getRepository().updateAppVersion(sNowVersion, new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object result) {
					if (result instanceof BaseResponse) {
						BaseResponse response = BaseResponse.class.cast(result);
						String code = response.getCode();
						if ("SUCCESS".equals(code)) {
							PrefsUtils.putIntPref(context, "iLastApplicationVersion", versionCode);
						}
					}
				}

				@Override
				public void onFailure(int responseCode) {
				}

				@Override
				public void onCancel() {
				}
			});
		} catch (Exception ignored) {
		}
	}

	/**
	 * Type 1 loads a still bitmap sized to the screen width. Type 3 loads a GIF and sets
	 * splashDelaySeconds. Other types and failures leave the layout's default images.
	 */
	private void loadSplashImage() {

		ApiClient.getInstance(context).getRepository().fetchSplashImage(CommonUtils.getDensityBucket(context), new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object result) {

				if(result instanceof ApiResponse){
					ApiResponse response = ApiResponse.class.cast(result);

					if("1".equals(response.getData().getType())) {
						String sImageUrl = response.getData().getDefaultImg();
						// replaceAll swaps every http: in the URL for https:. The URL is also used
						// as the cache signature, so a changed URL is not served from the disk
						// cache.
						if(sImageUrl.startsWith("http:")){
							sImageUrl = sImageUrl.replaceAll("http:", "https:");
						}

						BaseRequestOptions<RequestOptions> options = new RequestOptions();
						options.diskCacheStrategy(DiskCacheStrategy.DATA);
						options.signature(new ObjectKey(sImageUrl));

						Glide.with(context)
								.asBitmap()
								.load(sImageUrl)
								.apply(options)
								.into(new CustomTarget<Bitmap>() {
									@Override
									public void onLoadCleared(@Nullable Drawable placeholder) {}
									@Override
									public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

										int width = context.getResources().getDisplayMetrics().widthPixels;
										// The height is scaled to the screen width. For example, a
										// 1080x2400 bitmap on a 1080 px screen gives 2400, and
										// 2400-1080=1320 is at least 1200, so it is rescaled. A
										// 1080x1920 bitmap gives 840, so it is stretched with
										// FIT_XY.
										int height = bitmap.getHeight() * width / bitmap.getWidth();

										if (height - width < 1200) {
											ivStopImage.setScaleType(ImageView.ScaleType.FIT_XY);
											ivStopImage.setImageBitmap(bitmap);

										} else {
											try {
												Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
												BitmapDrawable scaledDrawable = new BitmapDrawable(context.getResources(), scaledBitmap);

												// Fixing the layout size to the scaled bitmap keeps
												// the view from squeezing a tall image into the
												// screen.
												ivStopImage.getLayoutParams().width = width;
												ivStopImage.getLayoutParams().height = height;
												ivStopImage.setImageDrawable(scaledDrawable);

											} catch (Exception e) {
												AppLog.warn(e.getMessage());
											}
										}
									}
								});
					} else if("3".equals(response.getData().getType())) {
						String sImageUrl = response.getData().getDefaultImg();
						if(sImageUrl.startsWith("http:")){
							sImageUrl = sImageUrl.replaceAll("http:", "https:");
						}

						BaseRequestOptions<RequestOptions> options = new RequestOptions();
						options.diskCacheStrategy(DiskCacheStrategy.DATA);
						options.signature(new ObjectKey(sImageUrl));

						Glide.with(context)
								.asGif()
								.load(sImageUrl)
								.apply(options)
								.into(ivStopImage);

						// Only the GIF type sets the delay, read later by onRemoteConfigFetched.
						splashDelaySeconds = response.getData().getSplashTime();
					}
				}
			}

			@Override
			public void onFailure(int responseCode) {
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
