/*
 * Receives data messages from Firebase Cloud Messaging, converts their string map into a
 * PushMessage and broadcasts it as JSON to OKMessagingReceiver, which decides whether to show a
 * notification. When Firebase issues a new token, it is sent to the server with the device id and
 * the decrypted auto-login user id. It is stored locally only after the server accepts it.
 */
package com.valrera.v2.fcm;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.PrefsUtils;
import app.util.SessionManager;

import app.network2.ApiClient;

import request.ApiRequests;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import model.PushMessage;

/**
 * FCM 메시지를 받아 OKMessagingReceiver로 브로드캐스트
 */
public class OKMessagingService extends FirebaseMessagingService {

    /**
     * Copies known keys from the data map into a new PushMessage; a missing key leaves its field
     * null except where a default is set below.
     */
    private PushMessage buildPushMessage(Map<String, String> sourceData) {
        PushMessage pushMessage = new PushMessage();

        //기본 필드
        pushMessage.type = sourceData.get("type");
        pushMessage.msgnum = sourceData.get("msgnum");
        pushMessage.title = sourceData.get("title");
        pushMessage.ticker = sourceData.get("ticker");
        pushMessage.msg = sourceData.get("msg");

        try {
            // Values are URL-decoded in the order title, ticker, msg; for example 50%25+off
            // becomes 50% off.
            pushMessage.title = URLDecoder.decode(pushMessage.title, "UTF-8");
            pushMessage.ticker = URLDecoder.decode(pushMessage.ticker, "UTF-8");
            pushMessage.msg = URLDecoder.decode(pushMessage.msg, "UTF-8");
        } catch (Exception e) {
            // 디코딩에 실패하면 남은 값은 그대로 둔다
        }

        pushMessage.url = sourceData.get("url");
        pushMessage.expendImgUrl = sourceData.get("expendImgUrl"); //펼친 알림에 표시할 이미지
        // Absent or empty counts as false; otherwise CommonUtils.isYes decides, and the receiver
        // shows nothing when this is false.
        pushMessage.isDeviceAlarm = (TextUtils.isEmpty(sourceData.get("isDeviceAlarm"))) ? false : CommonUtils.isYes(sourceData.get("isDeviceAlarm"));

        pushMessage.delLimitDate = 0;
        // Parsed in the device's default time zone into epoch milliseconds; a missing or
        // unparseable date leaves 0.
        if (!TextUtils.isEmpty(sourceData.get("delLimitDate"))) {
            SimpleDateFormat simpleDateForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date parseDate = simpleDateForm.parse(sourceData.get("delLimitDate"));
                pushMessage.delLimitDate = parseDate.getTime();
            } catch (Exception ignore) { }
        }

        // 분류가 없으면 빈 값
        pushMessage.cate = TextUtils.isEmpty(sourceData.get("cate")) ? "" : sourceData.get("cate");

        try {
            // Absent keys are replaced by an empty string before decoding so they do not throw; a
            // malformed value aborts the remaining localized fields and is reported.
            pushMessage.titleKo = URLDecoder.decode(TextUtils.isEmpty(sourceData.get("title_ko")) ? "" : sourceData.get("title_ko"), "UTF-8");
            pushMessage.msgKo = URLDecoder.decode(TextUtils.isEmpty(sourceData.get("msg_ko")) ? "" : sourceData.get("msg_ko"), "UTF-8");

            pushMessage.titleEn = URLDecoder.decode(TextUtils.isEmpty(sourceData.get("title_en")) ? "" : sourceData.get("title_en"), "UTF-8");
            pushMessage.msgEn = URLDecoder.decode(TextUtils.isEmpty(sourceData.get("msg_en")) ? "" : sourceData.get("msg_en"), "UTF-8");
        } catch (Exception e) { AppLog.warnAndReport(e.getMessage()); }
        return pushMessage;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages whose data map is empty are only logged here; nothing is broadcast for them.
        AppLog.debugVarargs("from: " + remoteMessage.getFrom(), "data: " + remoteMessage.getData(), "notification: " + remoteMessage.getNotification());

        // data 메시지가 있는 경우
        if (!remoteMessage.getData().isEmpty()) {
            // 수신기로 보낼 인텐트
            Intent intent = new Intent(getApplicationContext(), OKMessagingReceiver.class);
            // The receiver checks for exactly this action, and the explicit class makes the intent
            // go to that receiver only.
            intent.setAction("com.google.android.fcm.intent.RECEIVE");
            intent.putExtra("sPushId", remoteMessage.getMessageId());
            // The message travels as a JSON string and is rebuilt with Gson in the receiver, so
            // both sides rely on the same PushMessage field names.
            intent.putExtra("oPushMessage", new Gson().toJson(buildPushMessage(remoteMessage.getData())));

            sendBroadcast(intent);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        try {
            //장치 식별자 취득
            String deviceId = DeviceUtils.getDeviceUuid(getApplicationContext());

            //자동 로그인 인증 정보 확인
            String encValue = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
            // An empty decrypt result is sent as an empty user id (next lines).
            String userId = SessionManager.decryptValue(getApplicationContext(), encValue);

            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }

            // 서버에 토큰 등록
            ApiClient.getInstance(getApplicationContext()).getRepository().sendDeviceInfo(ApiRequests.ofPushToken(deviceId, userId, token, null, null, null, null, null),
                    new ApiClient.ResultCallback() {
                        @Override
                        public void onCancel() { }

                        @Override
                        public void onFailure(int errorCode) { }

                        @Override
                        public void onResult(Object resultObj) {
                            // The token is stored only after the server accepts it; cancel and
                            // failure leave the saved token unchanged.
                            PrefsUtils.putStringPref(OKMessagingService.this.getApplicationContext(), "FCM_TOKEN", token);
                        }
                    });
        } catch (Exception e) {
            // Any exception before or while sending the request, such as from reading the device
            // id, is reported and the token is not stored.
            AppLog.reportError(e);
        }
    }

}
