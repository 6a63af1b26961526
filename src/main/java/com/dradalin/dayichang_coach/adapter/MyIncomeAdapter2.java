/*
 * Lists revenue records the same way as MyIncomeAdapter1, but inflates layout_item2 and reads the
 * item2 view ids. Each row shows the record's nickname, its amount passed through
 * Utils.changeValue2 with unit text, and its finish date formatted by Utils.createName.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.RevenueListBean;
import com.dradalin.dayichang_coach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeAdapter2 extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty list is replaced by the constructor argument, so getCount and getView use the
	 * caller's list.
	 */
	private List<RevenueListBean.RevenuesInfoBean> mLists2 = new ArrayList<RevenueListBean.RevenuesInfoBean>();
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder = null;

	public MyIncomeAdapter2(Context mContext, List<RevenueListBean.RevenuesInfoBean> mLists2) {
		this.mContext = mContext;
		this.mLists2 = mLists2;
	}

	@Override
	public int getCount() {
		return mLists2.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Views are looked up only for a new row; a recycled row takes its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_item2, null);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.item2_nickname);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.item2_money);
			holder.tv_finishDate = (TextView) convertView
					.findViewById(R.id.item2_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_nickname.setText(mLists2.get(position).getNickName());
		// The amount is made into text with String.valueOf, passed through Utils.changeValue2, and
		// then the unit text is appended.
		holder.tv_money.setText(Utils.changeValue2(String.valueOf(mLists2.get(position).getActuallyPayMoney())) + "元");
		// finishDate must parse as a decimal long, or Long.parseLong throws NumberFormatException
		// before any text is set.
		holder.tv_finishDate.setText(Utils.createName(Long.parseLong(mLists2.get(position).getFinishDate())));
		return convertView;
	}

	public class ViewHolder {
		TextView tv_nickname, tv_money, tv_finishDate;
	}
}
