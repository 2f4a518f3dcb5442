/*
 * Static helpers that store and read strings in the private preference file user_data; each call
 * opens that file itself, and saveData writes synchronously through commit.
 */
package com.brivavan.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
	
	 public static final String DFP_BANNER = "DFP_BANNER";
	 public static final String DFP_INTERSTITIAL = "DFP_INTERSTITIAL";
	
	public static void saveData(Context ctx,String key,String data){
		SharedPreferences sp = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor sp_editor = sp.edit();
		sp_editor.putString(key, data);
		sp_editor.commit();
	}
	
	public static String getData(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		// An absent key yields an empty string; the overload below lets the caller choose the
		// default instead.
		return sp.getString(key,"");
	}

	public static String getData(Context ctx, String key, String _def) {
		SharedPreferences sp = ctx.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		return sp.getString(key, _def);
	}
}
