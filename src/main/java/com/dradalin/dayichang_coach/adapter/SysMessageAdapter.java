/*
 * Lists system messages, showing title, contents and date on each row. Each row's delete label
 * opens a confirm dialog. Confirming deletes the message by id through xUtils DbUtils, then
 * removes it from mLists and redraws.
 */
package com.dradalin.dayichang_coach.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.SysMessageBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class SysMessageAdapter extends BaseAdapter {

	private List<SysMessageBean> mLists;
	private Context mContext;
	private ViewHolder holder;

	public SysMessageAdapter(Context context, List<SysMessageBean> lists) {
		this.mContext = context;
		this.mLists = lists;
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

	private int mPosition;

	/**
	 * Stores the position and redraws the list.
	 */
	public void selectVisible(int position) {
		this.mPosition = position;
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_item13, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.item13_title);
			holder.tv_contents = (TextView) convertView
					.findViewById(R.id.item13_contents);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.item13_date);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.item13_delete);
			// 缓存设置进行重用
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.e("推送消息", "" + mLists.get(position).getId());
		holder.tv_title.setText(mLists.get(position).getTitle());
		holder.tv_contents.setText(mLists.get(position).getContents());
		holder.tv_date.setText(mLists.get(position).getDate());
		// The listener captures the position at bind time. The dialog later uses it to index
		// mLists.
		holder.tv_delete.setOnClickListener(new clicklistener(position));

		return convertView;
	}

	public class ViewHolder {
		TextView tv_title;
		TextView tv_contents;
		TextView tv_date;
		TextView tv_delete;
	}

	public class clicklistener implements View.OnClickListener {
		int position;

		public clicklistener(int mposition) {
			position = mposition;
		}

		@Override
		public void onClick(View v) {
			showDeleteSysMessageDialog(mContext, position);
		}
	}

	/**
	 * 弹出删除对话框
	 * 
	 * @param context
	 * @param position
	 */
	public void showDeleteSysMessageDialog(Context context, final int position) {

		// The dialog uses the context passed in, which clicklistener supplies as the adapter's
		// context.
		Dialog dialog = new AlertDialog.Builder(context).setTitle("删除系统消息")
				.setMessage("确定删除该条系统消息?").setIcon(R.drawable.logo_icon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						Log.e("删除推送消息", "" + mLists.get(position).getWeburl());

						// The database row is deleted before the list entry, because the id is
						// read from mLists.get(position).
						deleteSysMessage(mLists.get(position).getId());

						// Removing shifts later messages down one index. The redraw rebinds their
						// listeners with the new positions.
						mLists.remove(position);
						notifyDataSetChanged();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; nothing is deleted.
						dialog.dismiss();
					}
				}).create();

		dialog.show();
	}

	/**
	 * 删除数据库
	 * 
	 * @param idValue
	 */
	public void deleteSysMessage(int idValue) {
		// A DbUtils instance is obtained on each delete.
		DbUtils db = DbUtils.create(mContext);
		try {

			db.deleteById(SysMessageBean.class, idValue);
		} catch (DbException e) {
			// A DbException is printed and swallowed. The caller still removes the message from
			// the list, so the screen and the database can disagree.
			e.printStackTrace();
		}

	}

}
