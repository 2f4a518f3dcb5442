/*
 * Holds state shared across the whole app process: the loaded menu, review, news and post models,
 * the two car and two bike items picked for comparison, interstitial data with its page-view
 * counter, and a per-name cache of analytics trackers. Screens store values with the setters and
 * read them back with the getters. Every field stays null (or zero) until it is set and lasts as
 * long as the process. onCreate runs optional setup and crash-log setup, while the slug lookups
 * search the stored menu model.
 */
package com.brivavan.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.brivavan.R;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.model.ESpeakItemModel;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.model.Interstitial;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.ReviewItemsModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class extends Application class
 * 
 */
public class GlobalApplication extends Application {
    /**
     * MenuModel modal object
     */
    private MenuModel menuModel = null;
    
    /**
     * ReviewItemsModel modal object
     */
    private ReviewItemsModel reviewItemModel = null;
    
    /**
     * NewsItemModel array
     */
    private ArrayList<NewsItemModel> newsItemList = null;
    
    /**
     * espeak list array
     */
    private ArrayList<ESpeakPostModel> espeakPostList = null;
    
    /**
     * intersitial object
     */
    private Interstitial intersitial = null;
    
    
    // DFP interstitial counter
    private int intersital_pvcounter = 0;
    
    
    private String clickedImage;
    
    /**
     * First car item for compare
     */
    private CompareItemDetailModel carCompareItemModel1;
    
    /**
     * Second car item for compare
     */
    private CompareItemDetailModel carCompareItemModel2;
    
    /**
     * First bike item for compare
     */
    private CompareItemDetailModel bikeCompareItemModel1;
    
