/*
 * Lists the system messages saved locally as SysMessageBean rows, read once in initValues. The
 * list is reversed so the last stored row comes first.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.SysMessageAdapter;
import com.dradalin.dayichang_coach.bean.SysMessageBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 系统消息: 本地保存的推送消息, 最新的在前
 */
public class SysMessageActivity extends BaseActivity {
	private ListView listview;
	private List<SysMessageBean> messages = new ArrayList<SysMessageBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmessage);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		listview = (ListView) findViewById(R.id.listview1);
	}

	@Override
	public void initValues() {
		tv_center.setText(R.string.sysmessage);
		try {
			// If the read throws, messages keeps its empty list and the list shows nothing.
			messages = DbUtils.create(this).findAll(SysMessageBean.class);
			Collections.reverse(messages);
		} catch (DbException e) {
			e.printStackTrace();
		}
		listview.setAdapter(new SysMessageAdapter(this, messages));
	}

	@Override
	public void bindEvents() {
	}

	@Override
	public void onClick(View v) {
	}
}
