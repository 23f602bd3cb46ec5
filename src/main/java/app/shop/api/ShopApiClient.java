/*
 * Wraps a Retrofit ApiService in callback-style methods for a shopping app: cart and basket,
 * products, warehouse entries, brand likes, device and push registration, login state, version
 * checks and home data. Most methods enqueue one asynchronous call and pass the parsed body, a
 * value derived from it, or the HTTP status to an ApiClient.ResultCallback, logging the error
 * body, status message and URL on non-2xx replies. Some methods leave response handling to
 * BasketCallback.of. addToCart instead runs a chain of BasketAddTask AsyncTasks, one item at a
 * time, each started from the previous task's onPostExecute, and they share the indexBuffer field
 * until the run ends.
 */
package app.shop.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.dto.SessionInfo;
import app.dto.BaseResponse;
import app.dto.CodeResult;
import app.dto.CouponInfo;
import app.dto.CountResult;
import app.dto.DataResponse;
import app.dto.ItemList;
import app.dto.ItemListResponse;
import app.dto.ListResponse;
import app.dto.ListResult;
import app.dto.ObjectResponse;
import app.dto.ProductDetail;
import app.dto.ProductItem;
import app.dto.PromotionInfo;
import app.dto.ApiResponse;
import app.dto.StatusInfo;
import app.dto.VersionedResponse;
import app.model2.Counter;
import app.network.ApiService;
import app.network2.ApiClient;
import request.ApiRequests;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.PrefsUtils;
import app.util.SessionManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.WebHintDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each public method calls onCancel() on its callback before it starts a request, so the callback
 * sees onCancel first and then at most one result or failure. Retrofit's onFailure path is
 * reported as onFailure(-1). Error responses are reported with code() from the response.
 */
public class ShopApiClient extends BaseApiRequest {
	/**
	 * Log tag used only by BasketAddTask, when the synchronous basket call throws an IOException.
	 */
	private static final String TAG = "a";
	/**
	 * Used for preferences, string resources, the device ID and the screen density. The
	 * basket-limit branch of BasketAddTask also casts it to Activity, so that branch can show its
	 * dialog only when the client was built with an Activity.
	 */
	private Context context;
	/**
	 * Builds the Call for every request issued here; all methods, including the chained basket
	 * tasks, go through this one instance.
	 */
	private ApiService service;
	/**
	 * Collects the item indices of an addToCart run. Every BasketAddTask of every run appends
	 * here, so only one addToCart run may be in flight per client at a time.
	 */
	private StringBuilder indexBuffer = new StringBuilder();

	public ShopApiClient(Context context, ApiService service) {
		this.context = context;
		this.service = service;
	}

	/**
	 * Passes the CountResult body to onResult unchanged; Retrofit gives a null body for a 204 or
	 * 205 reply, so such a reply yields onResult(null).
	 */
	public void fetchCartCount(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getBasketCount().enqueue(new Callback<CountResult>() {
			@Override
			public void onFailure(Call<CountResult> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<CountResult> call, Response<CountResult> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					// The failure is reported before the error body is read. A slow read or an
					// exception while logging therefore cannot delay or suppress the callback.
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						// string() reads the whole OkHttp error body and closes it, so it can be
						// read only once; a null errorBody() or an I/O error leaves body as the
						// empty string.
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						// The logged line has the form "[status] url > message - body", for
						// example "[500] <url> > Internal Server Error - {}" for a 500 whose error
						// body is an empty JSON object.
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Sends the fixed platform value "android" and maps only the "data" member of the JSON reply
	 * into a PromotionInfo; the rest of the body is dropped.
	 */
	public void fetchAppVersion(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getAppVersionInfo("android").enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					try {
						// body() is null for a 204 or 205 reply; the resulting
						// NullPointerException lands in the catch below and so ends in the failure
						// path.
						JsonElement data = response.body().get("data");
						// A success whose "data" member is absent, or whose parsing throws, falls
						// through to the failure path below. It is then reported with code() like an
						// error response.
						if (data != null) {
							Gson gson = new Gson();
							// The member is serialised back to text before Gson maps it.
							// getAsJsonObject() throws when data is an array, a primitive or JSON
							// null, which also ends in the failure path.
							PromotionInfo promotionInfo = gson.fromJson(data.getAsJsonObject().toString(), PromotionInfo.class);
							callback.onResult(promotionInfo);
							return;
						}
					} catch (Exception e) {
						AppLog.reportError(e);
					}
				}

				// Reached both for error responses and for a success without usable data. For a
				// success errorBody() is null, so the log line carries only the code and message,
				// with body left empty.
				callback.onFailure(response.code());
				String body = "", code = "";

				try {
					body = response.errorBody().string();
				} catch (Exception ignored) {
				}
				try {
					code = response.message();
				} catch (Exception ignored) {
				}

				try {
					AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
				} catch (Exception ex) {
					AppLog.reportError(ex);
				}
			}
		});
	}

