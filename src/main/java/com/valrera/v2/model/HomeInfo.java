/*
 * Gathers home content from two JSON objects into typed lists: slide, md_pick and wtbn become
 * HomeInfoEvent lists, best_data, clothing, shoes and bag become HomeInfoProduct lists, and
 * best_brand_vertical becomes HomeInfoBrand entries. The second object supplies only the two
 * recommendation lists. The JSON constructor creates every list before reading its array, so after
 * it runs a getter returns an empty list, never null, for a missing section. The no-argument
 * constructor leaves every field null, and with no setters such an instance stays that way.
 */
package com.valrera.v2.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeInfo {
    /**
     * The event-type lists hold HomeInfoEvent items and the product-type lists hold
     * HomeInfoProduct items. Each keeps the order of its source JSON array.
     */
    private List<HomeInfoEvent> eventList;
    private List<HomeInfoEvent> mdPickList;
    private List<HomeInfoProduct> productBestList;
    private List<HomeInfoEvent> buyNowList;
    private List<HomeInfoProduct> clothList;
    private List<HomeInfoProduct> shoesList;
    private List<HomeInfoProduct> bagList;
    private List<HomeInfoBrand> brandBestList;
    private List<HomeInfoProduct> recommendMyList;
    private List<HomeInfoProduct> recommendAllList;

    /**
     * Link strings for the clothing, shoes and bag sections, read from the keys clothing_url,
     * shoes_url and bag_url.
     */
    private String clothLinkUrl;
    private String shoesLinkUrl;
    private String bagLinkUrl;

    public HomeInfo() {}

    public String getBagLinkUrl() {
        return bagLinkUrl;
    }

    public List<HomeInfoProduct> getBagList() {
        return bagList;
    }

    public List<HomeInfoBrand> getBrandBestList() {
        return brandBestList;
    }

    public List<HomeInfoEvent> getBuyNowList() {
        return buyNowList;
    }

    public String getClothLinkUrl() {
        return clothLinkUrl;
    }

    public List<HomeInfoProduct> getClothList() {
        return clothList;
    }

    public List<HomeInfoEvent> getEventList() {
        return eventList;
    }

    public List<HomeInfoEvent> getMdPickList() {
        return mdPickList;
    }

    public List<HomeInfoProduct> getProductBestList() {
        return productBestList;
    }

    public List<HomeInfoProduct> getRecommendAllList() {
        return recommendAllList;
    }

    public List<HomeInfoProduct> getRecommendMyList() {
        return recommendMyList;
    }

    public String getShoesLinkUrl() {
        return shoesLinkUrl;
    }

    public List<HomeInfoProduct> getShoesList() {
        return shoesList;
    }

    /**
     * A null argument throws NullPointerException at its first read. homeInfoJsonObject feeds
     * eight lists and the three links; recommendInfoJsonObject feeds the other two lists.
     */
    public HomeInfo(JSONObject homeInfoJsonObject, JSONObject recommendInfoJsonObject) {
        JSONArray slideArray, bestDataArray, mdPickArray, wtbnArray, clothingArray, shoesArray, bagArray, brandArray, recommendMyArray, recommendAllArray;

        eventList = new ArrayList<>();
        slideArray = homeInfoJsonObject.optJSONArray("slide");
        // optJSONArray returns null for a missing key or for a value that is not an array, and
        // this guard then leaves the list empty. The same pattern repeats for every section.
        if (slideArray != null) {
            for (int i = 0; i < slideArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object. HomeInfoEvent
                // then throws NullPointerException reading it, which ends this constructor.
                eventList.add(new HomeInfoEvent(slideArray.optJSONObject(i)));
            }
        }

        mdPickList = new ArrayList<>();
        mdPickArray = homeInfoJsonObject.optJSONArray("md_pick");
        if (mdPickArray != null) {
            for (int i = 0; i < mdPickArray.length(); i++) {
                mdPickList.add(new HomeInfoEvent(mdPickArray.optJSONObject(i)));
            }
        }

        productBestList = new ArrayList<>();
        bestDataArray = homeInfoJsonObject.optJSONArray("best_data");
        if (bestDataArray != null) {
            for (int i = 0; i < bestDataArray.length(); i++) {
                // A non-object element here likewise passes null into HomeInfoProduct, with the
                // same result.
                productBestList.add(new HomeInfoProduct(bestDataArray.optJSONObject(i)));
            }
        }

        buyNowList = new ArrayList<>();
        wtbnArray = homeInfoJsonObject.optJSONArray("wtbn");
        if (wtbnArray != null) {
            for (int i = 0; i < wtbnArray.length(); i++) {
                buyNowList.add(new HomeInfoEvent(wtbnArray.optJSONObject(i)));
            }
        }

        clothList = new ArrayList<>();
        clothingArray = homeInfoJsonObject.optJSONArray("clothing");
        if (clothingArray != null) {
            for (int i = 0; i < clothingArray.length(); i++) {
                clothList.add(new HomeInfoProduct(clothingArray.optJSONObject(i)));
            }
        }

        shoesList = new ArrayList<>();
        shoesArray = homeInfoJsonObject.optJSONArray("shoes");
        if (shoesArray != null) {
            for (int i = 0; i < shoesArray.length(); i++) {
                shoesList.add(new HomeInfoProduct(shoesArray.optJSONObject(i)));
            }
        }

        bagList = new ArrayList<>();
        bagArray = homeInfoJsonObject.optJSONArray("bag");
        if (bagArray != null) {
            for (int i = 0; i < bagArray.length(); i++) {
                bagList.add(new HomeInfoProduct(bagArray.optJSONObject(i)));
            }
        }

        brandBestList = new ArrayList<>();
        brandArray = homeInfoJsonObject.optJSONArray("best_brand_vertical");
        if (brandArray != null) {
            for (int i = 0; i < brandArray.length(); i++) {
                brandBestList.add(new HomeInfoBrand(brandArray.optJSONObject(i)));
            }
        }

        recommendMyList = new ArrayList<>();
        // recommendation_mb fills recommendMyList and recommendation_view fills recommendAllList,
        // both from the second object.
        recommendMyArray = recommendInfoJsonObject.optJSONArray("recommendation_mb");
        if (recommendMyArray != null) {
            for (int i = 0; i < recommendMyArray.length(); i++) {
                recommendMyList.add(new HomeInfoProduct(recommendMyArray.optJSONObject(i)));
            }
        }

        recommendAllList = new ArrayList<>();
        recommendAllArray = recommendInfoJsonObject.optJSONArray("recommendation_view");
        if (recommendAllArray != null) {
            for (int i = 0; i < recommendAllArray.length(); i++) {
                recommendAllList.add(new HomeInfoProduct(recommendAllArray.optJSONObject(i)));
            }
        }

        // optString turns an absent key into an empty string, so these links are never null after
        // this constructor.
        clothLinkUrl = homeInfoJsonObject.optString("clothing_url");
        shoesLinkUrl = homeInfoJsonObject.optString("shoes_url");
        bagLinkUrl = homeInfoJsonObject.optString("bag_url");
    }
}
