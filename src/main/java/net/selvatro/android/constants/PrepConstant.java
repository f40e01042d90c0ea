package net.selvatro.android.constants;

/**
 * Settings shared across the app. Most are filled at run time: the registration from storage,
 * the app and server fields by ApiClient.buildParams from the package name.
 */
public final class PrepConstant {
    public static String registrationId = "";
    public static String secondaryId = "";
    /** This build's flavour; the rating prompt runs only in the flavour that MyActivity checks. */
    public static String flavorName = "lite";
    public static String eventValue = "1";
    public static String appId = "";
    public static String edition = "";
    public static String store = "";
    public static String versionName = "";
    public static String appType = "";
    public static String apiHost = "";
    public static String clientKey = "";
    public static String userToken = "";
    public static String secondaryToken = "";
    public static String msgContent = "";
    public static String LANGUAGE = "en";
    public static String SOURCE = "app";
    public static String APP_TAG = "bankcetgk-lite";
    public static String BUILD_TAG = "1";
}
