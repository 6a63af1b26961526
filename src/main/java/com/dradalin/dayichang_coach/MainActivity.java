/*
 * Shows the welcome layout fading in over one second, then opens the login screen and finishes
 * itself. Before that, onCreate starts the Umeng push agent and hands it a register callback and
 * the push handling service class. The register and unregister callbacks post to the activity's
 * Handler, which calls updateStatus, and updateStatus logs the agent's enabled and registered
 * flags. initUMengPushAgent has to run first because updateStatus reads mPushAgent.
 */
package com.dradalin.dayichang_coach;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dradalin.dayichang_coach.activity.BaseActivity;
import com.dradalin.dayichang_coach.activity.LoginActivity;
import com.dradalin.dayichang_coach.utils.MyPushIntentService;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

import java.util.Set;

public class MainActivity extends BaseActivity {
	private LinearLayout view;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted from the
	 * push callbacks run updateStatus on the UI thread.
	 */
	public Handler handler = new Handler();
    private PushAgent mPushAgent;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before the views are set up so that mPushAgent is assigned before anything calls
		// updateStatus.
		initUMengPushAgent();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		view = (LinearLayout) findViewById(R.id.welcome_layout);
	}

	@Override
	public void initValues() {
		// The layout fades from 10% opacity to full opacity. The listener is attached in the same
		// onCreate pass, before any frame is drawn, so onAnimationEnd still fires.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1000);// 设置动画显示时间
		view.startAnimation(animation);
		animation.setAnimationListener(new WelcomeAnimation());
	}

	@Override
	public void bindEvents() {
	}

	@Override
	public void onClick(View v) {
	}

	private class WelcomeAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Finishing after the login screen opens keeps the back button from returning to the
			// welcome screen.
			openActivity(LoginActivity.class);
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateStatus();
                }
            });
        }
    };
	
	public void initUMengPushAgent() {
        printKeyValue();
        // The agent must be assigned before updateStatus at the end of this method dereferences
        // it.
        mPushAgent = PushAgent.getInstance(this);
        // 开启推送并设置注册的回调处理
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
        // 设置处理推送的类
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        // 刷新状态
        updateStatus();
    }
	
    private void printKeyValue() {
        // Logs every launch extra. Bundle.getString gives null for values that are not strings, so
        // those keys log as "key:null".
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            Set<String> keySet = bun.keySet();
            for (String key : keySet) {
                String value = bun.getString(key);
                Log.e("TAG", key + ":" + value);
            }
        }
    }
    
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

        @Override
        public void onUnregistered(String registrationId) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateStatus();
                }
            });
        }
    };
    
    private void updateStatus() {
		String pkgName = getApplicationContext().getPackageName();
		// Only the enabled and registered flags reach the log. The fuller info string is built
		// here but is not written anywhere.
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s "
				+ "SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId(), "2.4.1",
				UmengMessageDeviceConfig.getAppVersionCode(this),
				UmengMessageDeviceConfig.getAppVersionName(this));
		Log.e("TAG2","updateStatus:" + String.format("enabled:%s  isRegistered:%s",
						mPushAgent.isEnabled(), mPushAgent.isRegistered()));
	}
}
