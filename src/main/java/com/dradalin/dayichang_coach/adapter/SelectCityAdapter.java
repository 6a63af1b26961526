/*
 * Lists cities, with group header rows mixed in among them. CityCdtHelper.isListFlag decides
 * whether a name is a header. A header row is drawn as a flag on the bg1 colour and cannot be
 * selected. A city row is drawn as a name on white.
 */
package com.dradalin.dayichang_coach.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.CityInfoBean;
import com.dradalin.dayichang_coach.utils.CityCdtHelper;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

	/**
	 * The size is taken once when the adapter is built, so later changes to allData's size are not
	 * reflected in getCount.
	 */
	private int count;
	private Activity activity;
	private List<CityInfoBean> allData;

	public SelectCityAdapter(Activity activity, List<CityInfoBean> allData) {
		this.activity = activity;
		this.allData  = allData;
		if (allData != null)
			count = allData.size();
	}

	public int getCount() {
		return count;
	}

	public String getItem(int pos) {
		// Returns "" when the list is null or empty, so isEnabled still gets a string to test.
		return allData != null && allData.size() > 0 ? allData.get(pos).getName() : "";
	}

	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled so they ignore clicks.
		if(CityCdtHelper.isListFlag(getItem(position)))
			return false;
		return super.isEnabled(position);
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		// While the activity is finishing, a recycled row is returned as is.
		if (activity.isFinishing() && convertView != null)
			return convertView;
		LayoutInflater flater = LayoutInflater.from(activity);
		String name = "";
		if (allData != null && allData.size() >0){
			name = allData.get(pos).getName();
		}
		// A blank name reuses the recycled row unchanged, so it keeps whatever that row showed
		// before.
		if ((name == null || "".equals(name)) && convertView != null)
			return convertView;
		//没有该item时关联
		ViewHolder holder;
		if (convertView == null) {
			convertView = flater.inflate(R.layout.layout_item9, null);
			holder = new ViewHolder();
			// 加Tag设置Holder
			convertView.setTag(holder);
		} else {
			//使用Tag取出Holder
			holder = (ViewHolder) convertView.getTag();
		}
		//绑定视图
		holder.rView  = (RelativeLayout) convertView.findViewById(R.id.item9_rView);
		holder.tvName = (TextView) convertView.findViewById(R.id.item9_tvName);
		holder.tvFlag = (TextView) convertView.findViewById(R.id.item9_tvFlag);
		
		// Both branches set the visibility of both views, because a recycled row may have been
		// drawn as the other kind.
		if (CityCdtHelper.isListFlag(name)) {//绘制分組效果
			holder.tvFlag.setText(name);
			holder.rView.setBackgroundColor(activity.getResources().getColor(R.color.bg1));	
			holder.tvFlag.setVisibility(View.VISIBLE);
			holder.tvName.setVisibility(View.GONE);
		} else {//绘制城市列表
			holder.tvFlag.setVisibility(View.GONE);
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(name);
			holder.rView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
		
		return convertView;
	}
	static class ViewHolder {
		TextView tvName;
		TextView tvFlag;
		RelativeLayout rView;
	}
}
