/*
 * Carries a push message's data as public fields, which Gson maps by their own names to JSON keys.
 * toString prints only the type, number, title, category, url, alarm flag and expiry, and leaves
 * out the localized titles, ticker, bodies and image url.
 */
package model;

/**
 * A push message's data payload, filled by OKMessagingService and passed to OKMessagingReceiver
 * as Gson text. delLimitDate is the expiry time in milliseconds, 0 when none.
 */
public class PushMessage {
    public String type;
    public String msgnum;
    public String title;
    public String titleKo;
    public String titleEn;
    public String ticker;
    public String msg;
    public String msgKo;
    public String msgEn;
    public String cate;
    public String url;
    public String expendImgUrl;
    public boolean isDeviceAlarm;
    public long delLimitDate;

    @Override
    public String toString() {
        return "PushMessage{type='" + type + "', msgnum='" + msgnum + "', title='" + title + "', cate='" + cate
                + "', url='" + url + "', isDeviceAlarm=" + isDeviceAlarm + ", delLimitDate=" + delLimitDate + "}";
    }
}
