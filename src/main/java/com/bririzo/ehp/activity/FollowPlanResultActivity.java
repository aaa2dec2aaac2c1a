/*
 * Shows follow-up result notices as a paged list, sending the patient id from the intent with each
 * request. Pull-to-refresh and the automatic first load call refresh, which sets page to 1;
 * load-more calls loadMore, which advances it; both reach requestList, which POSTs to
 * /paMessage/followUpList. The callback replaces the list on page 1 and appends later pages
 * through loadSuccess, while loadFail steps the page field back after an error. Rows have no tap
 * handling here.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.FollowUpPlanResultAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.PaBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 功能：随访结果通知
 */
public class FollowPlanResultActivity extends DBActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private TitleCommonLayout title_bar;
    private RecyclerView recyclerView;
    private FollowUpPlanResultAdapter adapter;
    //页码
    private int page;
    //每页显示多少
    private int num = 10;
    /**
     * Read in onCreate; getStringExtra gives null when the intent carries no such extra.
     */
    private String patientId;

    /**
     * Uses PatientFollowUpPlanDetailActivity.PATIENT_ID, the same key onCreate reads back.
     */
    public static void actionStart(Context context, String patientId) {
        Intent intent = new Intent(context, FollowPlanResultActivity.class);
        intent.putExtra(PatientFollowUpPlanDetailActivity.PATIENT_ID, patientId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is shared with FollowAndQuestionnaireActivity, so the title_bar, recyclerView
        // and smartRefreshLayout ids looked up in initWidgets come from it.
        setContentView(R.layout.activity_follow_up_and_questionnaire);
        super.onCreate(savedInstanceState);
        patientId = getIntent().getStringExtra(PatientFollowUpPlanDetailActivity.PATIENT_ID);
    }

    @Override
    public void onNetRefresh() {
    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.title_bar);
        recyclerView = getViewById(R.id.recyclerView);
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);
        title_bar.setTitleCenter(true, "随访结果通知");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No EventBus registration happens here, so the list reloads only on open or by a pull.
        adapter = new FollowUpPlanResultAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void listeners() {

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull empties the visible list at once, before the request has returned.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refresh();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        // autoRefresh fires the refresh listener, so the first page loads when the screen opens.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * The parameters shadow the fields. Inside the callback, page is the requested page, while
     * loadFail and loadSuccess read the fields page and num. The patient's id is posted when set
     * (RequestParams drops a null value), so a patient's page lists only that patient's results.
     */
    private void requestList(int page, int num) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", page);
        requestParams.put("num", num);
        requestParams.put("patientId", patientId);
        // Sent as POST with only page, num and patientId; no doctor id is added here.
        XCHttpAsyn.postAsyn(
                false
                , this
                , AppConfig.getHostUrl("/paMessage/followUpList")
                , requestParams
                , new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // A rejected response code counts as a failure, handled by loadFail.
                        if (!GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg())) {
                            loadFail();
                            return;
                        }
                        try {
                            // Malformed JSON throws here and reaches the catch, which calls
                            // loadFail.
                            JSONObject jsonObject = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                            PaBean paBean = new Gson().fromJson(jsonObject.toString(), PaBean.class);

                            // Rows come from the first element of data; a null or empty data list
                            // throws and ends in loadFail.
                            List<PaBean.DataEntity.ResultEntity> result = paBean.getData().get(0).getResult();
                            // Only an empty first page shows the empty view; an empty later page
                            // goes to loadSuccess, which ends load-more.
                            if (page == 1 && CollectionUtil.isBlank(result)) {
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                                // The empty view is given as a layout id, so it shows that
                                // layout's own content unchanged.
                                adapter.setEmptyView(R.layout.layout_zero_data);
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            // hasNext false stops load-more on any page, besides the short-page
                            // check in loadSuccess.
                            if (!paBean.getData().get(0).isHasNext()) {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }

                            // Page 1 replaces the adapter's list; a later page is appended, e.g.
                            // page 2 adds its rows below the first 10.
                            if (page == 1) {
                                mSmartRefreshLayout.finishRefresh();
                                adapter.setList(result);
                            } else {
                                loadSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadFail();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // The refresh is finished here first; for page 1 loadFail then finishes it
                        // again as failed.
                        mSmartRefreshLayout.finishRefresh();
                        loadFail();
                    }
                });
    }

    /**
     * Resets paging to the first page and clears the adapter before requesting it.
     */
    public void refresh() {
        this.page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList(page, num);
    }

    /**
     * Advanced before the request so loadFail can step it back; from page 2 this asks for page 3.
     */
    public void loadMore() {
        page += 1;
        requestList(page, num);
    }

    /**
     * Rolls back the advance from loadMore. A failed page 3 leaves page 2, so the next load-more
     * asks for 3 again. A failure on page 1 ends the refresh as failed and keeps page 1.
     */
    private void loadFail() {
        if (page > 1) {
            mSmartRefreshLayout.finishLoadMore(false);
            page -= 1;
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * A page shorter than the num field ends load-more, e.g. 3 rows with num 10; an empty page
     * does too.
     */
    private void loadSuccess(List<PaBean.DataEntity.ResultEntity> resultEntities) {
        adapter.addData(resultEntities);
        mSmartRefreshLayout.finishLoadMore();
        if (CollectionUtil.isBlank(resultEntities) || resultEntities.size() < num) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Since this class never registers, the guard keeps unregister from running for an
        // unregistered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
