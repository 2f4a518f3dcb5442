/*
 * Holds values shared across the app: string keys and labels for extras and screens,
 * percent-encoded query fragments, request codes, adapter view type ids, and a few endpoint and
 * share URL templates. Most members are compile-time constants. LOGIN_URL, FB_LIKE_POST_URL,
 * TWITTER_LIKE_POST_URL and IS_TWITTER_LOGIN are static but not final, so any code can change them
 * at run time and every reader sees the new value. VideoAdapter uses MIDDLE_STICKY, the view type
 * ids and the two video extra keys.
 */
package com.brivavan.application;

public class AppConstants {

	public static final String api_url = "API_URL";
	public static final String UPDATE_EXPENSE = "UPDATE EXPENSE";
	public static final String DELETE_EXPENSE = "DELETE EXPENSE";
	public static final String ADD_EXPENSE = "ADD EXPENSE";
	public static final String UPDATE_VEHICLE = "UPDATE VEHICLE";
	public static final String ADD_VEHICLE = "ADD VEHICLE";
	public static final String EXPENSE_TYPE = "EXPENSE TYPE";
	public static final String DELETE_IMAGE = "DELETE IMAGE";
	public static final String UPLOAD_VEHICLE_IMAGE = "UPLOAD VEHICLE IMAGE";
	/** The manifest's FileProvider, which hands the camera and share targets content URIs. */
	public static final String FILE_PROVIDER = "com.brivavan.fileprovider";
	public static final String FOLLOW = "FOLLOW";
	public static final String LOGIN = "LOGIN";
	public static final String COMPARE = "COMPARE";
	public static final String NEWS = "NEWS";
	public static final String AUTO_EXPO = "AUTO EXPO";
	public static final String REGISTRATION = "REGISTER";
	public static final String VEHICLE_SEARCH = "VEHICLE SEARCH";
	/**
	 * Percent-encoded forms of '=', '&' and ',', used when a query is itself embedded as a
	 * parameter value inside another URL.
	 */
	public static final String EQUALS_TO = "%3D";
	public static final String AMPERSAND = "%26";
	public static final String COMMA = "%2C";
	public static final String QUERY_STRING = "QUERY_STRING";
	/**
	 * Has no initializer and is not final, so it stays null until some code assigns it.
	 */
	public static String LOGIN_URL;

	public static final String APP_CONFIG_FILE = "APP CONFIG FILE";
	public static final String SUB_MENU_LIST = "sub_menu_list";
	public static final String SUB_MENU_DATA = "sub_menu_data";
	public static final String IMAGE_1 = "IMAGE_1";
	public static final String IMAGE_2 = "IMAGE_2";
	public static final String RESULT_SCREEN = "RESULT SCREEN";
	public static final String CAR_CONSUMPTION = "CAR CONSUMPTION";
	public static final String BIKE_CONSUMPTION = "BIKE CONSUMPTION";
	/**
	 * Encoded form of "&page_no=", so it can be appended to an already encoded inner query; page 2
	 * is this string followed by "2".
	 */
	public static final String PAGE_NUMBER_PARAM = "%26page_no%3D";
	public static final String JUST_LAUNCHED = "JUST LAUNCHED";
	public static final String CARS_BIKES = "CARS & BIKES";
	public static final String CARS = "CARS";
	public static final String BIKE = "BIKES";
	public static final String CARS_AND_BIKES_RESULT_ID = "carsBikesResultId";
	public static final String CARS_AND_BIKES_RESULT = "carsBikesResult";
	public static final String VIDEOS = "VIDEOS";
	public static final String PHOTOS = "PHOTOS";
	public static final String PHOTO_URL = "PHOTO_URL";
	public static final String CONS_HEADER_TEXT = "CONS_HEADER_TEXT";
	/**
	 * VideoAdapter puts the item's consumption URL under VIDEO_URL and the whole item model under
	 * VIDEO_PHOTO_CONS when it opens the player screen.
	 */
	public static final String VIDEO_URL = "VIDEO_URL";
	public static final String VIDEO_PHOTO_CONS = "VIDEO_PHOTO_CONS";
	public static final String REVIEWS = "REVIEWS";

