/*
 * Shows the follow-up plans and questionnaires sent to one patient as a paged list fetched from
 * the server. Pull-to-refresh, the automatic first load and an EventBus refresh event all go
 * through refresh, and load-more goes through loadMore; both call requestList. Its callback
 * replaces the list for page 1 and appends later pages through loadSuccess. The page field is
 * shared state: loadMore advances it before the request and loadFail steps it back on error.
 * Tapping a row opens the follow-up plan detail, or, for an answered questionnaire, its link in a
 * web view.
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

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.FollowAndQuestionnaireAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.FollowAndQuestionnaireBean;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能：随访及问卷结果列表
 */
public class FollowAndQuestionnaireActivity extends DBActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private TitleCommonLayout title_bar;
    private RecyclerView recyclerView;
    private FollowAndQuestionnaireAdapter adapter;
    //页码
    private int page;
    //每页显示多少
    private int num = 10;
    /**
     * Read from the launching intent in onCreate, sent with every list request and passed on to
     * the plan detail screen.
     */
    private String patientId;

    /**
     * The id travels under PatientFollowUpPlanDetailActivity.PATIENT_ID, the same key onCreate
     * reads back, so both sides must keep using that constant.
     */
    public static void actionStart(Context context, String patientId) {
        Intent intent = new Intent(context, FollowAndQuestionnaireActivity.class);
        intent.putExtra(PatientFollowUpPlanDetailActivity.PATIENT_ID, patientId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        title_bar.setTitleCenter(true, "随访及问卷结果");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FollowAndQuestionnaireAdapter();
        recyclerView.setAdapter(adapter);
        // Pairs with the isRegistered check in onDestroy; events arrive in onEventBus below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void listeners() {
        adapter.setOnItemClickListener((recycler, view, position) -> {
            // The cast holds because the adapter is only filled with ResultBean lists by setList
            // and addData in requestList.
            FollowAndQuestionnaireBean.DataBean.ResultBean item =
                    (FollowAndQuestionnaireBean.DataBean.ResultBean) recycler.getItem(position);
            // planSendType 1 opens the follow-up plan detail, with planId turned into a string by
            // concatenation; 2 is a questionnaire; any other value makes the tap do nothing.
            if (1 == item.getPlanSendType()) {
                //随访
                PatientFollowUpPlanDetailActivity.actionStart(view.getContext(), item.getPlanId() + "", patientId, item.getSessionId());
            } else if (2 == item.getPlanSendType()) {
                //问卷
                if (!TextUtils.isEmpty(item.getWriteAt())) {
                    // Reached only when writeAt is non-empty, so tapping a questionnaire with a
                    // null or empty writeAt does nothing.
                    WebviewBean webviewBean = new WebviewBean(item.getLinkUrl());
                    myStartActivity(WebViewActivity.newIntent(view.getContext(), webviewBean));
                }
            }
        });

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
        // autoRefresh fires the refresh listener above, so the first page loads when the screen
        // opens without any pull.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Fetches one page with GET, adding the signed-in user's id from UtilSP as doctorId.
     * currentPage decides in the callback whether the rows replace the list (1) or are appended.
     */
    private void requestList(int currentPage, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", currentPage);
        requestParams.put("num", pageSize);
        requestParams.put("patientId", patientId);
        requestParams.put("doctorId", UtilSP.getUserId());

        XCHttpAsyn.getAsyn(
                false
                , this
                , AppConfig.getHostUrl("/surveynew/patientSendList")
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
                            // The body is decoded as UTF-8 and parsed before Gson maps it;
                            // malformed JSON throws here and reaches the catch, which calls
                            // loadFail.
                            JSONObject jsonObject = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                            FollowAndQuestionnaireBean followAndQuestionnaireBean = new Gson().fromJson(jsonObject.toString(), FollowAndQuestionnaireBean.class);

                            // Rows come from the first element of data; a null or empty data list
                            // throws and goes to loadFail through the catch.
                            List<FollowAndQuestionnaireBean.DataBean.ResultBean> result = followAndQuestionnaireBean.getData().get(0).getResult();
                            // Only an empty first page shows the empty view; an empty later page
                            // falls through to loadSuccess, which ends load-more.
                            if (currentPage == 1 && CollectionUtil.isBlank(result)) {
                                mSmartRefreshLayout.finishRefreshWithNoMoreData();
                                View emptyView = View.inflate(FollowAndQuestionnaireActivity.this, R.layout.layout_zero_follow_up_data, null);
                                ((TextView) emptyView.findViewById(R.id.follow_up_zero_data_tv)).setText("您还没有发放过随访");
                                adapter.setEmptyView(emptyView);
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            // hasNext false stops load-more on any page, in addition to the
                            // short-page check in loadSuccess.
                            if (!followAndQuestionnaireBean.getData().get(0).isHasNext()) {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }

                            // Example: page 1 with 10 rows replaces the list; page 2 with 4 rows
                            // is appended by loadSuccess and, as 4 < 10, ends load-more.
                            if (currentPage == 1) {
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
                        // loadFail runs next; on a later page it ends load-more as failed and
                        // steps page back.
                        mSmartRefreshLayout.finishRefresh(false);
                        loadFail();
                    }
                });
    }

    /**
     * Resets paging to page 1 and empties the adapter before asking for the first page.
     */
    public void refresh() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList(page, num);
    }

    /**
     * page is advanced before the request so loadFail can undo it; e.g. from page 2 this requests
     * page 3.
     */
    public void loadMore() {
        page += 1;
        requestList(page, num);
    }

    /**
     * Undoes the advance made by loadMore. A failed page 3 leaves page 2, so the next load-more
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
     * Appends a later page. A page shorter than num is taken as the last, e.g. 7 rows with num 10
     * stops load-more.
     */
    private void loadSuccess(List<FollowAndQuestionnaireBean.DataBean.ResultBean> resultList) {
        adapter.addData(resultList);
        mSmartRefreshLayout.finishLoadMore();
        if (CollectionUtil.isBlank(resultList) || resultList.size() < num) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from running when initWidgets never registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because refresh touches the adapter; an event with status false
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshGuideList eventBean) {
        if (eventBean.status) {
            refresh();
        }
    }
}
