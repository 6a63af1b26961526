/*
 * Shows the coach's income in two collapsible lists: the current month and history. On creation
 * the screen checks the network, shows a loading dialog and requests the revenue list. callBack
 * then closes the dialog and parses the reply into two lists of RevenuesInfoBean. It writes an
 * amount into each list's header and attaches an adapter to each list. Tapping a header shows or
 * hides its list, the left button closes the screen, and the right button opens
 * AddReceivablesAccountsActivity.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.MyIncomeAdapter1;
import com.dradalin.dayichang_coach.adapter.MyIncomeAdapter2;
import com.dradalin.dayichang_coach.bean.RevenueListBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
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
 * 我的收入
 */
public class MyIncomeActivity extends BaseActivity {
    private TextView tv_title1;
    private TextView tv_title2;
    private ListView listView1;
    private ListView listView2;

    private MyIncomeAdapter1 miAdapter1;
    private MyIncomeAdapter2 miAdapter2;
    /**
     * revenuesInfos1 feeds the current-month header and listView1, and revenuesInfos2 feeds the
     * history header and listView2. Both are replaced by each successful reply.
     */
    private List<RevenueListBean.RevenuesInfoBean> addRevenuesInfos = new ArrayList<>();
    private List<RevenueListBean.RevenuesInfoBean> revenuesInfos1 = new ArrayList<RevenueListBean.RevenuesInfoBean>();
    private List<RevenueListBean.RevenuesInfoBean> revenuesInfos2 = new ArrayList<RevenueListBean.RevenuesInfoBean>();

    /**
     * Amounts shown in the two headers. They start at 0, and onSuccess only overwrites one when
     * its list is non-empty, so an empty list keeps the value from the previous reply.
     */
    private int totalmoney1;
    private int totalmoney2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myincome);
        initTitleBar();
        findViews();
        initValues();
        bindEvents();
    }

    @Override
    public void findViews() {
        tv_title1 = (TextView) findViewById(R.id.myincome_currentmonths);
        tv_title2 = (TextView) findViewById(R.id.myincome_historymonths);
        listView1 = (ListView) findViewById(R.id.mylistview1);
        listView2 = (ListView) findViewById(R.id.mylistview2);
    }

    @Override
    public void initValues() {
        THelper = new ToastHelper();
        dialog = new LoadingDialog(this);
        tv_center.setText(getResources().getString(R.string.myincome));
        tv_right.setText(getResources().getString(R.string.receivables_accounts));
        // Without a network, only the CheckNet dialog appears and no request is sent, so both
        // lists stay empty for this screen instance.
        if (!CheckNet.checkNet(this)) {
            CheckNet.onCreateDialog(this);
        } else {
            dialog.show();
            params = new RequestParams();
            // The request is sent without the params object, and the reply arrives in callBack
            // below.
            new XHttpHelper(false, Urls.QUERYREVENUELIST_URL, callBack);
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
                THelper.showToast(MyIncomeActivity.this, R.string.net_error);
            }
            dialog.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dialog.dismiss();
            Log.e("我的收入返回结果", "" + responseInfo.result);
            String json = responseInfo.result;
            try {
                // The reply is parsed once per field. A reply whose success is neither "true" nor
                // "false" does nothing beyond the dialog already being closed.
                String success = JsonUtils.fromJson(json).optString("success");
                String code = JsonUtils.fromJson(json).optString("code");
                String message = JsonUtils.fromJson(json).optString("message");

                if (success.equals("true")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                        // sysTime is read from datas, and its second dash-separated part becomes
                        // the month label. It must contain at least one '-', or form[1] throws an
                        // ArrayIndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        String systime = JsonUtils.fromJson(json).optJSONObject("datas").optString("sysTime");
                        revenuesInfos1 = new RevenueListBean().new RevenuesInfoBean().constructRevenuesInfoBean1(json);
                        revenuesInfos2 = new RevenueListBean().new RevenuesInfoBean().constructRevenuesInfoBean2(json);

                        String[] form = systime.split("-");
                        // The header is set before the loop with whatever totalmoney1 already
                        // holds (0 on the first reply). This way it shows a month and amount even
                        // when the current-month list is empty.
                        tv_title1.setText(Html.fromHtml(form[1] + "月份(<font color=#FF5D3D>" + totalmoney1 + "元</font>)"));
                        if (revenuesInfos1 != null && revenuesInfos1.size() > 0) {
                            // Each pass assigns rather than adds, so totalmoney1 ends as the last
                            // entry's getTotalmoney(). For entries of 100 and 250, the header
                            // shows 250.
                            for (int i = 0; i < revenuesInfos1.size(); i++) {
                                totalmoney1 = revenuesInfos1.get(i).getTotalmoney();
                            }
                            tv_title1.setText(Html.fromHtml(form[1] + "月份(<font color=#FF5D3D>" + totalmoney1 + "元</font>)"));
                            miAdapter1 = new MyIncomeAdapter1(MyIncomeActivity.this, revenuesInfos1);
                            listView1.setAdapter(miAdapter1);
                        }
                        // The history header follows the same pattern as the current-month header,
                        // using totalmoney2, with a fixed label instead of a month.
                        tv_title2.setText(Html.fromHtml("历史收入(<font color=#FF5D3D>" + totalmoney2 + "元</font>)"));
                        if (revenuesInfos2 != null && revenuesInfos2.size() > 0) {
                            for (int i = 0; i < revenuesInfos2.size(); i++) {
                                totalmoney2 = revenuesInfos2.get(i).getTotalmoney();
                            }
                            tv_title2.setText(Html.fromHtml("历史收入(<font color=#FF5D3D>" + totalmoney2 + "元</font>)"));
                            miAdapter2 = new MyIncomeAdapter2(MyIncomeActivity.this, revenuesInfos2);
                            listView2.setAdapter(miAdapter2);
                        }
                    }
                } else if (success.equals("false")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
                        new LoginUtils().ReLogin(MyIncomeActivity.this);
                    } else {
                        THelper.showToast(MyIncomeActivity.this, message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void bindEvents() {
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        ib_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from both header TextViews and both title bar controls arrive here and are told
        // apart by view id.
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.myincome_currentmonths:
                // Each header toggles only its own list. A list that is GONE becomes VISIBLE, and
                // any other state, INVISIBLE included, becomes GONE.
                if (listView1.getVisibility() == View.GONE) {
                    listView1.setVisibility(View.VISIBLE);
                } else {
                    listView1.setVisibility(View.GONE);
                }
                break;
            case R.id.myincome_historymonths:
                if (listView2.getVisibility() == View.GONE) {
                    listView2.setVisibility(View.VISIBLE);
                } else {
                    listView2.setVisibility(View.GONE);
                }
                break;
            case R.id.right:
                openActivity(AddReceivablesAccountsActivity.class);
                break;
        }
    }
}
