/*
 * Shows the app's version against the server's latest version and lets the user turn two
 * push-notification consents on or off. onCreate reads both consent flags from prefs, sets the
 * switches, shows the "latest version" text and starts the version request. Flipping a switch only
 * changes the in-memory flag and shows a toast. Leaving by the back key or the back button calls
 * sendPushSettings, which sends both flags with the device id, the stored login id and the push
 * token. saveCallback writes the flags to prefs on a result and then closes the screen.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import app.network2.ApiClient;
import app.dto.PromotionInfo;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.PrefsUtils;
import app.util.SessionManager;

import request.ApiRequests;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// 설정
public class MySettingActivity extends ValreRaBaseActivity {

    @BindView(R.id.textView4)
    TextView tvVersion;
    @BindView(R.id.textView5)
    TextView tvVersionHint;
    @BindView(R.id.setting_alarm_event_sw)
    Switch swEvent;
    @BindView(R.id.setting_alarm_payment_sw)
    Switch swPayment;

    /**
     * Set only by showVersionInfo. It gates the store link, so tapping the hint does nothing until
     * the server has reported a newer version.
     */
    private boolean updateAvailable;
    /**
     * In-memory consent states. They reach prefs only through saveCallback after the server
     * answers, so a failed request leaves the stored values unchanged.
     */
    private boolean pushAdAgreed;
    private boolean pushInfoAgreed;

    @OnClick(value = {R.id.setting_back_ly})
    void onBack() {
        this.onBackPressed();
    }

    @OnClick({R.id.textView5})
    void onMoveGooglePlay() {
        if (updateAvailable == true) {
            // The store URL is the configured prefix with this package name appended.
            String sUrl = UrlConfig.playStoreUrl+"com.valrera.v2";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
            startActivity(intent);
        }
    }

    /**
     * Listener for the event switch. It records the choice and shows a toast. Nothing is sent
     * here; the server call waits until the user leaves the screen.
     */
    private void onPushAdChanged(CompoundButton button, boolean agreed) {
        this.pushAdAgreed = agreed;
        // The format resource is filled with the current timestamp and the agree or refusal label.
        showResultToast(getString(R.string.pushAdResult), getString(agreed ? R.string.agree : R.string.refusal));
    }

    private void onPushInfoChanged(CompoundButton button, boolean agreed) {
        this.pushInfoAgreed = agreed;
        showResultToast(getString(R.string.pushInfoResult), getString(agreed ? R.string.agree : R.string.refusal));
    }

    private void loadVersionInfo() {
        try {
            ApiClient.getInstance(context).getRepository()
                    .fetchAppVersion(new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object value) {
                            if (value instanceof PromotionInfo) {
                                // 프로모션 정보
                                PromotionInfo promotionInfo = PromotionInfo.class.cast(value);

                                // An empty last code falls back to 287, the same value
                                // showVersionInfo uses as the local version code, so an empty
                                // field reads as "no update".
                                int lastVersionCode = TextUtils.isEmpty(promotionInfo.getLastCode()) ? 287 : Integer.parseInt(promotionInfo.getLastCode());

                                int currentVersionCode;
                                String currentVersionName;

                                // Clamps the server value from below. For example, lastCode "280"
                                // gives (287, local name) and no update. lastCode "290" passes
                                // through as 290 with the server's name, and showVersionInfo then
                                // reports an update.
                                if (287 > lastVersionCode) {
                                    currentVersionCode = 287;
                                    currentVersionName = "3.3.240613";
                                } else {
                                    currentVersionCode = (TextUtils.isEmpty(promotionInfo.getLastCode())) ? 287 : Integer.parseInt(promotionInfo.getLastCode());
                                    currentVersionName = (TextUtils.isEmpty(promotionInfo.getLastName())) ? "3.3.240613" : promotionInfo.getLastName();
                                }

                                showVersionInfo(currentVersionCode, currentVersionName);
                            }
                        }

                        // Cancel and failure leave the default version text that onCreate set.
                        @Override
                        public void onCancel() {}

                        @Override
                        public void onFailure(int statusCode) {}
                    });
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    private void showResultToast(String format, String result) {
        // The timestamp is taken at the moment of the toast, not at the moment of the switch
        // change.
        String time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Calendar.getInstance().getTime());
        Toast.makeText(
                MySettingActivity.this.context, String.format(format, time, result), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the ones from saveCallback and ProductZoom-style callbacks here,
        // plays the slide-out animation.
        this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Prefs are written only after the server returns a result. On failure nothing is stored
     * and the screen still closes.
     */
    private ApiClient.ResultCallback saveCallback = new ApiClient.ResultCallback() {
        // Any result counts as success. The value is only logged before the flags are stored.
        @Override
        public void onResult(Object value) {
            AppLog.debug(value);
            // The flags are stored through toYn, and onCreate reads them back by comparing with
            // "Y".
            PrefsUtils.putStringPref(MySettingActivity.this.context, "PUSH_RECEIVE_AD", CommonUtils.toYn(MySettingActivity.this.pushAdAgreed));
            PrefsUtils.putStringPref(MySettingActivity.this.context, "PUSH_RECEIVE_INFO", CommonUtils.toYn(MySettingActivity.this.pushInfoAgreed));
            // 업데이트 후 결과 반환
            MySettingActivity.this.finish();
        }

        @Override
        public void onFailure(int code) {
            MySettingActivity.this.finish();
        }
        // Cancel neither saves nor finishes, so the screen stays open.
        @Override
        public void onCancel() {}
    };

    public void sendPushSettings() {
        try {
            // The login id is stored encrypted. A null or empty decryption result becomes "", and
            // the request still goes out without a user id.
            String encryptedId = PrefsUtils.getStringPref(getApplicationContext(), "AUTO_LOGIN_ID");
            String decryptedId = SessionManager.decryptValue(getApplicationContext(), encryptedId);
            String userId = TextUtils.isEmpty(decryptedId) ? "" : decryptedId;
            String fcmToken = PrefsUtils.getStringPref(MySettingActivity.this.context, "FCM_TOKEN");

            ApiRequests requests = ApiRequests.ofPushToken(
                   DeviceUtils.getDeviceUuid(MySettingActivity.this.context),
                   userId,
                   fcmToken,
                   CommonUtils.toYn(pushAdAgreed),
                   CommonUtils.toYn(pushInfoAgreed),
                   null, null, null);

            // saveCallback handles the response and closes the activity.
            ApiClient.getInstance(MySettingActivity.this.context).getRepository().sendDeviceInfo(requests, saveCallback);
        } catch (Exception e) {
            // If building or sending the request throws, the screen closes without writing prefs.
            AppLog.warnAndReport(e.getMessage());
            finish();
        }
    }

    public void showVersionInfo(int currentVersion, String currentVersionNum) {
        try {
            // The local version code the server value is compared with. An equal value counts as
            // the latest version.
            int myCurrentVersion = 287;

            String text;
            String hint;

            // For example, currentVersion 290 shows both version names with the update hint and
            // enables the store link. Any value of 287 or below shows the "latest" text.
            if (myCurrentVersion < currentVersion) {
                // 업데이트
                this.updateAvailable = true;
                text = String.format(getString(R.string.settingVersionInfo1), "3.3.240613", currentVersionNum);
                hint = getString(R.string.settingUpdate);
            } else {
                // 최신버전
                this.updateAvailable = false;
                text = String.format(getString(R.string.settingVersionInfo2), "3.3.240613");
                hint = getString(R.string.settingVersionLast);
            }

            this.tvVersion.setText(text);
            this.tvVersionHint.setText(hint);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_setting);

        // The context field is set before binding and before any callback reads it.
        this.context = this;

        ButterKnife.bind(this);

        this.updateAvailable = false;
        this.pushAdAgreed = "Y".equals(PrefsUtils.getStringPref(this.context, "PUSH_RECEIVE_AD"));
        this.pushInfoAgreed = "Y".equals(PrefsUtils.getStringPref(this.context, "PUSH_RECEIVE_INFO"));

        PrefsUtils.removePref(this.context, "PUSH_SILENCE");

        // The checked state is set before the listeners are attached, so setting it from prefs
        // does not fire the toasts.
        this.swEvent.setChecked(this.pushAdAgreed);
        this.swEvent.setOnCheckedChangeListener(this::onPushAdChanged);
        this.swPayment.setChecked(this.pushInfoAgreed);
        this.swPayment.setOnCheckedChangeListener(this::onPushInfoChanged);

        // Shown right away. showVersionInfo replaces it when the server answers.
        this.tvVersion.setText(String.format(getString(R.string.settingVersionInfo2), "3.3.240613"));

        loadVersionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSessionCleared() {}

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen directly. The screen
        // closes from saveCallback, or from the catch in sendPushSettings.
        sendPushSettings();
    }
}
