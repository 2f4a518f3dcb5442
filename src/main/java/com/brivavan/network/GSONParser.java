package com.brivavan.network;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Turns a JSON response into one of the model classes with Gson.
 */
public class GSONParser {

    private final Gson gson = new Gson();

    /**
     * Returns the object parsed from json, or null when json is null, empty or not valid for the
     * given class, so callers check the result for null.
     */
    public <T> T getModel(String json, Class<T> modelClass) {
        try {
            return gson.fromJson(json, modelClass);
        } catch (Exception e) {
            Log.e("GSONParser", "Could not parse " + modelClass.getSimpleName(), e);
            return null;
        }
    }
}
