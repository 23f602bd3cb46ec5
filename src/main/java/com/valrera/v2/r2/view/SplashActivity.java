/*
 * Runs the startup sequence and then opens MainActivity. onCreate clears cookies and stale
 * preferences, exits on an emulator or rooted device, and waits for a network check.
 * proceedStartup then reads any dynamic link, loads the splash image and checks the app version.
 * The version check leads to requestConfig, which stores menus and feature flags. On success it
 * calls checkAutoLogin and requestPushSettings, and the push callback calls prepareSession, whose
 * auto-login callbacks all end in goToMain. A failure at any stage shows a dialog whose confirm
 * button finishes the activity, and exitPending links openMarket to onRestart so the app exits
 * after the user returns from the store.
 */
package com.valrera.v2.r2.view;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.dialog.HSimpleMessageDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.view.ValreRaBaseActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.signature.ObjectKey;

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

import app.dto.ApiResponse;
import app.dto.BaseResponse;
import app.dto.PromotionInfo;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.google.gson.reflect.TypeToken;

/**
 * Splash screen shown at application startup.
 *
 * <p>
 * This activity checks the app version, fetches the remote configuration
 * (menus and feature flags), the push settings and an optional splash image,
 * then prepares the session and launches the {@link MainActivity}.
 * Requests are made asynchronously via {@link ApiClient}; a configuration
 * request rejected with 400 is retried once after clearing the cookies.
 * </p>
 *
 * <p>
 * Remote configuration values such as menus and feature flags are stored
 * via {@link PrefsUtils}.
 * </p>
 */
public class SplashActivity extends ValreRaBaseActivity {
	/**
	 * Static splash image; loadSplashImage draws into it.
	 */
	@BindView(R.id.splash_stop)
	ImageView ivStopImage;

	/**
	 * Bound in the layout but never drawn into by the code below.
	 */
	@BindView(R.id.splash_animation)
	ImageView ivMoveImage;

	/**
	 * App signature hash sent with the config request.
	 */
	private String deviceId;
	/**
	 * Extras forwarded to MainActivity. onCreate sets it from the launch intent, and a non-index
	 * dynamic link later replaces it.
	 */
	private Bundle pushBundle;
	/**
	 * Counts 400 replies to the config request so that only one retry happens.
	 */
	private int retryCount = 0;
	/**
	 * Delay before MainActivity starts. Only a type "3" splash response changes it.
	 */
	private int startDelaySeconds = 0;
    /**
     * Set by openMarket and read once in onRestart to schedule an exit.
     */
    private boolean exitPending = false;
	private Unbinder unbinder;

