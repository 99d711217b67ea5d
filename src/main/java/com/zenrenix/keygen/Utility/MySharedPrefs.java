/*
 * Reads and writes string values in one private SharedPreferences file, named by sharedPref,
 * through static helpers, and defines the key names used with them. Both setters write to the same
 * file, so a value stored by either one can be read by either getter.
 */
package com.zenrenix.keygen.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPrefs {

    private static String sharedPref = "keygen";

    /**
     * Key names are plain statics, not final; GENERATECODE stores under "code".
     */
    public static String userid = "userid";
    public static String RETAILER_ID = "retailerid";
    public static String available_pts = "available_pts";
    public static String EMI_COUNT = "EMI_COUNT";
    public static String CurrentDate = "CurrentDate";
    public static String ACTIVATE = "ACTIVATE";
    public static String USERNAME = "USERNAME";
    public static String RETAILER_QR_PIC = "RETAILER_QR_PIC";
    public static String RETAILER_QR_UPDATE = "RETAILER_QR_UPDATE";
    public static String GENERATECODE = "code";

    public static void setStringValue(String key, String value, Context context) {
        SharedPreferences pSharedPref = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSharedPreferencesEditor = pSharedPref.edit();
        mSharedPreferencesEditor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, returning nothing.
        mSharedPreferencesEditor.apply();
    }

    public static String getStringValue(String key, String defValue, Context context) {
        SharedPreferences pSharedPref = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
        // Returns defValue when the key is absent.
        return pSharedPref.getString(key, defValue);
    }

    public static void setAParameter(Context context, String mParamter, String mValue) {
        SharedPreferences mSharedPreferenceObj = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditorObj = mSharedPreferenceObj.edit();
        mEditorObj.putString(mParamter, mValue);
        // commit writes to disk synchronously on the calling thread; its boolean success result is
        // ignored here.
        mEditorObj.commit();
    }

    public static String getAParameter(Context context, String mParameter) {
        SharedPreferences mSharedPreferenceObj = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
        // A missing key yields an empty string, not null.
        return mSharedPreferenceObj.getString(mParameter, "");
    }

}
