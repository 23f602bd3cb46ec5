/*
 * Turns product JSON from the server into ProductInfo objects and sends cart requests through the
 * ApiClient repository. parseProductList walks an array and sends each plain entry to
 * parseProduct, while banner entries become ProductInfo objects carrying only a ProductCategory.
 * ValreRaApplication.lastScreen is shared state: banner2 rows in parseProductList write it, and
 * buildOnStateJson reads it, so the JSON reflects the last banner2 row parsed. appendQueryParams
 * is a separate helper that builds a query string from a map.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.model.SortOption;
import app.model2.Counter;
import app.model2.ProductCategory;
import app.model2.ProductInfo;
import app.model2.OptionDetail;
import app.model2.Token;
import app.network2.ApiClient;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import ui.SnackbarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductParser {

  /**
   * An empty options list sends nothing. addToCart reports back through AuthListener. For a
   * "buyNow" mode, its onError path continues into confirmOrder with the error message and then
   * checkoutCart, and listener.onProgress receives 1 when checkout succeeds or 0 when it fails.
   * Any other mode reaching onError gets onProgress(0) directly. onToken only shows a snackbar.
   */
  public static void submitCart(Context context, String prdCode,
      String prdMode, List<Counter> options, @Nullable ApiClient.ProgressListener listener) {
    if (options.size() < 1) return;
    try {
      // Locale.KOREA.getCountry() is "KR", so for any other delivery country the mode is cleared
      // before the request is sent.
      if (!Locale.KOREA.getCountry().equalsIgnoreCase(DeviceUtils.getDeliveryCountry(context))) {
        prdMode = "";
      }
      // The callbacks need an effectively final copy because prdMode may be reassigned above;
      // comparing against this copy means a cleared mode never takes the buy-now path.
      String finalPrdMode = prdMode;
      ApiClient.getInstance(context).getRepository().addToCart(prdCode, prdMode, options,
          new ApiClient.AuthListener() {
            @Override
            public void onError(String type, String message) {
              AppLog.debugVarargs(type, message);
              if ("buyNow".equals(finalPrdMode)) {
                ApiClient.getInstance(context).getRepository().confirmOrder(message,
                    new ApiClient.ResultCallback() {
                      @Override
                      public void onCancel() {

                      }

                      @Override
                      public void onFailure(int errorCode) {

                      }

                      @Override
                      public void onResult(Object object) {
                        ApiClient.getInstance(context).getRepository().checkoutCart(new ApiClient.ResultCallback() {
                          @Override
                          public void onCancel() {

                          }

                          @Override
                          public void onFailure(int errorCode) {
                            if (listener != null) listener.onProgress(0);
                          }

                          @Override
                          public void onResult(Object object) {
                            if (listener != null) listener.onProgress(1);
                          }
                        });
                      }
                    });
              } else {
                if (listener != null) listener.onProgress(0);
              }
            }

            @Override
            public void onToken(String message) {
              // Falls back to the optionNotAdd string when the server sends no message.
              if (TextUtils.isEmpty(message)) message = context.getString(R.string.optionNotAdd);
              SnackbarManager.showError(context, message).show();
            }

            @Override
            public void onCancel() {

            }
          });
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  /**
   * on_yn is 0 when hasFacebook is true and 1 otherwise. If building the JSON fails, the empty
   * string is returned.
   */
  public static String buildOnStateJson(boolean hasFacebook) {
    String jsonString = "";
    try {
      JSONObject json = new JSONObject();
      json.put("on_yn", hasFacebook ? 0 : 1);
      json.put("on_type", ValreRaApplication.lastScreen);
      jsonString = json.toString();
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
    return jsonString;
  }

  /**
   * Only these four exact keywords map to string resources; any other value yields the empty
   * string.
   */
  private static String getKeywordLabel(Context context, String item) {
    String label = "";
    if ("reversible".equals(item)) {
      label = context.getString(R.string.productKeywordReversible);
    } else if ("inner".equals(item)) {
      label = context.getString(R.string.productKeywordInner);
    } else if ("touch".equals(item)) {
      label = context.getString(R.string.productKeywordTouch);
    } else if ("fulffy".equals(item)) {
      label = context.getString(R.string.productKeywordFulffy);
    }
    return label;
  }

  /**
   * A null json gives an empty ProductInfo. The opt* getters turn missing keys into "" or 0
   * instead of throwing, and each JSON key is copied into the setter paired with it here.
   */
  public static ProductInfo parseProduct(Context context, JSONObject json, String mode) {
    ProductInfo product = new ProductInfo();
    if (json == null) return product;
    product.setTitleText(json.optString("prd_num"));
    product.setStoreUrl(json.optString("emd_id"));
    product.setCartCode(json.optString("analy_cate_code"));
    product.setColorName(json.optString("display_cate_code"));
    String promoText = "";
    String heading = "";
    JSONObject nameTemp = json.optJSONObject("prd_name_temp");
    if (nameTemp != null) {
      heading = nameTemp.optString("prd_name_split");
      promoText = nameTemp.optString("brand_split");
    }
    product.setPromoText(promoText);
    product.setHeading(heading);
    product.setUpdatedAt(json.optString("brand_name"));
    product.setShopType(json.optString("season_add_info_temp"));
    String useSeason = json.optString("suggest_use_season_class_temp");
    String viewYn = json.optString("season_code_view_yn");
    // The season is shown only when the view flag is "Y"
    if (TextUtils.isEmpty(viewYn) || !"Y".equalsIgnoreCase(viewYn)) {
      useSeason = "";
    }
    product.setBanner(useSeason);
    product.setLogoUrl(json.optString("use_sex"));
    // The four numeric strings default to "0" and the rest to "" when grade_price_temp is absent.
    String firstPrice = "0";
    String secondPrice = "0";
    String thirdPrice = "0";
    String saleRate = "0";
    String pricePrefix = "";
    String priceSuffix = "";
    String firstString = "";
    String secondString = "";
    String thirdString = "";
    String secondChk = "";
    String thirdChk = "";
    String firstOrigin = "";
    String secondOrigin = "";
    String thirdOrigin = "";
    String characterCode = "";
    JSONObject priceTemp = json.optJSONObject("grade_price_temp");
    if (priceTemp != null) {
      pricePrefix = priceTemp.optString("price_prefix");
      priceSuffix = priceTemp.optString("price_suffix");
      firstPrice = priceTemp.optString("first_price");
      secondPrice = priceTemp.optString("second_price");
      thirdPrice = priceTemp.optString("third_price");
      saleRate = priceTemp.optString("sell_dc_rate_string");
      firstString = priceTemp.optString("first_price_string");
      secondString = priceTemp.optString("second_price_string");
      thirdString = priceTemp.optString("third_price_string");
      secondChk = priceTemp.optString("second_chk");
      thirdChk = priceTemp.optString("third_chk");
      firstOrigin = priceTemp.optString("first_origin");
      secondOrigin = priceTemp.optString("second_origin");
      thirdOrigin = priceTemp.optString("third_origin");
      characterCode = priceTemp.optString("view_character");
    }
    product.setCode(firstPrice);
    product.setLabel(thirdPrice);
    product.setIconUrl(saleRate);
    product.setBadge(secondPrice);
    product.setImageUrl(pricePrefix);
    product.setThumbnailUrl(priceSuffix);
    product.setDescription(firstString);
    product.setShareUrl(secondString);
    product.setSubtitle(thirdString);
    product.setHidden(CommonUtils.isYes(secondChk));
    product.setInStock(CommonUtils.isYes(thirdChk));
    product.setSellerName(firstOrigin);
    product.setShopName(thirdOrigin);
    product.setStoreName(secondOrigin);
    product.setDiscount(characterCode);
    product.setType(json.optString("prd_option_size_temp", ""));
    product.setEnabled("Y".equals(json.optString("adult_yn")));
    String message = "";
    JSONObject imageTemp = json.optJSONObject("prd_img");
    List<String> tagList = new ArrayList<>();
    // The first main image becomes the message, and every entry, including that first one, goes
    // into the tag list in array order.
    if (imageTemp != null && imageTemp.optJSONArray("main_img") != null) {
      if (imageTemp.optJSONArray("main_img").length() > 0) {
        message = imageTemp.optJSONArray("main_img").optString(0);
      }
      for (int i = 0; i < imageTemp.optJSONArray("main_img").length(); i++) {
        String image = imageTemp.optJSONArray("main_img").optString(i);
        tagList.add(image);
      }
    }
    product.setMessage(message);
    product.setTags(tagList);
    // The token order is the keywords from front_add_info_temp, then the function keyword, then
    // the gift token, and the joined string built further down keeps that order.
    List<Token> infoList = new ArrayList<>();
    JSONArray itemArray = json.optJSONArray("front_add_info_temp");
    if (itemArray != null) {
      for (int j = 0; j < itemArray.length(); j++) {
        infoList.add(new Token(itemArray.optString(j), Token.TokenKind.keyword));
      }
    }
    JSONObject commonInfo = json.optJSONObject("common_info");
    if (commonInfo != null) {
      String func = commonInfo.optString("function_val");
      if (!TextUtils.isEmpty(func)) {
        // A function value outside the four known keywords still adds a token, one whose text is
        // empty.
        infoList.add(new Token(getKeywordLabel(context, func), Token.TokenKind.function));
      }
      String material = commonInfo.optString("material_badge");
      if (!TextUtils.isEmpty(material)) product.setMaterialBadge(material);
      String review = commonInfo.optString("review_score");
      float score = 0;
      if (!TextUtils.isEmpty(review)) {
        // A non-numeric review_score makes Float.parseFloat throw NumberFormatException, which
        // nothing here catches, so it leaves parseProduct.
        score = Float.parseFloat(review);
      }
      product.setRatingScore(score);
    }
    String giftYn = json.optString("gift_yn");
    // The gift token is added only when gift_yn is exactly "Y"; unlike the season flag, this check
    // is case-sensitive.
    if (!TextUtils.isEmpty(giftYn) && "Y".equals(giftYn)) {
      infoList.add(new Token("사은품", Token.TokenKind.gift));
    }
    product.setItems(infoList);
    int total = json.optInt("wish_total_cnt_temp");
    // Falls back to the second count when the first is missing or below 1; for example, a first
    // count of 0 and a wish_total_cnt of 12 give 12.
    if (total < 1) total = json.optInt("wish_total_cnt");
    product.setPageIndex(total);
    product.setLoaded(CommonUtils.isYes(json.optString("wish_chk")));
    OptionDetail option = new OptionDetail();
    JSONObject variousInfo = json.optJSONObject("various_info");
    if (variousInfo != null && variousInfo.optJSONObject("app_link") != null) {
      JSONObject appLink = variousInfo.optJSONObject("app_link");
      option.setLabel(appLink.optString("two_plus"));
      option.setSize(appLink.optString("one_plus"));
      option.setColorCode(appLink.optString("prd_size"));
      option.setPrice(appLink.optString("vip_prices"));
      option.setStock(appLink.optString("vip_prices_all"));
    }
    product.setSelectedOption(option);
    JSONObject prdExtendInfo = json.optJSONObject("prd_extend_info");
    // True only when prd_extend_info exists and its prd_recommend_status is above 0.
    product.setMultiSelect(null != prdExtendInfo && prdExtendInfo.optInt("prd_recommend_status") > 0);
    product.setExtraInfo(json.optString("throwin_idx"));
    String unitDetail = json.optString("unit_detail_temp");
    if (!TextUtils.isEmpty(unitDetail)) {
      // The limit of -1 keeps empty trailing parts: "A|B" gives "A" and "B", "A|" gives "A" and
      // "", and "A" alone gives "A" and "".
      String[] info = unitDetail.split("\\|", -1);
      product.setSubLabel(info[0]);
      product.setHelpText(info.length > 1 ? info[1] : "");
    }
    product.setSalePrice(mode);
    product.setAvailable(CommonUtils.isYes(json.optString("warehouse_btn_chk")));
    product.setVisible(CommonUtils.isYes(json.optString("warehouse_chk")));
    product.setSoldOut(CommonUtils.isOne(json.optInt("prd_option_price_flag")));
    product.setFavorite(CommonUtils.isYes(json.optString("scratch_yn")));
    // Joins the unit detail and the token texts with '#' and then drops the last '#'; for example,
    // "A" and "B" with tokens "x" and "y" give "AB#x#y", and no parts at all give "".
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(product.getSubLabel()) || !TextUtils.isEmpty(product.getHelpText())) {
      builder.append(String.format("%s%s#", product.getSubLabel(), product.getHelpText()));
    }
    for (int k = 0; k < infoList.size(); k++) {
      builder.append(infoList.get(k).getText());
      builder.append("#");
    }
    String tokens = "";
    if (builder.length() > 0) {
      tokens = builder.substring(0, builder.length() - 1);
    }
    product.setOriginalPrice(tokens);
    product.setRating(json.optString("brand_link"));
    product.setSizeChart(json.optString("size_layer_html"));
    JSONObject scratch = json.optJSONObject("scratch");
    if (scratch != null) {
      product.setDetailUrl(scratch.optString("link"));
      product.setShipping(scratch.optString("title"));
    }
    product.setMallName(json.optString("tail_add_info"));
    product.setQuantity(json.optInt("rank"));

    List<SortOption> options = new ArrayList<>();
    try {
      JSONArray array = json.optJSONArray("badge");
      if (array != null) {
        for (int idx = 0; idx < array.length(); idx++) {
          // Each badge is converted through its JSON text. A non-object entry becomes the text
          // "null", which adds a null element, and an exception stops the loop while keeping the
          // items already added.
          SortOption item =
              new Gson().fromJson(String.valueOf(array.optJSONObject(idx)), SortOption.class);
          options.add(item);
        }
      }
    } catch (Exception e) {
      AppLog.warn(e.getMessage());
    }
    product.setOptions(options);
    product.setTagLine(json.optString("prd_option_lowstock_size_temp", ""));
    product.setSummary(json.optString("low_stock_flag", "N"));
    product.setSecondaryLabel(json.optString("grand_sale_link"));
    product.setLinkText(json.optString("grade_price_badge", ""));
    product.setExtra(json.optString("list_badge_color", ""));
    product.setNote(json.optString("prd_status", ""));
    return product;
  }

  /**
   * Null entries are skipped. Every product in one call gets the same index and total, and banner
   * rows bypass parseProduct, so they carry no product fields.
   */
  public static List<ProductInfo> parseProductList(Context context, JSONArray array,
      int index, int total, String mode) {
    List<ProductInfo> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject json = array.optJSONObject(i);
      if (json != null) {
        ProductInfo product;
        String type = json.optString("type");
        if ("banner".equals(type)) {
          product = new ProductInfo();
          ProductCategory category = new ProductCategory(json.optString("link"), json.optString("title"),
              json.optString("type"), json.optString("img_url"), json.optString("img_url2"),
              json.optString("background"));
          product.setCategory(category);
        } else if ("banner2".equals(type)) {
          product = new ProductInfo();
          product.setCategory(new ProductCategory(json.optString("link"), json.optString("title"), json.optString("type"), json.optString("img_url")));
          // Sets the shared value that buildOnStateJson later sends as on_type.
          ValreRaApplication.lastScreen = json.optString("on_type");
        } else {
          product = parseProduct(context, json, mode);
          product.setBrandCode("Product");
          product.setCount(index);
          product.setTotal(total);
        }
        list.add(product);
      }
    }
    return list;
  }

  /**
   * A null or empty map returns the url unchanged. Keys and values are inserted as-is, without
   * encoding, in the map's iteration order; for example, "/list/" with page=2 gives
   * "/list?page=2".
   */
  public static String appendQueryParams(String url, Map<String, Object> params) {
    if (params == null) return url;
    if (params.size() < 1) return url;
    StringBuilder builder = new StringBuilder();
    for (String key : params.keySet()) {
      builder.append(String.format("%s=%s&", key, params.get(key)));
    }
    // Only one trailing slash is removed before the '?' is added.
    url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    return String.format("%s?%s", url, builder.substring(0, builder.length() - 1));
  }
}
