/*
 * Lists revenue records from a list the caller supplies, one row per record showing a nickname, an
 * amount and a finish date. getView inflates layout_item14 for a new row, stores its three text
 * views in a ViewHolder on the view's tag, and fills them from the record at that position.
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

import java.util.List;

public class MyIncomeAdapter1 extends BaseAdapter {
	private Context mContext;
	private List<RevenueListBean.RevenuesInfoBean> mLists1 = null;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it holds nothing
	 * between calls.
	 */
	private ViewHolder holder = null;

	public MyIncomeAdapter1(Context mContext, List<RevenueListBean.RevenuesInfoBean> mLists1) {
		this.mContext = mContext;
		this.mLists1 = mLists1;
	}

	@Override
	public int getCount() {
		return mLists1.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Views are looked up only when a row is first inflated; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_item14, null);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.item14_nickname);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.item14_money);
			holder.tv_finishDate = (TextView) convertView
					.findViewById(R.id.item14_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_nickname.setText(mLists1.get(position).getNickName());
		holder.tv_money
				.setText(Utils.changeValue2(String.valueOf(mLists1.get(position).getActuallyPayMoney())) + "元");
		// finishDate must be a decimal long string, or Long.parseLong throws
		// NumberFormatException. The parsed number is then passed to Utils.createName for display.
		holder.tv_finishDate.setText(Utils.createName(Long.parseLong(mLists1.get(position).getFinishDate())));
		return convertView;
	}

	public class ViewHolder {
		TextView tv_nickname, tv_money, tv_finishDate;
	}
}
