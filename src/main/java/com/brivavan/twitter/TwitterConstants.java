/*
 * Holds the shared-preference file and key names for the stored Twitter OAuth token and secret,
 * the OAuth callback URL, and the query-parameter names read from the callback.
 */
package com.brivavan.twitter;

public class TwitterConstants {

	public static final String SHARED_PREF_NAME = "demo_twitter_oauth";
	public static final String SHARED_PREF_KEY_TOKEN = "demo_oauth_token";
	public static final String SHARED_PREF_KEY_SECRET = "demo_oauth_token_secret";
	public static final String TWITTER_CALLBACK_URL = "x-demo-twitter://demotwitterlogin";
	public static final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
	public static final String IEXTRA_OAUTH_TOKEN = "oauth_token";
	public static final String IEXTRA_AUTH_URL = "auth_url";
	
}