	/**
	 * Forwards productCode unchanged and hands the ProductItem body to onResult as received.
	 */
	public void getWarehouse(String productCode, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getWarehousePurchaseSize(productCode).enqueue(new Callback<ProductItem>() {
			@Override
			public void onFailure(Call<ProductItem> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ProductItem> call, Response<ProductItem> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Issues one getProductWish call for productNo and passes the ObjectResponse body on
	 * unchanged; no local state is kept between calls.
	 */
	public void toggleWish(String productNo, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getProductWish(productNo).enqueue(new Callback<ObjectResponse>() {
			@Override
			public void onFailure(Call<ObjectResponse> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ObjectResponse> call, Response<ObjectResponse> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Does not call callback.onCancel() before the request, so this callback receives only the
	 * result or the failure. It registers the device with its ANDROID_ID, the fixed platform
	 * "aos", the saved auto-login user, Build.MODEL, an OS label and the given token.
	 */
	public void updateAppVersion(String token, @NonNull ApiClient.ResultCallback callback) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String user = "";
		try {
			// A null or empty pref is sent as read, without decrypting. If decryptValue throws,
			// user keeps the raw value already read from prefs; if reading the pref throws, user
			// stays "".
			user = PrefsUtils.getStringPref(context, "AUTO_LOGIN_ID");
			if (!TextUtils.isEmpty(user)) {
				user = SessionManager.decryptValue(context, user);
			}
		} catch (Exception ignored) {
		}

		// The OS label joins the release name and the API level; release "13" with SDK_INT 33
		// gives "13(33)".
		service.checkDeviceInfo(
				deviceId,
				"aos",
				user,
				Build.MODEL,
				String.format("%s(%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT),
				token
		).enqueue(new Callback<BaseResponse>() {
			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				AppLog.reportError(t);
				callback.onFailure(-1);
			}

			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Success hands onResult a JSON string, not the JsonObject. Gson serialises the body again, so
	 * a null body becomes the string "null".
	 */
	public void updateBrandLike(String brandName, String status, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.modifyFavoriteBrand(brandName, status).enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					Gson gson = new Gson();
					callback.onResult(gson.toJson(response.body()));
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * basketNums is sent as one string. The Void response type means Retrofit keeps no body, so a
	 * success always reports onResult(null).
	 */
	public void confirmOrder(String basketNums, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.calculateBasketChoice(basketNums).enqueue(new Callback<Void>() {
			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Takes no arguments. As in confirmOrder, a 2xx reply carries no body and onResult receives
	 * null.
	 */
	public void checkoutCart(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.checkLimitBuy().enqueue(new Callback<Void>() {
			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Copies the device, member, push and version fields out of request, adds the fixed platform
	 * "aos" and an empty final argument, and leaves the reply to the callback built by
	 * BasketCallback.of, so this method itself logs nothing.
	 */
	public void sendDeviceInfo(ApiRequests request, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.registerToken(
				request.getDeviceId(),
				"aos",
				request.getMemberId(),
				request.getFcmToken(),
				request.getPushAd(),
				request.getPushInfo(),
				request.getDeviceModel(),
				request.getOsVersion(),
				request.getAppVersion(),
				""
		).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Forwards all seven values in the given order and passes the raw JsonObject body to onResult;
	 * no field is checked or parsed here.
	 */
	public void requestSocialLogin(String pos, String provider, String providerId, String fullName,
						   String email, String cellPhoneNum, String refreshToken, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.postSocialCallback(
				pos,
				provider,
				providerId,
				fullName,
				email,
				cellPhoneNum,
				refreshToken
		).enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * warehouseData is sent as one string without parsing; the reply is handled by the callback
	 * from BasketCallback.of.
	 */
	public void registerWarehouse(String warehouseData, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.processWarehouse(warehouseData).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Sends all pushInfoIds together with one productNo in a single call; an empty array is passed
	 * through without a local check.
	 */
	public void cancelWarehouse(String[] pushInfoIds, String productNo, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.deleteWarehouseProducts(pushInfoIds, productNo).enqueue(new Callback<ProductItem>() {
			@Override
			public void onFailure(Call<ProductItem> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ProductItem> call, Response<ProductItem> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Takes one pushInfoId rather than an array and calls retryWarehouseAction; the ProductItem
	 * body is returned unchanged.
	 */
	public void resetWarehouse(String pushInfoId, String productNo, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.retryWarehouseAction(pushInfoId, productNo).enqueue(new Callback<ProductItem>() {
			@Override
			public void onFailure(Call<ProductItem> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ProductItem> call, Response<ProductItem> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Sends versionCode and hashKey as given and returns the CodeResult body; the meaning of its
	 * code is left to the caller.
	 */
	public void checkVersion(String versionCode, String hashKey, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.checkAppVersion(versionCode, hashKey).enqueue(new Callback<CodeResult>() {
			@Override
			public void onFailure(Call<CodeResult> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<CodeResult> call, Response<CodeResult> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Runs one BasketAddTask per entry of items, strictly in order from index 0. items must hold
	 * at least one entry, because the first task reads items.get(0). AsyncTask.execute() is a
	 * main-thread method, so this method must be called from the main thread. Clearing indexBuffer
	 * first drops anything left from an earlier run that ended without clearing it.
	 */
	public void addToCart(String productNo, String mode, List<Counter> items, @NonNull ApiClient.AuthListener callback) {
		callback.onCancel();
		indexBuffer.setLength(0);

		// Maps the task listener onto AuthListener: TaskListener.onSuccess goes to onToken, and
		// TaskListener.onFailure, with the comma-joined index list, goes to onError. In the chain,
		// a run whose last item succeeds ends in onFailure, and an item error with a message ends
		// in onSuccess.
		new BasketAddTask(0, productNo, mode, items, new TaskListener() {
			@Override
			public void onSuccess(String msg) {
				callback.onToken(msg);
			}

			@Override
			public void onFailure(String msg, String indexList) {
				callback.onError(msg, indexList);
			}
		}).execute();
	}

	/**
	 * Fetches the given url through fetchUrl as it stands, with no checks or encoding here; the
	 * reply goes to the callback from BasketCallback.of.
	 */
	public void request(String url, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.fetchUrl(url).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Forwards imageSize with a fixed second argument and returns the ApiResponse body unchanged.
	 */
	public void fetchSplashImage(String imageSize, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getSplashInfo(imageSize, 287).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Forwards device, languageCode, hashKey and version to startApp in that order; the reply goes
	 * to the callback from BasketCallback.of.
	 */
	public void fetchAppConfig(String device, String languageCode, String hashKey, String version, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.startApp(device, languageCode, hashKey, version).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Needs only the status: any 2xx reply counts as success, whatever its body.
	 */
	public void checkConnection(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getBlank().enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					// Success yields "" whatever the body holds. This method and loadBrandLike log
					// nothing on failure.
					callback.onResult("");
				} else {
					callback.onFailure(response.code());
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
			}
		});
	}

	/**
	 * Returns the raw JsonObject from checkFavoriteBrand; brandName is not encoded here, unlike
	 * brand in searchProducts.
	 */
	public void loadBrandLike(String brandName, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.checkFavoriteBrand(brandName).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
			}
		});
	}

	public void requestCsrfToken(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.refreshCsrf().enqueue(new Callback<SessionInfo>() {
			@Override
			public void onFailure(Call<SessionInfo> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	public void load(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getCategoryMenu().enqueue(new Callback<ListResponse>() {
			@Override
			public void onFailure(Call<ListResponse> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ListResponse> call, Response<ListResponse> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * option becomes "brand" whenever brand is non-empty. This is decided before brand is encoded;
	 * with an empty brand, option stays "" and brand is still sent.
	 */
	public void searchProducts(String searchKeyword, String detailKeyword, String brand, String category, String brandCheck, @NonNull ApiClient.ResultCallback callback) {
		String option = "";
		if (!TextUtils.isEmpty(brand)) {
			option = "brand";
		}

		callback.onCancel();

		// On models whose name starts with "LM-", brand is sent unencoded; elsewhere URLEncoder
		// turns "A&B C" into "A%26B+C". A null brand makes encode throw, which is only logged, so
		// brand stays null.
		if (!Build.MODEL.startsWith("LM-")) {
			try {
				brand = URLEncoder.encode(brand, "UTF-8");
			} catch (Exception e) {
				AppLog.warn(e.getMessage());
			}
		}

		service.getFilterData(searchKeyword, detailKeyword, brand, category, brandCheck, option).enqueue(new Callback<DataResponse>() {
			@Override
			public void onFailure(Call<DataResponse> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
				// instanceof is false for null, so a null body() is handled like an error response.
				if (response.isSuccessful() && response.body() instanceof DataResponse) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Issues getGlobalData and returns the VersionedResponse body unchanged; no field is extracted
	 * here.
	 */
	public void fetchPushToken(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getGlobalData().enqueue(new Callback<VersionedResponse>() {
			@Override
			public void onFailure(Call<VersionedResponse> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<VersionedResponse> call, Response<VersionedResponse> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * The result type is chosen from the body's "version" member: absent gives ItemList, 1 gives
	 * ItemList, 2 gives CouponInfo, and any other value calls neither onResult nor onFailure. The
	 * bGradeVisible pref is written only when version is present.
	 */
	public void getHomeData(String language, String currency, String country, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getMainInfo(language, currency, country).enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					JsonElement element = response.body().get("version");

					if (element == null) {
						Gson gson = new Gson();
						callback.onResult(gson.fromJson(response.body(), ItemList.class));
					} else {
						// Defaults to "N". A missing member, a non-string value such as true or 1,
						// or a read error all keep that default.
						String strGrade = "N";
						if (response.body().has("product_grade_yn")) {
							JsonElement json;
							json = response.body().get("product_grade_yn");

							try {
								if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
									strGrade = json.getAsString();
								}
							} catch (Exception e) {
								AppLog.warn(e.getMessage());
							}
						}

						try {
							// Stores the boolean from CommonUtils.isYes(strGrade); a failure to
							// write the pref is ignored and does not stop the result.
							PrefsUtils.putBooleanPref(context, "bGradeVisible", CommonUtils.isYes(strGrade));
						} catch (Exception ignored) {
						}

						Gson gson = new Gson();
						// The whole body, version member included, is given to Gson, not a
						// sub-member; a reply of {"version":2,...} is mapped in full into
						// CouponInfo.
						switch (element.getAsInt()) {
							case 1:
								callback.onResult(gson.fromJson(response.body(), ItemList.class));
								break;
							case 2:
								callback.onResult(gson.fromJson(response.body(), CouponInfo.class));
								break;
							default:
								break;
						}
					}
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Passes only the "state" member, read as a String, to onResult; a reply {"state":"Y"} yields
	 * "Y".
	 */
	public void requestLoginState(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.checkLogin().enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					String result = response.body().get("state").getAsString();
					callback.onResult(result);
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Sends the token to getPushInfo; the reply goes to the callback from BasketCallback.of.
	 */
	public void fetchPushSettings(String token, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getPushInfo(token).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Calls getMySize and returns the StatusInfo body unchanged.
	 */
	public void requestStatusInfo(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getMySize().enqueue(new Callback<StatusInfo>() {
			@Override
			public void onFailure(Call<StatusInfo> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<StatusInfo> call, Response<StatusInfo> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Calls getMySizeOff instead of getMySize; the reply is again a StatusInfo, passed on
	 * unchanged.
	 */
	public void turnOffMySize(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getMySizeOff().enqueue(new Callback<StatusInfo>() {
			@Override
			public void onFailure(Call<StatusInfo> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<StatusInfo> call, Response<StatusInfo> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Returns the ListResult from getNewDateList unchanged.
	 */
	public void fetchNewOptions(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getNewDateList().enqueue(new Callback<ListResult>() {
			@Override
			public void onFailure(Call<ListResult> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ListResult> call, Response<ListResult> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Takes productNo as an int, unlike the String product numbers of the other methods, and
	 * forwards it to getProductView.
	 */
	public void getProductInfo(int productNo, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getProductView(productNo).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Passes the six strings to getCateList in the given order; null values are forwarded as they
	 * are.
	 */
	public void fetchRecommendations(String cate, String itemType, String detailType, String giNum, String curGiNum, String getCate, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getCateList(cate, itemType, detailType, giNum, curGiNum, getCate).enqueue(BasketCallback.of(callback));
	}

	public void submitPayment(JSONObject params, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		// A null params reports -2 right after onCancel and sends nothing, so -2 marks a local
		// rejection rather than a transport failure.
		if (params == null) {
			callback.onFailure(-2);
			return;
		}

		Map<String, String> queryMap = new HashMap<>();

		Iterator<String> it = params.keys();
		while (it.hasNext()) {
			String key = it.next();
			// opt() and String.valueOf turn every value into text: 3 becomes "3", a JSON null
			// becomes "null" and is kept, and only an empty string is dropped. {"page":1,"q":""}
			// gives {page=1} before the fixed keys are added.
			String val = String.valueOf(params.opt(key));

			if (!TextUtils.isEmpty(val)) {
				queryMap.put(key, val);
			}
		}

		// These three keys are put after the copy, so they replace any keys of the same names
		// taken from params.
		queryMap.put("platform", "android");
		queryMap.put("image_size", CommonUtils.getDensityBucket(context));
		// foldable is "Y" only for models starting with "SM-F9"; otherwise it is an empty string,
		// which is still sent.
		queryMap.put("foldable", Build.MODEL.startsWith("SM-F9") ? "Y" : "");

		service.getProductList(queryMap).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Returns the raw JsonObject from getProductZoom for productNo.
	 */
	public void getProductImages(String productNo, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getProductZoom(productNo).enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Forwards productNo to getPurchaseSize; the reply goes to the callback from
	 * BasketCallback.of.
	 */
	public void getProductDetail(String productNo, @NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getPurchaseSize(productNo).enqueue(BasketCallback.of(callback));
	}

	/**
	 * Requests the sort list with the fixed key "NEW"; the ItemListResponse is passed on
	 * unchanged.
	 */
	public void loadSortOptions(@NonNull ApiClient.ResultCallback callback) {
		callback.onCancel();

		service.getSortList("NEW").enqueue(new Callback<ItemListResponse>() {
			@Override
			public void onFailure(Call<ItemListResponse> call, Throwable t) {
				callback.onFailure(-1);
				AppLog.reportError(t);
			}

			@Override
			public void onResponse(Call<ItemListResponse> call, Response<ItemListResponse> response) {
				if (response.isSuccessful()) {
					callback.onResult(response.body());
				} else {
					callback.onFailure(response.code());

					String body = "", code = "";

					try {
						body = response.errorBody().string();
					} catch (Exception ignored) {
					}
					try {
						code = response.message();
					} catch (Exception ignored) {
					}

					try {
						AppLog.debug(String.format("[%d] %s > %s - %s", response.code(), call.request().url(), code, body));
					} catch (Exception ex) {
						AppLog.reportError(ex);
					}
				}
			}
		});
	}

	/**
	 * Handles one step of an addToCart run. doInBackground posts the item at index synchronously;
	 * onPostExecute reads the reply and, through resultListener, either starts a task for index +
	 * 1 with the same arguments or ends the run with a TaskListener call. Tasks never overlap,
	 * because each one is created only after the previous one has finished.
	 */
	private class BasketAddTask extends AsyncTask<Void, Void, Response<JsonObject>> {
		/**
		 * Position in items for this task; the chain creates a task only when this position is
		 * below items.size().
		 */
		private int index;
		private String productNo;
		private String mode;
		private List<Counter> items;
		/**
		 * Listener for the whole run, passed unchanged to every following task; each run calls it
		 * at most once.
		 */
		private TaskListener callback;

		/**
		 * productNo and mode are sent with every item. Both are passed unchanged to each following
		 * task.
		 */
		public BasketAddTask(int idx, String productNo, String mode, List<Counter> items, TaskListener listener) {
			index = idx;
			this.productNo = productNo;
			this.mode = mode;
			this.items = items;
			callback = listener;
		}

		/**
		 * Runs on AsyncTask's worker thread, where the blocking execute() is allowed. It sends the
		 * shared productNo and mode with the entry's target description, brand and count. An
		 * IOException is logged and turned into null, which onPostExecute treats as an item
		 * failure without a message, so the run moves on to the next item.
		 */
		@Override
		protected Response<JsonObject> doInBackground(Void... params) {
			try {
				Counter entry = items.get(index);
				return service.insertBasket(
						productNo,
						entry.getTarget().getDescription(),
						entry.getTarget().getBrand(),
						entry.getCount(),
						mode
				).execute();
			} catch (IOException e) {
				Log.d(TAG, e.getMessage(), e);
				return null;
			}
		}

		/**
		 * Runs on the main thread. A null result or unreadable JSON skips to the next item,
		 * SUCCESS true records last_idx and continues, and BASKET_LIMIT_COUNT_ERROR shows a
		 * dialog. Any other reply ends the run when it carries a message and moves on when it does
		 * not. A non-2xx status always ends the run with a formatted message.
		 */
		@Override
		protected void onPostExecute(Response<JsonObject> result) {
			if (result == null) {
				resultListener.onItemFailure(index, "");
				return;
			}

			String indexes;
			try {
				String msg;
				String body;
				JSONObject json;

				if (result.isSuccessful()) {
					// String.valueOf on the Gson JsonObject yields its JSON text, which org.json
					// then parses again. A null body becomes "null", which JSONObject rejects with
					// a JSONException.
					body = String.valueOf(result.body());
					json = new JSONObject(body);

					// URLDecoder decodes percent-escapes as EUC-KR bytes and turns '+' into a
					// space; a missing MSG gives "". A missing last_idx gives -1, which is then
					// recorded like any other index.
					msg = URLDecoder.decode(json.optString("MSG"), "EUC-KR");
					int lastIndex = json.optInt("last_idx", -1);

					// "\\" + "\\n" builds the regex \\n, which matches a backslash followed by n.
					// Each such pair becomes a real line break, so "a\nb" sent as four characters
					// becomes two lines.
					try {
						// \n 으로 최종 출력되도록 이중 이스케이프된 \n 치환
						msg = msg.replaceAll("\\" + "\\n", "\n");
					} catch (Exception ignored) {
					}

					String code = json.optString("CODE");
					// SUCCESS is checked before CODE, so a reply with SUCCESS true counts as a
					// success whatever CODE holds.
					if (json.optBoolean("SUCCESS")) {
						resultListener.onItemSuccess(index, msg, lastIndex);
					} else if ("BASKET_LIMIT_COUNT_ERROR".equals(code)) {
						// No resultListener method is called in this branch, so no further task
						// starts and the run's listener is not called. The dialog is the only
						// outcome, and with an empty LIMIT_CHECK_URL nothing happens at all.
						indexes = json.optString("DATA");
						String url = json.optString("LIMIT_CHECK_URL");

						if (!TextUtils.isEmpty(url)) {
							// The path from the reply is appended to UrlConfig.baseUrl, and the
							// CSRF token, when one is stored, is added with "&_token=" directly
							// after that path.
							url = UrlConfig.baseUrl + url;

							try {
								// DATA must itself be JSON object text; it is turned into the post
								// data the dialog sends. If it is not an object, the exception is
								// reported and no dialog is shown.
								String query = CommonUtils.jsonToQuery(new JSONObject(indexes));
								try {
									String token = PrefsUtils.getStringPref(context, "CSRF_TOKEN");
									if (!TextUtils.isEmpty(token)) {
										url += "&_token=" + token;
									}
								} catch (Exception e) {
									AppLog.warn(e.getMessage());
								}

								// The context is cast to Activity here. A non-Activity context
								// throws, which the surrounding catch reports, and a finishing
								// Activity gets no dialog.
								if(!((Activity) context).isFinishing()) {
									WebHintDialog.builder(context)
											.setUrlAndPostData(url, query)
											.build()
											.show();
								}
							} catch (Exception e) {
								AppLog.reportError(e);
							}
						}
					} else {
						// An empty MSG here lets the run continue with the next item; a non-empty
						// MSG ends the run.
						resultListener.onItemFailure(index, msg);
					}
					return;
				} else {
					// This fallback format is used only when the string resource cannot be read.
					// Its %d is filled with code().
					String format = "\uc1fc\ud551\ubc31\uc5d0 \ub2f4\uc744 \uc218 \uc5c6\ub294 \uc0c1\ud488(%d)\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc\uc2dc\ub3c4 \ud574\uc8fc\uc138\uc694.";

					try {
						format = context.getString(R.string.optionNotAddRetry);
					} catch (Exception ignored) {
					}

					// A 503 reply fills %d with 503. String.format ignores extra arguments, so a
					// resource text without %d is used unchanged.
					msg = String.format(format, result.code());
					resultListener.onItemFailure(index, msg);
					return;
				}
			} catch (JSONException ignored) {
			} catch (UnsupportedEncodingException e) {
				// Only URLDecoder.decode throws this, when EUC-KR is unsupported; it is reported,
				// and the item is then skipped like a parse error.
				AppLog.reportError(e);
			}
			// 응답 실패 또는 파싱 오류 시 다음 항목으로 진행
			resultListener.onItemFailure(index, "");
		}

		/**
		 * Drives the chain. Each task holds its own instance, bound to that task's items, productNo,
		 * mode and callback.
		 */
		private TaskProgressListener resultListener = new TaskProgressListener() {
			// idx is the task's position; itemIndex is the reply's last_idx, appended with a
			// trailing comma so the final step can strip one character. last_idx 12 and then 15
			// build "12,15,", which is delivered as "12,15".
			@Override
			public void onItemSuccess(int idx, String msg, int itemIndex) {
				int next = idx + 1;

				indexBuffer.append(itemIndex).append(",");

				if (next < items.size()) {
					//다음 항목
					new BasketAddTask(next, productNo, mode, items, callback).execute();
				} else {
					//마지막 항목
					String indexList = indexBuffer.substring(0, indexBuffer.length() - 1);
					// A run whose last item succeeds ends through TaskListener.onFailure, which
					// addToCart maps to onError, with the last item's message and the joined index
					// list.
					callback.onFailure(msg, indexList);

					// Cleared so the next addToCart run starts with an empty buffer.
					indexBuffer.setLength(0);
				}
			}

			// An empty msg means the item is skipped: the next task starts, and after the last
			// item onSuccess is called with "" and no index list. A non-empty msg stops the run at
			// once, whatever items remain.
			@Override
			public void onItemFailure(int idx, String msg) {
				if (TextUtils.isEmpty(msg)) {
					int next = idx + 1;
					if (next < items.size()) {
						//다음 항목
						new BasketAddTask(next, productNo, mode, items, callback).execute();
					} else {
						//마지막 항목 - 메시지 없이 콜백
						callback.onSuccess(msg);
					}
				} else {
					//메시지가 있는 경우 바로 콜백
					callback.onSuccess(msg);
				}
			}
		};
	}
}
