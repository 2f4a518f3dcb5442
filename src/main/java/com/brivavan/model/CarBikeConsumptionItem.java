/*
 * Carries one vehicle entry decoded from JSON by Gson: make, model and variant facts, ratings,
 * city-wise on-road and ex-showroom price strings, and nested lists of variants, gallery images,
 * comparisons, reviews and dealers. Each @SerializedName maps a snake_case JSON key to a camelCase
 * field, and fields without it are matched by their own Java name. Several fields have getters but
 * no setters, so only deserialization fills them. Getters hand back stored references directly, so
 * a caller that changes a returned list changes this object.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes the nested price object and the elements of every
 * list, so each of those types must be serializable as well or writing fails with
 * NotSerializableException.
 */
public class CarBikeConsumptionItem implements Serializable {
    @Expose
    private String ID;
    @Expose
    private String name;
    @Expose
    private String image;


    /**
     * makeId, modelId, modelYear and galleryPhotoCount are Integer rather than int, so they stay
     * null when the key is absent, and unboxing them into an int without a check throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("make_id")
    private Integer makeId;
    @Expose
    @SerializedName("make_name")
    private String makeName;
    @Expose
    @SerializedName("model_id")
    private Integer modelId;
    @Expose
    @SerializedName("model_name")
    private String modelName;
    @Expose
    @SerializedName("variant_name")
    private String variantName;
    @Expose
    @SerializedName("vehicle_category")
    private String vehicleCategory;
    @Expose
    @SerializedName("model_year")
    private Integer modelYear;
    /**
     * Both ratings are kept as strings, and nothing here parses or range-checks them.
     */
    @Expose
    @SerializedName("expert_rating")
    private String expertRating;
    @Expose
    @SerializedName("user_rating")
    private String userRating;

    @Expose
    @SerializedName("gallery_photo_count")
    private Integer galleryPhotoCount;

    /**
     * Each list starts as an empty ArrayList. Gson runs these initialisers through the implicit
     * no-argument constructor, so a JSON object without the key leaves the list empty rather than
     * null.
     */
    @Expose
    private List<NewsItemModel> reviews = new ArrayList<NewsItemModel>();

    @Expose
    @SerializedName("service_cost")
    private String serviceCost;
    /**
     * price is a nested object read from the "price" key and is separate from the eight city price
     * strings further down.
     */
    @Expose
    private ShowRoomPriceModel price;

    @Expose
    @SerializedName("image_thumb")
    private String imageThumb;

    @Expose
    @SerializedName("variant_details")
    private List<CompareItemDetailModel> variantDetails = new ArrayList<CompareItemDetailModel>();
    @Expose
    @SerializedName("gallery_details")
    private List<GalleryImageModel> galleryDetails = new ArrayList<GalleryImageModel>();
    @Expose
    @SerializedName("compare_details")
    private List<CompareDetail> compareDetails = new ArrayList<CompareDetail>();
    /**
     * The annotation string must match the incoming key character for character, and any change to
     * it, including its spelling, leaves this list empty.
     */
    @Expose
    @SerializedName("recomended_comparisons")
    private List<ComparePopularItemModel> recomendedComparisons = new ArrayList<ComparePopularItemModel>();

    /**
     * The field name differs from its JSON key fuel_efficiency_kmpl. The value is held as the raw
     * string, so any number or unit handling belongs to the caller.
     */
    @Expose
    @SerializedName("fuel_efficiency_kmpl")
    private String fuelEfficiency;
    /**
     * All eight city prices are strings exactly as received, so comparing or summing them needs
     * parsing, and a missing key leaves null.
     */
    @Expose
    @SerializedName("delhi_on_road_price")
    private String delhiOnRoadPrice;
    @Expose
    @SerializedName("mumbai_on_road_price")
    private String mumbaiOnRoadPrice;
    @Expose
    @SerializedName("chennai_on_road_price")
    private String chennaiOnRoadPrice;
    @Expose
    @SerializedName("kolkata_on_road_price")
    private String kolkataOnRoadPrice;

