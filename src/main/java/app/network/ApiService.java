/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns a Call that does
 * nothing until it is executed or enqueued. Relative paths resolve against the Retrofit base URL.
 * Query strings written into a path, such as prog_mode or platform, are sent together with the
 * @Query parameters of that method. Most responses come back as Gson JsonObject or as dto types.
 */
package app.network;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.google.gson.JsonObject;

import java.util.Map;

import app.dto.ApiResponse;
import app.dto.BaseResponse;
import app.dto.CodeResult;
import app.dto.CountResult;
import app.dto.DataResponse;
import app.dto.ItemListResponse;
import app.dto.ListResponse;
import app.dto.ListResult;
import app.dto.ObjectResponse;
import app.dto.ProductDetail;
import app.dto.ProductItem;
import app.dto.SessionInfo;
import app.dto.StatusInfo;
import app.dto.VersionedResponse;

import retrofit2.Call;

public interface ApiService {
    @GET("app/mysize_off")
    Call<StatusInfo> getMySizeOff();

    @GET("app/get_main_info")
    Call<JsonObject> getMainInfo(@Query("language") String language, @Query("currency") String currency, @Query("country") String country);

    @GET("app/check_device_info")
    Call<BaseResponse> checkDeviceInfo(@Query("device_id") String deviceID, @Query("type") String type, @Query("user_id") String userID, @Query("model") String model, @Query("os_version") String osVersion, @Query("app_version") String appVersion);

    @GET("app/reg_token")
    Call<JsonObject> registerToken(@Query("token") String token, @Query("os_type") String osType, @Query("member_id") String memberID, @Query("fcm_id") String fcmID, @Query("advert_rcv_yn") String pushY, @Query("info_rcv_yn") String smsY, @Query("device_model") String deviceModel, @Query("os_ver") String osVer, @Query("app_ver") String appVer, @Query("etc_info") String etcInfo);

    @GET("app/get_push_info")
    Call<JsonObject> getPushInfo(@Query("token") String token);

    @GET("products/ajax/favorite_brand_modify")
    Call<JsonObject> modifyFavoriteBrand(@Query("brand_name") String brandName, @Query("status") String status);

    @GET("app/get_filter_data")
    Call<DataResponse> getFilterData(@Query("search_keyword") String searchKeyword, @Query("detail_search_keyword") String detailKeyword, @Query("brand") String filterItem, @Query("cate") String category, @Query("list_brand_chk") String filterBrand, @Query("key_type") String searchType);

    @GET("products/ajax/favorite_brand_check")
    Call<JsonObject> checkFavoriteBrand(@Query("brand_name") String brand);

    /**
     * The whole request URL comes from the argument; a relative value resolves against the base
     * URL.
     */
    @GET
    Call<JsonObject> fetchUrl(@Url String url);

    /**
     * Each map entry becomes its own query parameter; with this parameter the caller supplies
     * every filter.
     */
    @GET("products/list")
    Call<JsonObject> getProductList(@QueryMap Map<String, String> params);

    /**
     * FormUrlEncoded sends the fields as a form body; each element of idxs goes out as a separate
     * warehouse_push_info_id[] field.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("etc/ajax/ajax_etc?prog_mode=warehouse_prd_del")
    Call<ProductItem> deleteWarehouseProducts(@Field("warehouse_push_info_id[]") String[] idxs, @Field("prd_num") String productIndex);

    /**
     * Fixed platform=android, with image_size and version appended after it.
     */
    @GET("app/splash_info?platform=android")
    Call<ApiResponse> getSplashInfo(@Query("image_size") String imageSize, @Query("version") int version);

    @retrofit2.http.FormUrlEncoded
    @POST("social/app_callback")
    Call<JsonObject> postSocialCallback(@Field("pos") String pos, @Field("provider") String provider, @Field("provider_id") String providerId, @Field("full_name") String fullName, @Field("email_addr") String email, @Field("cell_phone_num") String cellPhoneNum, @Field("refresh_token") String refreshToken);

    @GET("products/ajax/ajax_product?prog_mode=proc_warehouse")
    Call<JsonObject> processWarehouse(@Query("warehouse_data") String warehouseData);

    @GET("app/my_size")
    Call<StatusInfo> getMySize();

    @GET("app/main_start?platform=android")
    Call<JsonObject> startApp(@Query("device") String device, @Query("languageCode") String languageCode, @Query("hashkey") String hashkey, @Query("version") String version);

    @GET("products/ajax/ajax_product?prog_mode=cate_list")
    Call<JsonObject> getCateList(@Query("cate") String cate, @Query("item_type") String itemType, @Query("detail_type") String detailType, @Query("gi_num") String giNum, @Query("cur_gi_num") String curGiNum, @Query("get_cate") String getCate);

    @GET("products/ajax/ajax_product?prog_mode=purchase_size")
    Call<ProductDetail> getPurchaseSize(@Query("no") String productIndex);

    @retrofit2.http.FormUrlEncoded
    @POST("baskets/ajax/insert")
    Call<JsonObject> insertBasket(@Field("prd_num") String productIndex, @Field("option_color") String colorIndex, @Field("option_size") String sizeIndex, @Field("prd_count") int quantity, @Field("type") String type);

    @GET("products/zoom?get_kind=prdzoom&json_chk=1")
    Call<JsonObject> getProductZoom(@Query("no") String productIndex);

    @GET("app/app_version_info")
    Call<JsonObject> getAppVersionInfo(@Query("os") String os);

    @GET("app/check_app_version?os=android")
    Call<CodeResult> checkAppVersion(@Query("versionCode") String version, @Query("hashkey") String hashkey);

    @retrofit2.http.FormUrlEncoded
    @POST("etc/ajax/ajax_etc?prog_mode=warehouse_retry_act")
    Call<ProductItem> retryWarehouseAction(@Field("warehouse_push_info_id") String warehousePushInfoId, @Field("prd_num") String productIndex);

    /**
     * Void means the response body is discarded; callers can only see the status.
     */
    @GET("baskets/ajax/basket_choice_calc")
    Call<Void> calculateBasketChoice(@Query("basket_nums") String basketNums);

    @GET("app/check_login")
    Call<JsonObject> checkLogin();

    @GET("app/get_category_menu")
    Call<ListResponse> getCategoryMenu();

    /**
     * The leading slash resolves against the host root, so any path part of the base URL is
     * dropped for this call.
     */
    @GET("/etc/blank")
    Call<JsonObject> getBlank();

    @GET("products/ajax/ajax_product?prog_mode=purchase_size&warehouse_chk=1")
    Call<ProductItem> getWarehousePurchaseSize(@Query("no") String productIndex);

    @GET("baskets/ajax/ajax_basket_count_app")
    Call<CountResult> getBasketCount();

    @GET("app/getGlobalDatas")
    Call<VersionedResponse> getGlobalData();

    @GET("products/ajax/ajax_product?prog_mode=prd_wish")
    Call<ObjectResponse> getProductWish(@Query("no") String productIndex);

    @GET("app/refresh_csrf")
    Call<SessionInfo> refreshCsrf();

    @GET("baskets/ajax/limit_buy_check?t=")
    Call<Void> checkLimitBuy();

    /**
     * The int is written out as decimal text after the fixed json_chk=Y.
     */
    @GET("products/view?json_chk=Y")
    Call<JsonObject> getProductView(@Query("no") int productNo);

    @GET("app/sort_list")
    Call<ItemListResponse> getSortList(@Query("type") String type);

    @GET("products/ajax/ajax_product?prog_mode=new_date_list")
    Call<ListResult> getNewDateList();
}
