/*
 * Serves as the WebView's chrome client. It shows page alerts and confirms as app dialogs for the
 * base URL, logs console errors and warnings, and opens popups in new configured WebViews. It also
 * gates file choosing behind camera and storage permission checks. Full-screen video is shown by
 * wrapping the page's view in a black container on the activity's decor view: onShowCustomView
 * stores that view, the callback and the orientation, and onHideCustomView undoes them. Full
 * screen works only with the activity constructor, since the other constructors leave activity
 * null.
 */
package ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.HSimpleMessageDialog;
import com.valrera.v2.dialog.OKAlertDialog;

import app.util.AppLog;
import app.util.WebViewManager;

import java.util.Locale;

public class CustomWebChromeClient extends WebChromeClient {
  /**
   * Non-null only while a full-screen view is shown; onHideCustomView returns early when it is
   * null.
   */
  private View customView;
  /**
   * Orientation captured when full screen starts and restored when it ends.
   */
  private int originalOrientation;
  private Activity activity;
  private FrameLayout customViewContainer;
  private CustomViewCallback customViewCallback;

  private static final FrameLayout.LayoutParams FULLSCREEN_PARAMS =
          new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.MATCH_PARENT,
                  FrameLayout.LayoutParams.MATCH_PARENT);

  public interface FileChooserHandler {
    void onFileChosen(ValueCallback<Uri[]> filePathCallback);
  }

  /**
   * May be null; onShowFileChooser then skips the forwarding step.
   */
  private FileChooserHandler fileChooserHandler = null;

  public CustomWebChromeClient() {
    super();
  }

  public CustomWebChromeClient(FileChooserHandler handler) {
    this.fileChooserHandler = handler;
  }

  public CustomWebChromeClient(Activity activity, FileChooserHandler fileChooserHandler) {
    this.activity = activity;
    this.fileChooserHandler = fileChooserHandler;
  }

  /**
   * Opens the system settings screen for this app's package, where the user can grant denied
   * permissions.
   */
  private static void openAppSettings(Context context) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    context.startActivity(intent);
  }

  /**
   * Sets or clears FLAG_FULLSCREEN on the activity window. Clearing also resets the custom view's
   * system UI flags, so it must run before customView is nulled. It has no effect without an
   * activity.
   */
  private void setFullscreen(boolean enabled) {
    if (activity != null) {
      Window window = activity.getWindow();
      WindowManager.LayoutParams windowParams = window.getAttributes();
      int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
      if (enabled) {
        windowParams.flags |= bits;
      } else {
        windowParams.flags &= ~bits;
        if (customView != null) {
          customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
      }

      window.setAttributes(windowParams);
    }
  }

  /**
   * Swallows every touch, so taps during full screen never reach the views beneath.
   */
  private static class FullscreenContainer extends FrameLayout {

    public FullscreenContainer(Context context) {
      super(context);
      setBackgroundColor(
              ContextCompat.getColor(context, android.R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

      return true;
    }
  }

  /**
   * Checks the camera first, then storage, and shows at most one dialog. Storage counts as denied
   * only when both READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE are denied. The message then
   * depends on whether the device runs TIRAMISU or later. Returns true only when no dialog was
   * shown.
   */
  private boolean checkPermissions(Context context) {
    boolean hasPermission = false;
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
      showPermissionDialog(
              context, context.getString(R.string.permissionTitle), context.getString(R.string.cameraPermissionMessage));
    } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        showPermissionDialog(
                context, context.getString(R.string.permissionTitle), context.getString(R.string.storagePermissionMessage2));
      } else {
        showPermissionDialog(
                context, context.getString(R.string.permissionTitle), context.getString(R.string.storagePermissionMessage1));
      }
    }else{
      hasPermission = true;
    }
    return hasPermission;
  }

  /**
   * The positive button sends the user to app settings and cancel does nothing. Dialog failures
   * are reported rather than thrown.
   */
  private void showPermissionDialog(Context context, String title, String message) {
    try {
      OKAlertDialog.builder(context)
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(context.getString(R.string.move), () -> openAppSettings(context))
          .setDefaultCancelButton(() -> doNothing())
          .build()
          .show();
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
  }

  @Override
  public void onProgressChanged(WebView webView, int newProgress) {}

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // Only errors and warnings are logged. line holds the whole line, for example "x is
    // undefined @ 12: app.js". Returning true marks every message as handled.
    if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
        || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
      String line = String.format(
              Locale.US,
              "%s @ %d: %s",
              consoleMessage.message(),
              consoleMessage.lineNumber(),
              consoleMessage.sourceId());
      Log.w(CustomWebChromeClient.class.getSimpleName(), "[warn] " + line);
    }

    return true;
  }

  /**
   * A popup gets a fresh WebView, passed back through the transport in message.obj. sendToTarget
   * delivers it before configuration runs, and configuration errors are ignored so the window
   * still opens. Returns true to mark the window as created.
   */
  @Override
  public boolean onCreateWindow(
      WebView view, boolean isDialog, boolean isUserGesture, Message message) {
    WebView newWebView = new WebView(view.getContext());

    WebView.WebViewTransport webViewTransport =
        (WebView.WebViewTransport) message.obj;
    webViewTransport.setWebView(newWebView);
    message.sendToTarget();

    try {
      WebViewManager.create(view.getContext()).configure(newWebView);
    } catch (Exception e) {
    }

    return true;
  }

  @Override
  public void onHideCustomView() {
    // Full screen is turned off while customView is still set, so its system UI flag can be reset.
    if (customView == null) return;
    setFullscreen(false);

    FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
    decor.removeView(customViewContainer);
    customViewContainer = null;

    customView = null;
    // Tells the WebView the custom view is gone, after the container has been detached from the
    // decor view.
    customViewCallback.onCustomViewHidden();
    activity.setRequestedOrientation(originalOrientation);
    super.onHideCustomView();
  }

  private static void doNothing() {}

  @Override
  public boolean onJsAlert(
      WebView webView, String url, String message, JsResult jsResult) {
    // Pages whose URL does not contain the base URL get false, which leaves the alert to the
    // WebView's default handling.
    if (!url.contains(UrlConfig.baseUrl)) return false;
    try {
      // Assumes the WebView's context is an Activity; a failed cast lands in the catch and returns
      // false. When the activity is finishing, the alert is cancelled instead of shown.
      if (((Activity) webView.getContext()).isFinishing()) {
        jsResult.cancel();
        webView.clearHistory();
        return true;
      }

      HSimpleMessageDialog.builder(webView.getContext())
          .setMessage(message)
          .setOnConfirm(() -> confirmAlert(jsResult))
          .build()
          .show();
      // The JsResult stays pending until the dialog's confirm runs.
      return true;
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }

    return false;
  }

  private static void confirmAlert(JsResult jsResult) {
    jsResult.confirm();
  }

  @Override
  public boolean onJsConfirm(
      WebView webView, String url, String message, JsResult jsResult) {
    // Same gating as onJsAlert: other URLs fall back to default handling, a finishing activity
    // cancels, and a dialog failure returns false.
    if (!url.contains(UrlConfig.baseUrl)) return false;
    try {
      if (((Activity) webView.getContext()).isFinishing()) {
        jsResult.cancel();
        webView.clearHistory();
        return true;
      }
      HSimpleMessageDialog.builder(webView.getContext())
              .setMessage(message)
              .setOnConfirm(() -> confirmJsConfirm(jsResult))
              .setOnCancel(() -> cancelJsConfirm(jsResult))
              .build()
              .show();
      return true;
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }

    return false;
  }

  private static void confirmJsConfirm(JsResult jsResult) {
    jsResult.confirm();
  }

  private static void cancelJsConfirm(JsResult jsResult) {
    jsResult.cancel();
  }

  /**
   * Without an activity only the superclass is called. A failure while attaching the container is
   * reported, and any fields set before it stay as they are.
   */
  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    if (activity != null) {
      try {
        originalOrientation = activity.getRequestedOrientation();
        FrameLayout decorView =
            (FrameLayout) activity.getWindow().getDecorView();
        this.customViewContainer = new CustomWebChromeClient.FullscreenContainer(activity);
        this.customViewContainer.addView(view, FULLSCREEN_PARAMS);
        decorView.addView(customViewContainer, FULLSCREEN_PARAMS);
        this.customView = view;
        setFullscreen(true);
        this.customViewCallback = callback;
      } catch (Exception e) {
        AppLog.reportError(e);
      }
    }

    super.onShowCustomView(view, callback);
  }

  /**
   * Returns true when both permission checks pass, and false after a permission dialog has been
   * shown.
   */
  @Override
  public boolean onShowFileChooser(
      WebView webView,
      ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams) {
    if (checkPermissions(webView.getContext())) {
      if (fileChooserHandler != null) {
        fileChooserHandler.onFileChosen(filePathCallback);
      }
      return true;
    }
    return false;
  }
}
