/*
 * Builds one order row for a shared list and handles its actions. The status field picks the
 * layout: above 2 the row is read from mLists2 and a tap opens the order detail screen, otherwise
 * it is read from mLists1 and its confirm button opens a dialog. The choice made in the dialog,
 * read from DialogHelper.chNum, posts a confirm or cancel request through XHttpHelper, and
 * callBack turns the reply into a toast or a re-login. Callers must set position and status before
 * asking for the view, because every lookup indexes the lists with position.
 */
package com.dradalin.dayichang_coach.interfaces;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.activity.OrderDetailActivity;
import com.dradalin.dayichang_coach.bean.OrderListBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.DialogHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;

/***
 * 私教预约确认 接单管理Item的实体类
 */
public class ContentListElement implements ListElement {
    /**
     * Orders shown with the confirm-button layout, used when status is 2 or less.
     */
    private List<OrderListBean> mLists1;
    /**
     * Orders shown with the finished-order layout, used when status is above 2.
     */
    private List<OrderListBean> mLists2;
    /**
     * Index into whichever list status selects; the click listeners also read it when they fire,
     * so it must still hold this row's index at that time.
     */
    private int position;
    private Context mContext;
    private ViewHolder viewHolder;
    /**
     * Defaults to 0, which selects the mLists1 layout until setStatus is called.
     */
    private int status;
    private int layoutId;
    private View views;

    public ContentListElement(Context context, List<OrderListBean> lists1, List<OrderListBean> lists2) {
        mContext = context;
        mLists1 = lists1;
        mLists2 = lists2;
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
    public View getViewForListElement(LayoutInflater layoutInflater, Context context, View view) {
        // A new holder and a new view are made on every call; the convertView argument is ignored,
        // so no row view is reused.
        viewHolder = new ViewHolder();
        if (status > 2) {
            layoutId = R.layout.layout_item3;
            views = layoutInflater.inflate(layoutId, null);
            // The whole row is clickable in this layout, and the click opens the detail screen.
            views.setOnClickListener(new MyClickListener1());
            viewHolder.tv_nickname = (TextView) views.findViewById(R.id.item3_nickname);
            viewHolder.tv_finish = (TextView) views.findViewById(R.id.item3_finish);
            viewHolder.tv_ordername = (TextView) views.findViewById(R.id.item3_ordername);
            viewHolder.tv_money = (TextView) views.findViewById(R.id.item3_money);
            viewHolder.tv_date = (TextView) views.findViewById(R.id.item3_date);
            viewHolder.tv_nickname.setText(mLists2.get(position).getNickname());
            // Appending "" makes the argument a String, so the value is shown as text whatever its
            // type.
            viewHolder.tv_finish.setText(mLists2.get(position).getOrderStatus() + "");
            viewHolder.tv_ordername.setText(mLists2.get(position).getOrderName());
            viewHolder.tv_money.setText(mLists2.get(position).getTotalMoney() + "元");
            // getCreateTime is expected to hold a number as text; Long.parseLong throws
            // NumberFormatException if it does not.
            viewHolder.tv_date.setText(Utils.createName(Long.parseLong(mLists2.get(position).getCreateTime())));
        } else {
            layoutId = R.layout.layout_item4;
            views = layoutInflater.inflate(layoutId, null);
            viewHolder.tv_nickname = (TextView) views.findViewById(R.id.item4_nickname);
            viewHolder.tv_createtime = (TextView) views.findViewById(R.id.item4_createtime);
            viewHolder.tv_maketime = (TextView) views.findViewById(R.id.item4_maketime);
            viewHolder.tv_ordername = (TextView) views.findViewById(R.id.item4_ordername);
            viewHolder.tv_money = (TextView) views.findViewById(R.id.item4_money);
            viewHolder.bt_confirm = (Button) views.findViewById(R.id.item4_confirm);
            // Only the confirm button reacts to clicks in this layout, not the row itself.
            viewHolder.bt_confirm.setOnClickListener(new MyClickListener2());
            viewHolder.tv_nickname.setText(mLists1.get(position).getNickname());
            viewHolder.tv_createtime.setText(Utils.createName(Long.parseLong(mLists1.get(position).getCreateTime())));
            viewHolder.tv_maketime.setText(Utils.createName(Long.parseLong(mLists1.get(position).getCreateTime())));
            viewHolder.tv_ordername.setText(mLists1.get(position).getOrderName());
            viewHolder.tv_money.setText(mLists1.get(position).getTotalMoney() + "元");
        }
        return views;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    // 接单管理的ListView，点击条目跳到“订单详情”页面
    public class MyClickListener1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            // The order id is sent as a string extra under "ORDERID", the key the detail screen
            // reads.
            bundle.putString("ORDERID", String.valueOf(mLists2.get(position).getId()));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    // 私教 预约确认的ListView，点击确认按钮弹出订单对话框
    public class MyClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DialogHelper.showOrderDialog(mContext, onclicklistener1);
        }
    }

    // 确认或取消订单
    public DialogInterface.OnClickListener onclicklistener1 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RequestParams params = new RequestParams();
            // The id comes from mLists1 at the position held when the dialog button is pressed.
            params.addQueryStringParameter("id", String.valueOf(mLists1.get(position).getId()));
            // 确认订单
            if (DialogHelper.chNum == 0) {
                // false makes XHttpHelper send the request as POST.
                new XHttpHelper(false, Urls.AFFIRMORDER_URL, params, callBack);

            }
            // 取消订单
            else if (DialogHelper.chNum == 1) {
                new XHttpHelper(false, Urls.CANCELORDER_URL, params, callBack);
            } else {
                ToastHelper.showLongToast(mContext, R.string.t_select_orderstatus);
            }
        }
    };

    // 接口返回命令
    public RequestCallBack<String> callBack = new RequestCallBack<String>() {

        // Failures are ignored, so a lost request gives the user no message.
        @Override
        public void onFailure(HttpException exception, String msg) {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("我的订单确认返回结果", responseInfo.result + "");
            String result = responseInfo.result;
            try {
                // The reply is tokenized once per field; optString returns "" for a missing key,
                // so the equals calls below never run on null.
                String status = JsonUtils.fromJson(result).optString("success");
                String code = JsonUtils.fromJson(result).optString("code");
                String message = JsonUtils.fromJson(result).optString("message");
                if (status.equals("true")) {
                    // A success reply with a code other than 000000 shows nothing.
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                        // The toast text is chosen from chNum as it is when the reply arrives, not
                        // as it was when the request was sent.
                        if (DialogHelper.chNum == 0) {
                            new ToastHelper().showToast(mContext, R.string.t_confirmorder_success);
                        } else {
                            new ToastHelper().showToast(mContext, R.string.t_cancelorder_success);
                        }
                    }
                } else if (status.equals("false")) {
                    // Code 999999 together with its matching message is handled by logging in
                    // again, which refreshes the shared cookie store; the order request itself is
                    // not resent here.
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
                        new LoginUtils().ReLogin(mContext);
                    } else {
                        new ToastHelper().showToast(mContext, message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The holder is kept only in the viewHolder field and is never attached to the view as a tag.
     */
    public class ViewHolder {
        TextView tv_nickname, tv_ordername, tv_createtime, tv_maketime, tv_date, tv_money, tv_finish;
        Button bt_confirm;
    }

}
