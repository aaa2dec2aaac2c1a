/*
 * Shows one patient's follow-up plan. It is launched with plan, patient and session IDs as intent
 * extras, fetches the plan detail from the survey endpoint, and lists the plan's entries in a
 * RecyclerView under the plan name and creation time. Loading always runs through the
 * pull-to-refresh layout: listeners() starts an automatic refresh, its listener calls refresh(),
 * and refresh() empties the adapter and calls requestList(). The response callbacks fill the
 * title, time label and list, then close the refresh as succeeded or failed. Tapping an entry
 * opens its link in a web view only when the entry's status allows it.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.PatientFollowUpPlanAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.PatientFollowUpPlanDetailBean;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PatientFollowUpPlanDetailActivity extends DBActivity {
    /**
     * Intent extra keys shared by actionStart, which writes them, and onCreate, which reads them
     * back.
     */
    public static String PLAN_ID = "planId";
    public static String PATIENT_ID = "patientId";
    public static String SESSION_ID = "sessionId";
    private TitleCommonLayout title_bar;
    private RecyclerView recyclerView;
    private PatientFollowUpPlanAdapter adapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String planId;
    private String patientId;
    private String sessionId;
    private TextView tv_time;

    /**
     * Callers supply the three IDs that requestList later sends unchanged as request parameters.
     */
    public static void actionStart(Context context, String planId, String patientId, String sessionId) {
        Intent intent = new Intent(context, PatientFollowUpPlanDetailActivity.class);
        intent.putExtra(PLAN_ID, planId);
        intent.putExtra(PATIENT_ID, patientId);
        intent.putExtra(SESSION_ID, sessionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_follow_up_plan_detail);
        super.onCreate(savedInstanceState);
        // These fields are read by requestList, so they must be set before the first refresh sends
        // its request.
        patientId = getIntent().getStringExtra(PATIENT_ID);
        sessionId = getIntent().getStringExtra(SESSION_ID);
        planId = getIntent().getStringExtra(PLAN_ID);
    }

    @Override
    public void initWidgets() {
        title_bar = this.getViewById(R.id.title_bar);
        recyclerView = this.getViewById(R.id.recyclerView);
        tv_time = this.getViewById(R.id.tv_time);
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);

        // The title starts blank and is replaced by the plan name once a response is parsed.
        title_bar.setTitleCenter(true, "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PatientFollowUpPlanAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void listeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PatientFollowUpPlanDetailBean.DataBean.PlanNumbersBean item = (PatientFollowUpPlanDetailBean.DataBean.PlanNumbersBean) adapter.getItem(position);
                // Only entries with status 2 and a non-empty link react to taps. For example,
                // status 2 with a link opens the web view, while status 1, or status 2 with an
                // empty link, does nothing.
                if (2 == item.getStatus()) {
                    if (!TextUtils.isEmpty(item.getLinkUrl())) {
                        WebviewBean webviewBean = new WebviewBean(item.getLinkUrl());
                        myStartActivity(WebViewActivity.newIntent(view.getContext(), webviewBean));
                    }
                }
            }
        });
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        //下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            this.refresh();
        });
        // Triggers the refresh listener without a user gesture, so the first load takes the same
        // path as a pull-to-refresh.
        mSmartRefreshLayout.autoRefresh();
    }


    private void requestList() {

        RequestParams requestParams = new RequestParams();
        requestParams.put("planId", planId);
        requestParams.put("patientId", patientId);
        requestParams.put("sessionId", sessionId);
        XCHttpAsyn.getAsyn(false, this, AppConfig.getHostUrl("/survey/patientPlanDetail"), requestParams, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] body) {
                super.onSuccess(httpCode, headers, body);
                // The body is parsed only when checkCode accepts the code and message the handler
                // reports. Otherwise the refresh ends as failed and the list stays cleared.
                if (GeneralReqExceptionProcess.checkCode(context, this.getCode(), this.getMsg())) {
                    try {
                        // The body is decoded as UTF-8 and checked as a JSON object before Gson
                        // maps it. A non-JSON body throws here, and the catch ends the refresh as
                        // failed.
                        JSONObject jo = new JSONObject(new String(body, XCConfig.ENCODING_UTF8));
                        PatientFollowUpPlanDetailBean model = new Gson().fromJson(jo.toString(), PatientFollowUpPlanDetailBean.class);
                        // Only the first entry of data is shown. If data is null or empty, this
                        // throws, the refresh ends as failed, and the list stays empty.
                        tv_time.setText("创建时间：" + model.getData().get(0).getCreatedAt());
                        title_bar.setTitleCenter(true, model.getData().get(0).getPlanName());
                        mSmartRefreshLayout.finishRefresh();
                        // setList replaces the adapter's contents with the first plan's entries,
                        // which the click listener reads back by position.
                        adapter.setList(model.getData().get(0).getPlanNumbers());
                    } catch (Exception e) {
                        e.printStackTrace();
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                } else {
                    // Each failure path calls finishRefresh(false) so the refresh indicator stops
                    // and shows failure.
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(statusCode, headers, body, error);
                // A network or HTTP failure ends the refresh the same way as a rejected code.
                mSmartRefreshLayout.finishRefresh(false);

            }
        });
    }

    /**
     * Clears the visible list before requesting, so old entries never stay on screen while a new
     * load is pending or after it fails.
     */
    public void refresh() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList();
    }

    @Override
    public void onNetRefresh() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called for a subscriber that is
        // currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