	/**
	 * Reports version 287 when no user is stored, the user is "GUEST", or the last reported
	 * version is below 287 (the default -1 also counts). requestAppVersionUpdate saves 287 on
	 * success, so a stored user is reported only once per version.
	 */
	private void checkAutoLogin() {
		try {
			String autoLoginId = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
			String decryptedId = SessionManager.decryptValue(getApplicationContext(), autoLoginId);
			boolean shouldRequestPatch = false;
			if(TextUtils.isEmpty(decryptedId) || "GUEST".equalsIgnoreCase(decryptedId)) {
				shouldRequestPatch = true;
			} else {
				int iLastApplicationVersion = PrefsUtils.getIntPref(context, "iLastApplicationVersion", -1);
				if(iLastApplicationVersion < 1 || iLastApplicationVersion < 287) {
					shouldRequestPatch = true;
				}
			}
			if( shouldRequestPatch ) {
				requestAppVersionUpdate( 287 );
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}

	/**
	 * Asks for the remote configuration with the device model, "kr" and the signature hash. Each
	 * section present in the reply is saved, and then the "hash" field decides between continuing
	 * and showing RFH.
	 */
	private void requestConfig() {
		try {
			String libLocale = Locale.KOREA.getCountry().toLowerCase();
			ApiClient.getInstance(context).getRepository().fetchAppConfig(Build.MODEL, libLocale, deviceId, "3.3.240613", new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object object) {
					try {
						JsonElement placeholder, config;
						JsonObject object1, object0 = JsonParser.parseString(String.valueOf(object)).getAsJsonObject();
						// Throws if "code" is absent rather than JSON null; the catch below then
						// shows RF3.
						if( object0.get("code").isJsonNull() ) {
							showStartupError(StartupError.RF3);
							return;
						}
						// The code must match "as0", ignoring case, or RF1 is shown.
						if( !"as0".equalsIgnoreCase(object0.get("code").getAsString()) ) {
							showStartupError(StartupError.RF1);
							return;
						}
						object1 = object0.getAsJsonObject("data");
						if( object1 == null ) {
							showStartupError(StartupError.RF3);
							return;
						}
						// The menu list is parsed into MenuCache and its raw JSON is also saved so
						// it can be reused later.
						config = object1.get("menu2");
						if( config != null && config.isJsonArray() ) {
							Type builderType = new TypeToken<List<MenuCache.GnbMenuItem>>(){}.getType();
							List<MenuCache.GnbMenuItem> gnbMenuList = new Gson().fromJson(config, builderType);
							MenuCache.getInstance().setGnbMenus(gnbMenuList);
							PrefsUtils.putStringPref(context, "oGnbMenus", config.toString());
						}
						config = object1.get("cate");
						if(config != null) {
							MenuDataParser.storeMenuGroups(config.getAsJsonArray());
						}
						config = object1.get("cate2");
						if(config != null) {
							MenuDataParser.storeCategories(config.getAsJsonObject());
						}
						config = object1.get("startBanner");
						if(config != null) {
							BannerManager.init(context, config.getAsJsonArray().toString());
						}
						config = object1.get("startPopup");
						if(config != null) {
							NoticeManager.getInstance().loadNoticeList(config.getAsJsonArray().toString());
						}
						config = object1.get("noticePopup");
						if(config != null) {
							NoticeManager.getInstance().loadNoticeInfoList(config.getAsJsonArray().toString());
						}
						config = object1.get("chatbot_btn");
						if(config != null) {
							boolean bChatBotEnable = CommonUtils.isYes(config.getAsString());
							PrefsUtils.putBooleanPref(context, "bChatBotEnable", bChatBotEnable);
						}
						config = object1.get("chatbot_close_btn");
						if(config != null) {
							boolean bChatBotCloseButton = CommonUtils.isYes(config.getAsString());
							PrefsUtils.putBooleanPref(context, "bChatBotCloseButton", bChatBotCloseButton);
						}
						// Reused for three flags, each with its own default when the key is
						// missing: true for is_korea and false for the other two.
						boolean bPickerEnable;
						config = object1.get("is_korea");
						if(config != null) {
							bPickerEnable = config.getAsBoolean();
						} else {
							bPickerEnable = true; // defaults true.
						}
						PrefsUtils.putBooleanPref(context, "bInternalIp", bPickerEnable);
						config = object1.get("network_yn");
						if(config != null) {
							bPickerEnable = CommonUtils.isYes(config.getAsString());
						} else {
							bPickerEnable = false; // defaults false.
						}
						PrefsUtils.putBooleanPref(context, "bNetCheckerInGoodsInfo", bPickerEnable);
						config = object1.get("product_review");
						if(config != null) {
							bPickerEnable = CommonUtils.isYes(config.getAsString());
						} else {
							bPickerEnable = false; // defaults false.
						}
						PrefsUtils.putBooleanPref(context, "bProductReview", bPickerEnable);
						config = object1.get("loading_yn");
						if(config != null) {
							boolean bWebLoadingEnable = CommonUtils.isYes(config.getAsString());
							PrefsUtils.putBooleanPref(context, "bWebLoadingEnable", bWebLoadingEnable);
						}

						// Only "Y", ignoring case, goes on. An empty or JSON-null hash shows RFH,
						// and a missing key throws and shows RF3.
						String hash = object1.get("hash").isJsonNull() ? "" : object1.get("hash").getAsString();
						if("Y".equalsIgnoreCase(hash)) {
							// If "version" is missing the null check throws, and if it is JSON
							// null the cast fails. Either way the catch shows RF3.
							placeholder = object1.getAsJsonObject("version");
							if( placeholder.isJsonNull() ) {
								showStartupError(StartupError.RF3);
								return;
							}
							checkAutoLogin();
							requestPushSettings();
						} else {
							showStartupError(StartupError.RFH);
						}
					} catch (Exception e) {
						AppLog.reportError(e);
						showStartupError(StartupError.RF3);
					}
				}

				@Override
				public void onFailure(int code) {
					// Any code other than 400 or 204 shows RF2. 204 shows RF3.
					StartupError error = StartupError.RF2;
					if (code == 400) {
						retryCount += 1;
						// The first 400 gives 1 < 2, so cookies are cleared and the request
						// repeats. A second 400 gives 2 and is reported as RF2.
						if(retryCount < 2){
							try {
							((PersistentCookieJar)(ValreRaApplication.cookieJar)).clearSession();
							} catch (Exception ignored) {}
							try {
								CookieManager.getInstance().removeAllCookies(null);
								CookieManager.getInstance().removeSessionCookies(null);
								CookieManager.getInstance().flush();
								requestConfig();
								new WebView(getApplicationContext()).clearCache(true);
							} catch (Exception e) {
								AppLog.warnAndReport(e.getMessage());
							}
							// Returns so that no error dialog appears while the retry is pending.
							return;
						} else {
							AppLog.reportError(new Exception("errorType: " + error.getCode() + ", responseCode: " + code));
						}
					} else if (code == 204) {
						error = StartupError.RF3;
					}
					showStartupError(error);
				}

				@Override
				public void onCancel() {}
			});
		} catch (Exception e) {
			AppLog.reportError(e);
		}
	}

