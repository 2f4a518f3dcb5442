/*
 * Names the share destinations as constants that callers can switch on.
 */
package com.brivavan.utils;

public enum ShareType {
    FACEBOOK, TWITTER, WHATSAPP, FB_MESSENGER, GOOGLE_PLUS, HANGOUT, EMAIL
}
