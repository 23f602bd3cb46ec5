/*
 * Base for the app's activities: it registers each instance as the application's current activity,
 * builds Glide request options that skip both caches, and frees image memory when memory runs low.
 * On start it decides whether to run an auto-login after a long background wait. Subclasses must
 * supply onSessionCleared, which runs on an auto-login timeout or through onAuthRequired. A
 * handler keeps refreshing a CSRF token: restartTimer queues one refresh, and each refresh queues
 * the next with the delay SessionManager hands back, until the activity is destroyed.
 */
package com.valrera.v2.view;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valrera.v2.ValreRaApplication;

import com.bumptech.glide.request.RequestOptions;

import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.AppLog;

import java.util.Calendar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class ValreRaBaseActivity
  extends AppCompatActivity
  implements ComponentCallbacks2
{
  public Context context;
  protected RequestOptions requestOptions;
  public String paymentSessionCookie;
  private boolean autoLoginPending;
  /**
   * Only messages with what equal to 0 are acted on, and each one refreshes the token and then
   * reschedules itself.
   */
  private Handler timerHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      if (msg.what == 0) {
        try
        {
          // Re-arms the timer with the delay handed back by the session refresh
          SessionManager.refreshCsrfToken(ValreRaBaseActivity.this.context, delay -> scheduleNext(delay));
        }
        catch (Exception ignored) {}
      }
    }
    
    private void scheduleNext(long delayMillis)
    {
      // Ends the chain once the activity is destroyed; onDestroy also removes any queued message.
      if (!ValreRaBaseActivity.this.isDestroyed()) {
        sendEmptyMessageDelayed(0, delayMillis);
      }
    }
  };
  
  /**
   * Only a timeout has an effect here: it restores the saved session cookies and then tells the
   * subclass that the session was cleared. Completion and errors are ignored.
   */
  private void performAutoLogin(String cookieValue)
  {
    try
    {
      SessionManager.autoLogin(this, cookieValue, new SessionManager.AutoLoginCallback()
      {
        @Override
        public void onComplete() {}
        
        @Override
        public void onError(Throwable error) {}
        
        @Override
        public void onTimeout()
        {
          SessionManager.restoreSessionCookies();
          ValreRaBaseActivity.this.onSessionCleared();
        }
      });
    }
    catch (Exception e)
    {
      AppLog.reportError(e);
    }
  }
  
  protected abstract void onSessionCleared();
  
  public void onAuthRequired()
  {
    onSessionCleared();
  }
  
  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
    // Clears Glide's memory and disk caches and asks for garbage collection; an exception is only
    // logged.
    try
    {
      Glide.get(this).clearMemory();
      Glide.get(this).clearDiskCache();
      Runtime.getRuntime().gc();
      System.gc();
      System.runFinalization();
      return;
    }
    catch (Exception e)
    {
      AppLog.warn(e.getMessage());
    }
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    ValreRaApplication.setCurrentActivity(this);
    
    this.requestOptions = new RequestOptions();
    this.requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
    this.requestOptions.skipMemoryCache(true);
  }
  
  @Override
  protected void onRestart()
  {
    super.onRestart();
  }
  
  @Override
  protected void onDestroy()
  {
    this.timerHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    try
    {
      long waitingSince = PrefsUtils.getLongPref(this, "lAppWaitingTimeMillis", 0L);
      // Reset on each start, so it only becomes true after a qualifying wait in this call.
      this.autoLoginPending = false;
      // Log in again when the app stayed in the background for more than 30 seconds
      if (waitingSince > 0L)
      {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(waitingSince);
        // Example: stored 10:00:00 means the login runs only if now is
        // after 10:00:30. A stored 0 means no time was saved.
        calendar.add(Calendar.SECOND, 30);
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
          this.autoLoginPending = PrefsUtils.getBooleanPref(this, "bAutoLoginLifeCycle");
        }
      }
      if (this.autoLoginPending)
      {
        // When neither notices nor promoItems is loaded the app is restarted, and auto-login still
        // runs afterwards.
        if ((ValreRaApplication.notices == null) && (ValreRaApplication.promoItems == null)) {
          ValreRaApplication.restartApp();
        }
        performAutoLogin(this.paymentSessionCookie);
        PrefsUtils.putBooleanPref(this, "bAutoLoginLifeCycle", false);
      }
      // The stored time is cleared on every start, so each stay in the background is judged only
      // once.
      PrefsUtils.putLongPref(this, "lAppWaitingTimeMillis", 0L);
    }
    catch (Exception ignored) {}
  }
  
  public void restartTimer(long delayMillis)
  {
    try
    {
      // A queued refresh is removed first, so only one is pending. delayMillis is the delay in
      // milliseconds.
      this.timerHandler.removeMessages(0);
      this.timerHandler.sendEmptyMessageDelayed(0, delayMillis);
    }
    catch (Exception ignored) {}
  }
}
