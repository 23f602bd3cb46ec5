/*
 * Holds two cached notice lists and keeps them in sync with JSON saved in preferences under
 * "oNoticeList" and "oNoticeInfoList". Delivery notices are picked by screen, and information
 * notices by sequence. init must run first to create the single instance; getInstance then fills
 * any list still null from preferences. The load methods replace a list with fresh JSON and carry
 * over stored entries with the same id, so a banner's shown time survives a reload. The getters
 * return the first displayed match unless its close period is still running, and the update
 * methods write a changed banner back to the list and to preferences.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import app.model2.BannerList;

public class NoticeManager {
    /**
     * Single shared instance, created only by init; getInstance throws until then.
     */
    private static NoticeManager instance;

    private Context context;
    /**
     * Information notices searched by getNoticeInfo; null until loadNoticeInfoList or getInstance
     * fills it.
     */
    private BannerList noticeInfos;
    /**
     * Delivery notices searched by getNotice; null until loadNoticeList or getInstance fills it.
     */
    private BannerList notices;

    private NoticeManager(Context context) {
        this.context = context;
    }

    // keeps the stored state of notices that are still in the new list
    private void mergeNoticeList(List<BannerList.Banner> otherList) {
        // otherList is the stored list: each stored banner whose id matches a fresh entry replaces
        // that entry whole, ids found only in the stored list are dropped, and fresh ids with no
        // stored twin stay as loaded.
        for (int i=0; i<otherList.size(); i++) {
            for (int j=0; j<notices.size(); j++) {
                if (otherList.get(i).getId().equals(notices.get(j).getId())) {
                    notices.set(j, otherList.get(i));
                }
            }
        }
        // The merged list is saved back so the next read from preferences sees the fresh set of
        // ids; a failed write is ignored and the in-memory list stays merged.
        try {
            PrefsUtils.putStringPref(context, "oNoticeList", new Gson().toJson(notices));
        } catch (Exception e) {

        }
    }

    // keeps the stored state of notice infos that are still in the new list
    private void mergeNoticeInfoList(List<BannerList.Banner> otherList) {
        for (int i=0; i<otherList.size(); i++) {
            for (int j=0; j<noticeInfos.size(); j++) {
                if (otherList.get(i).getId().equals(noticeInfos.get(j).getId())) {
                    noticeInfos.set(j, otherList.get(i));
                }
            }
        }
        try {
            PrefsUtils.putStringPref(context, "oNoticeInfoList", new Gson().toJson(noticeInfos));
        } catch (Exception e) {

        }
    }

    /**
     * Throws a RuntimeException when init has not run. Otherwise any list still null is rebuilt
     * from its stored JSON; a failure there is reported and rethrown as a checked Exception, and
     * the field stays null so the next call tries again.
     */
    public static NoticeManager getInstance() throws Exception {
        if (instance == null) {
            throw new RuntimeException("instance is not found.");
        }
        // Skipped once loadNoticeList has set the field, so freshly loaded data is not replaced by
        // what is stored.
        if (instance.notices == null) {
            try {
                String storedJson = PrefsUtils.getStringPref(instance.context, "oNoticeList");
                NoticeManager.instance.notices = new BannerList(storedJson);
            } catch (Exception e) {
                AppLog.reportError(e);
                throw new Exception("empty notice(delivery) list.");
            }
        }
        if (instance.noticeInfos == null) {
            try {
                String storedJson = PrefsUtils.getStringPref(instance.context, "oNoticeInfoList");
                NoticeManager.instance.noticeInfos = new BannerList(storedJson);
            } catch (Exception e) {
                AppLog.reportError(e);
                throw new Exception("empty notice(information) list.");
            }
        }
        return NoticeManager.instance;
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, change
     * nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new NoticeManager(context);
        }
    }

    /**
     * Maps screen codes 211 to 214 onto position keywords; any other code returns null before the
     * list is searched.
     */
    public BannerList.Banner getNotice(int screen) {
        String screenCode = "";
        switch(screen) {
            case 211:
                screenCode = "main";
                break;
            case 212:
                screenCode = "list";
                break;
            case 213:
                screenCode = "view";
                break;
            case 214:
                screenCode = "basket";
                break;
        }
        if (TextUtils.isEmpty(screenCode)) return null;

        if (notices != null) {
            BannerList.Banner banner = null;
            try {
                for (int i=0; i<notices.size(); i++) {
                    // Only the first displayed banner whose position text contains the keyword is
                    // considered; a later match is never tried, even when the first is held back.
                    if (CommonUtils.isYes(notices.get(i).getDisplay()) && notices.get(i).getPosition().contains(screenCode)) {
                        banner = notices.get(i);
                        break;
                    }
                }
                // A banner with getShownAt() of 0 is returned whenever it matches; once it has a
                // timestamp it is held back until its close period has passed.
                if (banner != null && banner.getShownAt() > 0) {
                    // A close period that is missing or not a number stays 0, and with 0 a banner
                    // that has been shown is never returned again.
                    int maxDays = 0;
                    try {
                        maxDays = Integer.parseInt(banner.getClosePer());
                    } catch (Exception e) {
                    }
                    // Both dates are set to noon so the comparison counts calendar days and
                    // ignores the time of day the banner was shown.
                    Calendar c_now = Calendar.getInstance();
                    c_now.set(Calendar.HOUR_OF_DAY, 12);
                    c_now.set(Calendar.MINUTE, 0);
                    c_now.set(Calendar.SECOND, 0);
                    c_now.set(Calendar.MILLISECOND, 0);

                    Calendar c_closed = Calendar.getInstance();
                    c_closed.setTimeInMillis(banner.getShownAt());
                    c_closed.set(Calendar.HOUR_OF_DAY, 12);
                    c_closed.set(Calendar.MINUTE, 0);
                    c_closed.set(Calendar.SECOND, 0);
                    c_closed.set(Calendar.MILLISECOND, 0);

                    // shown again from the day maxDays after it was shown
                    boolean isShown = false;
                    if (maxDays > 0) {
                        // Example: shown on day D with close period "3", it stays hidden on D+1 and
                        // D+2 and comes back from D+3 on.
                        c_closed.add(Calendar.DATE, maxDays);
                        if (c_now.compareTo(c_closed) >= 0) {
                            isShown = true;
                        }
                    }

                    if (!isShown) {
                        banner = null;
                    }
                }
            } catch (Exception e) {
                // Any error while searching or comparing is reported, and whatever banner is held
                // at that moment is returned.
                AppLog.reportError(e);
            }
            return banner;
        }
        return null;
    }

    /**
     * Uses the same selection and close-period rule as getNotice, but a banner matches when its
     * order value equals seq rather than by screen.
     */
    public BannerList.Banner getNoticeInfo(int seq) {
        if (noticeInfos != null) {
            BannerList.Banner banner = null;
            try {
                for (int i=0; i<noticeInfos.size(); i++) {
                    if (CommonUtils.isYes(noticeInfos.get(i).getDisplay()) && noticeInfos.get(i).getOrderBy() == seq) {
                        banner = noticeInfos.get(i);
                        break;
                    }
                }
                if (banner != null && banner.getShownAt() > 0) {
                    int maxDays = 0;
                    try {
                        maxDays = Integer.parseInt(banner.getClosePer());
                    } catch (Exception e) {
                    }
                    Calendar c_now = Calendar.getInstance();
                    c_now.set(Calendar.HOUR_OF_DAY, 12);
                    c_now.set(Calendar.MINUTE, 0);
                    c_now.set(Calendar.SECOND, 0);
                    c_now.set(Calendar.MILLISECOND, 0);

                    Calendar c_closed = Calendar.getInstance();
                    c_closed.setTimeInMillis(banner.getShownAt());
                    c_closed.set(Calendar.HOUR_OF_DAY, 12);
                    c_closed.set(Calendar.MINUTE, 0);
                    c_closed.set(Calendar.SECOND, 0);
                    c_closed.set(Calendar.MILLISECOND, 0);

                    // shown again from the day maxDays after it was shown
                    boolean isShown = false;
                    if (maxDays > 0) {
                        c_closed.add(Calendar.DATE, maxDays);
                        if (c_now.compareTo(c_closed) >= 0) {
                            isShown = true;
                        }
                    }

                    if (!isShown) {
                        banner = null;
                    }
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }
            return banner;
        }
        return null;
    }

    /**
     * The fresh JSON becomes the in-memory list at once. On the first load, with nothing stored,
     * it is saved as is; later loads merge the stored entries into it and save the result.
     * Preference errors are ignored.
     */
    public void loadNoticeList(String json) {
        notices = new BannerList(json);
        try {
            String storedJson = PrefsUtils.getStringPref(context, "oNoticeList");
            if (TextUtils.isEmpty(storedJson)) {
                PrefsUtils.putStringPref(context, "oNoticeList", json);
            } else {
                mergeNoticeList(new BannerList(storedJson));
            }
        } catch (Exception e) {

        }
    }

    public void loadNoticeInfoList(String json) {
        noticeInfos = new BannerList(json);
        try {
            String storedJson = PrefsUtils.getStringPref(context, "oNoticeInfoList");
            if (TextUtils.isEmpty(storedJson)) {
                PrefsUtils.putStringPref(context, "oNoticeInfoList", json);
            } else {
                mergeNoticeInfoList(new BannerList(storedJson));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the first entry with the same id as banner, then rewrites the whole list to
     * preferences. A banner whose id is not in the list is not added, yet the list is still
     * rewritten. Nothing happens while notices is null.
     */
    public void updateNotice(BannerList.Banner banner) {
        if (notices != null) {
            for (int i=0; i<notices.size(); i++) {
                if (banner.getId().equals(notices.get(i).getId())) {
                    notices.set(i, banner);
                    break;
                }
            }
            try {
                PrefsUtils.removePref(context, "oNoticeList");
                PrefsUtils.putStringPref(context, "oNoticeList", new Gson().toJson(notices));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same as updateNotice, applied to the information list.
     */
    public void updateNoticeInfo(BannerList.Banner banner) {
        if (noticeInfos != null) {
            for (int i=0; i<noticeInfos.size(); i++) {
                if (banner.getId().equals(noticeInfos.get(i).getId())) {
                    noticeInfos.set(i, banner);
                    break;
                }
            }
            try {
                PrefsUtils.removePref(context, "oNoticeInfoList");
                PrefsUtils.putStringPref(context, "oNoticeInfoList", new Gson().toJson(noticeInfos));
            } catch (Exception e) {

            }
        }
    }
}
