/*
 * Feeds a ListView with a flat mix of section titles and ListElement rows, kept in the order they
 * are added. addSectionHeaderItem and addList append items and refresh the list. getView and
 * isEnabled tell the two kinds apart by type, so titles are never clickable and each element
 * decides for itself.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.interfaces.ListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表: 分组标题与各项自己的行
 */
public class CustomerListAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	/** 分组标题为 String, 其余为 ListElement */
	private final List<Object> mItems = new ArrayList<Object>();

	public CustomerListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void addSectionHeaderItem(String title) {
		mItems.add(title);
		notifyDataSetChanged();
	}

	public void addList(ArrayList<ListElement> elements) {
		mItems.addAll(elements);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		Object item = mItems.get(position);
		return item instanceof ListElement && ((ListElement) item).isClickable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = mItems.get(position);
		if (item instanceof ListElement) {
			// Each element builds its own row, and null is passed as the recycled view, so a fresh
			// row is made on every call.
			return ((ListElement) item).getViewForListElement(mInflater, mContext, null);
		}
		// Anything that is not a ListElement is cast to String here, so only titles and elements
		// may be added.
		View view = mInflater.inflate(R.layout.layout_section, parent, false);
		((TextView) view.findViewById(R.id.section_title)).setText((String) item);
		return view;
	}
}
