/*
 * Persists app state in Android SharedPreferences and reads package, manifest and resource data
 * through the global Application.instance context. Most saved items live in their own preferences
 * file, under a key of the same name, stored as JSON from fastjson or JsonUtils, with the login
 * user additionally Base64-encoded. Each getter reads the file and key its saver wrote and returns
 * null or a default when nothing is stored. Store info, the chat token and per-category user lists
 * are single-slot caches tied to an id that the getter compares against. Application.instance must
 * be set before almost any method runs.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.privolin.pplive.Application;
import com.privolin.pplive.model.AppUpdateInfo;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.LocationDetails;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.RegistData;
import com.privolin.pplive.model.StoreInfo;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserSeller;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.thirdparty.rongcloud.RongUserCredential;
import com.privolin.pplive.util.codec.Base64Util;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Mixes static helpers with a few instance methods reached through getSystemConfigUtils; the
 * private constructor keeps other classes from creating instances directly.
 */
public class AppPreferences {
    private AppPreferences() {
    }

    /**
     * Loads the version name from the package manager on first use and caches it in the static
     * versionName. The empty string marks "not loaded", so after a lookup failure it stays empty
     * and the next call retries.
     */
    public static final String getVersionName() {
        if (!StringUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            versionName = Application.instance. getPackageManager().getPackageInfo(
                    Application.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Joins the version name, a fixed ".0." and the channel: with version name "2.3" the result is
     * "2.3.0.1001".
     */
    public static final String getVersionStr() {
        StringBuffer versionBuf = new StringBuffer();
        versionBuf.append(AppPreferences.getVersionName()).append(".0.")
                .append(AppPreferences.getChannel());
        return versionBuf.toString();
    }

    public static String getChannel() {
        return "1001";
    }

    /**
     * Unlike getVersionName this queries the package manager on every call; on failure it reports
     * to CrashReporter and returns -1.
     */
    public static final int getVersionCode() {
        PackageInfo pi = null;
        try {
            pi = Application.instance.getPackageManager().getPackageInfo(
                    Application.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The "" prefix makes a null message the text "null" instead of passing null to the
            // Throwable.
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }
        return pi != null ? pi.versionCode : -1;
    }

    /**
     * Lazily creates the shared instance the first time the field is found null and returns the
     * stored object.
     */
    public static final AppPreferences getSystemConfigUtils() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                instance = new AppPreferences();
            }
        }
        return instance;
    }

    /**
     * Stamps the current time into the details before serializing, so the stored JSON records when
     * it was saved; the caller's object is changed as well. A null argument leaves the stored
     * value untouched.
     */
    public void saveUserLocation(LocationDetails details) {
        if (details != null) {
            details.setAmfSaveTime(System.currentTimeMillis());
            String json = JSON.toJSONString(details);
            SharedPreferences sp = Application.instance. getSharedPreferences(
                    "locationDetails", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("locationDetails", json);
            edt.commit();
        }
    }

    /**
     * Returns null when nothing was saved, otherwise a fastjson-parsed copy that includes the save
     * time set by saveUserLocation.
     */
    public LocationDetails getUserLocation() {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "locationDetails", Application.instance.MODE_PRIVATE);
        String locationJson = sp.getString("locationDetails", "");
        if (StringUtils.isEmpty(locationJson)) {
            return null;
        }
        return JSON.parseObject(locationJson, LocationDetails.class);
    }

    /**
     * Null or empty lists are ignored, so an empty result never erases a previously cached list.
     */
    public void saveIndustryCategories(List<IndustryCatergory> cas) {
        if (cas != null && cas.size() > 0) {
            String json = JSON.toJSONString(cas);
            SharedPreferences sp = Application.instance. getSharedPreferences(
                    "industryCatergories", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("industryCatergories", json);
            edt.commit();
        }
    }

    public List<IndustryCatergory> getIndustryCategories() {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "industryCatergories", Application.instance.MODE_PRIVATE);
        String json = sp.getString("industryCatergories", "");
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseArray(json, IndustryCatergory.class);
    }


    /**
     * Returns the cached categories, or an empty list if none, with a pseudo entry of dmId -1 and
     * a fixed label inserted at index 0. With three cached categories the result has four, the
     * pseudo entry first. Each call parses a fresh list, so repeated calls never stack up extra
     * entries.
     */
    public List<IndustryCatergory> getAllIndustryCatergories() {
        List<IndustryCatergory> result = getIndustryCategories();
        if (result == null) {
            result = new ArrayList<IndustryCatergory>();
        }
        IndustryCatergory catergory = new IndustryCatergory();
        catergory.setDmId(-1L);
        catergory.setName("附近");

        result.add(0, catergory);
        return result;
    }

    /**
     * Keeps each category's user list in its own preferences file whose name and key are
     * "catergory" plus the id, e.g. dmId 12 uses "catergory12". An empty json commits no change,
     * leaving any earlier list in place.
     */
    public void saveIndustryCatergoryUserDatas(long dmId, String json) {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "catergory" + dmId, Application.instance.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        if (!StringUtils.isEmpty(json)) {
            edt.putString("catergory" + dmId, json);
        }
        edt.commit();
    }

    /**
     * Reads the list written by saveIndustryCatergoryUserDatas for the same dmId; null when none
     * was stored.
     */
    public List<User> getIndustryCatergoryUsers(long dmId) {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "catergory" + dmId, Application.instance.MODE_PRIVATE);
        String json = sp.getString("catergory" + dmId, "");
        if (!StringUtils.isEmpty(json)) {
            List<User> users = JSON.parseArray(json, User.class);
            return users;
        }
        return null;
    }

