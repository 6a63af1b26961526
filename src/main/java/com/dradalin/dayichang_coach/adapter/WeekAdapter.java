/*
 * Binds TimeBean.TrainerTimeBean days to the schedule's header cells. Each cell shows the date
 * from getTimes and the weekday from getWeeks, and cells are recycled through convertView.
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
 * 可预约时间表顶部的日期与星期
 */
public class WeekAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<TimeBean.TrainerTimeBean> mLists;

	public WeekAdapter(Context context, List<TimeBean.TrainerTimeBean> lists) {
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
		// The position serves as the id, unlike TimeAdapter, which uses the entry id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item6, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item6_date)).setText(mLists.get(position).getTimes());
		((TextView) convertView.findViewById(R.id.item6_week)).setText(mLists.get(position).getWeeks());
		return convertView;
	}
}
