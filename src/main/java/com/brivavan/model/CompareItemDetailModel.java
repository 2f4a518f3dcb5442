/*
 * Describes one vehicle variant as Gson parses it from JSON. It holds make, model and variant
 * names and ids, on-road and ex-showroom prices for four cities, images, ratings, links and a few
 * spec strings, all kept as String, so no numeric parsing happens here. Most exposed fields map to
 * snake_case keys through @SerializedName; name, image, ID, launchDate, fuel_type and engine use
 * keys equal to their field names. Three more fields, isFirstItem, typeOfItem and isCuttentPage,
 * have no @Expose and get values only through their setters.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompareItemDetailModel implements Serializable {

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
	 * Prices stay as raw strings. A caller that sorts or sums them must parse them itself and
	 * handle null, empty or non-numeric text.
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
	@Expose
	private String image;
	@Expose
	@SerializedName("image_thumb")
	private String imageThumb;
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
    private String launchDate;
	/**
	 * The JSON key is fuel_type, the same as the field name, and the accessors keep the
	 * underscore: getFuel_type and setFuel_type.
	 */
	@Expose
	private String fuel_type;
	@Expose
	private String engine;
	@Expose
	@SerializedName("read_review_url")
	private String readReviewUrl;
	@Expose
	@SerializedName("compare_url")
	private String compareUrl;
    @Expose
    @SerializedName("variant_url")
	private String variantUrl;

	private boolean isFirstItem = false;
	/**
	 * Defaults to 0 until setTypeOfItem is called; nothing in this class gives meaning to
	 * particular values.
	 */
	private int typeOfItem;
	/**
	 * Defaults to false. Its accessors are isCuttentPage and setIsCuttentPage.
	 */
	private boolean isCuttentPage;

	/**
	 * @return The vehicleCategory
	 */
	public String getVehicleCategory() {
		return vehicleCategory;
	}

	public String getVariantUrl() {
		return variantUrl;
	}

	public void setVariantUrl(String variantUrl) {
		this.variantUrl = variantUrl;
	}

	/**
	 * Returns the value of the ID JSON key, which is a separate field from makeId and modelId.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public String getMakeName() {
		return makeName;
	}

	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getVariantName() {
		return variantName;
	}

	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}

	public String getDelhiOnRoadPrice() {
		return delhiOnRoadPrice;
	}

	public void setDelhiOnRoadPrice(String delhiOnRoadPrice) {
		this.delhiOnRoadPrice = delhiOnRoadPrice;
	}

	public String getMumbaiOnRoadPrice() {
		return mumbaiOnRoadPrice;
	}

	public void setMumbaiOnRoadPrice(String mumbaiOnRoadPrice) {
		this.mumbaiOnRoadPrice = mumbaiOnRoadPrice;
	}

	public String getChennaiOnRoadPrice() {
		return chennaiOnRoadPrice;
	}

	public void setChennaiOnRoadPrice(String chennaiOnRoadPrice) {
		this.chennaiOnRoadPrice = chennaiOnRoadPrice;
	}

	public String getKolkataOnRoadPrice() {
		return kolkataOnRoadPrice;
	}

	public void setKolkataOnRoadPrice(String kolkataOnRoadPrice) {
		this.kolkataOnRoadPrice = kolkataOnRoadPrice;
	}

	public String getDelhiExShowroomPrice() {
		return delhiExShowroomPrice;
	}

	public void setDelhiExShowroomPrice(String delhiExShowroomPrice) {
		this.delhiExShowroomPrice = delhiExShowroomPrice;
	}

	public String getMumbaiExShowroomPrice() {
		return mumbaiExShowroomPrice;
	}

	public void setMumbaiExShowroomPrice(String mumbaiExShowroomPrice) {
		this.mumbaiExShowroomPrice = mumbaiExShowroomPrice;
	}

	public String getChennaiExShowroomPrice() {
		return chennaiExShowroomPrice;
	}

	public void setChennaiExShowroomPrice(String chennaiExShowroomPrice) {
		this.chennaiExShowroomPrice = chennaiExShowroomPrice;
	}

	public String getKolkataExShowroomPrice() {
		return kolkataExShowroomPrice;
	}

	public void setKolkataExShowroomPrice(String kolkataExShowroomPrice) {
		this.kolkataExShowroomPrice = kolkataExShowroomPrice;
	}

    public String getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

	public void setVehicleCategory(String vehicleCategory) {
		this.vehicleCategory = vehicleCategory;
	}

	public String getModelYear() {
		return modelYear;
	}

	public void setModelYear(String modelYear) {
		this.modelYear = modelYear;
	}

	public String getExpertRating() {
		return expertRating;
	}

	public void setExpertRating(String expertRating) {
		this.expertRating = expertRating;
	}

	public String getUserRating() {
		return userRating;
	}

	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageThumb() {
		return imageThumb;
	}

	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}

	public String getReadReviewUrl() {
		return readReviewUrl;
	}

	public void setReadReviewUrl(String url) {
		this.readReviewUrl = url;
	}

	public String getCompareUrl() {
		return compareUrl;
	}

	public void setCompareUrl(String compareUrl) {
		this.compareUrl = compareUrl;
	}

	/**
	 * JavaBeans introspection pairs isFirstItem with a property named firstItem and expects a
	 * setter named setFirstItem. Because of that, setIsFirstItem is reached only by calling it
	 * directly.
	 */
	public boolean isFirstItem() {
		return isFirstItem;
	}

	public void setIsFirstItem(boolean isFirstItem) {
		this.isFirstItem = isFirstItem;
	}

	public int getTypeOfItem() {
		return typeOfItem;
	}

	public void setTypeOfItem(int typeOfItem) {
		this.typeOfItem = typeOfItem;
	}

	public boolean isCuttentPage() {
		return isCuttentPage;
	}

	public void setIsCuttentPage(boolean isCuttentPage) {
		this.isCuttentPage = isCuttentPage;
	}

	/**
	 * @return The engine
	 */
	public String getEngine() {
		return engine;
	}

	/**
	 * @param engine The engine
	 */
	public void setEngine(String engine) {
		this.engine = engine;
	}

	/**
	 * @return The fuel type
	 */
	public String getFuel_type() {
		return fuel_type;
	}

	/**
	 * @param fuel_type The fuel_type
	 */
	public void setFuel_type(String fuel_type) {
		this.fuel_type = fuel_type;
	}

}
