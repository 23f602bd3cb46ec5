/*
 * Holds one product's display data as private fields behind getter and setter pairs, with no
 * logic, validation or derived values. Most values are Strings, including the prices, the discount
 * figures, the throw-in index and the visibility text for each price line, so they are shown as
 * received and any arithmetic needs parsing first. Counts and ranks are ints, flags are booleans
 * and the review score is a float; all of them read as zero or false until set. Lists and the
 * nested links and banner objects are held by reference, so changes made to them elsewhere are
 * seen through this object.
 */
package com.valrera.v2.model;

import com.valrera.v2.network.response.item.ProductOptionItem;
import com.valrera.v2.network.response.item.ProductTagItem;

import java.util.List;

public class Product {

    /**
     * Unset ints read as 0, so a product with no rank or counts looks the same as one whose values
     * really are 0.
     */
    private int adultCheckState,
            orderRank,
            totalRecommend,
            wishTotalCount;

    /**
     * Prices such as orgPrice, dcPrice and sellPrice, and also dcRate, are Strings, so comparing
     * them or doing maths needs a parse. Integer.parseInt throws NumberFormatException on any text
     * that is not a plain integer, such as text with a separator or a currency sign.
     */
    private String analyCode,
            brandLink,
            brandName,
            convertUnit,
            currencyAmount,
            dcRate,
            displayCode,
            emdId,
            imagePath,
            materialBadge,
            mdNoteContent,
            mdNoteImageUrl,
            name,
            num,
            optionSizeTemp,
            orgPrice,
            pricePrefix,
            priceSuffix,
            renewKeyword,
            scratchLink,
            scratchTitle,
            searchBrandName,
            season,
            seasonIcon,
            setSubTxt,
            setSuperTxt,
            sizeExplain,
            subName,
            throwInIdx,
            useSex,
            visibleType,
            dcPrice,
            sellPrice,
            priceDcWon,
            priceOrgWon,
            priceDcVisible,
            priceOrgVisible,
            priceSellWon,
            priceSellVisible;

    /**
     * Every boolean defaults to false, so a flag that was never set cannot be told apart from one
     * set to false.
     */
    private boolean adult,
            isSizeLayout,
            isVaryPrice,
            recommend,
            scratch,
            warehouseStatus,
            warehouseVisible,
            wishChecked,
            priceBoldMember,
            priceBoldSell;

    /**
     * A float that reads 0.0f until set; nothing here bounds it to any range.
     */
    private float reviewScope;

    /**
     * List fields start null, not empty, so a reader has to check for null before iterating.
     */
    private List<ProductKeyword> keywordList;
    private List<ProductTagItem> tagsList;

    private List<ProductOptionItem> optionList;
    /**
     * links and productBanner are nested objects held by reference and are null until set.
     */
    private ProductLinks links;
    private ProductBanner productBanner;

