/*
 * Shows the given content view in this popup below an anchor view. Each variant sets the size and
 * background first, then drops the popup down only when it is not already showing. The size comes
 * from the caller or from the pixel height of the activity's default display. The three variants
 * differ in how they size the popup and which background they set. getRatioHeight scales the
 * display's DPI against STANDARD_DENSITY.
 */
package com.dradalin.dayichang_coach.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MoreLayoutView extends PopupWindow {
    /**
     * Public and non-final, so changing it alters every later getRatioHeight result.
     */
    public double STANDARD_DENSITY = 160;//默认设置标准DPI

    public MoreLayoutView() {
        super();
    }

    public void showBottomPopupWindow(Activity activity, View view, View parents) {
        //设置layout的样式
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 70% of screen height, truncated by the cast; for example, 1920 px gives 1344 px.
        this.setHeight((int) (getScreenHeight(activity) * 0.7));
        this.setBackgroundDrawable(new ColorDrawable());

        // Content, size and background are still replaced when already showing; only the show call
        // is skipped.
        if (!isShowing()) {
            showAsDropDown(parents, 0, 0);
        }

    }

    public void showBottomPopupWindow2(Activity activity, int height, int width, View view, View parents) {
        //设置layout的样式
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        if (!isShowing()) {
            showAsDropDown(parents, 0, 0);
        }

    }


    public void showBottomPopupWindow3(Activity activity, View view, View parents) {
        //设置layout的样式
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Full screen height; with showAsDropDown below an anchor, the popup may extend past the
        // visible area.
        this.setHeight((int) getScreenHeight(activity));

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        if (!isShowing()) {
            showAsDropDown(parents, 0, 0);
        }

    }

    public double getScreenHeight(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public double getRatioHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // For example, 480 dpi / 160 = 3.0.
        return displayMetrics.densityDpi / STANDARD_DENSITY;
    }
}
