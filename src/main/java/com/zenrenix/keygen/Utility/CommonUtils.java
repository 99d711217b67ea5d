/*
 * Holds app-wide constants: server and asset base URLs, endpoint URLs, a local file path, the file
 * provider name and an app password. Some fields are final; the rest are plain statics that other
 * code may reassign at runtime.
 */
package com.zenrenix.keygen.Utility;

public class CommonUtils {
    public static final String KEY_HOST = "https://vendor.example/";
    public static final String baseUrl2 = "http://203.0.113.10/api/";
    public static final String DeviceToken = "";
    public static final String IMAGE_PATH = "http://203.0.113.10/assets/user/profiles_vendor/";
    public static final String RETAILER_QR_PATH = "http://203.0.113.10/assets/user/retailer_qrcode_vendor/";
    public static final String ADVERTISE_PATH = "http://203.0.113.10/assets/retailer/advertise_vendor/";
    public static  String path = "/storage/emulated/0/Android/data/.DoNotDeleteImei.txt";

    public static String IMAGE_URL_PRODUCTS ="http://partner.example/assets/devices/";
    public static String IMAGE_URL_ACCESSORIES ="http://partner.example/assets/accessories/";
    public static String LIVE_URL = "http://partner.example/assets/advertise/";

    /**
     * Non-final, but Show_already_added_device is built from it once, at class initialisation, so
     * a later reassignment leaves that URL unchanged.
     */
    public static  String LIVE_BASE_URL="http://partner.example/index.php/manufacture_api/";
    public static String Show_already_added_device= LIVE_BASE_URL+"show_already_added_device";

    public static  String ACCESSORIES_BASE_URL="http://partner.example/index.php/Accessories_api/";

    /**
     * Lock_unlock_mobile is also built from this value once, at class load, so changing BASE_URL
     * later does not change it.
     */
    public static  String BASE_URL ="http://fl.vendor.example/index.php/api/";
    public static  String FCM_Token ="http://fl.vendor.example/index.php/api/store_keygen_fcm_token";
    /**
     * Read from the "fcm.url" system property when the class loads, falling back to the public FCM
     * send endpoint if it is unset.
     */
    public static String FCM_URL = System.getProperty("fcm.url", "https://fcm.googleapis.com/fcm/send");
    public static String Lock_unlock_mobile = BASE_URL + "lock_unlock_mobile";
    public static String Resale_Url = "http://partner.example/index.php/resale_shop/";
    public static String qrCode_url ="http://fl.vendor.example/uploads/apk/finance_locker_qrcode.png";

    /**
     * Fully qualified name of GenericProvider, kept as a string.
     */
    public static String fileprovider ="com.zenrenix.keygen.Utility.GenericProvider";
    public static String APP_PASSWORD = "YOUR_APP_PASSWORD";
}
