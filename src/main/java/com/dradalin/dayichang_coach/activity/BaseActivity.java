/*
 * Shared base for the app's screens. Each subclass calls findViews, initValues and bindEvents from
 * its own onCreate, after setContentView and initTitleBar, because the title bar lookups and view
 * lookups need the layout to be set. onCreate here creates the preference and toast helpers, so
 * subclasses must call super.onCreate before using them. The class also provides navigation
 * helpers and a press-twice exit.
 */
package com.dradalin.dayichang_coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.SavePreferencesData;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.Map;

/**
 * 所有界面的基类: 标题栏, 提示, 加载框与界面跳转
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected ImageButton ib_left;
	protected TextView tv_center, tv_right;
	protected ToastHelper THelper;
	protected LoadingDialog dialog;
	protected RequestParams params;
	protected SavePreferencesData spfData;
	/**
	 * Time of the last exit prompt in milliseconds. Starting at 0 makes the first exit() call show
	 * the toast rather than finish.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spfData = new SavePreferencesData(this);
		THelper = new ToastHelper();
	}

	public abstract void findViews();

	public abstract void initValues();

	public abstract void bindEvents();

	/** 初始化标题栏 top_menu: 左侧按钮默认返回 */
	public void initTitleBar() {
		// Needs the layout to contain the left, center and right ids, so it must run after
		// setContentView.
		ib_left = (ImageButton) findViewById(R.id.left);
		tv_center = (TextView) findViewById(R.id.center);
		tv_right = (TextView) findViewById(R.id.right);
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	/** 带参数跳转并等待返回结果 */
	public void jumpForResult(Activity activity, Class<?> cls, Map<String, Object> data, int requestCode) {
		Intent intent = new Intent(activity, cls);
		// Integer and String are checked before Serializable so their own putExtra overloads are
		// used. A Long goes in as Serializable, and null or other values are skipped.
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Integer) {
				intent.putExtra(entry.getKey(), (Integer) value);
			} else if (value instanceof String) {
				intent.putExtra(entry.getKey(), (String) value);
			} else if (value instanceof Serializable) {
				intent.putExtra(entry.getKey(), (Serializable) value);
			}
		}
		// The request is started from the given activity, so that activity's onActivityResult
		// receives the result.
		activity.startActivityForResult(intent, requestCode);
	}

	/** 两次返回键退出 */
	public void exit() {
		// Example: a press at 10000 shows the toast and stores 10000. A second press at 11500
		// gives 1500, which is not over 2000, so the screen finishes. A press at 12500 instead
		// shows the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastHelper.showShortToast(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