    @Expose
    @SerializedName("delhi_ex_showroom_price")
    private String delhiExShowroomPrice;
    @Expose
    @SerializedName("mumbai_ex_showroom_price")
    private String mumbaiExShowroomPrice;
    @Expose
    @SerializedName("chennai_ex_showroom_price")
    private String chennaiExShowroomPrice;
    @Expose
    @SerializedName("kolkata_ex_showroom_price")
    private String kolkataExShowroomPrice;
/**
 * pros and cons map to JSON keys of the same names and are each held as one string, not as a list.
 */
@Expose
    private String pros;

    public String getCons() {
        return cons;
    }

    public void setCons(String cons) {
        this.cons = cons;
    }

    public String getPros() {
        return pros;
    }

    public void setPros(String pros) {
        this.pros = pros;
    }

    @Expose
    private String cons;
    @Expose
    @SerializedName("dealers")
    private List<Dealers> dealers = new ArrayList<Dealers>();
public String getMin_max() {
        return min_max;
    }

    public void setMin_max(String min_max) {
        this.min_max = min_max;
    }

    @Expose
    private String min_max;

    /**
     * @return The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * ID, name, makeId, modelId, modelName, recomendedComparisons, fuelEfficiency, serviceCost and
     * price have getters only, so their values come from deserialization and no method here
     * changes them.
     */
    public String getName() {
        return name;
    }

    public Integer getMakeId() {
        return makeId;
    }

    /**
     * @return The makeName
     */
    public String getMakeName() {
        return makeName;
    }

    /**
     * @param makeName The make_name
     */
    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    /**
     * @return The modelId
     */
    public Integer getModelId() {
        return modelId;
    }

    /**
     * @return The modelName
     */
    public String getModelName() {
        return modelName;
    }


    /**
     * @return The variantName
     */
    public String getVariantName() {
        return variantName;
    }

    /**
     * @param variantName The variant_name
     */
    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    /**
     * @return The vehicleCategory
     */
    public String getVehicleCategory() {
        return vehicleCategory;
    }

