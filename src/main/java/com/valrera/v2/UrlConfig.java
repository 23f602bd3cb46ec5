/*
 * Static URL strings built once when the class loads. Each page URL concatenates baseUrl at that
 * moment, so assigning baseUrl later leaves the page URLs unchanged.
 */
package com.valrera.v2;

/**
 * Site addresses. baseUrl (scheme and host, no trailing slash) comes from the system property
 * "valrera.baseUrl"; the page URLs are baseUrl plus their path.
 */
public class UrlConfig {

    /**
     * The system property must be set before this class is first used. Otherwise the fallback host
     * applies.
     */
    public static String baseUrl = System.getProperty("valrera.baseUrl", "https://m.shop.example");
    /**
     * A separate copy: assigning either field later does not change the other.
     */
    public static String BASE_URL = baseUrl;

    public static String loginUrl = baseUrl + "/members/login";
    /**
     * Some fields hold the same address: loginPopupUrl equals loginUrl, warehouseIncomeUrl equals
     * warehouseUrl, checkoutUrl equals orderUrl, and newBrandListUrl equals productListUrl.
     */
    public static String loginPopupUrl = baseUrl + "/members/login";
    public static String adultCheckUrl = baseUrl + "/members/adult_check";
    public static String mypageMenuUrl = baseUrl + "/mypage/menu";
    public static String wishUrl = baseUrl + "/etc/interest_prd?prog_mode=wish";
    public static String brandInterestUrl = baseUrl + "/etc/interest_prd?prog_mode=brand";
    public static String warehouseUrl = baseUrl + "/etc/warehouse_prd";
    public static String warehouseIncomeUrl = baseUrl + "/etc/warehouse_prd";
    public static String gnbMySizeUrl = baseUrl + "/etc/gnb_my_size";
    public static String searchLayerUrl = baseUrl + "/etc/app_layer?layer_type=search";
    public static String globalSettingUrl = baseUrl + "/etc/global_setting";
    public static String basketUrl = baseUrl + "/baskets/basket_view";
    public static String orderUrl = baseUrl + "/baskets/order";
    public static String checkoutUrl = baseUrl + "/baskets/order";
    public static String productListUrl = baseUrl + "/products/list";
    public static String newBrandListUrl = baseUrl + "/products/list";
    /**
     * Ends with an empty brand= parameter, so a brand value can be appended directly.
     */
    public static String brandLinkUrl = baseUrl + "/products/list?key_type=Brand&brand=";
    public static String productAppViewUrl = baseUrl + "/products/app_view";

    /**
     * Not built from baseUrl. It ends with "id=", so a package name can be appended.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String jsBridgeName = "ValreRaMain";
    public static String appVersion = "ValreRaApp/2.8.7";
}