    /**
     * Second bike item for compare
     */
    private CompareItemDetailModel bikeCompareItemModel2;
    
    
    /**
     * DFP hashmap
     */
    private HashMap<String, Object> arjunDFPHashMap;
    
    
    private ESpeakItemModel espeakParentList;
    /**
     * Keys for the tracker cache; each constant gets its own Tracker, though getTracker builds all
     * of them from the same tracking id.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
    
    /**
     * Filled lazily by getTracker and only touched inside that synchronized method, so at most one
     * Tracker exists per name.
     */
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    
    @Override
    public void onCreate() {
        super.onCreate();
		// TextUtils.isEmpty treats a missing (null) value like an empty one, so initComscore runs
		// only when a non-empty value is stored under the comscore_c2 preference key.
		if (!TextUtils.isEmpty(SharedPreference.getData(getApplicationContext(), getApplicationContext().getString(R.string.comscore_c2))))
			Utils.getInstance().initComscore(getApplicationContext());

		// Unlike the line above, this runs on every process start with no stored-value check.
		Utils.getInstance().initCrashLogs();

    }
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes held in secondary dex files can be loaded by the time
		// onCreate and the rest of the app start.
		MultiDex.install(this);
	}
    
    /**
     * Gets the review model list
     * 
     * @return reviewItemModel
     */
    public ReviewItemsModel getReviewItemsModel() {
        // Returns the stored object itself, not a copy, so changes made through it are seen by
        // every other screen that reads it.
        return reviewItemModel;
    }
    
    /**
     * sets the review model list
     * 
     * @param reviewItemModel
     */
    public void setReviewItemsModel(ReviewItemsModel reviewItemModel) {
        this.reviewItemModel = reviewItemModel;
    }
    
    /**
     * gets the Menu Model list
     * 
     * @return menu Items
     */
    public MenuModel getMenuModel() {
        return menuModel;
    }
    
    /**
     * sets the Menu Model list
     * 
     * @param menuModel
     */
    public void setMenuModel(MenuModel menuModel) {
        this.menuModel = menuModel;
    }
    
    /**
     * gets the News list
     * 
     * @return newsItemList
     */
    public ArrayList<NewsItemModel> getNewsItemList() {
        return newsItemList;
    }
    
    /**
     * sets the News list
     * 
     * @param newsItemList
     */
    public void setNewsItemList(ArrayList<NewsItemModel> newsItemList) {
        this.newsItemList = newsItemList;
    }
    
    public ArrayList<ESpeakPostModel> getEspeakPostList() {
        return espeakPostList;
    }
    
    public void setEspeakPostList(ArrayList<ESpeakPostModel> espeakPostList) {
        this.espeakPostList = espeakPostList;
    }
    
    /**
     * Returns particular MenuItemModel with given slug name
     * 
     * @param pageName Slug name of the list
     * @return MenuItemModel
     */
    public MenuItemModel getMenuItemModelByName(String pageName){
        // Walks the menu item list in order and returns the first item whose slug matches ignoring
        // case, e.g. pageName "news" matches slug "News". Null entries are skipped, and null comes
        // back when no menu is stored or nothing matches. The list itself and each non-null item's
        // slug must be non-null.
        if(menuModel != null){
            for(int i=0; i<menuModel.getMenuItemList().size() ; i++){
                if(menuModel.getMenuItemList().get(i) != null && menuModel.getMenuItemList().get(i).getSlug().equalsIgnoreCase(pageName)){
                    return menuModel.getMenuItemList().get(i);
                }
            }
        }
        return null;
    }
    
    /**
     * returns the SubMenuModel with given slug name
     * 
     * @param subMenuList
     * @param pageName
     * @return SubMenuModel
     */
    public SubMenuModel getSubMenuModelByName(List<SubMenuModel> subMenuList, String pageName){
        // Same first-match, case-insensitive slug search over a caller-supplied list, returning
        // null for a null list or no match; there is no null-entry check here, so every element
        // must be non-null.
        if(subMenuList != null){
            for(int i=0; i<subMenuList.size() ; i++){
                if(subMenuList.get(i).getSlug().equalsIgnoreCase(pageName)){
                    return subMenuList.get(i);
                }
            }
        }
        return null;
    }
    
    public String getClickedImage() {
        return clickedImage;
    }
    
    public void setClickedImage(String clickedImage) {
        this.clickedImage = clickedImage;
    }
    
    public CompareItemDetailModel getCarCompareItemModel1() {
        return carCompareItemModel1;
    }
    
    public void setCarCompareItemModel1(CompareItemDetailModel carCompareItemModel1) {
        this.carCompareItemModel1 = carCompareItemModel1;
    }
    
    public CompareItemDetailModel getCarCompareItemModel2() {
        return carCompareItemModel2;
    }
    
    public void setCarCompareItemModel2(CompareItemDetailModel carCompareItemModel2) {
        this.carCompareItemModel2 = carCompareItemModel2;
    }
    
    public CompareItemDetailModel getBikeCompareItemModel1() {
        return bikeCompareItemModel1;
    }
    
    public void setBikeCompareItemModel1(CompareItemDetailModel bikeCompareItemModel1) {
        this.bikeCompareItemModel1 = bikeCompareItemModel1;
    }
    
    public CompareItemDetailModel getBikeCompareItemModel2() {
        return bikeCompareItemModel2;
    }
    
    public void setBikeCompareItemModel2(CompareItemDetailModel bikeCompareItemModel2) {
        this.bikeCompareItemModel2 = bikeCompareItemModel2;
    }
    
    public Interstitial getIntersitial() {
        return intersitial;
    }
    
    public void setIntersitial(Interstitial intersitial) {
        this.intersitial = intersitial;
    }
    
    /**
     * Nothing here increments the counter; it changes only when a caller passes a new value to the
     * setter.
     */
    public int getIntersital_pvcounter() {
        return intersital_pvcounter;
    }
    
    public void setIntersital_pvcounter(int intersital_pvcounter) {
        this.intersital_pvcounter = intersital_pvcounter;
    }
    
    public HashMap<String, Object> getArjunDFPHashMap() {
        return arjunDFPHashMap;
    }
    
    public void setArjunDFPHashMap(HashMap<String, Object> arjunDFPHashMap) {
        this.arjunDFPHashMap = arjunDFPHashMap;
    }
    
    public void setEspeakParentList(ESpeakItemModel espeakParentList) {
        this.espeakParentList = espeakParentList;
    }
    
    public ESpeakItemModel getEspeakParentList() {
        return espeakParentList;
    }
    
    /**
     * Returns the cached tracker for the given name, creating it on first use
     * from the stored tracking id or the bundled key.
     *
     * @param trackerId
     * @return the tracker
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // Synchronized so two threads asking for the same name at once cannot both create a
        // tracker; after the first call the cached one is returned.
        if (!mTrackers.containsKey(trackerId)) {
            
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // A tracking id stored under the ga_tracking_id preference key wins; when none is
            // stored (null or empty), the bundled GA_Key string is used instead.
            if (!TextUtils.isEmpty(SharedPreference.getData(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ga_tracking_id)))) {
                t = analytics.newTracker(SharedPreference.getData(getApplicationContext(), getApplicationContext().getResources().getString(R.string.ga_tracking_id)));
            } else {
                t = analytics.newTracker(getResources().getString(R.string.GA_Key));
            }
            // Enabled on every newly built tracker before it is cached.
            t.enableAdvertisingIdCollection(true);
            
            // Cached per name, so a tracking id saved later does not affect a tracker already
            // built in this process.
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