    /**
     * @param vehicleCategory The vehicle_category
     */
    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }

    /**
     * @return The modelYear
     */
    public Integer getModelYear() {
        return modelYear;
    }

    /**
     * @param modelYear The model_year
     */
    public void setModelYear(Integer modelYear) {
        this.modelYear = modelYear;
    }

    /**
     * @return The expertRating
     */
    public String getExpertRating() {
        return expertRating;
    }

    /**
     * @param expertRating The expert_rating
     */
    public void setExpertRating(String expertRating) {
        this.expertRating = expertRating;
    }

    /**
     * @return The userRating
     */
    public String getUserRating() {
        return userRating;
    }

    /**
     * @param userRating The user_rating
     */
    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    /**
     * @return The delhiOnRoadPrice
     */
    public String getDelhiOnRoadPrice() {
        return delhiOnRoadPrice;
    }

    /**
     * @param delhiOnRoadPrice The delhi_on_road_price
     */
    public void setDelhiOnRoadPrice(String delhiOnRoadPrice) {
        this.delhiOnRoadPrice = delhiOnRoadPrice;
    }

    /**
     * @return The mumbaiOnRoadPrice
     */
    public String getMumbaiOnRoadPrice() {
        return mumbaiOnRoadPrice;
    }

    /**
     * @param mumbaiOnRoadPrice The mumbai_on_road_price
     */
    public void setMumbaiOnRoadPrice(String mumbaiOnRoadPrice) {
        this.mumbaiOnRoadPrice = mumbaiOnRoadPrice;
    }

    /**
     * @return The chennaiOnRoadPrice
     */
    public String getChennaiOnRoadPrice() {
        return chennaiOnRoadPrice;
    }

    /**
     * @param chennaiOnRoadPrice The chennai_on_road_price
     */
    public void setChennaiOnRoadPrice(String chennaiOnRoadPrice) {
        this.chennaiOnRoadPrice = chennaiOnRoadPrice;
    }

    /**
     * @return The kolkataOnRoadPrice
     */
    public String getKolkataOnRoadPrice() {
        return kolkataOnRoadPrice;
    }

    /**
     * @param kolkataOnRoadPrice The kolkata_on_road_price
     */
    public void setKolkataOnRoadPrice(String kolkataOnRoadPrice) {
        this.kolkataOnRoadPrice = kolkataOnRoadPrice;
    }

    /**
     * @return The delhiExShowroomPrice
     */
    public String getDelhiExShowroomPrice() {
        return delhiExShowroomPrice;
    }

    /**
     * @param delhiExShowroomPrice The delhi_ex_showroom_price
     */
    public void setDelhiExShowroomPrice(String delhiExShowroomPrice) {
        this.delhiExShowroomPrice = delhiExShowroomPrice;
    }

    /**
     * @return The mumbaiExShowroomPrice
     */
    public String getMumbaiExShowroomPrice() {
        return mumbaiExShowroomPrice;
    }

    /**
     * @param mumbaiExShowroomPrice The mumbai_ex_showroom_price
     */
    public void setMumbaiExShowroomPrice(String mumbaiExShowroomPrice) {
        this.mumbaiExShowroomPrice = mumbaiExShowroomPrice;
    }

    /**
     * @return The chennaiExShowroomPrice
     */
    public String getChennaiExShowroomPrice() {
        return chennaiExShowroomPrice;
    }

    /**
     * @param chennaiExShowroomPrice The chennai_ex_showroom_price
     */
    public void setChennaiExShowroomPrice(String chennaiExShowroomPrice) {
        this.chennaiExShowroomPrice = chennaiExShowroomPrice;
    }

    /**
     * @return The kolkataExShowroomPrice
     */
    public String getKolkataExShowroomPrice() {
        return kolkataExShowroomPrice;
    }

    /**
     * @param kolkataExShowroomPrice The kolkata_ex_showroom_price
     */
    public void setKolkataExShowroomPrice(String kolkataExShowroomPrice) {
        this.kolkataExShowroomPrice = kolkataExShowroomPrice;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @param image The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return The imageThumb
     */
    public String getImageThumb() {
        return imageThumb;
    }

    /**
     * @param imageThumb The image_thumb
     */
    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    /**
     * @return The variantDetails
     */
    public List<CompareItemDetailModel> getVariantDetails() {
        // Returns the live list, so adding or removing variants through it alters this item.
        return variantDetails;
    }

    /**
     * @param variantDetails The variant_details
     */
    public void setVariantDetails(List<CompareItemDetailModel> variantDetails) {
        // Stores the given reference as it is, so passing null makes getVariantDetails return null
        // and replaces the empty-list default.
        this.variantDetails = variantDetails;
    }

    public Integer getGalleryPhotoCount() {
        return galleryPhotoCount;
    }

    public void setGalleryPhotoCount(Integer galleryPhotoCount) {
        this.galleryPhotoCount = galleryPhotoCount;
    }

    /**
     * @return The galleryDetails
     */
    public List<GalleryImageModel> getGalleryDetails() {
        return galleryDetails;
    }

    /**
     * @param galleryDetails The gallery_details
     */
    public void setGalleryDetails(List<GalleryImageModel> galleryDetails) {
        this.galleryDetails = galleryDetails;
    }

    public List<NewsItemModel> getReviews() {
        return reviews;
    }

    public void setReviews(List<NewsItemModel> reviews) {
        this.reviews = reviews;
    }

    /**
     * @return The compareDetails
     */
    public List<CompareDetail> getCompareDetails() {
        return compareDetails;
    }

    /**
     * @param compareDetails The compare_details
     */
    public void setCompareDetails(List<CompareDetail> compareDetails) {
        this.compareDetails = compareDetails;
    }

    /**
     * @return The recomendedComparisons
     */
    public List<ComparePopularItemModel> getRecomendedComparisons() {
        // Returned directly even though no setter exists, so callers can still add or remove
        // entries through this list.
        return recomendedComparisons;
    }

    /**
     * @return The fuelEfficiency
     */
    public String getFuelEfficiency() {
        return fuelEfficiency;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    /**
     * Returns null when the response had no price object, because this field has no initialiser.
     */
    public ShowRoomPriceModel getPrice() {
        return price;
    }


    public List<Dealers> getDealers() {
        return dealers;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getDealers.
     */
    public void setDealers(List<Dealers> dealers) {
        this.dealers = dealers;
    }
}
