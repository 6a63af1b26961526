/*
 * Full-screen picture gallery. It builds a HackyViewPager in code, adds it to photo_layout, and
 * feeds it a PhotoGalleryAdapter over the PICLIST URLs with the URLPREFIX prefix, opening at
 * POSITION. The title bar's right text tracks the current page as "n/total". A tap handled through
 * mOnClickListener, which is passed to the adapter, closes the activity.
 */
package com.dradalin.dayichang_coach.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dradalin.dayichang_coach.CoachApplication;
import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.PhotoGalleryAdapter;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.views.HackyViewPager;

import java.util.List;

/**
 * 图片浏览页面
 */
@SuppressLint("NewApi")
public class PhotoActivity extends BaseActivity {

	private HackyViewPager viewpager;
	private LinearLayout ll_layout;
	private PhotoGalleryAdapter pAdapter;
	private List<String> picList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoavatardetail);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		viewpager = new HackyViewPager(this);
		ll_layout = (LinearLayout) findViewById(R.id.photo_layout);
		ll_layout.addView(viewpager);
	}

	@Override
	public void initValues() {
		tv_center.setText(R.string.lookpic);
		Bundle bundle = this.getIntent().getExtras();
		String urlprefix = bundle.getString("URLPREFIX");
		int position = bundle.getInt("POSITION");
		
		picList = bundle.getStringArrayList("PICLIST");
		// Position is zero-based, so position 0 of three pictures shows "1/3".
		tv_right.setText((position + 1) + "/" + picList.size());
		
		// The static CoachApplication.mActivity is pointed at this screen before the adapter is
		// created.
		CoachApplication.mActivity = this;
		pAdapter = new PhotoGalleryAdapter(this, urlprefix, picList,
				mOnClickListener);
		viewpager.setAdapter(pAdapter);

		// Called after setAdapter, because the pager has no pages to select before an adapter is
		// attached.
		viewpager.setCurrentItem(position);
	}

	@Override
	public void bindEvents() {
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_layout:
			finish();
			break;
		default:
			break;
		}
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each page change clears the shared static flags Constants.isrun and Constants.count
			// before the counter text is refreshed.
			Constants.isrun = false;
			Constants.count = 0;
			
			tv_right.setText((position+1) + "/" + picList.size());
		}

	}

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
