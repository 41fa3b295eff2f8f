/*
 * Keeps login state, agreement flags, registration details, the audit fee and search history in
 * one private SharedPreferences file named user, each value behind a static getter and setter
 * under its own key. The login response is stored as raw JSON text; getUser parses it and getToken
 * builds request headers from it. Writes use apply, which updates the in-memory copy at once and
 * saves to disk in the background, so a read right after a write in the same process sees the new
 * value. examine alone lives only in memory.
 */
package com.tormevo.jiushuixunjia.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    /**
     * Static and never saved, so it falls back to 0 whenever the process restarts.
     */
    private static int examine = 0;

    /**
     * Every accessor goes through this one file, so all keys share one namespace and must stay
     * distinct.
     */
    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    //登录返回的数据
    public static void setLoginData(Context context, String data) {
        // Stored as given and not parsed; invalid JSON is only noticed when getUser reads it.
        getShare(context).edit().putString("login_data", data).apply();
    }

    public static JSONObject getUser(Context context) {
        try {
            // With nothing stored, the default {} gives an empty object, and text that cannot be
            // parsed also falls back to an empty object, so callers never get null.
            return new JSONObject(getShare(context).getString("login_data", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    //请求头
    public static Map<String, String> getToken(Context context) {
        // Expects the object under content to carry id and token. When content or either field is
        // missing, optString yields an empty string, so the map always holds both keys. For
        // example, {"content":{"id":"7","token":"ab"}} gives uid 7 and token ab.
        JSONObject content = getUser(context).optJSONObject("content");
        if (content == null) {
            content = new JSONObject();
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", content.optString("id"));
        map.put("token", content.optString("token"));
        return map;
    }

    public static boolean getIsLogin(Context context) {
        return getShare(context).getBoolean("is_login", false);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        getShare(context).edit().putBoolean("is_login", isLogin).apply();
    }

    //搜索历史
    public static ArrayList<String> getSearchHistory(Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // The history is stored as a JSON array string. Any error is only printed, and the
            // entries collected before the failure are returned.
            JSONArray array = new JSONArray(getShare(context).getString("search_history", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void addSearchHistory(Context context, String key) {
        // Reads, appends and rewrites the whole list: duplicates are kept, the newest key goes
        // last, and the list has no size limit.
        ArrayList<String> list = getSearchHistory(context);
        list.add(key);
        getShare(context).edit().putString("search_history", new JSONArray(list).toString()).apply();
    }

    public static void delAllSearchHistory(Context context) {
        // Removing the key makes the next read fall back to an empty array.
        getShare(context).edit().remove("search_history").apply();
    }

    public static int getExamine() {
        return examine;
    }

    public static void setExamine(int examine) {
        ShareUtil.examine = examine;
    }

    public static boolean getIsHasInfo(Context context) {
        return getShare(context).getBoolean("is_has_info", false);
    }

    public static void setIsHasInfo(Context context, boolean isHasInfo) {
        getShare(context).edit().putBoolean("is_has_info", isHasInfo).apply();
    }

    public static boolean getUpLoadInfo(Context context) {
        return getShare(context).getBoolean("up_load_info", false);
    }

    public static void setUpLoadInfo(Context context, boolean upLoadInfo) {
        getShare(context).edit().putBoolean("up_load_info", upLoadInfo).apply();
    }

    public static boolean getSold(Context context) {
        return getShare(context).getBoolean("sold", false);
    }

    public static void setSold(Context context, boolean sold) {
        getShare(context).edit().putBoolean("sold", sold).apply();
    }

    public static int getIsAgreementOne(Context context) {
        // An int rather than a boolean, and 0 when unset.
        return getShare(context).getInt("is_agreement_one", 0);
    }

    public static void setIsAgreementOne(Context context, int isAgreementOne) {
        getShare(context).edit().putInt("is_agreement_one", isAgreementOne).apply();
    }

    public static boolean getIsAgreement(Context context) {
        return getShare(context).getBoolean("is_agreement", false);
    }

    public static void setIsAgreement(Context context, boolean isAgreement) {
        getShare(context).edit().putBoolean("is_agreement", isAgreement).apply();
    }

    public static boolean getLoginAgreement(Context context) {
        return getShare(context).getBoolean("login_agreement", false);
    }

    public static void setLoginAgreement(Context context, boolean loginAgreement) {
        getShare(context).edit().putBoolean("login_agreement", loginAgreement).apply();
    }

    //审核费
    public static String getAuditFee(Context context) {
        // Falls back to the text 0.01 when nothing has been saved.
        return getShare(context).getString("audit_fee", "0.01");
    }

    public static void setAuditFee(Context context, String auditFee) {
        getShare(context).edit().putString("audit_fee", auditFee).apply();
    }

    public static String getRegisterMobile(Context context) {
        // Both registration values default to an empty string, so callers cannot tell an unset
        // value from a saved empty one.
        return getShare(context).getString("register_mobile", "");
    }

    public static void setRegisterMobile(Context context, String mobile) {
        getShare(context).edit().putString("register_mobile", mobile).apply();
    }

    public static String getRegisterUserId(Context context) {
        return getShare(context).getString("register_user_id", "");
    }

    public static void setRegisterUserId(Context context, String userId) {
        getShare(context).edit().putString("register_user_id", userId).apply();
    }
}