    /**
     * Reads a value from the application's manifest meta-data bundle. Any exception, including a
     * missing bundle, yields null; the cast is unchecked, so a wrong clazz surfaces as a
     * ClassCastException where the caller uses the result.
     */
    public static <T> T getMetaData(String key, Class<T> clazz) {
        Object obj = null;
        try {
            PackageManager pm = Application.instance.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(Application.instance.getPackageName(),
                    PackageManager.GET_META_DATA);
            obj = info.metaData.get(key);
        } catch (Exception e) {
            obj = null;
        }
        return (T) obj;
    }

    public static String getStringRes(int resid) {
        return Application.instance.getString(resid);
    }

    public static int getColorRes(int resid) {
        return Application.instance.getResources().getColor(resid);
    }

    /**
     * Stores the update info as JSON via JsonUtils; a null argument is ignored.
     */
    public static void saveAppUpdateInfo(AppUpdateInfo updateInfo) {
        if (updateInfo != null) {
            SharedPreferences sp = Application.instance. getSharedPreferences(
                    "appUpdateInfo", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("appUpdateInfo", JsonUtils.object2Json(updateInfo));
            edt.commit();
        }
    }

    /**
     * Null when no update info has been saved.
     */
    public static AppUpdateInfo getAppUpdateInfo() {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "appUpdateInfo", Application.instance.MODE_PRIVATE);
        String updateJson = sp.getString("appUpdateInfo", "");
        if (!StringUtils.isEmpty(updateJson)) {
            return JsonUtils.Json2Object(updateJson, AppUpdateInfo.class);
        }
        return null;
    }