	public static final String AUTHOR_URL = "author_url";
	public static final String PARENT_SECTION = "PARENT_SECTION";
	public static final String SELECTED_CITY_POS = "SELECTED_CITY_POS";
	public static final String FROM_E_SPEAK = "from_e_speak";
	/**
	 * Ends in "href=", so the page URL is appended directly after it; being mutable, it can be
	 * replaced at run time.
	 */
	public static String FB_LIKE_POST_URL = "https://www.facebook.com/plugins/like.php?layout=standard&show_faces=true&width=80&height=50&action=like&colorscheme=light&href=";
	public static String TWITTER_LIKE_POST_URL = "https://twitter.com/intent/tweet?original_referer==@replaace_url_tag@&url=@replaace_url_tag@&via=sampleaccount";
	public static final String COMPARE_BIKES = "Popular Bikes Compare";
	public static final String COMPARE_CARS = "Popular Cars Compare";
	public static final String COMPARE_RESULT = "compareResult";
	public static final String STORIES = "STORIES";
	public static final String GET_REVIEW = "GET REVIEW";
	public static final String WRITE_REVIEW = "WRITE REVIEW";
	public static final String PRICE_TAG = "PRICE_TAG";
	public static final String COMPARE_SECTION_TYPE = "compareSectionType";
	public static final String PRICE_CITY_MODEL = "priceCityModel";
	public static final String PRICE = "Price";
	public static final String ON_ROAD = "ON_ROAD";
	/**
	 * View type ids. ONE_COLUMN, TWO_COLUMNS and STICKY_ADS must stay distinct because adapters
	 * switch on them.
	 */
	public static final int ONE_COLUMN = 0;
	public static final int TWO_COLUMNS = 1;
	public static final String BRAND = "Brand";
	public static final String BODY_TYPE = "Body Type";
	public static final String FUEL_TYPE = "Fuel Type";
	/**
	 * Request codes 101 to 104 let a result handler tell the four filter screens apart, so they
	 * must stay distinct.
	 */
	public static final int PRICE_REQUEST_CODE = 101;
	public static final int BRAND_REQUEST_CODE = 102;
	public static final int BODY_TYPE_REQUEST_CODE = 103;
	public static final int FUEL_TYPE_REQUEST_CODE = 104;
	/**
	 * The key's value is spelled as shown, so the sender and the receiver must both use this
	 * constant instead of retyping the string.
	 */
	public static final String MY_GARAGE_POSITION_RESPONSE = "my_gagrage_position_response";
	public static final String CONSUMPTION_POSITION = "position";
	public static final String CONSUMPTION_URL = "CONSUMPTION_URL";
	public static final String FILTER_TYPE = "FILTER_TYPE";
	public static final String FILTER_URL = "FILTER_URL";
	public static final String SHOWROOM = "SHOWROOM";
	public static final String SEARCH = "SEARCH";
	public static final String POPULAR_SEARCH = "POPULAR SEARCH";
	public static final String ASK = "ASK";
	public static final String CAR_MAKE = "CAR MAKE";
	public static final String BIKE_MAKE = "BIKE MAKE";
	public static final String FAVORITE = "FAVORITE";
	public static final String MY_GARAGE = "MY GARAGE";
	public static final String POPULAR_BIKES = "POPULAR BIKES";
	public static final String POPULAR_CARS = "POPULAR CARS";
	public static final String CHECK_TOKEN = "CHECK TOKEN";
	public static final String GALLERY = "GALLERY";
	public static final String NOTIFICATION_HUB = "Notification Hub";
	/**
	 * Ends in "dt=", so the token value is appended directly.
	 */
	public static final String APP_REGISTRATION_URL = "https://gateway.example/global/app/add_token.php?dt=";
	/**
	 * Already contains a percent-encoded inner feed URL ending in "query%3D", so an appended value
	 * becomes part of that inner query.
	 */
	public static final String APP_INDEXING_URL = "http://gateway.example/global/getJsonData.php?app=OD&ttl=900&p=1&url=http%3A%2F%2Ffeeds.example%2Fapp%2Fjsonfeed%2Fnews1.json%3Faction%3Dstorypg%26query%3D";
	public static final String ABOUT_OVERDRIVE = "About Overdrive";
	/**
	 * Mutable app-wide flag that starts false and can be changed by any code.
	 */
	public static boolean IS_TWITTER_LOGIN = false;
	public static final String PARENT_NAME = "parent_name";
	public static final String POPULAR_PHOTOS = "POPULAR PHOTOS";
	public static final String CATEGORY_POSTS_BIKES = "CATEGORY POSTS - BIKES";
	public static final String CATEGORY_POSTS_CARS = "CATEGORY POSTS - CARS";
	public static final String SELECT_CITY_DIALOG = "SelectCityDialog";
	public static final String FCM_URL = "fcm_url";
	/**
	 * VideoAdapter compares this, ignoring case, with each item's story type to decide which items
	 * become ad rows.
	 */
	public static final String MIDDLE_STICKY = "MIDDLE STICKY";
	/**
	 * VideoAdapter returns this from getItemViewType for ad items and inflates the sticky ad
	 * layout for it.
	 */
	public static final int STICKY_ADS = 2;
    public static final String IS_FROM_FAV = "IS_FROM_FAV";
	public static final String APP_REGISTRATION_CALLED = "appRegistrationCalled";

}
