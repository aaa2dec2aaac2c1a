/*
 * Shows the survey plans from the plan-list endpoint in a pull-to-refresh list with load-more
 * disabled. A patient id comes from the fragment arguments and is passed to EditPlanActivity both
 * for adding a plan and for editing a tapped one. Loading starts the same way as for the other
 * list fragments: autoRefresh fires when the fragment becomes visible after initWidgets has run,
 * or when listeners() runs while already visible. The isRequest flag stops repeat fetches until an
 * EventBus refresh event clears it. An empty result swaps the list background and shows a no-data
 * view instead of rows.
 */
package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.EditPlanActivity;
import com.bririzo.ehp.adapter.CommonPlanAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.SurveyPlanBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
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

public class CommonPlanFragment extends DBFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonPlanAdapter commonPlanAdapter;
    /**
     * Set at the end of view setup, so setUserVisibleHint does not use mSmartRefreshLayout while
     * it is still null.
     */
    private boolean isCreate;
    /**
     * True once a response passes the code check; cleared only by onEventBus.
     */
    private boolean isRequest;
    private View noDataView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isCreate) {
            if (!isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_common_plan);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = this.getViewById(R.id.smartRefreshLayout);
        mRecyclerView = this.getViewById(R.id.recyclerView);
        tv_add = this.getViewById(R.id.tv_add);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        commonPlanAdapter = new CommonPlanAdapter();
        mRecyclerView.setAdapter(commonPlanAdapter);
        isCreate = true;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() is dereferenced here without a check, so arguments carrying the patient
        // id under this class's name must be set before the view is created.
        patientId = getArguments().getString(CommonPlanFragment.class.getName());
        // Starts with whatever visibility the layout gives it. Each successful response then shows
        // or hides it.
        noDataView = getViewById(R.id.no_data_view);
    }

    private String patientId;
    private TextView tv_add;

    @Override
    public void listeners() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-plan screen for the current patient id.
                if (getArguments() != null) {
                    EditPlanActivity.actionStart(getActivity(), patientId);
                }
            }
        });
        mSmartRefreshLayout.setEnableRefresh(true);
        // The plan list comes in one request with no paging, so only pull-to-refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            commonPlanAdapter.getData().clear();
            commonPlanAdapter.notifyDataSetChanged();
            requestList();
        });
        commonPlanAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is taken from the row view's tag rather than from the adapter position.
                // The row is marked selected before the edit screen opens for that plan id.
                SurveyPlanBean.DataBean dataBean = (SurveyPlanBean.DataBean) view.getTag();

                commonPlanAdapter.select(dataBean.getId());

                EditPlanActivity.actionStart(getContext(), dataBean.getId(), patientId);
            }
        });
        // Covers the case where the fragment was already visible before isCreate was set.
        if (getUserVisibleHint() == true) {
            if (!isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }

    }

    private void requestList() {
        RequestParams params = new RequestParams();
        // A GET with empty params. The server decides which plans to return, since no patient id
        // is sent.
        XCHttpAsyn.getAsyn(
                false,
                getContext(),
                AppConfig.getHostUrl("/survey/plan/list"),
                params, new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                            try {
                                // Set before parsing, so a parse error caught below still blocks
                                // further automatic fetches.
                                isRequest = true;
                                // The body is decoded as UTF-8, then re-serialised and mapped by
                                // Gson onto SurveyPlanBean.
                                JSONObject res = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                                SurveyPlanBean planBean = new Gson().fromJson(res.toString(), SurveyPlanBean.class);
                                List<SurveyPlanBean.DataBean> beans = planBean.getData();
                                // An empty or missing list makes the list background transparent
                                // and shows noDataView with its message. Otherwise the view is
                                // hidden, the white rounded background is restored and the rows
                                // are replaced.
                                if (CollectionUtil.isBlank(beans)) {
                                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                                    commonPlanAdapter.notifyDataSetChanged();
                                    mRecyclerView.setBackgroundColor(getBaseActivity().getResources().getColor(R.color.c_trans));
                                    TextView tv_follow_up_zero_data = noDataView.findViewById(R.id.follow_up_zero_data_tv);
                                    tv_follow_up_zero_data.setText("暂无常用计划");
                                    noDataView.setVisibility(View.VISIBLE);
                                } else {
                                    noDataView.setVisibility(View.GONE);
                                    mRecyclerView.setBackground(getBaseActivity().getResources().getDrawable(R.drawable.dd_bg_white_ffffff_5));
                                    mSmartRefreshLayout.finishRefresh();
                                    commonPlanAdapter.setList(beans);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed code check ends the refresh as failed and leaves isRequest
                            // unchanged, so the next visibility change tries again.
                            mSmartRefreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBody, throwable);
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshCommonPlanList eventRefreshCommonPlanList) {
        // Only a true status triggers a refetch, either now if visible or the next time the
        // fragment becomes visible.
        if (eventRefreshCommonPlanList.status) {
            isRequest = false;
            if (getUserVisibleHint() == true) {
                if (!isRequest) {
                    mSmartRefreshLayout.autoRefresh();
                }
            }
        }
    }
}