    private List<String> imagePathList;
    /**
     * Returns the stored list itself; adding to or removing from it changes this product's
     * options.
     */
    public List<ProductOptionItem> getOptionList() {
        return optionList;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes the caller makes to it show through
     * getOptionList.
     */
    public void setOptionList(List<ProductOptionItem> optionList) {
        this.optionList = optionList;
    }

    public int getAdultCheckState() {
        return adultCheckState;
    }

    public String getAnalyCode() {
        return analyCode;
    }

    public String getBrandLink() {
        return brandLink;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getConvertUnit() {
        return convertUnit;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    /**
     * dcPrice and priceDcWon are separate Strings; setting one leaves the other as it was.
     */
    public String getDcPrice() {
        return dcPrice;
    }

    public String getDcRate() {
        return dcRate;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public String getEmdId() {
        return emdId;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * imagePath and imagePathList are independent; setting the list does not change the single
     * path.
     */
    public List<String> getImagePathList() {
        return imagePathList;
    }

    public List<ProductKeyword> getKeywordList() {
        return keywordList;
    }

    public ProductLinks getLinks() {
        return links;
    }

    public String getMaterialBadge() {
        return materialBadge;
    }

    public String getMdNoteContent() {
        return mdNoteContent;
    }

    public String getMdNoteImageUrl() {
        return mdNoteImageUrl;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getOptionSizeTemp() {
        return optionSizeTemp;
    }

    public int getOrderRank() {
        return orderRank;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public String getPriceSuffix() {
        return priceSuffix;
    }

    public ProductBanner getProductBanner() {
        return productBanner;
    }

    public String getRenewKeyword() {
        return renewKeyword;
    }

    public String getScratchLink() {
        return scratchLink;
    }

    public String getScratchTitle() {
        return scratchTitle;
    }

    public String getSearchBrandName() {
        return searchBrandName;
    }

    public String getSeason() {
        return season;
    }

    public String getSeasonIcon() {
        return seasonIcon;
    }

    public String getSetSubTxt() {
        return setSubTxt;
    }

    public String getSetSuperTxt() {
        return setSuperTxt;
    }

    public String getSizeExplain() {
        return sizeExplain;
    }

    public String getSubName() {
        return subName;
    }

    public List<ProductTagItem> getTagsList() {
        return tagsList;
    }

    public String getThrowInIdx() {
        return throwInIdx;
    }

    public int getTotalRecommend() {
        return totalRecommend;
    }

    public String getUseSex() {
        return useSex;
    }

    public String getVisibleType() {
        return visibleType;
    }

    /**
     * Returns a String, unlike NextProduct's int sell_price, so filling one from the other needs
     * an explicit conversion.
     */
    public String getSellPrice() {
        return sellPrice;
    }

    public int getWishTotalCount() {
        return wishTotalCount;
    }

    /**
     * adult and adultCheckState are stored independently, one as a boolean and one as an int, with
     * no rule tying them together.
     */
    public boolean isAdult() {
        return adult;
    }

    public float getReviewScope() {
        return reviewScope;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isScratch() {
        return scratch;
    }

    public boolean isSizeLayout() {
        return isSizeLayout;
    }

    public boolean isVaryPrice() {
        return isVaryPrice;
    }

    public boolean isWarehouseStatus() {
        return warehouseStatus;
    }

    public boolean isWarehouseVisible() {
        return warehouseVisible;
    }

    public boolean isWishChecked() {
        return wishChecked;
    }

    /**
     * The visibility of each price line is a String, not a boolean. Its meaning depends on what
     * the filler stored, and it reads null until set.
     */
    public String getPriceSellVisible() {
        return priceSellVisible;
    }

    public String getPriceSellWon() {
        return priceSellWon;
    }

    /**
     * The sell, discount and original price lines each have a Won text and a Visible text that are
     * set separately. Nothing keeps a line's pair consistent, so both should be set together.
     */
    public void setPriceSellVisible(String visible) {
        this.priceSellVisible = visible;
    }

    public void setPriceSellWon(String priceSellWon) {
        this.priceSellWon = priceSellWon;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setAdultCheckState(int adultCheckState) {
        this.adultCheckState = adultCheckState;
    }

    public void setAnalyCode(String analyCode) {
        this.analyCode = analyCode;
    }

    public void setBrandLink(String brandLink) {
        this.brandLink = brandLink;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setConvertUnit(String convertUnit) {
        this.convertUnit = convertUnit;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setDcPrice(String dcPrice) {
        this.dcPrice = dcPrice;
    }
    public void setPriceDcVisible(String visible) {
        this.priceDcVisible = visible;
    }
    public void setPriceDcWon(String priceDcWon) {
        this.priceDcWon = priceDcWon;
    }
    public void setPriceOrgVisible(String visible) {
        this.priceOrgVisible = visible;
    }
    public void setPriceOrgWon(String priceOrgWon) {
        this.priceOrgWon = priceOrgWon;
    }
    public String getPriceDcVisible() {
        return priceDcVisible;
    }

    public String getPriceDcWon() {
        return priceDcWon;
    }
    public void setDcRate(String dcRate) {
        this.dcRate = dcRate;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setEmdId(String emdId) {
        this.emdId = emdId;
    }

    public String getPriceOrgVisible() {
        return priceOrgVisible;
    }

    public String getPriceOrgWon() {
        return priceOrgWon;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public void setKeywordList(List<ProductKeyword> keywordList) {
        this.keywordList = keywordList;
    }

    public void setLinks(ProductLinks links) {
        this.links = links;
    }

    public void setMaterialBadge(String materialBadge) {
        this.materialBadge = materialBadge;
    }

    public void setMdNoteContent(String mdNoteContent) {
        this.mdNoteContent = mdNoteContent;
    }

    public void setMdNoteImageUrl(String mdNoteImageUrl) {
        this.mdNoteImageUrl = mdNoteImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOptionSizeTemp(String optionSizeTemp) {
        this.optionSizeTemp = optionSizeTemp;
    }

    public void setOrderRank(int orderRank) {
        this.orderRank = orderRank;
    }

    public void setOrgPrice(String orgPrice) {
        this.orgPrice = orgPrice;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    public void setProductBanner(ProductBanner productBanner) {
        this.productBanner = productBanner;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRenewKeyword(String renewKeyword) {
        this.renewKeyword = renewKeyword;
    }

    /**
     * Stores the score as given, so a value outside any expected range is kept.
     */
    public void setReviewScope(float reviewScope) {
        this.reviewScope = reviewScope;
    }

    /**
     * scratch is only a flag; scratchLink and scratchTitle are set separately and may stay null
     * while it is true.
     */
    public void setScratch(boolean scratch) {
        this.scratch = scratch;
    }

    public void setScratchLink(String scratchLink) {
        this.scratchLink = scratchLink;
    }

    public void setScratchTitle(String scratchTitle) {
        this.scratchTitle = scratchTitle;
    }

    public void setSearchBrandName(String searchBrandName) {
        this.searchBrandName = searchBrandName;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setSeasonIcon(String seasonIcon) {
        this.seasonIcon = seasonIcon;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSetSubTxt(String setSubTxt) {
        this.setSubTxt = setSubTxt;
    }

    public void setSetSuperTxt(String setSuperTxt) {
        this.setSuperTxt = setSuperTxt;
    }

    public void setSizeExplain(String sizeExplain) {
        this.sizeExplain = sizeExplain;
    }

    /**
     * Writes the field isSizeLayout. The accessor pair is isSizeLayout and setSizeLayout, so
     * java.beans introspection sees the property as sizeLayout.
     */
    public void setSizeLayout(boolean sizeLayout) {
        isSizeLayout = sizeLayout;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTagsList(List<ProductTagItem> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * throwInIdx is a String here, so a numeric index from elsewhere must be converted before it
     * is stored.
     */
    public void setThrowInIdx(String throwInIdx) {
        this.throwInIdx = throwInIdx;
    }

    public void setTotalRecommend(int totalRecommend) {
        this.totalRecommend = totalRecommend;
    }

    public void setUseSex(String useSex) {
        this.useSex = useSex;
    }

    /**
     * Writes isVaryPrice; as with setSizeLayout, the setter drops the is prefix of the field name.
     */
    public void setVaryPrice(boolean varyPrice) {
        isVaryPrice = varyPrice;
    }

    public void setVisibleType(String visibleType) {
        this.visibleType = visibleType;
    }

    public void setWarehouseStatus(boolean warehouseStatus) {
        this.warehouseStatus = warehouseStatus;
    }

    public void setWarehouseVisible(boolean warehouseVisible) {
        this.warehouseVisible = warehouseVisible;
    }

    public void setWishChecked(boolean wishChecked) {
        this.wishChecked = wishChecked;
    }

    /**
     * wishTotalCount is an int stored as given; nothing here prevents a negative count.
     */
    public void setWishTotalCount(int wishTotalCount) {
        this.wishTotalCount = wishTotalCount;
    }

    /**
     * The bold flags start false and change only through these setters. They are independent of
     * the price text and visibility fields.
     */
    public void setPriceBoldMember(boolean bold) { this.priceBoldMember = bold; }

    public void setPriceBoldSell(boolean bold) { this.priceBoldSell = bold; }

    public boolean isPriceBoldMember() {
        return priceBoldMember;
    }

    public boolean isPriceBoldSell() {
        return priceBoldSell;
    }

}
