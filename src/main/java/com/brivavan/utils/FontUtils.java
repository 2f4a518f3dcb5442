package com.brivavan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Loads typefaces from the assets "fonts/" folder and caches them by file name.
 */
public class FontUtils {

    public static final String ROBOTO_REGULAR_FONT = "Roboto-Regular.ttf";
    public static final String ROBOTO_BOLD = "Roboto-Bold.ttf";
    public static final String BITTER_BOLD_FONT = "Bitter-Bold.ttf";
    public static final String BITTER_FONT = "Bitter-Regular.ttf";
    public static final String ARIAL_BOLD_FONT = "Arial-bold.ttf";
    public static final String ARIAL_FONT = "Arial.ttf";
    public static final String NOTO_SERIF_REGULAR = "NotoserifRegular.ttf";
    public static final String NOTO_SERIF_BOLD = "notoserif-bold.ttf";
    /**
     * Hashtable store font.
     */
    private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();

    /**
     * Set the font of Text view.
     *
     * @param textview  TextView instance
     * @param context   Context instance.
     * @param fontValue String Value
     * @return false if no font name is given, otherwise true
     */
    public static boolean setCustomFont(View textview, Context context, String fontValue) {
        // A null or empty name leaves the view unchanged and returns false.
        if (TextUtils.isEmpty(fontValue)) {
            return false;
        }
        Typeface tf = getFont(context, fontValue);
        // For a view that is not a TextView, the font is still loaded and cached but not applied,
        // and the method still returns true.
        if (textview instanceof TextView)
            ((TextView) textview).setTypeface(tf);
        return true;
    }

    /**
     * Get Typeface instance.
     *
     * @param context Context instance.
     * @param name    Name of the font type.
     * @return Typeface instance
     */
    public static Typeface getFont(Context context, String name) {
        // The lookup, load and put all happen under one lock, so concurrent callers never load the
        // same font twice at once.
        synchronized (fontCache) {
            if (fontCache.get(name) != null) {
                SoftReference<Typeface> ref = fontCache.get(name);
                // The soft reference may have been cleared under memory pressure. In that case the
                // font is reloaded and the entry is replaced.
                if (ref.get() != null) {
                    return ref.get();
                }
            }
            Typeface typeFace;
            // For example, "Arial.ttf" becomes "fonts/Arial.ttf", which is resolved against the
            // app assets.
            String strFont = String.format("%s%s", "fonts/", name);
            typeFace = Typeface.createFromAsset(context.getAssets(), strFont);
            fontCache.put(name, new SoftReference<Typeface>(typeFace));
            return typeFace;
        }
    }

}
