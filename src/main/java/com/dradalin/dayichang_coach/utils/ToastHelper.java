/*
 * Shows toasts in two ways. Static helpers wrap Toast.makeText with a short or long duration, for
 * either a string or a string resource. Instance showToast methods inflate R.layout.toast_layout,
 * set the text in its toast_name view and show it centred on screen. The instance methods keep no
 * state; an object is needed only for the call syntax.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradalin.dayichang_coach.R;

/**
 * 绘制Toast
 */
public class ToastHelper {
    /**
     * 创建短时Toast提醒
     * @param context 内容载体
     * @param msg 提示
     */
    public static void showShortToast(Context context, String msg) {
        // The boolean picks the duration: true gives LENGTH_SHORT and false gives LENGTH_LONG.
        showToast(context, msg, true);
    }

    /**
     * 创建短时Toast提醒
     * @param context 内容载体
     * @param resId 资源编号
     */
    public static void showShortToast(Context context, int resId) {
        showToast(context, resId, true);
    }
    /**
     * 创建长时Toast提醒
     * @param context 内容载体
     * @param msg 提示
     */
    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, false);
    }
    /**
     * 创建长时Toast提醒
     * @param context 内容载体
     * @param resId 资源编号
     */
    public static void showLongToast(Context context, int resId) {
        showToast(context, resId, false);
    }
    /**
     * 创建短时或长时Toast提醒
     * @param context 内容载体
     * @param msg 提示
     */
    public static void showToast(Context context, String msg, boolean isShort) {
        if (isShort) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 创建短时或长时Toast提醒
     * @param context 内容载体
     * @param resId 资源编号
     */
    public static void showToast(Context context, int resId, boolean isShort) {
        // The int is treated as a string resource id, so a number that is not a resource makes
        // makeText throw.
        if (isShort) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }




    // 添加新的Toast
    /***
     * 用法：new ToastHelper().showToast(context, R.string.net_error);
     * @param context
     * @param content
     */
    public void showToast(Context context, int content) {
        // 得到Inflater对象
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 得到一个View，从 toast_layout.xml 文件中取得
        View layout = inflater.inflate(R.layout.toast_layout, null);
        // 通过layout找到控件
        TextView text = (TextView) layout.findViewById(R.id.toast_name);
        // 设置文本内容
        text.setText(content);

        // The application context is used so the toast is not tied to the calling activity.
        Toast toast = new Toast(context.getApplicationContext());
        // 设置Toast居于屏幕中间
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(20);
        // 设置Toast的View
        toast.setView(layout);
        toast.show();
    }
    /***
     * 用法：new ToastHelper().showToast(context, "取消订单");
     * @param context
     * @param content
     */
    public void showToast(Context context, String content) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView text = (TextView) layout.findViewById(R.id.toast_name);
        // The String overload of setText shows the text exactly as passed, unlike the int version,
        // which looks up a resource.
        text.setText(content);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(2);
        toast.setView(layout);
        toast.show();
    }

}