    /**
     * Reads the separate "choosedLocation" file, independent of the location saved by
     * saveUserLocation; null when empty.
     */
    public static LocationDetails getUserChoosedLocation() {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "choosedLocation", Application.instance.MODE_PRIVATE);
        String locationJson = sp.getString("choosedLocation", "");
        if (!StringUtils.isEmpty(locationJson)) {
            LocationDetails locationDetails = JsonUtils.Json2Object(locationJson, LocationDetails.class);
            return locationDetails;
        }
        return null;
    }

    /**
     * Created lazily by getSystemConfigUtils.
     */
    private static AppPreferences instance;

    private static String defaultText = "";

    /**
     * Cache for getVersionName; empty means not yet loaded.
     */
    private static String versionName = "";
    public static int flag = 1;

    /**
     * Saves only when both the user id and the token are non-empty. The file holds one credential,
     * so saving for another user replaces the previous one.
     */
    public static void saveRongCloudToken(RongUserCredential credential) {
        if (credential != null && !StringUtils.isEmpty(credential.getUserID())
                && !StringUtils.isEmpty(credential.getTokenID())) {
            SharedPreferences sp = Application.instance. getSharedPreferences(
                    "userToken", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("userID", credential.getUserID());
            edt.putString("tokenID", credential.getTokenID());
            edt.commit();
        }
    }

    /**
     * Returns the stored token only when it belongs to the requested user: with stored userID "a",
     * a call with "b" returns null. An empty userId or an empty stored token also gives null.
     */
    public static RongUserCredential getRongCloudToken(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "userToken", Application.instance.MODE_PRIVATE);
        String rUid = sp.getString("userID", "");
        if (rUid.equals(userId)) {
            String tK = sp.getString("tokenID", "");
            if (!StringUtils.isEmpty(rUid) && !StringUtils.isEmpty(tK)) {
                RongUserCredential credential = new RongUserCredential(userId, tK);
                return credential;
            }
        }
        return null;
    }

    /**
     * Removes every entry in the token file, so getRongCloudToken returns null for any user
     * afterwards.
     */
    public static void clearRongCloudToken() {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "userToken", Application.instance.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.clear();
        edt.commit();
    }

    /**
     * Serializes the user to JSON and Base64-encodes it before storing; null is ignored.
     */
    public static void saveLoginUser(LoginUser u) {
        if (u != null) {
            SharedPreferences sp = Application.instance. getSharedPreferences(
                    "loginUser", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("loginUser", Base64Util.encode(JsonUtils.object2Json(u)));
            edt.commit();
        }
    }

    /**
     * Returns the stored value still Base64-encoded, or "" if nothing was saved; callers must
     * decode it before parsing the JSON.
     */
    public static String getLoginUserJSONEncoded() {
        String first = Application.instance. getSharedPreferences(
                "loginUser", Context.MODE_PRIVATE).getString("loginUser", "");

        return first;
    }

    /**
     * Stored as plain JSON, unlike the encoded login user.
     */
    public static void saveUserSeller(UserSeller u) {
        if (u != null) {
            SharedPreferences sp = Application.instance. getSharedPreferences(
                    "userSeller", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            edt.putString("userSeller", JsonUtils.object2Json(u));
            edt.commit();
        }
    }

    /**
     * When nothing is stored, the default "0" rather than an empty string is what JsonUtils
     * receives.
     */
    public static UserSeller getUserSeller() {
        SharedPreferences sp = Application.instance. getSharedPreferences(
                "userSeller", Application.instance.MODE_PRIVATE);
        String json = sp.getString("userSeller", "0");
        return JsonUtils.Json2Object(json, UserSeller.class);
    }

    /**
     * Looks up a resource id by name and type in this package, e.g. ("logo", "drawable"). Returns
     * 0 when the application instance is not set, the same value getIdentifier gives when nothing
     * matches.
     */
    public static int getIdentifierByResName(final String resName, String type) {
        return (Application.instance != null) ? Application.instance.getResources().getIdentifier(resName, type,
                Application.instance.getPackageName()) : 0;
    }

    /**
     * Same body as saveMyStoreInfo: both write the single "storeInfo" slot, so either overwrites
     * the other. dmId 0 is rejected; it is also the default the getters read when no id is stored.
     */
    public static void saveMyStoreInfoElder(long dmId, StoreInfo info) {
        if (info != null && dmId != 0 && Application.instance != null) {
            SharedPreferences pf = Application.instance. getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = pf.edit();
            edt.putLong("dmId", dmId);
            edt.putString("storeInfo", JsonUtils.object2Json(info));
            edt.commit();
        }
    }

    /**
     * Stores the owner id next to the store JSON so getMyStoreInfo can refuse data saved for a
     * different id.
     */
    public static void saveMyStoreInfo(long dmId, StoreInfo info) {
        if (info != null && dmId != 0 && Application.instance != null) {
            SharedPreferences pf = Application.instance. getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = pf.edit();
            edt.putLong("dmId", dmId);
            edt.putString("storeInfo", JsonUtils.object2Json(info));
            edt.commit();
        }
    }

    /**
     * Identical to getMyStoreInfo and reads the same slot.
     */
    public static StoreInfo getMyStoreInfoElder(long dmId) {
        StoreInfo storeInfo = null;
        if (dmId != 0 && Application.instance != null) {
            SharedPreferences pf = Application.instance. getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
            long storedId = pf.getLong("dmId", 0);
            if (storedId == dmId) {
                String tmpJarr = pf.getString("storeInfo", "");
                storeInfo = JsonUtils.Json2Object(tmpJarr, StoreInfo.class);
                return storeInfo;
            }
        }
        return storeInfo;
    }

    /**
     * Returns the cached store only when the stored id equals dmId: for a slot saved with 7, a
     * call with 8 returns null, and dmId 0 always returns null.
     */
    public static StoreInfo getMyStoreInfo(long dmId) {
        StoreInfo storeInfo = null;
        if (dmId != 0 && Application.instance != null) {
            SharedPreferences pf = Application.instance. getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
            long storedId = pf.getLong("dmId", 0);
            if (storedId == dmId) {
                String tmpJarr = pf.getString("storeInfo", "");
                storeInfo = JsonUtils.Json2Object(tmpJarr, StoreInfo.class);
                return storeInfo;
            }
        }
        return storeInfo;
    }

    /**
     * Persists the id under key "trade", which getTradeSelectInfo reads back.
     */
    public static void saveTradeSelectInfo(long tradeId, String trade) {
        if (Application.instance != null) {
            SharedPreferences pf = Application.instance. getSharedPreferences("tradeSelect", Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = pf.edit();
            edt.putLong("trade", tradeId);
            edt.commit();
        }
    }

    /**
     * Defaults to 1 when no selection was saved.
     */
    public static long getTradeSelectInfo() {
        SharedPreferences pf = Application.instance. getSharedPreferences("tradeSelect", Context.MODE_PRIVATE);
        long tradeId = pf.getLong("trade", 1);
        return tradeId;
    }

    /**
     * Reports an open store when the cached slot belongs to dmId and holds non-empty JSON that
     * parses to a non-null object.
     */
    @Deprecated
    public static boolean isStoreOpen(long dmId) {
        if (dmId != 0 && Application.instance != null) {
            SharedPreferences pf = Application.instance. getSharedPreferences("storeInfo", Context.MODE_PRIVATE);
            long storedId = pf.getLong("dmId", 0);
            if (storedId == dmId) {
                String tmpJsonInfo = pf.getString("storeInfo", "");
                StoreInfo info = JsonUtils.Json2Object(tmpJsonInfo, StoreInfo.class);
                if (info != null && !StringUtils.isEmpty(tmpJsonInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the bundled "StoreCatergories" asset into one buffer sized by available() and parses
     * it as a UTF-8 JSON array. Any exception is printed and yields null; the stream is closed in
     * finally on both paths.
     */
    public static List<IndustryCatergory> getStoreCatergory() {
        List<IndustryCatergory> infos = null;
        InputStream is = null;
        try {
            is = Application.instance.getResources().getAssets()
                    .open("StoreCatergories");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer, "UTF-8");
            infos = JSONArray.parseArray(json, IndustryCatergory.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(is);
        }
        return infos;
    }

    /**
     * Re-reads and parses the asset on every call, then returns the name of the first category
     * whose id matches; "" when none does.
     */
    public static String getStoreCatergoryName(long dmId) {
        List<IndustryCatergory> catergories = getStoreCatergory();
        for (int i = 0; i < catergories.size(); i++) {
            if (catergories.get(i).getDmId() == dmId) {
               return catergories.get(i).getName();
            }
        }
        return "";
    }

    /*
    *邀请人号码的存储方法
    * */
    public static void saveInviterNum(String num) {
        // Replaces any earlier number in this single-key file.
        SharedPreferences inviterPre = Application.instance.getSharedPreferences("inviterNumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = inviterPre.edit();
        editor.putString("inviterNumber", num);
        editor.commit();
    }

    /**
     * Returns "" when no number was saved, and null only when the application instance is not set.
     */
    public static String getInviterNum() {
        if (Application.instance != null) {
            SharedPreferences inviterPre = Application.instance.getSharedPreferences("inviterNumber", Context.MODE_PRIVATE);
            String num = inviterPre.getString("inviterNumber", "");
            return num;
        }
        return null;
    }

    /**
     * Clears the whole "inviterNumber" file, which holds only this key.
     */
    public static void deleteInviterNum() {
        SharedPreferences pf = Application.instance.getSharedPreferences("inviterNumber", Context.MODE_PRIVATE);
        pf.edit().clear().commit();
    }

    //存储注册的bean
    public static void saveRegistData(RegistData regist) {
        SharedPreferences sp = Application.instance.getSharedPreferences(
                "registData", Application.instance.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();

        edt.putString("registData", JsonUtils.object2Json(regist));
        edt.commit();
    }

    public static RegistData getRegistData() {
        SharedPreferences sp = Application.instance.getSharedPreferences(
                "registData", Application.instance.MODE_PRIVATE);
        // Like getUserSeller, hands "0" to JsonUtils when nothing has been stored.
        String json = sp.getString("registData", "0");
        return JsonUtils.Json2Object(json, RegistData.class);
    }

    /**
     * Kept in its own "regionData" file, apart from the location written by saveUserLocation; null
     * is ignored.
     */
    public static void saveRegion(LocationDetails data) {
        if (data != null) {
            SharedPreferences sp = Application.instance.getSharedPreferences(
                    "regionData", Application.instance.MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();

            edt.putString("regionData", JsonUtils.object2Json(data));
            edt.commit();
        }
    }

    public static LocationDetails getRegion() {
        SharedPreferences sp = Application.instance.getSharedPreferences(
                "regionData", Application.instance.MODE_PRIVATE);
        String json = sp.getString("regionData", "0");
        return JsonUtils.Json2Object(json, LocationDetails.class);
    }

    /**
     * The Float argument is unboxed for putFloat.
     */
    public static void saveScale(Float data) {
        SharedPreferences sp = Application.instance.getSharedPreferences(
                "ScaleData", Application.instance.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();

        edt.putFloat("ScaleData", data);
        edt.commit();
    }

    /**
     * Returns 0 when no scale has been saved.
     */
    public static float getScale() {
        SharedPreferences sp = Application.instance.getSharedPreferences(
                "ScaleData", Application.instance.MODE_PRIVATE);
        return sp.getFloat("ScaleData", 0);
    }


    /*
    判断应用是否安装
    */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        // A package counts as installed when the package manager resolves its info;
        // NameNotFoundException means not installed and is only printed.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Formats to two decimals: 3.14159f becomes the string "3.14159", which splits into two parts
     * and is formatted as "3.14". A string without a dot splits into one part and gets ".00"
     * appended.
     */
    public static String interceptDecimal(float value) {//截取小数点后两位

        String num = value + "";
        String[] array = num.split("[.]");

        String result = "";
        if (array.length > 1) {

            // Rounds rather than truncating, using DecimalFormat's default half-even mode, e.g.
            // 1.239f gives "1.24".
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(value);
        } else {
            result = array[0] + ".00";
        }

        return result;
    }
}
