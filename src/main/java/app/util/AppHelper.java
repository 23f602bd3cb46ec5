/*
 * Bundles small Android helpers that share no state with each other: a styled single-choice
 * dialog, a connectivity check, a custom toast, JSON-to-Bundle conversion, and an off-screen
 * WebView that reports URLs instead of following them. Lists of CodeValue are stored as Gson JSON
 * under one of two preference keys, chosen by tag 101 or 102. getSavedLocales reads back what
 * saveLocales writes, and saveLocales also updates the matching list on ValreRaApplication. The
 * dialog routes each tap through onChoiceSelected, which dismisses the dialog before notifying the
 * listener.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.model.CodeValue;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

  /**
   * Codes returned by getNetworkType. checkNetwork compares against NETWORK_NONE.
   */
  public static int NETWORK_WIFI = 1;
  public static int NETWORK_MOBILE = 2;
  public static int NETWORK_NONE = 3;

  /**
   * Receives the index of the tapped item after the dialog has already been dismissed.
   */
  public interface ChoiceListener {

    void onChoice(int which);
  }

  public interface UrlCallback {

    void onUrl(Uri uri);
  }

  /**
   * checkNetwork calls exactly one of these, synchronously: onOnline for a connected Wi-Fi or
   * mobile network, and empty for anything else.
   */
  public interface NetworkListener {

    void onOnline();
    void empty();
  }

  /**
   * Hands every URL the page tries to open to the callback and keeps the WebView from navigating
   * to it.
   */
  private static class UrlInterceptClient extends WebViewClient {

    private UrlCallback listener;

    public UrlInterceptClient(UrlCallback listener) {
      this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      try {
        Uri uri = Uri.parse(url);
        AppLog.debugVarargs(url, uri.toString());
        if (listener != null) {
          listener.onUrl(uri);
        }
        // Returning true tells the WebView not to load the URL itself. The default handling below
        // runs only if parsing, logging or the callback throws.
        return true;
      } catch (Exception e) {
        AppLog.reportError(e);
      }
      return super.shouldOverrideUrlLoading(view, url);
    }
  }

  /**
   * The order of the arguments doesn't matter and the result is truncated, so 1500 ms and 4200 ms
   * give 2700 / 1000 = 2 seconds.
   */
  public static long elapsedSeconds(long timestamp1, long timestamp2) {
    return Math.abs(timestamp1 - timestamp2) / 1000;
  }

  public static Bundle jsonToBundle(JSONObject json) {
    Bundle bundle = new Bundle();
    try {
      Iterator<String> iterator = json.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        Object object = json.get(key);
        // Chooses by runtime class name. Nested objects recurse into a child Bundle, while
        // anything unmatched, such as a JSONArray or JSONObject.NULL, is stored as its class name
        // string, for example "JSONArray".
        switch (object.getClass().getSimpleName()) {
          case "String":
            bundle.putString(key, (String) object);
            break;
          case "JSONObject":
            bundle.putBundle(key, jsonToBundle((JSONObject) object));
            break;
          case "Long":
            bundle.putLong(key, (long) object);
            break;
          case "Integer":
            bundle.putInt(key, (int) object);
            break;
          case "Double":
            bundle.putDouble(key, (double) object);
            break;
          case "Float":
            bundle.putFloat(key, (float) object);
            break;
          case "Boolean":
            bundle.putBoolean(key, (boolean) object);
            break;
          default:
            bundle.putString(key, object.getClass().getSimpleName());
            break;
        }
      }
    } catch (JSONException e) {
      // A JSONException ends the loop, so the returned Bundle keeps only the keys converted before
      // it.
      AppLog.reportError(e);
    }
    return bundle;
  }

  public static void showSingleChoiceDialog(@NonNull Context context,
      List<String> choiceList, int which, ChoiceListener listener) {
    // With nothing to show, no dialog is built; `which` is the item shown as checked when the
    // dialog opens.
    if (choiceList.isEmpty()) return;
    Dialog dialog = null;
    try {
      dialog = new AlertDialog.Builder(context).setSingleChoiceItems(
          choiceList.toArray(new String[choiceList.size()]), which,
          (dialogInterface, choice) -> onChoiceSelected(listener, dialogInterface,
              choice)).create();
      dialog.getWindow().setBackgroundDrawable(
          ContextCompat.getDrawable(context, R.drawable.shape_oval_10dp_white));
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }
    // The dialog is assigned before its background is set, so if only the styling throws it is
    // still shown, just without that background.
    if (dialog != null) dialog.show();
  }

  public static void checkNetwork(Context context, @NonNull NetworkListener listener) {
    int status = getNetworkType(context);
    if (status == NETWORK_NONE) {
      listener.empty();
    } else {
      listener.onOnline();
    }
  }

  /**
   * A connected network of any type other than Wi-Fi or mobile, or a missing ConnectivityManager,
   * counts as NETWORK_NONE.
   */
  private static int getNetworkType(Context context) {
    ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    if (connectivityManager != null) {
      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      if (activeNetwork == null) return NETWORK_NONE;
      if (activeNetwork.isConnected()) {
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
          return NETWORK_WIFI;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
          return NETWORK_MOBILE;
        }
      }
    }
    return NETWORK_NONE;
  }

  /**
   * The WebView is never attached to a layout; it exists so that the navigations the page makes
   * after loading reach the callback.
   */
  public static void loadUrlInWebView(Context context, String url, UrlCallback callback) {
    WebView webView = new WebView(context);
    WebViewManager.create(context).configure(webView);
    // Set after configure, so this client replaces any client that configure may have installed.
    webView.setWebViewClient(new UrlInterceptClient(callback));
    webView.loadUrl(url);
  }

  public static List<CodeValue> getSavedLocales(Context context, int tag) {
    List<CodeValue> list = new ArrayList<>();
    try {
      String values = "";
      // Tags other than 101 and 102 leave values empty, so an empty list is returned.
      switch (tag) {
        case 101:
          values = PrefsUtils.getStringPref(context, "prefLocaleCurrency");
          break;
        case 102:
          values = PrefsUtils.getStringPref(context, "prefLocaleDelivery");
          break;
      }
      if (!TextUtils.isEmpty(values)) {
        TypeToken token = new TypeToken<List<CodeValue>>(){};
        list = new Gson().fromJson(values, token.getType());
      }
    } catch (Exception e) {
      // Malformed stored JSON is reported, and the list returned is then the empty one created
      // above.
      AppLog.warnAndReport(e.getMessage());
    }
    return list;
  }

  private static void onChoiceSelected(ChoiceListener listener,
      DialogInterface dialogInterface, int choice) {
    dialogInterface.dismiss();
    if (listener != null) listener.onChoice(choice);
  }

  /**
   * Updates both the in-memory list on ValreRaApplication and the stored JSON, using the same tags
   * and keys as getSavedLocales. Other tags change nothing.
   */
  public static void saveLocales(Context context, List<CodeValue> list, int tag) {
    try {
      switch (tag) {
        case 101:
          ValreRaApplication.currencyUnits = list;
          PrefsUtils.putStringPref(context, "prefLocaleCurrency",
              new Gson().toJson(list));
          break;
        case 102:
          ValreRaApplication.deliveryUnits = list;
          PrefsUtils.putStringPref(context, "prefLocaleDelivery",
              new Gson().toJson(list));
          break;
      }
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
  }

  public static void showToast(Context context, String text) {
    // The toast uses a custom layout whose toastMessage view carries the text, and it stays up for
    // the long duration.
    View view = LayoutInflater.from(context).inflate(R.layout.toast_alarm, null);
    TextView textView = view.findViewById(R.id.toastMessage);
    textView.setText(text);
    Toast toast = new Toast(context);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(view);
    toast.show();
  }
}
