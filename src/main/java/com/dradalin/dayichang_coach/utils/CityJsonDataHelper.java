/*
 * Loads city data from an asset file. initCity reads the whole file into a string, and
 * parseJsonData turns that string's "city" array into CityInfoBean objects. Read and parse errors
 * are printed and swallowed, so callers get an empty string, or a partial or empty list, rather
 * than an exception.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.dradalin.dayichang_coach.bean.CityInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市列表数据
 */
public class CityJsonDataHelper {
    public static List<CityInfoBean> getCityInfoList(Context mContext, String fileName) {
        return parseJsonData(initCity(mContext, fileName));
    }

    /**
     * 获取Json文件里的内容，然后返回一个字符串给他，让他解析
     */
    public static String initCity(Context mContext, String fileName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream inStream = null;
        InputStreamReader isr = null;
        StringBuffer sb = new StringBuffer();
        /**
         * 输入流为字节流，inputStreamReader是将字节流转换为字符流，然后read返回读到的字符个数
         */
        try {
            inStream = assetManager.open(fileName);
            // With no charset given, the reader uses the platform default charset.
            isr = new InputStreamReader(inStream);
            int len = 0;
            char[] buf = new char[1024];
            // read returns -1 at the end of the stream, and only len chars are appended because
            // the last read may fill the buffer only partly: a 1500-char file gives 1024 chars and
            // then 476.
            while ((len = isr.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            isr.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 解析json字符串
     */
    public static List<CityInfoBean> parseJsonData(String Json) {
        List<CityInfoBean> list = new ArrayList<CityInfoBean>();
        try {
            JSONObject jsonObject = new JSONObject(Json);
            // If the "city" key is absent, getJSONArray throws and the method returns an empty
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray("city");
            for (int i = 0; i < jsonArray.length(); i++) {
                CityInfoBean bean = new CityInfoBean();
                JSONObject temp = (JSONObject) jsonArray.get(i);
                // optString gives "" and optInt gives 0 for keys missing from an entry, so beans
                // are still built.
                bean.setId(temp.optString("id"));
                bean.setpId(temp.optString("pId"));
                bean.setName(temp.optString("name"));
                bean.setFirstName(temp.optString("firstName"));
                bean.setDisplayIndex(temp.optInt("displayIndex"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
