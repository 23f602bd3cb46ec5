/*
 * Static helpers that read device and locale facts and keep a few persistent values in preferences
 * through PrefsUtils. Currency and delivery country prefer a stored user choice and otherwise fall
 * back to locale-based defaults, with getCurrency relying on getCountryCode. The signature hash
 * and the device UUID are computed and then written back to preferences. Screen-size, root and
 * emulator checks are pure reads of Build, the file system and display metrics.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Asks at runtime for external-storage write and camera permissions; the answer arrives later
     * in the activity's onRequestPermissionsResult with the request code below.
     */
    public static void requestPermissions(Activity activity){
        // Storage Permissions
        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        // Arbitrary request code that the activity's result handler has to compare against to
        // recognise this request.
        int REQUEST_EXTERNAL_STORAGE = 1249;
        ActivityCompat.requestPermissions(
                activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    /**
     * Casts the context to Activity, so it must be an Activity or a ClassCastException follows.
     * Physical inches are pixels divided by dpi; for 1080x1920 px at 440 dpi that is 2.45 and 4.36
     * inches, a diagonal of about 5.0, so false, while 1600x2560 at 320 dpi gives 5 and 8, a
     * diagonal of about 9.4, so true.
     */
    private static boolean isLargeScreen(Context context){

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float yInches= metrics.heightPixels/metrics.ydpi;
        float xInches= metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);

        return diagonalInches>=7;
    }

    /**
     * Hashes the app's signing certificate with the digest named in the "hashKeyAlgorithm"
     * manifest metadata, Base64-encodes it and stores it under "APP_HASH_KEY". On a lookup or
     * algorithm error it reports the error and returns whatever was computed so far, at worst "".
     */
    public static String getAppSignatureHash (Context context) {
        String signatureHash = "";

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // With several signatures each one overwrites the previous, so both the returned value
            // and the stored pref hold the last signature's hash.
            for (Signature signature : packageInfo.signatures) {

                MessageDigest md = MessageDigest.getInstance(getMetaData(context, "hashKeyAlgorithm"));
                md.update(signature.toByteArray());
                signatureHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                PrefsUtils.putStringPref(context, "APP_HASH_KEY", signatureHash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            AppLog.reportError(e);
        }

        return signatureHash;
    }

    /**
     * Returns the stored user choice; if none, "krw" when the device country is Korea and "usd"
     * otherwise.
     */
    public static String getCurrency(Context context){

        String currency = "";

        try {
            currency = PrefsUtils.getStringPref(context, "sChoiceGlobalCurrency");

        } catch (Exception ignored){
        }

        if(TextUtils.isEmpty(currency)){
            // getCountryCode returns lowercase ("kr") while Locale.KOREA.getCountry() is "KR",
            // which is why the comparison ignores case.
            if(getCountryCode(context).equalsIgnoreCase(Locale.KOREA.getCountry())){
                currency = "krw";
            }else{
                currency = "usd";
            }
        }

        return currency;
    }

    /**
     * Returns the stored delivery country, or Korea's code when none is stored, always lowercased,
     * so the default comes out as "kr".
     */
    public static String getDeliveryCountry(Context context){

        String country = "";

        try {
            country = PrefsUtils.getStringPref(context, "sChoiceGlobalDelivery");

        } catch (Exception e){

        }

        if(TextUtils.isEmpty(country)){
            country = Locale.KOREA.getCountry();
        }

        country = country.toLowerCase();



        return country;
    }

    /**
     * Reads the country of the first configured locale (the LocaleList on N and later, the single
     * locale before) in lowercase; a locale with no region gives "".
     */
    public static String getCountryCode(Context context){
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale loc;

            // 누가(N) 이상에서는
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList local = configuration.getLocales();
                loc = local.get(0);
            } else {
                loc = configuration.locale;
            }

            String countryCode = loc.getCountry().toLowerCase();

            return countryCode;
        }catch (Exception e){
            AppLog.reportError(e);
            // Any failure while reading the configuration is reported and treated as "us".
            return "us";
        }
    }

    /**
     * Looks up one string from the application's manifest <meta-data>; returns "" when there is no
     * metadata bundle or the lookup fails.
     */
    public static String getMetaData(Context ctx, String key){
        String keyHashAlgorithm = "";
        BaseBundle bundle;

        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;
            if(bundle!=null) {
                // Bundle.getString returns null for a key that is missing, so callers can receive
                // null as well as "".
                keyHashAlgorithm = bundle.getString(key);
            }

        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        return keyHashAlgorithm;
    }

    /**
     * Returns a stable device id: the UUID stored under "APP_UUID" if present, otherwise one
     * derived from ANDROID_ID, otherwise a random one, and stores the result whenever it differs
     * from what was stored.
     */
    public static String getDeviceUuid(Context context){

        String storedUuid = "";
        String uuid;

        try {

            String uuidStr = PrefsUtils.getStringPref(context, "APP_UUID");

            if(!TextUtils.isEmpty(uuidStr)){
                storedUuid = uuidStr;
            }

            // A stored value that is not a valid UUID makes fromString throw, which falls through
            // to the random UUID below, and that random value then replaces the stored one.
            UUID newUuid = TextUtils.isEmpty(storedUuid) ? null : UUID.fromString(storedUuid);

            if(TextUtils.isEmpty(storedUuid)){
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                try {
                    // Every ANDROID_ID except this single hard-coded value is used for the
                    // derivation; that value, like a missing id, leads to a random UUID.
                    if (!"9774d56d682e549c".equals(androidId)) {
                        // nameUUIDFromBytes gives the same UUID for the same bytes, so the id
                        // stays the same as long as ANDROID_ID does, even after the stored pref is
                        // lost.
                        newUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
                        newUuid = UUID.randomUUID();
                    }
                } catch (UnsupportedEncodingException ex){
                    throw new RuntimeException(ex);
                }
            }

            uuid = newUuid.toString();

        } catch (Exception e){
            // Any failure, including a null ANDROID_ID, yields a fresh random UUID; because it
            // differs from the stored value it is persisted below.
            uuid = UUID.randomUUID().toString();
        }

        if(!TextUtils.isEmpty(uuid) && !uuid.contentEquals(storedUuid)){
            PrefsUtils.putStringPref(context, "APP_UUID", uuid);
        }

        return uuid;
    }

    /**
     * Reports root when any one of three checks succeeds, in order: test-keys in the build tags,
     * one of the listed su-related paths existing, or the "su" command starting without an
     * exception.
     */
    public static boolean isRooted() {

        String[] paths = { "/sbin/su", "/system/su", "/system/bin/su", "/system/sbin/su", "/system/xbin/su",
                "/system/xbin/mu", "/system/bin/.ext/.su", "/system/usr/su-backup", "/data/data/com.noshufou.android.su",
                "/system/app/Superuser.apk", "/system/app/su.apk", "/system/bin/.ext", "/system/xbin/.ext",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su" };

        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        try {
            // Starting the process without an exception counts as root; the process itself is not
            // read or waited on.
            Runtime.getRuntime().exec("su");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * && binds tighter than ||, so the first clause needs both BRAND and DEVICE to start with
     * "generic", while each later test matches on its own.
     */
    public static boolean isEmulator(){
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates; 10 dp at density
     * 2.625 gives 26.25, returned as 26. Any exception yields 0.
     */
    public static int dpToPx(Context context, float dp){

        int px = 0;

        try {
            // Convert dp to pixels using the display metrics.
            px = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                            context.getResources().getDisplayMetrics());

        } catch (Exception ignored){ }

        return px;
    }

    /**
     * Returns the language of the JVM default locale, with "en" only if reading it throws.
     */
    public static String getLanguage2(Context context){

        String language = "en";

        try {
            language = Locale.getDefault().getLanguage();
        }catch (Exception ignored){

        }

        return language;
    }

    /**
     * Uses the same diagonal rule of 7 inches or more, so the context must also be an Activity
     * here.
     */
    public static boolean isTablet(Context context){
        return isLargeScreen(context);
    }
}
