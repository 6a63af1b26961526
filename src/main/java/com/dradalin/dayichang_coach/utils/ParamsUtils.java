/*
 * Builds the JSON array strings that request parameters carry for photos and time slots. Each
 * method fills a JSONArray with small objects and returns its text form; for example,
 * picParams(12) gives [{"id":12}], and an empty list gives "[]".
 */
package com.dradalin.dayichang_coach.utils;

import android.util.Log;

import com.dradalin.dayichang_coach.bean.AlbumBean;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST请求中的接口参数
 */
public class ParamsUtils {
    /**
     * <请求参数中照片的参数>
     */
    // 照片参数
    public static String picParams(int attachmentID){
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("id", attachmentID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(json);
        return jsonArray.toString();
    }
    // 照片参数
    public static String picParams(List<AlbumBean> lists){
        JSONArray jsonArray = new JSONArray();
        for (int i = 0;i< lists.size();i++) {
            JSONObject json = new JSONObject();
            try {
                // Putting a null value removes the key, and the check below also skips entries
                // with no photo id, so they never reach the array.
                json.put("id", lists.get(i).getPhotoid());
                if(lists.get(i).getPhotoid() != null){
                    jsonArray.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    // 相册照片参数
    public static String picParams2(List<AlbumBean> lists){
        JSONArray jsonArray = new JSONArray();
        for (int i = 0;i< lists.size();i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("id", lists.get(i).getPhotoid());
                // Same as picParams, but each entry also carries ext1.
                json.put("ext1", lists.get(i).getExt1());
                if(lists.get(i).getPhotoid() != null){
                    jsonArray.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * The outer map keys are ignored; each inner map gives ttsid, sent as "id", and
     * isFixInAdvance. The entries appear in the array in the map's iteration order.
     */
    public static String timeParams(Map<String, Map<String, String>> selectlist1){
        //创建一个空的JSONArray对象
        JSONArray jsonArray = new JSONArray();
        //遍历所有的key和value
        for (Map.Entry<String, Map<String, String>> entry : selectlist1.entrySet()) {
            JSONObject json = new JSONObject();
            try {
                // A missing inner value is put as null, which removes the key, so such an entry
                // may end up as {}.
                json.put("id", entry.getValue().get("ttsid"));
                json.put("isFixInAdvance", entry.getValue().get("isFixInAdvance"));
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("JSON===", jsonArray.toString()+"");
        Log.e("JSON数===", jsonArray.length()+"");
        return jsonArray.toString();
    }
}
