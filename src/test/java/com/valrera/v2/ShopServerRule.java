package com.valrera.v2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.network2.ApiClient;
import app.util.DeviceUtils;
import shopserver.ShopServer;

/** Starts the stand-in shop server once and points UrlConfig.baseUrl at it; waits on the main looper and counts a list's new rows. */
public final class ShopServerRule {
    private static ShopServer server;

    private ShopServerRule() {}

    public static synchronized void start() throws Exception {
        if (server == null) {
            // Retrofit delivers replies on the main looper, as on a device, only when it sees Dalvik.
            System.setProperty("java.vm.name", "Dalvik");
            server = ShopServer.start(0);
            System.setProperty("valrera.baseUrl", "http://127.0.0.1:" + server.port());
        }
    }

    /** A second stand-in server answering from another data file (for replies the shared one doesn't give). */
    public static ShopServer startWith(String dataFile) throws Exception {
        System.setProperty("shopserver.data", dataFile);
        try {
            return ShopServer.start(0);
        } finally {
            System.clearProperty("shopserver.data");
        }
    }

    /** What the web login page leaves behind: this session is logged in and its cookie is in the app's jar. */
    public static void logIn() throws Exception {
        new OkHttpClient.Builder().cookieJar(ValreRaApplication.cookieJar).build()
                .newCall(new Request.Builder().url(UrlConfig.loginUrl)
                        .post(new FormBody.Builder().add("user_id", "tester").add("user_pw", "test1234").build()).build())
                .execute().close();
    }

    /** The data of the start-up config (app/main_start), fetched through the app's own repository as the splash asks for it. */
    public static JsonObject startData(Context app) throws InterruptedException {
        AtomicReference<Object> reply = new AtomicReference<>();
        ApiClient.getInstance(app).getRepository().fetchAppConfig(Build.MODEL, "kr", DeviceUtils.getDeviceUuid(app), "3.3.240613",
                new ApiClient.ResultCallback() {
                    @Override public void onResult(Object o) { reply.set(o); }
                    @Override public void onFailure(int code) { reply.set(code); }
                    @Override public void onCancel() { }
                });
        await(() -> reply.get() != null);
        return ((JsonObject) reply.get()).getAsJsonObject("data");
    }

    /** Counts the rows the adapter announces as inserted from now on. */
    public static int[] insertions(RecyclerView.Adapter<?> adapter) {
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        return inserted;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
