/*
 * Shows coloured, icon-marked messages in a small overlay window at the bottom of the screen. A
 * show method makes a builder for one of four types and records it as current. The caller may add
 * an action, duration or offset, then calls show, which adds a CoordinatorLayout to the window
 * manager. The Snackbar is built inside that layout only once it is attached, and dismissing the
 * Snackbar removes the overlay again. dismissCurrent removes the overlay of the most recently
 * created builder.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.valrera.v2.R;

import app.util.AppLog;

public class SnackbarManager {
  private enum SnackbarType {
    success(1), info(2), warn(3), error(4);

    private int code;

    SnackbarType(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Replaced by each show method call, so dismissCurrent reaches only the latest builder, whether
   * or not it was shown.
   */
  private static SnackbarBuilder currentBuilder;

  public static void dismissCurrent() {
    if (currentBuilder != null) {
      currentBuilder.dismiss();
    }
  }

  public static SnackbarBuilder showError(Context context, String message) {
    return createBuilder(context, message, SnackbarType.error);
  }

  public static SnackbarBuilder showInfo(Context context, String message) {
    return createBuilder(context, message, SnackbarType.info);
  }

  private static SnackbarBuilder createBuilder(Context ctx, String message, SnackbarType type) {
    currentBuilder = new SnackbarBuilder(ctx, message, type);

    return currentBuilder;
  }

  public static SnackbarBuilder showSuccess(Context context, String message) {
    return createBuilder(context, message, SnackbarType.success);
  }

  public static SnackbarBuilder showWarn(Context context, String message) {
    return createBuilder(context, message, SnackbarType.warn);
  }

  public static class SnackbarBuilder {
    private Context context;
    private String message;
    /**
     * In milliseconds; 3000 by default.
     */
    private int duration;
    private SnackbarType type;
    private View.OnClickListener actionListener;
    private String actionText;
    /**
     * Density-independent pixels above the bottom of the screen; 60 by default.
     */
    private int offsetY;
    private WindowManager windowManager;
    /**
     * Overlay host; null until show is called.
     */
    private CoordinatorLayout layout;

    private SnackbarBuilder(Context ctx, String message, SnackbarType type) {
      this.context = ctx;
      this.windowManager =
          (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

      this.message = message;
      this.duration = 3000;
      this.type = type;
      this.offsetY = 60;
    }

    /**
     * The window is full width and 56 dp tall, lifted offsetY dp from the bottom. With offsetY 60
     * on a screen of density 2.0, y is 120 px. The flags let touches outside pass through and keep
     * the overlay from taking focus.
     */
    private WindowManager.LayoutParams createLayoutParams(int windowType) {
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();

      params.format = PixelFormat.TRANSLUCENT;
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height =
          (int)
              TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());

      params.gravity = Gravity.BOTTOM;
      params.y =
          (int)
              TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP,
                  offsetY,
                  context.getResources().getDisplayMetrics());

      params.flags =
          WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
              | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      params.type = windowType;

      return params;
    }

    private static void dismissOnClick(Snackbar snackbar, View view) {
      snackbar.dismiss();
    }

    /**
     * Runs the caller's listener, then dismisses the Snackbar and removes the overlay. The dismiss
     * callback's own removal may then find the view gone and only logs.
     */
    private void onActionClicked(
        Snackbar snackbar, CoordinatorLayout layout, View view) {
      actionListener.onClick(view);
      snackbar.dismiss();
      windowManager.removeView(layout);
    }

    /**
     * Runs from the layout's onAttachedToWindow, so the Snackbar is made after the overlay window
     * exists.
     */
    private void buildSnackbar(CoordinatorLayout coordinatorLayout) {
      Snackbar snackbar = Snackbar.make(coordinatorLayout, message, duration);
      snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
      // Removing the overlay on every dismissal keeps the window from outliving the message.
      snackbar.addCallback(
          new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
              try {
                windowManager.removeView(coordinatorLayout);
              } catch (Exception e) {
                AppLog.warn(e.getMessage());
              }
              super.onDismissed(snackbar, event);
            }
          });

      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.custom_v2_snackbar, null);
      int bgColor, iconId;
      // Each type picks its own icon and tint colour.
      switch (type) {
        case success:
          iconId = R.drawable.ic_hsnack_success;
          bgColor = Color.parseColor("#6897BB");
          break;
        case info:
          iconId = R.drawable.ic_hsnack_info;
          bgColor = Color.parseColor("#6A8759");
          break;
        case warn:
          iconId = R.drawable.ic_hsnack_warning;
          bgColor = Color.parseColor("#BBB529");
          break;
        case error:
          iconId = R.drawable.ic_hsnack_error;
          bgColor = Color.parseColor("#FF6B68");
          break;
        default:
          bgColor = Color.WHITE;
          iconId = -1;
          break;
      }

      ImageView imageView = view.findViewById(R.id.snackbar_icon);
      imageView.setImageDrawable(ContextCompat.getDrawable(context, iconId));
      imageView.setImageTintList(ColorStateList.valueOf(bgColor));

      TextView textView = view.findViewById(R.id.snackbar_message);
      textView.setText(message);

      // The action button is shown only after setAction; in that case a tap on the body also
      // dismisses.
      LinearLayout actionBtn = view.findViewById(R.id.snackbar_apply);
      actionBtn.setVisibility(View.GONE);
      if (actionListener != null) {
        actionBtn.setVisibility(View.VISIBLE);

        TextView textContainer = (TextView) actionBtn.getChildAt(0);
        textContainer.setText(actionText);
        actionBtn.setOnClickListener(
            v -> this.onActionClicked(snackbar, coordinatorLayout, v));
        view.setOnClickListener(
                v -> dismissOnClick(snackbar, v));
      }

      // Clearing the Snackbar background lets the inflated layout's own look show.
      Snackbar.SnackbarLayout snackbarLayout =
          (Snackbar.SnackbarLayout) snackbar.getView();
      snackbarLayout.setBackgroundColor(Color.TRANSPARENT);

      snackbarLayout.setLayoutParams(
          (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams());
      snackbarLayout.addView(view);
      snackbar.show();
    }

    public SnackbarBuilder setAction(
        String actionText, View.OnClickListener actionListener) {
      this.actionText = actionText;
      this.actionListener = actionListener;
      return this;
    }

    /**
     * Takes seconds: 5 becomes 5000 ms.
     */
    public SnackbarBuilder setDuration(int duration) {
      this.duration = duration * 1000;
      return this;
    }

    public SnackbarBuilder setOffsetY(int offsetY) {
      this.offsetY = offsetY;
      return this;
    }

    /**
     * Removes the overlay at once. Before show, layout is null and the failure is only logged.
     */
    public void dismiss() {
      try {
        windowManager.removeViewImmediate(layout);
      } catch (Exception e) {
        AppLog.warn(e.getMessage());
      }
    }

    /**
     * If the window manager rejects the overlay, the error is dropped and nothing is shown.
     */
    public void show() {
      layout =
          new CoordinatorLayout(context) {
            @Override
            public void onAttachedToWindow() {
              super.onAttachedToWindow();
              buildSnackbar(this);
            }
          };

      try {
        windowManager.addView(
            layout, createLayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG));
      } catch (Exception ignore) {
      }
    }
  }
}
