/*
 * Reads and writes the user's profile fields as strings in one SharedPreferences file named data,
 * through static methods that open the file on first use. Every setter and getter takes a Context
 * only so it can open the file while the static fields are still null; after that the Context is
 * not used. Setters write with apply, so the in-memory value changes at once and the disk write
 * happens in the background. Getters return an empty string for a key that was never written.
 */
package melvaza.com.melvaza.Others;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Shared by all calls and reassigned each time getInstance runs.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Mode 0 is Context.MODE_PRIVATE. Both fields are assigned together here, so a null check on
     * either one shows whether the file has been opened. Calling this again swaps in a new editor
     * for the same file.
     */
    public static void getInstance(Context context) {
        preferences  = context.getSharedPreferences("data",0);
        editor  = preferences.edit();
    }

    public static void setUserId(Context context,String userId){
        if(editor == null){ getInstance(context); }
        editor.putString("userId", userId).apply();
    }

    public static String getUserId(Context context){
        if(preferences == null){ getInstance(context); }
        // An empty string, not null, means no user id is saved, for example after
        // clearSharedPreference.
        return preferences.getString("userId", "");
    }
    public static void setUserAddress(Context context,String value){
        if(editor == null){ getInstance(context); }
        editor.putString("address1", value).apply();
    }

    public static String getUserAddress(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("address1", "");
    }
    public static void setMobilenumber(Context context,String value){
        if(editor == null){ getInstance(context); }
        // Stored under mobile, a separate key from PhoneNumber used by setPhoneNumber, so the two
        // values are independent.
        editor.putString("mobile", value).apply();
    }

    public static String getMobilenumber(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("mobile", "");
    }
    public static void setUserAddress2(Context context,String value){
        if(editor == null){ getInstance(context); }
        // address1 and address2 are separate keys, so saving one leaves the other unchanged.
        editor.putString("address2", value).apply();
    }

    public static String getUserAddress2(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("address2", "");
    }



    public static void setUserImage(Context context,String image) {
        if(preferences == null){ getInstance(context); }
        editor.putString("ProfileImage", image).apply();
    }

    public static String getUserImage(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("ProfileImage","");
    }

    public static void setDisplayName(Context context,String displayName){
        if(editor == null){ getInstance(context); }
        editor.putString("displayName", displayName).apply();
    }

    public static String getDisplayName(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("displayName", "");
    }

    public static void setBalance(Context context,String value){
        if(editor == null){ getInstance(context); }
        // The balance is kept as text, so callers that need a number must parse it and handle the
        // empty default.
        editor.putString("balancePoint", value).apply();
    }

    public static String getBalance(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("balancePoint", "");
    }

    public static void setUserName(Context context,String userName){
        if(editor == null){ getInstance(context); }
        editor.putString("UserName", userName).apply();
    }

    public static String getUserName(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("UserName", "");
    }

    public static void setPhoneNumber(Context context,String userName){
        if(editor == null){ getInstance(context); }
        editor.putString("PhoneNumber", userName).apply();
    }

    public static String getPhoneNumber(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("PhoneNumber", "");
    }


    public static void setRoleName(Context context,String userName){
        if(editor == null){ getInstance(context); }
        // The role name is saved as given; getRoleName returns an empty string until this has run.
        editor.putString("roleName", userName).apply();
    }

    public static String getRoleName(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("roleName", "");
    }


    /**
     * Removes every key, and commit() writes synchronously before returning. The file is opened
     * first if no other PrefManager method has run yet in this process.
     */
    public static void clearSharedPreference(Context context){
        if(editor == null){ getInstance(context); }
        if(preferences!=null){
            editor.clear();
            editor.commit();
        }
    }
    public static void setEmail(Context context,String value) {
        if(editor == null){ getInstance(context); }
        editor.putString("email", value).apply();
    }

    public static String getEmail(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("email", "");
    }

    public static void setShopName(Context context,String value){
        if(editor == null){ getInstance(context); }
        editor.putString("shopName", value).apply();
    }

    /**
     * Returns the empty string when no shop name has been saved since the last clear.
     */
    public static String getShopName(Context context){
        if(preferences == null){ getInstance(context); }
        return preferences.getString("shopName", "");
    }


}
