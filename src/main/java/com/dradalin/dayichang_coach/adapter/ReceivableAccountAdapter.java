/*
 * Binds payee accounts, RevenueListBean.QueryPayeeNumList entries, to rows showing the name and
 * the receiving account. The list is held by reference, so changes the owner makes show after
 * notifyDataSetChanged.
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

import java.util.List;

/**
 * 收款账户列表
 */
public class ReceivableAccountAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<RevenueListBean.QueryPayeeNumList> mLists;

	public ReceivableAccountAdapter(Context context, List<RevenueListBean.QueryPayeeNumList> lists) {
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
		// The row id is the account's own id, so item click callbacks receive it instead of the
		// position.
		return mLists.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row layout is inflated only when there is no recycled view; after that the text is set
		// every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item5, parent, false);
		}
		RevenueListBean.QueryPayeeNumList bean = mLists.get(position);
		((TextView) convertView.findViewById(R.id.item5_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item5_account)).setText(bean.getReceiveAccount());
		return convertView;
	}
}
