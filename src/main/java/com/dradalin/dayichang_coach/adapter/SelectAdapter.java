/*
 * Shows one checkbox per selectable time slot and tracks three maps keyed by slot id, each value
 * holding "id", "ttsid", "HourId" and "isFixInAdvance". A slot in mLists is linked to an entry in
 * mLists2 when both hour and date name match. initData seeds mSelectList from linked entries whose
 * isFixInAdvance is 1 and deleteSelectList from those whose isFixInAdvance is 0. Each click
 * toggles the slot between mSelectList and addSelectList, and between deleteSelectList and
 * addSelectList, then redraws.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.TimeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<TimeBean.SelectTimeBean> mLists;
	private List<TimeBean.TrainerTimeTTSBean> mLists2;
	private ViewHolder holder;

	/**
	 * Id of the last matched mLists2 entry; it is written by a click and read back in the same
	 * click.
	 */
	private int ttsid;

	/**
	 * A row whose id is a key here draws unchecked; every other row draws checked.
	 */
	public Map<String, Map<String, String>> mSelectList = new HashMap<String, Map<String, String>>();
	public Map<String, Map<String, String>> deleteSelectList = new HashMap<String, Map<String, String>>();
	public Map<String, Map<String, String>> addSelectList = new HashMap<String, Map<String, String>>();

	public SelectAdapter(Context context, List<TimeBean.SelectTimeBean> lists,
			List<TimeBean.TrainerTimeTTSBean> lists2) {
		mContext = context;
		mLists = lists;
		mLists2 = lists2;
	}

	public int getCount() {
		return mLists.size();
	}

	public Object getItem(int position) {
		return mLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_item8, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item8_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Checked state is the inverse of membership in mSelectList, so rows stay correct when
		// views are recycled.
		if (mSelectList.containsKey(mLists.get(position).getId())) {
			holder.cb.setChecked(false);
			holder.cb.setBackgroundResource(R.drawable.rounded_rectangle);
		} else {
			holder.cb.setChecked(true);
			holder.cb.setBackgroundResource(R.drawable.rounded_r);
		}
		// A new listener on each bind ties a recycled checkbox to its current position.
		holder.cb.setOnClickListener(new MyClickListener(position));

		return convertView;

	}

	public class ViewHolder {
		CheckBox cb;
	}

	public class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int mposition) {
			position = mposition;
		}

		@Override
		public void onClick(View v) {

			// A slot with no matching mLists2 entry changes no map. A slot that matches several
			// entries is toggled once per match.
			for (int j = 0; j < mLists2.size(); j++) {

				// The mLists2 hourId is a number turned into a string before comparing, so hour 8
				// must match "8" exactly.
				boolean ishourId = mLists.get(position).getHourId()
						.equals(String.valueOf(mLists2.get(j).getHourId()));
				boolean isDate = mLists
						.get(position)
						.getDateName()
						.equals(mLists2.get(j).getDateName());
				if (ishourId && isDate) {
					// 记住24个钟点其中一点的id号
					ttsid = mLists2.get(j).getId();

					// First toggle: moving out of mSelectList records an entry in addSelectList
					// with isFixInAdvance "0", and moving in drops any pending addSelectList
					// entry.
					if (mSelectList.containsKey(mLists.get(position).getId())) {

						Map<String, String> maps = new HashMap<String, String>();
						// 存放selecttimeId HourId IsFInAdvance
						maps.put("id", mLists.get(position).getId());
						maps.put("ttsid", String.valueOf(ttsid));
						maps.put("HourId", mLists.get(position).getHourId());
						maps.put("isFixInAdvance", "0");

						// 添加数据
						addSelectList.put(mLists.get(position).getId(), maps);

						mSelectList.remove(mLists.get(position).getId());

					} else {
						// 如果不存在就存进去

						Map<String, String> maps = new HashMap<String, String>();
						// 存放selecttimeId HourId IsFInAdvance
						maps.put("id", mLists.get(position).getId());
						maps.put("ttsid", String.valueOf(ttsid));
						maps.put("HourId", mLists.get(position).getHourId());
						maps.put("isFixInAdvance", "0");

						mSelectList.put(mLists.get(position).getId(), maps);
						// 删除更新的 如果有的话
						addSelectList.remove(mLists.get(position).getId());
					}
					// Second toggle runs after the first. If the id was in deleteSelectList, this
					// put replaces the addSelectList entry written just above, so isFixInAdvance
					// ends as "1".
					if (deleteSelectList
							.containsKey(mLists.get(position).getId())) {
						Map<String, String> maps = new HashMap<String, String>();
						// 存放selecttimeId HourId IsFInAdvance
						maps.put("id", mLists.get(position).getId());
						maps.put("ttsid", String.valueOf(ttsid));
						maps.put("HourId", mLists.get(position).getHourId());
						maps.put("isFixInAdvance", "1");

						addSelectList.put(mLists.get(position).getId(), maps);

						deleteSelectList.remove(mLists.get(position).getId());

					} else {
						// 如果不存在就存进去

						Map<String, String> maps = new HashMap<String, String>();
						// 存放selecttimeId HourId IsFInAdvance
						maps.put("id", mLists.get(position).getId());
						maps.put("ttsid", String.valueOf(ttsid));
						maps.put("HourId", mLists.get(position).getHourId());
						maps.put("isFixInAdvance", "1");

						deleteSelectList.put(mLists.get(position).getId(), maps);
					}

				}

			}
			// Redraws every row so the checkboxes follow the new mSelectList contents.
			notifyDataSetChanged();

		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		// The maps are not cleared first, so entries from earlier calls or clicks remain. Later
		// matches for the same slot id overwrite earlier ones. A match with isFixInAdvance other
		// than 0 or 1 goes into neither map.
		for (int i = 0; i < mLists.size(); i++) {
			for (int j = 0; j < mLists2.size(); j++) {
				// 两个相等，并且 isFixInAdvance 为 1
				if (mLists.get(i).getHourId()
						.equals(String.valueOf(mLists2.get(j).getHourId()))
						&& mLists.get(i).getDateName()
								.equals(mLists2.get(j).getDateName())
						&& mLists2.get(j).getIsFixInAdvance() == 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", mLists.get(i).getId());
					map.put("ttsid", String.valueOf(mLists2.get(j).getId()));
					map.put("HourId",
							String.valueOf(mLists2.get(j).getHourId()));
					map.put("isFixInAdvance", "1");
					mSelectList.put(mLists.get(i).getId(), map);
				}

				// 两个相等，并且 isFixInAdvance 为 0
				if (mLists.get(i).getHourId()
						.equals(String.valueOf(mLists2.get(j).getHourId()))
						&& mLists.get(i).getDateName()
								.equals(mLists2.get(j).getDateName())
						&& mLists2.get(j).getIsFixInAdvance() == 0) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", mLists.get(i).getId());
					map.put("ttsid", String.valueOf(mLists2.get(j).getId()));
					map.put("HourId",
							String.valueOf(mLists2.get(j).getHourId()));
					map.put("isFixInAdvance", "0");
					deleteSelectList.put(mLists.get(i).getId(), map);
				}

			}
		}
	}
}
