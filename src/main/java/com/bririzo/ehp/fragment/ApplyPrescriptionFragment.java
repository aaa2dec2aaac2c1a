/*
 * Shows a paged, pull-to-refresh list of medication requests for the status given in the
 * fragment's arguments. A pull or autoRefresh calls refresh, which resets page to 1, and a
 * load-more calls loadMore, which advances it; both go through requestList, which posts page, num
 * and status and parses the first element of the response's data array. Page 1 replaces the
 * adapter data, later pages are appended, and failures go through loadFail to close the pending
 * indicator and roll page back. isCreate and isRequest decide when becoming visible starts an
 * automatic refresh.
 */
package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.ApplyPrescriptionAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.RequireDrugBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请用药列表
 */
public class ApplyPrescriptionFragment extends DBFragment {
    private ApplyPrescriptionAdapter mAdapter;
    private RecyclerView             mRecyclerView;
    private SmartRefreshLayout       mSmartRefreshLayout;

    /**
     * One-based number of the page last requested: set to 1 by refresh, incremented by loadMore,
     * decremented by loadFail after a failed later page.
     */
    private int     page;
    /**
     * Page size sent to the server; loadSuccess treats a page with fewer items than this as the
     * last one.
     */
    private int     num     = 10;
    /**
     * Set once a response passes the code check; while true, becoming visible does not
     * auto-refresh again, and only the refresh event clears it.
     */
    private boolean isRequest;
    /**
     * Set at the end of initWidgets so setUserVisibleHint, which can run before the view exists,
     * never touches mSmartRefreshLayout while it is still null.
     */
    private boolean isCreate;
    /**
     * Read from the arguments under the class-name key and sent unchanged with every page request.
     */
    private String  status;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Auto-refresh on becoming visible only once the widgets exist and no response has been
        // accepted yet.
        if (isVisibleToUser && isCreate && !isRequest) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_apply_prescription);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);
        mRecyclerView = getViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment must be created with an arguments bundle; a missing bundle throws a
        // NullPointerException here.
        status = getArguments().getString(ApplyPrescriptionFragment.class.getName());

        mAdapter = new ApplyPrescriptionAdapter();
        mRecyclerView.setAdapter(mAdapter);

        isCreate = true;
        // Registered here and unregistered in onDestroy; onEventBus receives refresh events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void listeners() {
        // 列表刷新
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

        });

        // Covers a fragment that is already visible when listeners run, since an earlier
        // setUserVisibleHint call was skipped while isCreate was false.
        if ((getUserVisibleHint()) && !isRequest) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 获取分页列表
     *
     * @param page   页码
     * @param num    每页条数
     * @param status 状态
     */
    private void requestList(int page, int num, String status) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", num);
        params.put("status", status);

        XCHttpAsyn.postAsyn(false, getContext(), AppConfig.getTuijianUrl("/medication/require/dr/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // 数据错误
                if (!GeneralReqExceptionProcess.checkCode(ApplyPrescriptionFragment.this.getContext(), getCode(), getMsg())) {
                    // A rejected code is handled like a failed request: the pending indicator is
                    // closed and page rolled back.
                    loadFail();
                    return;
                }

                try {
                    // Set before parsing, so a response that passes the code check but then fails
                    // to parse still counts as loaded, and becoming visible will not retry it.
                    isRequest = true;
                    // The body is decoded as UTF-8 and only the first element of "data" is used;
                    // an empty array throws here and ends in loadFail.
                    JSONArray dataArray = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8)).getJSONArray("data");
                    JSONObject pageData = dataArray.getJSONObject(0);
                    // 返回数据
                    RequireDrugBean bean = new Gson().fromJson(pageData.toString(), RequireDrugBean.class);
                    List<RequireDrugBean.ResultBean> result = bean.getResult();

                    // 第一页
                    if (page == 1) {
                        // 空数据
                        if (CollectionUtil.isBlank(bean.getResult())) {
                            // An empty first page finishes the refresh with no more data and shows
                            // the empty layout; the return skips setList, leaving the adapter with
                            // the data refresh already cleared.
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            mAdapter.setEmptyView(R.layout.layout_zero_data);
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // 刷新完成
                    if (page == 1) {
                        mSmartRefreshLayout.finishRefresh();
                        mAdapter.setList(result);
                    } else {
                        // 加载更多
                        loadSuccess(result);
                    }

                    // When the server reports no next page, no-more-data is set, which stops
                    // further load-more attempts regardless of how full the page was.
                    if (!bean.isHasNext()) { // 没有更多数据
                        mSmartRefreshLayout.finishRefreshWithNoMoreData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parsing or mapping ends the same way as a failed request.
                    loadFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                // The refresh is closed as failed first; loadFail then also closes a pending
                // load-more and steps page back when page is past 1.
                mSmartRefreshLayout.finishRefresh(false);
                loadFail();
            }
        });
    }

    /**
     * 下拉刷新处理
     */
    public void refresh() {
        // Starting over at page 1 makes the response replace the adapter data instead of appending
        // to it.
        page = 1;
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        requestList(page, num, status);
    }

    /**
     * 上拉加载处理
     */
    public void loadMore() {
        // page advances before the request; if it fails, loadFail steps it back so the same page
        // is asked for again.
        page++;
        requestList(page, num, status);
    }

    /**
     * 加载失败
     */
    private void loadFail() {
        // A pending load-more exists only past page 1; otherwise the refresh is pending. Stepping
        // back lets a retry ask for the same page: a failed page 3 leaves page at 2, so the next
        // loadMore requests 3 again. A failed page 1 stays 1, and the next loadMore requests 2.
        if (page > 1) {
            mSmartRefreshLayout.finishLoadMore(false);
            page--;
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * 加载成功
     */
    private void loadSuccess(List<RequireDrugBean.ResultBean> result) {
        // Appends the later page; a page shorter than num marks the end, e.g. with num 10 a page
        // of 7 items stops further load-more.
        mAdapter.addData(result);
        mSmartRefreshLayout.finishLoadMore();
        if (CollectionUtil.isBlank(result) || result.size() < num) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshPrescriptionList event) {
        // A true status forces a reload: isRequest is cleared so a visible list refreshes now and
        // a hidden one refreshes when setUserVisibleHint reports it visible.
        if (event.status) {
            isRequest = false;
            if ((getUserVisibleHint()) && !isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initWidgets so a destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
