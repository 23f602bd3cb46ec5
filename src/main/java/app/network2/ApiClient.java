/*
 * Builds a Retrofit client over OkHttp for the app's API service. Each call to create or
 * getInstance builds a new OkHttpClient, Gson and Retrofit, so separate instances share only the
 * application cookie jar. Every request passes through a logging interceptor set to NONE, then a
 * CSRF interceptor that reads the token from preferences per request; the network interceptor adds
 * the user agent. JsonObject responses pass the zero-length check before Gson parses them, and
 * getRepository lazily wraps the resulting ApiService.
 */
package app.network2;

import android.content.Context;
import android.text.TextUtils;

import app.converter.GsonConverterFactory;
import app.network.ApiService;
import app.shop.api.ShopApiClient;
import app.util.DeviceUtils;
import app.util.AppLog;
import app.util.PrefsUtils;
import app.util.UserAgentInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.UrlConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.Converter;

public class ApiClient {

    private static TimeUnit timeUnit = TimeUnit.SECONDS;

    private Retrofit retrofit;

    private ApiService apiService;

    private ShopApiClient repository;

    private Context context;

    private ApiClient(Context context, String url) {
        this.context = context;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The user agent is the app version, the literal " ||" and the device UUID.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(UrlConfig.appVersion + " ||" + DeviceUtils.getDeviceUuid(context));

        // Connect, read and write each time out after 20 seconds. Application interceptors run in
        // the order added, and the user-agent one, as a network interceptor, sees each actual
        // network request, redirects included.
        OkHttpClient client = (new OkHttpClient().newBuilder())
                .connectTimeout(20L, timeUnit)
                .readTimeout(20L, timeUnit)
                .writeTimeout(20L, timeUnit)
                .addInterceptor(loggingInterceptor)
                .addInterceptor((chain) -> attachCsrfHeader(context, chain))
                .addNetworkInterceptor(userAgentInterceptor)
                .cookieJar(ValreRaApplication.cookieJar)
                .build();

        // Gson serializes and deserializes only fields marked with @Expose; every other field is
        // skipped.
        Gson gson = ((new com.google.gson.GsonBuilder())
                .excludeFieldsWithoutExposeAnnotation())
                .create();

        // Retrofit asks converter factories in the order added, so the zero-length factory must
        // come first for its nextResponseBodyConverter call to reach the Gson converter.
        this.retrofit = (new Retrofit.Builder())
                .baseUrl(url)
                .client(client)
                .addConverterFactory(new ZeroAsEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        this.apiService = this.retrofit.create(ApiService.class);
    }

    /**
     * Reads the token on every request, so a newly stored token applies without rebuilding the
     * client. If the read throws, the error is reported and the request goes out without the
     * header, as it also does for a null or empty token.
     */
    private static Response attachCsrfHeader (Context context, Interceptor.Chain chain) throws IOException {
        String csrfToken = null;
        try {
            csrfToken = PrefsUtils.getStringPref(context, "CSRF_TOKEN");
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        if (!TextUtils.isEmpty(csrfToken)) {
            return chain.proceed(chain.request().newBuilder().addHeader("X-CSRF-TOKEN", csrfToken).build());
        }

        return chain.proceed(chain.request());
    }

    public ShopApiClient getRepository() {
        // Created on the first call and reused for later calls on this ApiClient.
        if (this.repository == null) {
            this.repository = new ShopApiClient(this.context, this.apiService);
        }
        return this.repository;
    }

    /**
     * No instance is cached here: every call builds a new client against the configured base URL.
     */
    public static ApiClient getInstance(Context context) {
        return create(context, UrlConfig.baseUrl);
    }

    public static ApiClient create(Context context, String url) {
        return new ApiClient(context, url);
    }

    public interface AuthListener {
        void onToken(String token);

        void onCancel();

        void onError(String errorCode, String message);
    }

    public interface ResultCallback {
        void onResult(Object result);

        void onFailure(int errcode);

        void onCancel();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    // Returns an empty JSON value for zero-length JsonObject bodies instead of delegating to the next converter
    private class ZeroAsEmptyConverterFactory extends Converter.Factory {
        private ZeroAsEmptyConverterFactory() {
        }

        /**
         * Non-JsonObject types get the next converter unchanged. The comparison is by identity, so
         * only the exact JsonObject class is wrapped, not subclasses or parameterized types.
         */
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            if (type != JsonObject.class) {
                return delegate;
            }
            // A body of unknown length reports -1 from contentLength, so it is still handed to the
            // delegate.
            return (value) -> {
                return convertOrDefault(delegate, value);
            };
        }

        private static Object convertOrDefault(Converter<ResponseBody, ?> delegate, ResponseBody value) throws IOException {
            // Only a body whose contentLength() is exactly 0 becomes a new JsonObject. Every other body is
            // parsed by the delegate.
            return value.contentLength() == 0L ? new JsonObject() : delegate.convert(value);
        }
    }
}
