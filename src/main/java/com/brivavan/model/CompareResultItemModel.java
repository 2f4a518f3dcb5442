package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One vehicle in a comparison result, with its variants in variant_details and its comparison rows
 * in compare_details. It repeats most keys of CompareItemDetailModel but is a separate class, so a
 * key added to one is not seen by the other. The key for ID is the upper-case "ID" exactly. Java
 * serialization of this object needs every CompareDetail element to be serializable too. No
 * serialVersionUID is declared, so changing the field set breaks reading earlier serialized
 * copies.
 */
public class CompareResultItemModel implements Serializable {

	@Expose
	private String name;
	@Expose
	@SerializedName("make_id")
	private String makeId;
	@Expose
	@SerializedName("make_name")
	private String makeName;
	@Expose
	@SerializedName("model_id")
	private String modelId;
	@Expose
	@SerializedName("model_name")
	private String modelName;
	@Expose
	@SerializedName("variant_name")
	private String variantName;
	/**
	 * Prices and ratings are strings as the API sends them. A caller that needs numbers has to
	 * parse them and handle null or non-numeric text.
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
	// Api id
	@Expose
	private String ID;
	@Expose
	@SerializedName("model_year")
	private String modelYear;
	@Expose
	@SerializedName("expert_rating")
	private String expertRating;
	@Expose
	@SerializedName("user_rating")
	private String userRating;
	@Expose
	@SerializedName("vehicle_category")
	private String vehicleCategory;
	@Expose
	@SerializedName("gallery_listing")
	private String galleryListing;
	@Expose
	private String image;
	@Expose
	@SerializedName("image_thumb")
	private String imageThumb;
	/**
	 * Both lists start empty, so an absent key yields an empty list. An explicit JSON null, or a
	 * null setter argument, leaves the field null instead.
	 */
	@Expose
	@SerializedName("variant_details")
	private List<CompareItemDetailModel> variantDetails = new ArrayList<CompareItemDetailModel>();
	@Expose
	@SerializedName("compare_details")
	private List<CompareDetail> compareDetails = new ArrayList<CompareDetail>();

	private String storyType;

	/**
	 * 
	 * @return The iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 
	 * @param iD
	 *            The ID
	 */
	public void setID(String iD) {
		this.ID = iD;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return The makeId
	 */
	public String getMakeId() {
		return makeId;
	}

	/**
	 * 
	 * @param makeId
	 *            The make_id
	 */
	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	/**
	 * 
	 * @return The makeName
	 */
	public String getMakeName() {
		return makeName;
	}

	/**
	 * 
	 * @param makeName
	 *            The make_name
	 */
	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	/**
	 * 
	 * @return The modelId
	 */
	public String getModelId() {
		return modelId;
	}

	/**
	 * 
	 * @param modelId
	 *            The model_id
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * 
	 * @return The modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * 
	 * @param modelName
	 *            The model_name
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * 
	 * @return The variantName
	 */
	public String getVariantName() {
		return variantName;
	}

	/**
	 * 
	 * @param variantName
	 *            The variant_name
	 */
	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}

	/**
	 * 
	 * @return The vehicleCategory
	 */
	public String getVehicleCategory() {
		return vehicleCategory;
	}

	/**
	 * 
	 * @param vehicleCategory
	 *            The vehicle_category
	 */
	public void setVehicleCategory(String vehicleCategory) {
		this.vehicleCategory = vehicleCategory;
	}

	/**
	 * 
	 * @return The modelYear
	 */
	public String getModelYear() {
		return modelYear;
	}

	/**
	 * 
	 * @param modelYear
	 *            The model_year
	 */
	public void setModelYear(String modelYear) {
		this.modelYear = modelYear;
	}

	/**
	 * 
	 * @return The expertRating
	 */
	public String getExpertRating() {
		return expertRating;
	}

	/**
	 * 
	 * @param expertRating
	 *            The expert_rating
	 */
	public void setExpertRating(String expertRating) {
		this.expertRating = expertRating;
	}

	/**
	 * 
	 * @return The userRating
	 */
	public String getUserRating() {
		return userRating;
	}

