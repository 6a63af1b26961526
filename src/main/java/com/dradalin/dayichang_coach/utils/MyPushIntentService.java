/*
 * Receives Umeng push messages, parses the JSON body into a SysMessageBean and stores it in the
 * local database as a system message stamped with the time it arrived. A message with no body,
 * malformed JSON or a database error is dropped after logging and never retried.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradalin.dayichang_coach.bean.SysMessageBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送消息, 保存为系统消息
 */
public class MyPushIntentService extends UmengBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		String body = intent.getStringExtra(MESSAGE_BODY);
		// Concatenating with "" lets a null body be logged before the null check.
		Log.e("推送消息", "" + body);
		if (body == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			SysMessageBean bean = new SysMessageBean();
			// optString gives "" for missing keys, so a message with only some fields still saves.
			bean.setTitle(json.optString("title"));
			bean.setContents(json.optString("text"));
			bean.setWeburl(json.optString("url"));
			// Stamped with the receive time as yyyy-MM-dd HH:mm.
			bean.setDate(Utils.createName(System.currentTimeMillis()));
			DbUtils.create(context).save(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
