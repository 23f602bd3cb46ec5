package app.network;

import a8.c_2;
import a8.f_2;
import a8.o_2;
import a8.t_2;
import a8.u_2;
import a8.y_2;

import com.google.gson.m_2;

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

/**
 * The server sees the annotation strings as parameter names, not the Java names; pushY, for
 * example, is sent as advert_rcv_yn. Renaming a Java parameter is harmless, but changing a string
 * is not. Each returned Call runs only once; clone it to retry.
 */
public interface ApiService {
    @f_2("app/mysize_off")
    Call<StatusInfo> getMySizeOff();

    @f_2("app/get_main_info")
    Call<m_2> getMainInfo(@t_2("language") String language, @t_2("currency") String currency, @t_2("country") String country);

    @f_2("app/check_device_info")
    Call<BaseResponse> checkDeviceInfo(@t_2("device_id") String deviceID, @t_2("type") String type, @t_2("user_id") String userID, @t_2("model") String model, @t_2("os_version") String osVersion, @t_2("app_version") String appVersion);

    @f_2("app/reg_token")
    Call<m_2> registerToken(@t_2("token") String token, @t_2("os_type") String osType, @t_2("member_id") String memberID, @t_2("fcm_id") String fcmID, @t_2("advert_rcv_yn") String pushY, @t_2("info_rcv_yn") String smsY, @t_2("device_model") String deviceModel, @t_2("os_ver") String osVer, @t_2("app_ver") String appVer, @t_2("etc_info") String etcInfo);

    @f_2("app/get_push_info")
    Call<m_2> getPushInfo(@t_2("token") String token);

    @f_2("products/ajax/favorite_brand_modify")
    Call<m_2> modifyFavoriteBrand(@t_2("brand_name") String brandName, @t_2("status") String status);

    @f_2("app/get_filter_data")
    Call<DataResponse> getFilterData(@t_2("search_keyword") String searchKeyword, @t_2("detail_search_keyword") String detailKeyword, @t_2("brand") String filterItem, @t_2("cate") String category, @t_2("list_brand_chk") String filterBrand, @t_2("key_type") String searchType);

    @f_2("products/ajax/favorite_brand_check")
    Call<m_2> checkFavoriteBrand(@t_2("brand_name") String brand);

    /**
     * There is no fixed path here, so the whole target comes from the argument.
     */
    @f_2
    Call<m_2> fetchUrl(@y_2 String url);

    @f_2("products/list")
    Call<m_2> getProductList(@u_2 Map<String, String> params);

    @a8.e_2
    @o_2("etc/ajax/ajax_etc?prog_mode=warehouse_prd_del")
    Call<ProductItem> deleteWarehouseProducts(@c_2("warehouse_push_info_id[]") String[] idxs, @c_2("prd_num") String productIndex);

    /**
     * Here version is an int, while startApp sends its version as a String.
     */
    @f_2("app/splash_info?platform=android")
    Call<ApiResponse> getSplashInfo(@t_2("image_size") String imageSize, @t_2("version") int version);

    @a8.e_2
    @o_2("social/app_callback")
    Call<m_2> postSocialCallback(@c_2("pos") String pos, @c_2("provider") String provider, @c_2("provider_id") String providerId, @c_2("full_name") String fullName, @c_2("email_addr") String email, @c_2("cell_phone_num") String cellPhoneNum, @c_2("refresh_token") String refreshToken);

    /**
     * Several methods share products/ajax/ajax_product and differ only in the fixed prog_mode.
     * Their arguments are added alongside it.
     */
    @f_2("products/ajax/ajax_product?prog_mode=proc_warehouse")
    Call<m_2> processWarehouse(@t_2("warehouse_data") String warehouseData);

    @f_2("app/my_size")
    Call<StatusInfo> getMySize();

    @f_2("app/main_start?platform=android")
    Call<m_2> startApp(@t_2("device") String device, @t_2("languageCode") String languageCode, @t_2("hashkey") String hashkey, @t_2("version") String version);

    @f_2("products/ajax/ajax_product?prog_mode=cate_list")
    Call<m_2> getCateList(@t_2("cate") String cate, @t_2("item_type") String itemType, @t_2("detail_type") String detailType, @t_2("gi_num") String giNum, @t_2("cur_gi_num") String curGiNum, @t_2("get_cate") String getCate);

    @f_2("products/ajax/ajax_product?prog_mode=purchase_size")
    Call<ProductDetail> getPurchaseSize(@t_2("no") String productIndex);

    @a8.e_2
    @o_2("baskets/ajax/insert")
    Call<m_2> insertBasket(@c_2("prd_num") String productIndex, @c_2("option_color") String colorIndex, @c_2("option_size") String sizeIndex, @c_2("prd_count") int quantity, @c_2("type") String type);

    @f_2("products/zoom?get_kind=prdzoom&json_chk=1")
    Call<m_2> getProductZoom(@t_2("no") String productIndex);

    @f_2("app/app_version_info")
    Call<m_2> getAppVersionInfo(@t_2("os") String os);

    @f_2("app/check_app_version?os=android")
    Call<CodeResult> checkAppVersion(@t_2("versionCode") String version, @t_2("hashkey") String hashkey);

    @a8.e_2
    @o_2("etc/ajax/ajax_etc?prog_mode=warehouse_retry_act")
    Call<ProductItem> retryWarehouseAction(@c_2("warehouse_push_info_id") String warehousePushInfoId, @c_2("prd_num") String productIndex);

    @f_2("baskets/ajax/basket_choice_calc")
    Call<Void> calculateBasketChoice(@t_2("basket_nums") String basketNums);

    @f_2("app/check_login")
    Call<m_2> checkLogin();

    @f_2("app/get_category_menu")
    Call<ListResponse> getCategoryMenu();

    @f_2("/etc/blank")
    Call<m_2> getBlank();

    /**
     * This matches getPurchaseSize except for warehouse_chk=1 in the fixed query.
     */
    @f_2("products/ajax/ajax_product?prog_mode=purchase_size&warehouse_chk=1")
    Call<ProductItem> getWarehousePurchaseSize(@t_2("no") String productIndex);

    @f_2("baskets/ajax/ajax_basket_count_app")
    Call<CountResult> getBasketCount();

    @f_2("app/getGlobalDatas")
    Call<VersionedResponse> getGlobalData();

    @f_2("products/ajax/ajax_product?prog_mode=prd_wish")
    Call<ObjectResponse> getProductWish(@t_2("no") String productIndex);

    @f_2("app/refresh_csrf")
    Call<SessionInfo> refreshCsrf();

    @f_2("baskets/ajax/limit_buy_check?t=")
    Call<Void> checkLimitBuy();

    /**
     * This takes the product number as an int under the no key, while the other product calls pass
     * it as a String.
     */
    @f_2("products/view?json_chk=Y")
    Call<m_2> getProductView(@t_2("no") int productNo);

    @f_2("app/sort_list")
    Call<ItemListResponse> getSortList(@t_2("type") String type);

    @f_2("products/ajax/ajax_product?prog_mode=new_date_list")
    Call<ListResult> getNewDateList();
}
