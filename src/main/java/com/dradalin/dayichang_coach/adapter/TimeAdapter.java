/*
 * Binds the hour entries of a TimeBean to the schedule's hour column, one row per entry showing
 * getHourName. Rows are recycled through convertView.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.TimeBean;

import java.util.List;

/**
 * 可预约时间表左侧的小时
 */
public class TimeAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<TimeBean.HoursTimeBean> mLists;

	public TimeAdapter(Context context, List<TimeBean.HoursTimeBean> lists) {
		mContext = context;
		mLists = lists;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the hour entry's id as the row id, so item clicks report that id.
		return mLists.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item7, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item7_time)).setText(mLists.get(position).getHourName());
		return convertView;
	}
}
