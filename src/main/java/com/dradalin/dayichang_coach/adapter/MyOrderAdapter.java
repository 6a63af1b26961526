/*
 * Builds one order row for a list that asks ListElement objects for their views. The caller sets
 * status and position, then calls getViewForListElement, which picks a row layout and an order
 * list from status. The click listeners it attaches read the same lists back through the adapter's
 * position field to open OrderDetailActivity with the order id. The confirm button stores that id
 * in the static id and opens the order dialog with the listener passed to the constructor.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.activity.OrderDetailActivity;
import com.dradalin.dayichang_coach.bean.OrderListBean;
import com.dradalin.dayichang_coach.interfaces.ListElement;
import com.dradalin.dayichang_coach.utils.DialogHelper;
import com.dradalin.dayichang_coach.utils.Utils;

import java.util.List;

public class MyOrderAdapter implements ListElement{
	/**
	 * Orders shown when status is 2 or less, in the layout that has a confirm button.
	 */
	private List<OrderListBean> mLists1;
	/**
	 * Orders shown when status is above 2, in the layout that shows a status label instead of a
	 * button.
	 */
	private List<OrderListBean> mLists2;
	private Context mContext;
	private int layoutId;
	private int status;
	/**
	 * Holder of the row built last; setOrderStatus writes into it, so it is only filled during and
	 * after getViewForListElement.
	 */
	private ViewHolder viewHolder;
	/**
	 * Index into mLists1 or mLists2, set by the caller before each build; the row click listeners
	 * read it when clicked, not when the row was built.
	 */
	private int position;
	private DialogInterface.OnClickListener mOnClickListener;
	/**
	 * Order id of the last confirm click, kept static so it can be read outside this adapter
	 * instance.
	 */
	public static String id;
	public MyOrderAdapter(Context context, List<OrderListBean> lists1, List<OrderListBean> lists2, DialogInterface.OnClickListener onClickListener) {
		mContext = context;
		mLists1 = lists1;
		mLists2 = lists2;
		mOnClickListener = onClickListener;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	@Override
	public View getViewForListElement(LayoutInflater layoutInflater,
			Context context, View views) {
		// A new holder and a freshly inflated view on each call; the views argument is never
		// reused.
		viewHolder = new ViewHolder();
		View view;
		// Any status above 2 (such as 3, 4 or 5) takes the layout_item3 row from mLists2; status
		// 1, for example, takes the confirm row from mLists1.
		if (status > 2) {
			layoutId = R.layout.layout_item3;
			view = layoutInflater.inflate(layoutId,null);
			view.setOnClickListener(new MyClickListener0());
			viewHolder.tv_nickname = (TextView)view.findViewById(R.id.item3_nickname);
			viewHolder.tv_finish = (TextView)view.findViewById(R.id.item3_finish);
			viewHolder.tv_ordername = (TextView)view.findViewById(R.id.item3_ordername);
			viewHolder.tv_money = (TextView)view.findViewById(R.id.item3_money);
			viewHolder.tv_date = (TextView)view.findViewById(R.id.item3_date);
			// A missing nickname shows 无 rather than null.
			if (mLists2.get(position).getNickname() != null) {
				viewHolder.tv_nickname.setText(mLists2.get(position).getNickname());
			} else {
				viewHolder.tv_nickname.setText("无");
			}
			// Must run after tv_finish is found, because for status 4 setOrderStatus also recolors
			// tv_finish.
			viewHolder.tv_finish.setText(setOrderStatus(mLists2.get(position).getOrderStatus()));
			viewHolder.tv_ordername.setText(mLists2.get(position).getOrderName());
			viewHolder.tv_money.setText(mLists2.get(position).getTotalMoney() + "元");
			// createTime is a numeric string; Long.parseLong throws NumberFormatException if it is
			// null or not a number.
			viewHolder.tv_date.setText(Utils.createName(Long.parseLong(mLists2.get(position).getCreateTime())));
		} else {
			layoutId = R.layout.layout_item4;
			view = layoutInflater.inflate(layoutId,null);
			view.setOnClickListener(new MyClickListener1());
			viewHolder.tv_nickname = (TextView)view.findViewById(R.id.item4_nickname);
			viewHolder.tv_createtime = (TextView)view.findViewById(R.id.item4_createtime);
			viewHolder.tv_maketime = (TextView)view.findViewById(R.id.item4_maketime);
			viewHolder.tv_ordername = (TextView)view.findViewById(R.id.item4_ordername);
			viewHolder.tv_money = (TextView)view.findViewById(R.id.item4_money);
			viewHolder.bt_confirm = (Button)view.findViewById(R.id.item4_confirm);
			viewHolder.bt_confirm.setOnClickListener(new MyClickListener2(position));
			if (mLists1.get(position).getNickname() != null) {
				viewHolder.tv_nickname.setText(mLists1.get(position).getNickname());
			} else {
				viewHolder.tv_nickname.setText("无");
			}
			viewHolder.tv_createtime.setText(Utils.createName(Long.parseLong(mLists1.get(position).getCreateTime())));
			// Both the create time and the finish date must be numeric strings, for the same
			// reason.
			viewHolder.tv_maketime.setText(Utils.createName(Long.parseLong(mLists1.get(position).getFinishDate())));
			viewHolder.tv_ordername.setText(mLists1.get(position).getOrderName());
			viewHolder.tv_money.setText(mLists1.get(position).getTotalMoney() + "元");
		}
		return view;
	}

	@Override
	public boolean isClickable() {
		return true;
	}
	
	/**
	 * Maps status 3, 4 and 5 to their labels, and any other value to an empty string; status 4
	 * also colors the label with R.color.text1 as a side effect.
	 */
	public String setOrderStatus(int status) {
		String orderstatus = "";
		if (status == 3) {
			orderstatus = "已确认";
		} else if (status == 4) {
			orderstatus = "已取消";
			viewHolder.tv_finish.setTextColor(mContext.getResources().getColor(R.color.text1));
		} else if(status == 5) {
			orderstatus = "已完成待评论";
		}
		return orderstatus;
	}
	
	public class ViewHolder {
		TextView tv_nickname;
		TextView tv_money;
		TextView tv_ordername;
		TextView tv_date;
		TextView tv_createtime;
		TextView tv_maketime;
		TextView tv_finish;
		Button bt_confirm;
	}
	
	public class MyClickListener0 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the detail screen with the id of mLists2 at the adapter's current position,
			// passed as a string under the ORDERID key.
			Intent intent = new Intent(mContext, OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ORDERID", String.valueOf(mLists2.get(position).getId()));
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
		
	}
	
	public class MyClickListener1 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same as MyClickListener0, but reads the id from mLists1.
			Intent intent = new Intent(mContext, OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ORDERID", String.valueOf(mLists1.get(position).getId()));
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
		
	}

	public class MyClickListener2 implements View.OnClickListener {
		private int position;
		public MyClickListener2(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the adapter's position field at click time and stores that order's id in the
			// static id. It then resets DialogHelper.chNum and shows the order dialog with the
			// constructor's listener.
			id = String.valueOf(mLists1.get(MyOrderAdapter.this.position).getId());
			DialogHelper.chNum = 0;
			DialogHelper.showOrderDialog(mContext, mOnClickListener);
		}

	}
}
