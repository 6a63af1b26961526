/*
 * Backs a list of sports in which each row shows an icon from images, a name from the sport_array
 * string resource, and a check mark when the row is chosen. Choices are kept in checkList as
 * positions stored as strings. add toggles or replaces entries, getView reads the list to show or
 * hide each mark, and getCheckItems turns the list back into names. add reads singleChoose on
 * every call, so it works in whichever mode the flag holds at that moment.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodSportsAdapter extends BaseAdapter {
	/**
	 * Icons in row order. getCount returns this array's length, so the row count comes from here,
	 * while getView and getItem read names at the same position.
	 */
	private int[] images = { R.drawable.yumaoqiu, R.drawable.wangqiu,
			R.drawable.zhuqiu, R.drawable.lanqiu, R.drawable.qiche,
			R.drawable.youyong, R.drawable.jianshen, R.drawable.pinpanqiu,
			R.drawable.zhouqiu, R.drawable.gaoerfu, R.drawable.yujia,
			R.drawable.wushu, R.drawable.ganlanqiu, R.drawable.paiqiu,
			R.drawable.tichao, R.drawable.tubu, R.drawable.huabin,
			R.drawable.baolingqiu, R.drawable.panyan, R.drawable.paobu,
			R.drawable.quanji, R.drawable.binhu, R.drawable.maqiu,
			R.drawable.banqiu, R.drawable.biqiu, R.drawable.liubin,
			R.drawable.dianzijinji, R.drawable.huaban, R.drawable.huachuang,
			R.drawable.huaxue, R.drawable.jijian, R.drawable.juzhong,
			R.drawable.wudao, R.drawable.qima, R.drawable.qianshui,
			R.drawable.sheji, R.drawable.shejian, R.drawable.saiche,
			R.drawable.muqiu, R.drawable.qugunqiu, R.drawable.shouqiu,
			R.drawable.pinbanzhicheng, R.drawable.motouche,
			R.drawable.tierensanxiang, R.drawable.tqd_green,
			R.drawable.logo_icon };

	private Context mContext;
	private String[] names;
	private LayoutInflater inflater;
	/**
	 * Chosen positions as decimal strings such as "0" or "12". getView matches them with position
	 * + "", and getCheckItems parses them back into indexes into names.
	 */
	private List<String> checkList = new ArrayList<String>();

	public GoodSportsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		names = mContext.getResources().getStringArray(R.array.sport_array);
	}

	/**
	 * False by default, so add toggles up to three choices unless the caller switches to single
	 * mode.
	 */
	private boolean singleChoose = false;

	public void setSingleChoose(boolean singleChoose) {
		this.singleChoose = singleChoose;
	}

	/**
	 * str is expected to be a position string. In single mode the list is cleared and then holds
	 * only str. In multi mode a str that is already chosen is removed, and a new one is added only
	 * while fewer than three are held; otherwise a toast is shown and nothing changes. Example:
	 * with ["1","4","7"], add("4") leaves ["1","7"], add("9") makes three again, and a following
	 * add("2") only shows the toast.
	 */
	public void add(String str) {
		if (singleChoose) {
			checkList.clear();
			checkList.add(str);
			notifyDataSetChanged();

		} else {
			if (checkList.contains(str)) {
				checkList.remove(str);
			} else if (this.checkList.size() < 3) {
				checkList.add(str);
			}else{
				new ToastHelper().showToast(mContext, R.string.t_3goodsports);
			}

			// Redraws in every multi-mode branch, including the refused one, so the check marks
			// always follow checkList.
			notifyDataSetChanged();
		}
	}

	/**
	 * Joins the chosen names with single spaces in checkList order; for example ["2","0"] gives
	 * names[2] + " " + names[0]. An empty list gives "". Each entry must parse as an int inside
	 * the bounds of names, or parseInt or the array access throws.
	 */
	public String getCheckItems() {

		String str = "";

		for (String i : checkList) {
			str += names[Integer.parseInt(i)] + " ";
		}

		// Drops the separator that the loop adds after the last name.
		if (str.endsWith(" ")) {
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}

	public class ViewHolder {
		ImageView sportImage;
		TextView sportName;
		TextView check;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public String getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates the row and caches its three views only for a new row; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item11, null);
			holder.sportImage = (ImageView) convertView
					.findViewById(R.id.item11_img);
			holder.sportName = (TextView) convertView
					.findViewById(R.id.item11_name);
			holder.check = (TextView) convertView
					.findViewById(R.id.item11_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set both ways because a recycled row may still show the mark of the row it
		// held before.
		if (checkList.contains(position + "")) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}

		holder.sportName.setText(names[position]);
		holder.sportImage.setImageResource(images[position]);

		return convertView;
	}

	/**
	 * Returns the field itself, so changes the caller makes appear at the next redraw.
	 */
	public List<String> getCheckList() {
		return checkList;
	}

	/**
	 * Replaces the list reference only; no redraw is triggered here.
	 */
	public void setCheckList(List<String> checkList) {
		this.checkList = checkList;
	}

}
