/*
 * Process-wide singleton that keeps three menu lists in memory and mirrors two of them as JSON in
 * preferences. init must run before getInstance, which otherwise returns null. Each getter loads
 * lazily from preferences when its list is null or empty, and the setters replace the in-memory
 * list and persist non-empty category lists. The global navigation list is split on load into a
 * separate home item plus the remaining entries, and indexOfUrl and getKeyByUrl search only those
 * remaining entries.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model2.Group;
import com.google.gson.reflect.TypeToken;

public class MenuCache {

    /**
     * Stays null until init runs; forceReset replaces it, dropping every cached list.
     */
    private static MenuCache instance;
    private Context context;
    private List<MenuDataParser.MenuGroup> categoryMenus;
    private List<Group> secondaryMenus;
    private List<GnbMenuItem> gnbMenus;
    private GnbMenuItem gnbHome;

    private MenuCache(Context context){
        this.context = context;
        gnbMenus = new ArrayList<>();
    }

    /**
     * Creates the instance once; later calls are ignored unless forceReset is true, in which case
     * a fresh cache is built with the new context.
     */
    public static void init(Context context, boolean forceReset){

        if(instance == null){
            instance = new MenuCache(context);

        } else {
            if(forceReset){
                instance = new MenuCache(context);
            }
        }
    }

    public static void init(Context context){
        init(context, false);
    }

    public List<MenuDataParser.MenuGroup> getCategoryMenus(){

        try {
            // An empty list counts as not loaded, so while nothing is cached every call reads and
            // parses the pref again.
            if(categoryMenus == null || categoryMenus.size() < 1){

                String oCategoryMenu = PrefsUtils.getStringPref(context, "oCategoryMenu");
                categoryMenus = new Gson().fromJson(oCategoryMenu,
                        new TypeToken<List<MenuDataParser.MenuGroup>>() {}.getType());
                // Gson returns null for a missing or empty JSON string, which is turned into an
                // empty list so callers never receive null.
                if(categoryMenus == null){
                    categoryMenus = new ArrayList<>();
                }
            }

        } catch (Exception e){
            categoryMenus = new ArrayList<>();
        }

        return categoryMenus;
    }

    public List<Group> getSecondaryMenus(){

        try {
            if(secondaryMenus == null || secondaryMenus.size() < 1){

                String oCategoryMenu2 = PrefsUtils.getStringPref(context, "oCategoryMenu2");

                secondaryMenus = new Gson().fromJson(oCategoryMenu2,
                        new TypeToken<List<Group>>() {}.getType());
                if(secondaryMenus == null){
                    secondaryMenus = new ArrayList<>();
                }
            }

        } catch (Exception e){
            secondaryMenus = new ArrayList<>();
        }

        return secondaryMenus;
    }

    public List<GnbMenuItem> getGnbMenus(){

        // Only the first entry of the stored JSON array is kept as the home item and the rest fill
        // gnbMenus; for [home, A, B] the list holds [A, B].
        if(gnbMenus == null || gnbMenus.size() < 1){
            String oGnbMenus = PrefsUtils.getStringPref(context, "oGnbMenus");

            if(!TextUtils.isEmpty(oGnbMenus)){
                // The same list object is cleared and refilled, so a reference handed out earlier
                // sees the new contents.
                gnbMenus.clear();

                try {
                    List<GnbMenuItem> temp = new Gson().fromJson(oGnbMenus,
                            new TypeToken<List<GnbMenuItem>>() {}.getType());

                    // An empty JSON array makes get(0) throw; the error is reported and gnbMenus
                    // stays empty.
                    gnbHome = new GnbMenuItem(temp.get(0));

                    temp.remove(0);

                    gnbMenus.addAll(temp);

                }catch (Exception e){
                    AppLog.reportError(e);
                }
            }
        }

        return gnbMenus;
    }

    /**
     * Indices are positions in the list without the home item: for stored [home, A, B], B's url
     * gives 1 and home's url gives -1.
     */
    public int indexOfUrl(String url) {

        List<GnbMenuItem> menus = getGnbMenus();

        for(int i=0; i<menus.size(); i++){
            if(menus.get(i).url.equals(url)){
                return i;
            }
        }

        return -1;
    }

    public String getKeyByUrl(String url) {

        List<GnbMenuItem> menus = getGnbMenus();

        for(int i=0; i<menus.size(); i++){
            if(menus.get(i).url.equals(url)){
                return menus.get(i).key;
            }
        }

        return "";
    }

    /**
     * An empty list only resets memory and is not written to preferences, so a later
     * getCategoryMenus call reloads the JSON stored before.
     */
    public void setCategoryMenus(List<MenuDataParser.MenuGroup> menus){

        try {
            if(menus.size() < 1){
                categoryMenus = new ArrayList<>();

            } else {
                categoryMenus = menus;
                PrefsUtils.putStringPref(context, "oCategoryMenu", new Gson().toJson(menus));
            }

        } catch (Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    public void setSecondaryMenus(List<Group> menus){

        try {
            if(menus.size() < 1){
                secondaryMenus = new ArrayList<>();

            } else {
                secondaryMenus = menus;

                PrefsUtils.putStringPref(context, "oCategoryMenu2", new Gson().toJson(menus));
            }

        } catch (Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Same split as on load, but nothing is persisted; the caller's list loses its first element,
     * and an empty list throws IndexOutOfBoundsException.
     */
    public void setGnbMenus(List<GnbMenuItem> menus){
        gnbMenus.clear();
        gnbHome = new GnbMenuItem(menus.get(0));
        menus.remove(0);
        gnbMenus.addAll(menus);
    }

    /**
     * Returns null if init has never been called.
     */
    public static MenuCache getInstance(){
        return instance;
    }

    public class GnbMenuItem{

        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("sub_title")
        public String subTitle;
        @Expose
        @SerializedName("mark")
        public String mark;
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("key")
        public String key;
        @Expose
        @SerializedName("icon")
        public String icon;
        @Expose
        @SerializedName("topBanner")
        public String topBanner;

        /**
         * Copies each field one by one, so the home item does not share an object with the parsed
         * list it was taken from.
         */
        public GnbMenuItem(GnbMenuItem item){
            this.title = item.title;
            this.subTitle = item.subTitle;
            this.mark = item.mark;
            this.type = item.type;
            this.url = item.url;
            this.key = item.key;
            this.icon = item.icon;
            this.topBanner = item.topBanner;
        }
    }
}
