/*
 * Shared constants: a log tag, a debug flag, Base64-encoded server addresses and purchase product
 * identifiers. ApiManager logs under log_tag and decodes CODE_SERVER_URL into the base address
 * that its endpoint names are appended to.
 */
package com.daldenix.fbvideodownloader.mutils;

public class AppConstants {


	/*Constants*/
	public static String log_tag = "adsdk";

	public static String pre_uuid = "";
	
	public final static boolean DEBUG = false;
    public static final int DELAY_LOAD_NEW_ADS = 3;
	public static final String tag_data = "clientConfigv10";

	//server
	public static String CODE_SERVER_URL = "aHR0cHM6Ly9hYmN4eXpjb25maWdhcHAuY29tOjg0NDMvYWRzc2VydmVyLXYzLw==";
	/**
	 * Also Base64 text, kept in the same encoded form as CODE_SERVER_URL above.
	 */
	public static String CODE_CLIENT_CONFIG = "aHR0cHM6Ly9hYmN4eXpjb25maWdhcHAuY29tOjg0NDMvYWRzc2VydmVyLXYzL2NsaWVudF9jb25maWc=";

	//premium
	public static final String purchase_remove_ads = "remove_ads";
	public static final String purchase_5times = "5times";
	public static final String purchase_premium = "premium";


}
