/*
 * Turns a push message broadcast by the messaging service into a system notification. onReceive
 * accepts only the RECEIVE action, checks whether this app's task is on top and parses the JSON
 * message. It shows the message only when the message asks for a device alarm and the user has
 * agreed to that kind. Event messages need advertising consent and use the AD channel; order and
 * alarm messages need purchase-info consent and use the Info channel. showNotification2 picks the
 * tap target from the foreground state, then waits for an image download or posts at once with
 * expanded text.
 */
package com.valrera.v2.fcm;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.SplashActivity;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import model.PushMessage;

/**
 * OKMessagingService가 보낸 푸시 메시지로 알림을 표시
 */
public class OKMessagingReceiver extends BroadcastReceiver {

    /**
     * Runs for every notification on Android O and later. The channel ids must match the ones
     * onReceive passes, "ValreRaChannelAD" and "ValreRaChannelInfo". Recreating an existing channel
     * does not reset settings the user has changed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannels(NotificationManager notificationManager) {
        //이전 채널이 있으면 삭제
        NotificationChannel oldNoti = notificationManager.getNotificationChannel("ValreRaNotification");
        // Removes the channel named ValreRaNotification if it exists, so it no longer appears
        // alongside the two channels created below.
        if (oldNoti != null) {
            notificationManager.deleteNotificationChannel("ValreRaNotification");
        }

        //앱마다 2개의 채널을 주어
        // 1. 광고/이벤트 알림 채널
        NotificationChannel noti01 = new NotificationChannel("ValreRaChannelAD", "쇼핑혜택 알림", NotificationManager.IMPORTANCE_DEFAULT);

        noti01.enableLights(true);//표시 LED가 켜져
        noti01.setLightColor(Color.BLACK); //표시 LED의 색상이 검은색
        noti01.enableVibration(true); //진동
        noti01.setShowBadge(true); //배지를 표시하는 여부
        // Overrides the DEFAULT importance passed to the constructor before the channel is
        // registered.
        noti01.setImportance(NotificationManager.IMPORTANCE_HIGH); //알림 중요도 높음

        notificationManager.createNotificationChannel(noti01);

        // 2. 구매정보(주문/알림) 채널
        NotificationChannel noti02 = new NotificationChannel("ValreRaChannelInfo", "구매정보 알림", NotificationManager.IMPORTANCE_DEFAULT);

        noti02.enableLights(true); //표시 LED가 켜져
        noti02.setLightColor(Color.parseColor("#F52A08")); //표시 LED 색상 빨간색
        noti02.enableVibration(true); //진동
        noti02.setShowBadge(true); //배지를 표시하는 여부
        noti02.setImportance(NotificationManager.IMPORTANCE_HIGH); //알림 중요도 높음

        notificationManager.createNotificationChannel(noti02);
    }

    /**
     * 최상위 응용 프로그램의 패키지를 얻음
     */
    private String getForegroundPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // On Android M and later only this app's own tasks are listed, so the result is this app's
        // package when it has a task and an empty string when it has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();

