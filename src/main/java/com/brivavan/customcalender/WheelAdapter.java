package com.brivavan.customcalender;

/**
 * Wheel adapter interface
 * 
 */
public interface WheelAdapter {

	/**
	 * Returns wheel items count
	 * 
	 * @return the wheel items count
	 */
	int getItemsCount();
	
	/**
	 * Returns wheel item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text
	 */
	String getItem(int index);
	
	/**
	 * Returns maximum length of wheel item 
	 * 
	 * @return the maximum length of wheel item
	 */
	int getMaximumLength();
}
