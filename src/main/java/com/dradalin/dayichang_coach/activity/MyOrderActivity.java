/*
 * Lists the coach's orders in two sections, unfinished and finished, and lets each order be
 * confirmed or cancelled. RefreshLists requests the order list, and callBack splits the reply into
 * nOrderLists and yOrderLists. callBack then builds a CustomerListAdapter holding a header and one
 * MyOrderAdapter row per order. onclicklistener1 is handed to every row; when a dialog button
 * triggers it, it reads the order id from the static MyOrderAdapter.id and the choice from
 * DialogHelper.chNum, then sends a confirm or cancel request. callBack2 reloads the whole list
 * through RefreshLists when that request succeeds.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.CustomerListAdapter;
import com.dradalin.dayichang_coach.adapter.MyOrderAdapter;
import com.dradalin.dayichang_coach.bean.OrderListBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.interfaces.ListElement;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.DialogHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private ListView listview;
    private CustomerListAdapter myOrderListAdapter;
    /**
     * Rebuilt for each section, so each addList call receives only that section's rows.
     */
    private ArrayList<ListElement> elements;
    private List<OrderListBean> nOrderLists;
    private List<OrderListBean> yOrderLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        initTitleBar();
        findViews();
        initValues();
        bindEvents();
    }

    @Override
    public void findViews() {
        listview = (ListView) findViewById(R.id.listview4);
    }

    @Override
    public void initValues() {
        tv_center.setText(getResources().getString(R.string.myorder));
        THelper = new ToastHelper();
        dialog = new LoadingDialog(this);
        params = new RequestParams();
        RefreshLists();
    }

    /**
     * Called when the screen starts and after every successful confirm or cancel. Each successful
     * reply replaces the whole adapter instead of updating the old one.
     */
    public void RefreshLists() {
        if (!CheckNet.checkNet(MyOrderActivity.this)) {
            CheckNet.onCreateDialog(MyOrderActivity.this);
        } else {
            // The loading dialog shown here is closed by callBack. The confirm and cancel requests
            // never show it.
            dialog.show();
            new XHttpHelper(false, Urls.QUERYORDERLIST_URL, callBack);
        }
    }

    @Override
    public void bindEvents() {
        ib_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                // Finishes with RESULT_OK and an empty Intent. A caller using
                // startActivityForResult gets OK only when the left button is used; the system
                // back key bypasses this handler.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            // Only exception code 0 produces the network error toast; any other failure just
            // closes the loading dialog.
            if (exception.getExceptionCode() == 0) {
                THelper.showToast(MyOrderActivity.this, R.string.net_error);
            }
            dialog.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dialog.dismiss();
            Log.e("返回结果", "" + responseInfo.result);
            String json = responseInfo.result;
            try {
                String success = JsonUtils.fromJson(json).optString("success");
                String code = JsonUtils.fromJson(json).optString("code");
                String message = JsonUtils.fromJson(json).optString("message");

                if (success.equals("true")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {

                        nOrderLists = new OrderListBean().constructOrderListBean1(json);
                        yOrderLists = new OrderListBean().constructOrderListBean2(json);

                        // A new section adapter is created for each reply. A section with no
                        // orders gets no header, and when both lists are empty the ListView gets
                        // an adapter with no rows.
                        myOrderListAdapter = new CustomerListAdapter(MyOrderActivity.this);

                        if (nOrderLists != null && nOrderLists.size() > 0) {
                            // The header carries the section's order count; with three unfinished
                            // orders it reads "未完成订单   (3)".
                            myOrderListAdapter.addSectionHeaderItem("未完成订单   (" + nOrderLists.size() + ")");
                            elements = new ArrayList<ListElement>();
                            for (int i = 0; i < nOrderLists.size(); i++) {
                                // Every row receives both full lists, its index within its own
                                // section and its order status. Row 0 of the unfinished section
                                // and row 0 of the finished section therefore both get position 0.
                                MyOrderAdapter orderAdapter = new MyOrderAdapter(MyOrderActivity.this, nOrderLists, yOrderLists, onclicklistener1);
                                orderAdapter.setPosition(i);
                                orderAdapter.setStatus(nOrderLists.get(i).getOrderStatus());
                                elements.add(orderAdapter);
                            }
                            myOrderListAdapter.addList(elements);
                        }
                        if (yOrderLists != null && yOrderLists.size() > 0) {
                            myOrderListAdapter.addSectionHeaderItem("已完成订单  (" + yOrderLists.size() + ")");
                            elements = new ArrayList<ListElement>();
                            for (int j = 0; j < yOrderLists.size(); j++) {
                                MyOrderAdapter orderAdapter = new MyOrderAdapter(MyOrderActivity.this, nOrderLists, yOrderLists, onclicklistener1);
                                orderAdapter.setPosition(j);
                                orderAdapter.setStatus(yOrderLists.get(j).getOrderStatus());
                                elements.add(orderAdapter);
                            }
                            myOrderListAdapter.addList(elements);
                        }
                        listview.setAdapter(myOrderListAdapter);
                    }
                } else if (success.equals("false")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
                        new LoginUtils().ReLogin(MyOrderActivity.this);
                    } else {
                        THelper.showToast(MyOrderActivity.this, message);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One listener is shared by every row. It ignores its dialog and which arguments and acts only
     * on the static MyOrderAdapter.id and DialogHelper.chNum, so both must be set before a dialog
     * button is pressed.
     */
    public DialogInterface.OnClickListener onclicklistener1 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!CheckNet.checkNet(MyOrderActivity.this)) {
                CheckNet.onCreateDialog(MyOrderActivity.this);
            } else {
                RequestParams params = new RequestParams();
                // The id is read from a static field at click time, so it is the id of whichever
                // order last set it.
                params.addQueryStringParameter("id", MyOrderAdapter.id);
                Log.e("订单", "订单状态" + DialogHelper.chNum + "==订单号===" + MyOrderAdapter.id);
                // chNum 1 sends a confirm and chNum 2 a cancel. Any other value only shows a
                // reminder toast and sends nothing.
                if (DialogHelper.chNum == 1) {
                    new XHttpHelper(false, Urls.AFFIRMORDER_URL, params, callBack2);
                } else if (DialogHelper.chNum == 2) {
                    new XHttpHelper(false, Urls.CANCELORDER_URL, params, callBack2);
                } else {
                    ToastHelper.showLongToast(MyOrderActivity.this, R.string.t_select_orderstatus);
                }
            }
        }
    };


    public RequestCallBack<String> callBack2 = new RequestCallBack<String>() {
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        // No loading dialog is involved here. A failure with exception code 0 shows the network
        // error toast, and other failures pass silently.
        @Override
        public void onFailure(HttpException exception, String msg) {
            if (exception.getExceptionCode() == 0) {
                new ToastHelper().showToast(MyOrderActivity.this, R.string.net_error);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("我的订单确认返回结果", "" + responseInfo.result);
            String json = responseInfo.result;
            try {
                String success = JsonUtils.fromJson(json).optString("success");
                String code = JsonUtils.fromJson(json).optString("code");
                String message = JsonUtils.fromJson(json).optString("message");

                if (success.equals("true")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                        // The list is reloaded before the toast. The toast text reads
                        // DialogHelper.chNum again when the reply arrives, so any value other than
                        // 1 is reported as a successful cancel.
                        RefreshLists();
                        if (DialogHelper.chNum == 1) {
                            new ToastHelper().showToast(MyOrderActivity.this, R.string.t_confirmorder_success);
                        } else {
                            new ToastHelper().showToast(MyOrderActivity.this, R.string.t_cancelorder_success);
                        }
                    }
                } else if (success.equals("false")) {
                    // The same code-and-message pair as in callBack sends the user through
                    // ReLogin. Any other failure shows the server's message as a toast.
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
                        new LoginUtils().ReLogin(MyOrderActivity.this);
                    } else {
                        new ToastHelper().showToast(MyOrderActivity.this, message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