	/**
	 * Compares the server's forced and proposed version codes with the built-in 287. A forced
	 * update shows a dialog with only the store button. A proposed update can be postponed, and
	 * any other result goes straight to requestConfig. Any result that is not a PromotionInfo
	 * stops the startup.
	 */
	private void checkAppVersion() {
		try {
			ApiClient.getInstance(context).getRepository().fetchAppVersion(new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object object) {
					if (object instanceof PromotionInfo) {
                        PromotionInfo promotionInfo = PromotionInfo.class.cast(object);
                        int force = Integer.parseInt(promotionInfo.getForceCode());
						int propose = Integer.parseInt(promotionInfo.getPromoteCode());
                        
                        // Example: force 290 is above 287, so the dialog has no cancel button and
                        // startup stops until the user goes to the store.
                        if (force > 287) {
							try {
								String textMessage = getString(R.string.updateMessageRequired);
								OKAlertDialog.builder(context)
                                    .setMessage(String.format(textMessage, promotionInfo.getForceName()))
                                    .setDefaultConfirmButton(this::openStore)
                                    .build().show();
							} catch (Exception e) {
								AppLog.reportError(e);
							}
                        } else if (propose > 287) {
							// The update is proposed only while the stored proposed version is below the current one.
							if( isLastVersionAtLeast(context, 287) ){
								requestConfig();
							} else {
								String textMessage = getString(R.string.updateMessagePropose);
								PrefsUtils.putIntPref(context, "LAST_VERSION_CODE", propose);
								try {
									OKAlertDialog.builder(context)
											.setMessage(String.format(textMessage, promotionInfo.getPromoteName()))
											.setDefaultCancelButton(this::requestConfigAgain)
											.setDefaultConfirmButton(this::openStoreOnDismiss)
											.build().show();
								} catch (Exception e) {
									AppLog.reportError(e);
								}
							}
                        } else {
							requestConfig();
                        }
                    }
				}

				@Override
				public void onFailure(int code) {
					// A failed version check stops the startup. Confirming the dialog finishes the
					// activity.
					showNetworkError(getString(R.string.networkNotSupport));
				}

				@Override
				public void onCancel() {}

				private void requestConfigAgain() {
					requestConfig();
				}
                
                private void openStore() {
					openMarket();
				}
                
                private void openStoreOnDismiss() {
					openMarket();
                }
            });
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}
	/**
	 * True when the stored LAST_VERSION_CODE (default 0) is equal to or above the given version.
	 */
	private boolean isLastVersionAtLeast(Context appContext, int version) {
        int lastVersionCode = PrefsUtils.getIntPref(appContext, "LAST_VERSION_CODE", 0);
        if (lastVersionCode == version) return true;
        return lastVersionCode > version;
    }

	/**
	 * Clears both OkHttp's persistent cookie session and the WebView cookies, so the startup
	 * requests begin without an old session.
	 */
	private void clearSessionCookies() {
		try {
			ValreRaApplication.cookieJar.clearSession();
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().removeSessionCookies(null);
			CookieManager.getInstance().flush();
		} catch (Exception e) {
			AppLog.warn(e.getMessage());
		}
	}

	/**
	 * Closes every activity in the task and then ends the process.
	 */
	private void exitApp() {
		ActivityCompat.finishAffinity(this);
	    System.exit(0);
	}

	/**
	 * Confirming the dialog finishes the splash activity, so the startup stops there.
	 */
	private void showErrorDialog(String message) {
		Dialog dialog = OKAlertDialog.builder(context)
	   		.setTitle(getString(R.string.informationTitle))
	   		.setMessage(message)
	   		.setPositiveButton(getString(R.string.confirm), this::onErrorConfirmed)
	   		.build();
		try {
			dialog.show();
		} catch (Exception ignored) {}
	}

	/**
	 * Turns a dynamic link into push extras for MainActivity. Links whose path contains
	 * "index.html" are ignored.
	 */
	private void handleDeepLink(PendingDynamicLinkData pendingDynamicLinkData) {
        String pushLink, pushLinkTitle = "";
        Uri deepLink;
        if (pendingDynamicLinkData != null) {
            deepLink = pendingDynamicLinkData.getLink();
            if(!deepLink.getPath().contains("index.html")) {
            	try{
                String deepLinkValue = deepLink.getQuery();
                String searchKeyword = "";
                String[] queryParts = deepLinkValue.split("&");
                for (int i = 0; i < queryParts.length; i++) {
                    // The keyword is the part following a leading "search_keyword" part.
                    if ("search_keyword".equals(queryParts[0])) {
                        searchKeyword = queryParts[1];
                        break;
                    }
                }
                // A search keyword is decrypted into the link title; otherwise the title stays
                // empty.
                if(!TextUtils.isEmpty(searchKeyword)) {
                    pushLinkTitle = SessionManager.decryptValue(context, searchKeyword);
                }
            	} catch (Exception ignored) {}
            	pushLink = String.valueOf(deepLink);
                try {
                	// Every "www" in the link becomes "m", whatever part of the link it appears
                	// in.
                	pushLink = pushLink.replace("www", "m");
                } catch (Exception e) {
                	AppLog.reportError(e);
                }

                pushBundle = new Bundle();
                pushBundle.putString("sPushLinkTitle", pushLinkTitle);
                pushBundle.putString("sPushLink", pushLink);
            }
        }
	}

	/**
	 * Records the login-check and CSRF times, then runs auto-login. Every callback (error, timeout
	 * or complete) continues to goToMain, so login problems never stop the startup.
	 */
	synchronized private void prepareSession() {
		try {
			PrefsUtils.putLongPref(context, "lLoginCheckTime", Calendar.getInstance().getTimeInMillis());
			restartTimer(0L);
			PrefsUtils.putLongPref(context, "lLastTimeCSRF", Calendar.getInstance().getTimeInMillis());
		} catch (Exception e) {
			AppLog.reportError(e);
		}

        SessionManager.autoLogin(SplashActivity.this, "", new SessionManager.AutoLoginCallback() {
		    @Override
		    public void onError(Throwable e) {
				goToMain();
				AppLog.reportError(e);
		    }

		    @Override
		    public void onTimeout() {
				AppLog.debug("onBridgetFail");
				goToMain();
		    }

		    @Override
		    public void onComplete() {
				goToMain();
		    }
        });
	}

	/**
	 * Starts MainActivity from the main looper after startDelaySeconds. The delay is read when
	 * this runs, so a splash time that arrives later has no effect.
	 */
	synchronized private void goToMain() {
		try {
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(@NonNull Message msg) {
					if (msg.what == 0) {
						Intent intent = new Intent(context, MainActivity.class);
						if( pushBundle != null ) {
							intent.putExtra("oPushBundle", pushBundle);
						}
						startActivity(intent);
						overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
						// Finishing removes the splash from the back stack.
						finish();
					}
				}
			}.sendEmptyMessageDelayed(0, startDelaySeconds * 1000);
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
	}

	/**
	 * The dynamic link is read asynchronously. pushBundle is only replaced if that lookup succeeds
	 * before goToMain builds the intent.
	 */
	private void proceedStartup() {
		try {
			FirebaseDynamicLinks.getInstance()
					.getDynamicLink(getIntent())
					.addOnSuccessListener(this, this::handleDeepLink)
					.addOnFailureListener(this, SplashActivity::logException);
		} catch (Exception e) {
			AppLog.reportError(e);
		}
		loadSplashImage();
		checkAppVersion();
	}

	/**
	 * Type "1" draws a still image and type "3" plays a GIF and sets the launch delay. A failed or
	 * cancelled request keeps the layout image.
	 */
	private void loadSplashImage() {
		ApiClient.getInstance(context).getRepository().fetchSplashImage(CommonUtils.getDensityBucket(context), new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object object) {
				if (object instanceof ApiResponse) {
					ApiResponse response = ApiResponse.class.cast(object);
					if ("1".equals(response.getData().getType())) {
						String imagePath = response.getData().getDefaultImg();
						if(imagePath.startsWith("http:")) {
							// Loads over HTTPS. The final URL is also the cache signature, so a
							// new image URL is not served from the old disk cache.
							imagePath = imagePath.replaceAll("http:", "https:");
						}
						BaseRequestOptions<RequestOptions> options = new RequestOptions();
						options.diskCacheStrategy(DiskCacheStrategy.DATA);
						options.signature(new ObjectKey(imagePath));
						Glide.with(context)
								.asBitmap()
								.load(imagePath)
								.apply(options)
								.into(new CustomTarget<Bitmap>() {
									@Override
									public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
										int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
										// The height is scaled to the screen width. Example: a
										// 1080×2400 image on a 1080-pixel screen gives 2400, and
										// 2400−1080 = 1320 ≥ 1200, so it is resized explicitly. A
										// 1080×1920 image gives 840 and is stretched with FIT_XY.
										int scaledHeight = resource.getHeight() * screenWidth / resource.getWidth();
										if (scaledHeight - screenWidth < 1200) {
											ivStopImage.setScaleType(ImageView.ScaleType.FIT_XY);
											ivStopImage.setImageBitmap(resource);
										} else {
											try {
												Bitmap scaled = Bitmap.createScaledBitmap(resource, screenWidth, scaledHeight, true);
												BitmapDrawable drawable = new BitmapDrawable(context.getResources(), scaled);
												ivStopImage.getLayoutParams().width = screenWidth;
												ivStopImage.getLayoutParams().height = scaledHeight;
												ivStopImage.setImageDrawable(drawable);
											} catch (Exception e) {
												AppLog.warnAndReport(e.getMessage());
											}
										}
									}

									@Override
									public void onLoadCleared(@Nullable Drawable placeholder) {}
								});
					} else if ("3".equals(response.getData().getType())) {
						String imagePath = response.getData().getDefaultImg();
						if(imagePath.startsWith("http:")) {
							imagePath = imagePath.replaceAll("http:", "https:");
						}
						BaseRequestOptions<RequestOptions> options = new RequestOptions();
						options.diskCacheStrategy(DiskCacheStrategy.DATA);
						options.signature(new ObjectKey(imagePath));
						try {
							Glide.with(context)
									.asGif()
									.load(imagePath)
									.apply(options)
									.into(ivStopImage);
						} catch (Exception e) {
							AppLog.reportError(e);
						}
						// In seconds; goToMain multiplies it by 1000.
						startDelaySeconds = response.getData().getSplashTime();
					}
				}
			}

			@Override
			public void onFailure(int code) {}

			@Override
			public void onCancel() {}
		});
	}

	/**
	 * Saves the ad and info push opt-ins for this device, using "Y" when the reply has no DATA.
	 * prepareSession runs after both success and failure, but a cancel ends the startup here.
	 */
	private void requestPushSettings() {
		ApiClient.getInstance(context).getRepository().fetchPushSettings(DeviceUtils.getDeviceUuid(context), new ApiClient.ResultCallback() {
			@Override
			public void onResult(Object object) {
				String receiveAd = "Y";
				String receiveInfo  = "Y";
				if(object != null) {
					try {
						JsonObject response = JsonParser.parseString(String.valueOf(object)).getAsJsonObject();
						if(!response.get("DATA").isJsonNull()) {
							JsonObject data = response.getAsJsonObject("DATA");
							receiveAd = data.get("advert_rcv_yn").getAsString();
							receiveInfo = data.get("info_rcv_yn").getAsString();
						}
						// Reached only for a non-null reply, so a null reply leaves the stored
						// values unchanged.
						PrefsUtils.putStringPref(context, "PUSH_RECEIVE_AD", receiveAd);
						PrefsUtils.putStringPref(context, "PUSH_RECEIVE_INFO", receiveInfo);
					} catch (Exception e) {
						AppLog.warn(e.getMessage());
					}
				}

				prepareSession();
			}

			@Override
			public void onFailure(int code) {
				// 푸시수신 정보 설정 세팅 실패는 에러처리하지 않는다.
				prepareSession();
			}

			@Override
			public void onCancel() {}
		});
	}

	private void showNetworkError(String errorMessage) {
		HSimpleMessageDialog.builder(context)
	   		.setMessage(errorMessage)
	   		.setOnConfirm(this::onNetworkErrorConfirmed)
	   		.build()
	   		.show();
	}

	/**
	 * Turns an error into a message that ends with the error name, except RF1, whose message has
	 * no suffix. The dialog is posted 300 ms later on the main looper.
	 */
	private void showStartupError(StartupError error) {
		String message;
		switch (error.getCode()) {
			case 101:
				message = getString(R.string.networkUnverified) + String.format(" (%s)", StartupError.RFH.name());
				break;
			case 102:
				message = getString(R.string.networkInspect);
				break;
			case 103:
				message = getString(R.string.networkFailConnect) + String.format(" (%s)", StartupError.RF2.name());
				break;
			case 104:
				message = getString(R.string.networkNotSupport) + String.format(" (%s)", StartupError.RF3.name());
				break;
			default:
				message = "";
				break;
		}
		try {
			String dialogMessage = message;
			new Handler(Looper.getMainLooper()).postDelayed(() -> showErrorDialog(dialogMessage), 300L);
		} catch (Exception e) {
			finish();
		}
	}

	private void onNetworkErrorConfirmed() {
		finish();
	}

	private void onErrorConfirmed() {
		finish();
	}

	private static void logException(Exception exception) {
		AppLog.reportError(exception);
	}
	
	/**
	 * Reports the version string with the given build number. The number is saved only when the
	 * reply code is "SUCCESS", so checkAutoLogin tries again on the next launch after a failure.
	 */
	private void requestAppVersionUpdate(final int version) {
		try {
			ApiClient.getInstance(context).getRepository().updateAppVersion(String.format("%s(%d)", "3.3.240613", version), new ApiClient.ResultCallback() {
				@Override
				public void onResult(Object object) {
					if(object instanceof BaseResponse) {
						if("SUCCESS".equals(BaseResponse.class.cast(object).getCode())) {
							PrefsUtils.putIntPref(context, "iLastApplicationVersion", version);
						}
					}
				}

				@Override
				public void onFailure(int code) {}

				@Override
				public void onCancel() {}
			});
		} catch (Exception ignored) {}
	}

	/**
	 * Left empty so the back button cannot leave the splash while startup is running.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * A cleared session marks the app session invalid and still continues to MainActivity.
	 */
	@Override
	protected void onSessionCleared() {
		ValreRaApplication.isSessionValid = false;
		goToMain();
	}

	/**
	 * The numeric codes are what showStartupError switches on.
	 */
	private enum StartupError {
        RFH(101), RF1(102), RF2(103), RF3(104),;
        private int code;

        StartupError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
	
	/**
	 * Context and view binding must be set up before any request, because every callback uses
	 * them.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v2_splash);
		context = this;
		unbinder = ButterKnife.bind(this);

        deviceId = DeviceUtils.getAppSignatureHash(context);
		try {
			AppLog.debug(String.format("앱 버전정보: %s(%d)", "3.3.240613", 287));
		} catch (Exception e) {
			AppLog.reportError(e);
		}
		// Cookies and per-session preferences are reset before any request, so the config call
		// starts a fresh session.
		clearSessionCookies();
		PrefsUtils.removePref(context, "oHomeInfo");
		PrefsUtils.removePref(context, "lLastTimeCSRF");
		PrefsUtils.removePref(context, "CSRF_TOKEN");
		PrefsUtils.removePref(context, "bInternalCode");
		PrefsUtils.putStringPref(context, "IS_ADULT", "NO");
		PrefsUtils.putLongPref(context, "lAppWaitingTimeMillis", 0L);
		PrefsUtils.removePref(context, "sLastFilterInfo");
		try {
			if(DeviceUtils.isEmulator()) {
				ActivityCompat.finishAffinity(this);
				System.exit(0);
				return;
			} else if(DeviceUtils.isRooted()) {
		    	ActivityCompat.finishAffinity(this);
			    System.exit(0);
		        return;
		    }
		} catch (Exception ignored) {}

		// Only the online path continues the startup. Without a network the user can only close
		// the activity.
		AppHelper.checkNetwork(context, new AppHelper.NetworkListener() {
			@Override
			public void onOnline() {
				pushBundle = getIntent().getBundleExtra("oPushBundle");
				proceedStartup();
			}

			@Override
			public void empty() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this.context, R.style.Theme_AppCompat_Light_Dialog_Alert);
				alertDialog.setMessage(R.string.networkNotConnected)
						.setCancelable(false)
						.setPositiveButton(R.string.close, this::onCloseClicked);
				Dialog dialog = alertDialog.create();
				dialog.setTitle(R.string.app_name);
				dialog.show();
			}

			private void onCloseClicked(DialogInterface dialogInterface, int which) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			unbinder.unbind();
		} catch (Exception ignored){}

		super.onDestroy();
	}

	@Override
    protected void onRestart()
    {
        super.onRestart();
        // openMarket set this flag before leaving for the store. When the user comes back, a toast
        // is shown and exitApp runs after 3 s, so the outdated build does not keep running.
        if(exitPending) {
            try {
                Toast.makeText(context, "잠시 후, 종료 됩니다. 재 실행 하세요.", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(this::exitApp, 3000);
            } catch (Exception ignored) {}
        }
		exitPending = false;
    }

	/**
	 * Sets exitPending before leaving, so onRestart can close the app when the user returns.
	 */
	private void openMarket() {
        final String packageName = "com.valrera.v2";
        exitPending = true;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))); // 마켓으로 연결
	}
}
