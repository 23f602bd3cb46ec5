package app.network2;

import android.content.Context;
import android.text.TextUtils;

import app.converter.GsonConverterFactory;
import app.network.ApiService;
import app.shop.api.ShopApiClient;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.UserAgentInterceptor;

import com.google.gson.Gson;
import com.google.gson.m_2;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.UrlConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import logging.LoggingInterceptor;

import okhttp3.a0_2;
import okhttp3.d0_2;
import okhttp3.i0_2;
import okhttp3.j0_2;

import retrofit2.c0_2;
import retrofit2.h_2;

/**
 * Every call to create or getInstance builds a new OkHttp client and Retrofit instance. Nothing is
 * cached between calls.
 */
public class ApiClient {

    private static TimeUnit timeUnit = TimeUnit.SECONDS;

    private c0_2 retrofit;

    private ApiService apiService;

    private ShopApiClient repository;

    private Context context;

    private ApiClient(Context context, String url) {
        this.context = context;

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        loggingInterceptor.setLevel(LoggingInterceptor.Level.NONE);

        // The user agent is the app version, then " ||", then the device id.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(UrlConfig.appVersion + " ||" + DeviceUtils.getDeviceUuid(context));

        // Sets three 20-second limits, two interceptors (logging and the CSRF header), the
        // user-agent interceptor and the shared application cookie jar.
        d0_2 client = (new d0_2().B())
                .e(20L, timeUnit)
                .h(20L, timeUnit)
                .g(20L, timeUnit)
                .a(loggingInterceptor)
                .a((chain) -> attachCsrfHeader(context, chain))
                .b(userAgentInterceptor)
                .f(ValreRaApplication.cookieJar)
                .c();

        Gson gson = ((new com.google.gson.e_2())
                .g())
                .d();

        this.retrofit = (new c0_2.b_2())
                .c(url)
                .g(client)
                .b(GsonConverterFactory.create(gson))
                .b(new ZeroAsEmptyConverterFactory())
                .e();
        this.apiService = this.retrofit.b(ApiService.class);
    }

    /**
     * Adds X-CSRF-TOKEN only when a non-empty token is stored. If reading the preference throws,
     * the error is reported and the request goes out without the header.
     */
    private static i0_2 attachCsrfHeader (Context context, a0_2.a_2 chain) throws IOException {
        try {
            String csrfToken = PrefsUtils.getStringPref(context, "CSRF_TOKEN");

            if (!TextUtils.isEmpty(csrfToken)) {
                return chain.e(chain.d().h().a("X-CSRF-TOKEN", csrfToken).b());
            }
        } catch (Exception e) {
            Logger.reportError(e);
        }

        // Reached when the token is empty or when reading it threw.
        return chain.e(chain.d());
    }

    /**
     * Created on first use and reused for the lifetime of this ApiClient.
     */
    public ShopApiClient getRepository() {
        if (this.repository == null) {
            this.repository = new ShopApiClient(this.context, this.apiService);
        }
        return this.repository;
    }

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
        void onResult(Object o);

        void onFailure(int errcode);

        void onCancel();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    // Returns an empty JSON value for zero-length bodies instead of delegating to the next converter
    private class ZeroAsEmptyConverterFactory extends h_2.a_2 {
        private ZeroAsEmptyConverterFactory() {
        }

        @Override
        public h_2<j0_2, ?> d(Type type, Annotation[] annotations, c0_2 retrofit) {
            // The delegate is resolved once, when Retrofit asks for a converter for this type, and
            // not again for each response.
            h_2<j0_2, ?> delegate = retrofit.f(this, type, annotations);
            return (value) -> {
                return convertOrDefault(delegate, value);
            };
        }

        private static Object convertOrDefault(h_2<j0_2, ?> delegate, j0_2 value) throws IOException {
            // Only a body whose f() is exactly 0 becomes a new m_2. Every other body is parsed by
            // the delegate.
            return value.f() == 0L ? new m_2() : delegate.convert(value);
        }
    }
}