	/**
	 * 
	 * @param userRating
	 *            The user_rating
	 */
	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}

	/**
	 * 
	 * @return The delhiOnRoadPrice
	 */
	public String getDelhiOnRoadPrice() {
		return delhiOnRoadPrice;
	}

	/**
	 * 
	 * @param delhiOnRoadPrice
	 *            The delhi_on_road_price
	 */
	public void setDelhiOnRoadPrice(String delhiOnRoadPrice) {
		this.delhiOnRoadPrice = delhiOnRoadPrice;
	}

	/**
	 * 
	 * @return The mumbaiOnRoadPrice
	 */
	public String getMumbaiOnRoadPrice() {
		return mumbaiOnRoadPrice;
	}

	/**
	 * 
	 * @param mumbaiOnRoadPrice
	 *            The mumbai_on_road_price
	 */
	public void setMumbaiOnRoadPrice(String mumbaiOnRoadPrice) {
		this.mumbaiOnRoadPrice = mumbaiOnRoadPrice;
	}

	/**
	 * 
	 * @return The chennaiOnRoadPrice
	 */
	public String getChennaiOnRoadPrice() {
		return chennaiOnRoadPrice;
	}

	/**
	 * 
	 * @param chennaiOnRoadPrice
	 *            The chennai_on_road_price
	 */
	public void setChennaiOnRoadPrice(String chennaiOnRoadPrice) {
		this.chennaiOnRoadPrice = chennaiOnRoadPrice;
	}

	/**
	 * 
	 * @return The kolkataOnRoadPrice
	 */
	public String getKolkataOnRoadPrice() {
		return kolkataOnRoadPrice;
	}

	/**
	 * 
	 * @param kolkataOnRoadPrice
	 *            The kolkata_on_road_price
	 */
	public void setKolkataOnRoadPrice(String kolkataOnRoadPrice) {
		this.kolkataOnRoadPrice = kolkataOnRoadPrice;
	}

	/**
	 * 
	 * @return The delhiExShowroomPrice
	 */
	public String getDelhiExShowroomPrice() {
		return delhiExShowroomPrice;
	}

	/**
	 * 
	 * @param delhiExShowroomPrice
	 *            The delhi_ex_showroom_price
	 */
	public void setDelhiExShowroomPrice(String delhiExShowroomPrice) {
		this.delhiExShowroomPrice = delhiExShowroomPrice;
	}

	/**
	 * 
	 * @return The mumbaiExShowroomPrice
	 */
	public String getMumbaiExShowroomPrice() {
		return mumbaiExShowroomPrice;
	}

	/**
	 * 
	 * @param mumbaiExShowroomPrice
	 *            The mumbai_ex_showroom_price
	 */
	public void setMumbaiExShowroomPrice(String mumbaiExShowroomPrice) {
		this.mumbaiExShowroomPrice = mumbaiExShowroomPrice;
	}

	/**
	 * 
	 * @return The chennaiExShowroomPrice
	 */
	public String getChennaiExShowroomPrice() {
		return chennaiExShowroomPrice;
	}

	/**
	 * 
	 * @param chennaiExShowroomPrice
	 *            The chennai_ex_showroom_price
	 */
	public void setChennaiExShowroomPrice(String chennaiExShowroomPrice) {
		this.chennaiExShowroomPrice = chennaiExShowroomPrice;
	}

	/**
	 * 
	 * @return The kolkataExShowroomPrice
	 */
	public String getKolkataExShowroomPrice() {
		return kolkataExShowroomPrice;
	}

	/**
	 * 
	 * @param kolkataExShowroomPrice
	 *            The kolkata_ex_showroom_price
	 */
	public void setKolkataExShowroomPrice(String kolkataExShowroomPrice) {
		this.kolkataExShowroomPrice = kolkataExShowroomPrice;
	}

	/**
	 * 
	 * @return The galleryListing
	 */
	public String getGalleryListing() {
		return galleryListing;
	}

	/**
	 * 
	 * @param galleryListing
	 *            The gallery_listing
	 */
	public void setGalleryListing(String galleryListing) {
		this.galleryListing = galleryListing;
	}

	/**
	 * 
	 * @return The image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * 
	 * @param image
	 *            The image
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * 
	 * @return The imageThumb
	 */
	public String getImageThumb() {
		return imageThumb;
	}

	/**
	 * 
	 * @param imageThumb
	 *            The image_thumb
	 */
	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}

	/**
	 * 
	 * @return The variantDetails
	 */
	public List<CompareItemDetailModel> getVariantDetails() {
		// Returns the live list, so adding to or removing from it changes this model.
		return variantDetails;
	}

	/**
	 * 
	 * @param variantDetails
	 *            The variant_details
	 */
	public void setVariantDetails(List<CompareItemDetailModel> variantDetails) {
		// Stores the given list without copying, so later changes by the caller show through here.
		this.variantDetails = variantDetails;
	}

	/**
	 * 
	 * @return The compareDetails
	 */
	public List<CompareDetail> getCompareDetails() {
		return compareDetails;
	}

	/**
	 * 
	 * @param compareDetails
	 *            The compare_details
	 */
	public void setCompareDetails(List<CompareDetail> compareDetails) {
		this.compareDetails = compareDetails;
	}

	public void setStoryType(String storyType) {
		this.storyType = storyType;
	}

	public String getStoryType() {
		return storyType;
	}

}