            if (appTasks.size() > 0) {
                return appTasks.get(0).getTaskInfo().topActivity.getPackageName();
            } else {
                return "";
            }
        } else {
            // Older versions ask for the single top running task; an empty list throws here, which
            // onReceive catches and treats as not running.
            List<ActivityManager.RunningTaskInfo> appTasks = am.getRunningTasks(1);

            return appTasks.get(0).topActivity.getPackageName();
        }
    }

    /**
     * Builds an id from the time of day, for example 03:04:05.678 gives 030405678, parsed as
     * 30405678. The hh field is 12-hour, so the largest value is 125959999, which fits in an int,
     * and the same id recurs twelve hours later. 1000 is kept only if parsing fails.
     */
    private int generateNotificationId() {
        int id = 1000;

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("hhmmssSSS");
        String timeText = sdf.format(cal.getTime());

        try {
            id = Integer.parseInt(timeText);
        } catch (Exception e) { }

        return id;
    }

    /**
     * 알림을 보여주는 기능
     */
    private void showNotification2(Context context, PushMessage pushMessage, String channelID, boolean isForeground) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notiBuilder;

        // Before O the builder takes no channel; from O onward the channels are created on every
        // call, so channelID always names an existing channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notiBuilder = new NotificationCompat.Builder(context);
        } else {
            createChannels(notificationManager);
            notiBuilder = new NotificationCompat.Builder(context, channelID);
        }

        notiBuilder.setSmallIcon(R.mipmap.ic_small_icon);

        notiBuilder.setTicker(pushMessage.ticker);

        // Only advert messages use the localized title and text, Korean when the device country is
        // KR and English otherwise; every other category uses title and msg.
        if ("advert".equals(pushMessage.cate)) {
            if (Locale.KOREA.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry())) {
                notiBuilder.setContentTitle(pushMessage.titleKo);
                notiBuilder.setContentText(pushMessage.msgKo);
            } else {
                notiBuilder.setContentTitle(pushMessage.titleEn);
                notiBuilder.setContentText(pushMessage.msgEn);
            }
        } else {
            notiBuilder.setContentTitle(pushMessage.title);
            notiBuilder.setContentText(pushMessage.msg);
        }

        notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Intent resultIntent;
        // While the app is on top, the tap reuses the existing MainActivity through CLEAR_TOP and
        // SINGLE_TOP and carries the home-move flag. Otherwise it starts SplashActivity in a fresh
        // task, clearing any old one.
        if (isForeground) {
            resultIntent = new Intent(context, MainActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.putExtra("bMoveHomeEvent", true);
        } else {
            resultIntent = new Intent(context, SplashActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // The link and its title travel inside one nested bundle under oPushBundle, whichever
        // activity receives them.
        Bundle bundle = new Bundle();
        bundle.putString("sPushLink", pushMessage.url);
        bundle.putString("sPushLinkTitle", CommonUtils.stripPrefix(pushMessage.title));

        resultIntent.putExtra("oPushBundle", bundle);

        int requestCode = generateNotificationId();

        // Each notification gets its own request code, so FLAG_UPDATE_CURRENT does not overwrite
        // the link of earlier ones. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        notiBuilder.setContentIntent(contentIntent);

        notiBuilder.setAutoCancel(true);

        // With an image URL the notification is posted only from the Glide callbacks below, after
        // the load succeeds or fails; without one it is posted at once.
        boolean bAdvertImage = !TextUtils.isEmpty(pushMessage.expendImgUrl);

        if (bAdvertImage) {
            // Disk and memory caching are both off, so each notification downloads its image
            // again.
            BaseRequestOptions<RequestOptions> defaultOption = new RequestOptions();
            defaultOption.diskCacheStrategy(DiskCacheStrategy.NONE);
            defaultOption.skipMemoryCache(true);

            NotificationCompat.BigPictureStyle expendStyle = new NotificationCompat.BigPictureStyle(notiBuilder);

            NotificationCompat.Builder finalNotiBuilder = notiBuilder;
            Glide.with(context).asBitmap().load(pushMessage.expendImgUrl).apply(defaultOption)
                    .into(new CustomTarget<Bitmap>(1024, 512) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super android.graphics.Bitmap> transition) {
                            if (resource == null) {
                                notificationManager.notify(generateNotificationId(), finalNotiBuilder.build());
                            } else {
                                // The expanded view uses the plain title and msg, not the
                                // localized fields.
                                expendStyle.setBigContentTitle(pushMessage.title);
                                expendStyle.setSummaryText(pushMessage.msg);
                                expendStyle.bigPicture(resource);

                                finalNotiBuilder.setStyle(expendStyle);

                                notificationManager.notify(generateNotificationId(), finalNotiBuilder.build());
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // 이미지를 받지 못해도 알림은 표시
                            notificationManager.notify(generateNotificationId(), finalNotiBuilder.build());
                        }

                        // No reference to the bitmap is kept here, so clearing needs no action.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else { //이미지가 없으면 긴 텍스트로 확장
            NotificationCompat.BigTextStyle expendStyle = new NotificationCompat.BigTextStyle(notiBuilder);

            // The expanded text is localized for every category, even where the collapsed text
            // above came from msg.
            if (Locale.KOREA.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry())) {
                expendStyle.bigText(pushMessage.msgKo);
            } else {
                expendStyle.bigText(pushMessage.msgEn);
            }

            // The large icon is set only on this text path; image notifications go without it.
            notiBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_large_icon));

            notiBuilder.setStyle(expendStyle);

            notificationManager.notify(generateNotificationId(), notiBuilder.build());
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action set by OKMessagingService is handled; any other intent is ignored.
        if ("com.google.android.fcm.intent.RECEIVE".equals(intent.getAction())) {
            //최상위 패키지가 앱 패키지와 같으면 실행 중
            boolean bRunning = false;

            try {
                // Any failure while reading the foreground task leaves bRunning false, so the tap
                // then opens SplashActivity.
                String oPkgName = getForegroundPackage(context);

                if (context.getPackageName().equals(oPkgName)) {
                    bRunning = true;
                }
            } catch (Exception ignored) { }

            AppLog.debug(bRunning ? "App is Running." : "App is UnRunning");

            try {
                String sPushId = intent.getStringExtra("sPushId");
                String sPushValue = intent.getStringExtra("oPushMessage");

                PushMessage pushMessage = null;
                if (!TextUtils.isEmpty(sPushValue)) {
                    Gson gson = new Gson();
                    pushMessage = gson.fromJson(sPushValue, PushMessage.class);
                }

                // A missing, empty or JSON null payload ends here without a notification;
                // malformed JSON throws and is reported below.
                if (pushMessage == null) {
                    return;
                }

                AppLog.debugVarargs(sPushId, pushMessage.toString());

                // 표시 할 때
                if (pushMessage.isDeviceAlarm) {
                    // Only reached for messages flagged isDeviceAlarm; others end after the log
                    // line above.
                    AppLog.debug("showNotification()");

                    //광고 알림 수신 동의 여부
                    String sPushRecvAd = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_AD");
                    // A missing or empty preference counts as no consent; otherwise
                    // CommonUtils.isYes decides, and the same rule applies to the purchase-info
                    // preference.
                    boolean bPushRecvAd = (!TextUtils.isEmpty(sPushRecvAd)) ? CommonUtils.isYes(sPushRecvAd) : false;

                    //구매정보 알림 수신 동의 여부
                    String sPushRecvInfo = PrefsUtils.getStringPref(context, "PUSH_RECEIVE_INFO");
                    boolean bPushRecvInfo = (!TextUtils.isEmpty(sPushRecvInfo)) ? CommonUtils.isYes(sPushRecvInfo) : false;

                    // A type whose consent is missing is dropped silently, while an unknown type
                    // is reported.
                    if ("event".equals(pushMessage.type)) {
                        if (bPushRecvAd) {
                            showNotification2(context, pushMessage, "ValreRaChannelAD", bRunning);
                        }
                    } else if ("order".equals(pushMessage.type) || "alarm".equals(pushMessage.type)) { //주문/알림 정보
                        if (bPushRecvInfo) {
                            showNotification2(context, pushMessage, "ValreRaChannelInfo", bRunning);
                        }
                    } else {
                        AppLog.warnAndReport("Not support type.");
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or building is reported and the message is dropped.
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

}
