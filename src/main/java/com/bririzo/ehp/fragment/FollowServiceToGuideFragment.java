/*
 * Lists the follow-up entries of the current user that are still awaiting guidance, page by page,
 * in a RecyclerView wrapped in a pull-to-refresh layout. requestList queries "/surveynew/sendlist"
 * with the status filter fixed to "2". refresh and loadMore only set the page counter and call
 * requestList. The callback then fills or extends the adapter, shows an empty view, or hands
 * control to loadFail to undo the page step. EventBus events for the guide list and the
 * prescription list both cause reloads while the fragment is registered.
 */
package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.FollowUpToGuideAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.FollowUpServiceToGuideBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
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

public class FollowServiceToGuideFragment extends DBFragment {

    private SmartRefreshLayout   mSmartRefreshLayout;
    private RecyclerView         mRecyclerView;
    /**
     * 1-based page counter shared by refresh, loadMore and loadFail; it always names the page most
     * recently requested or, after a failure, the last one that loaded.
     */
    private int                  page;
    /**
     * Rows asked for per request; a returned page shorter than this ends load-more in loadSuccess.
     */
    private int                  num     = 10;
    private FollowUpToGuideAdapter adapter;
    private String status;
    /**
     * Set true after any response passes the code check, so a later listeners call or
     * prescription-list event skips or performs the automatic refresh accordingly.
     */
    private boolean isRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_follow_service_toguide);
    }


    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);
        mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //待指导
        adapter = new FollowUpToGuideAdapter(1);
        mRecyclerView.setAdapter(adapter);
        // Must be undone in onDestroy; both subscriber methods depend on this registration.
        EventBus.getDefault().register(this);
        // First page is requested immediately after setup.
        refresh();
    }

    @Override
    public void listeners() {
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                // A pull-down gesture restarts paging from page 1 through refresh.
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Triggers a visible refresh, which runs the refresh listener, only for a fragment the
        // user can see that has had no accepted response yet.
        if (getUserVisibleHint() && !isRequest) {
            mSmartRefreshLayout.autoRefresh();
        }
    }


    /**
     * 刷新
     */
    public void refresh() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList(page, num);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // The counter moves first and the request uses the new value; a load-more after page 1
        // asks for page 2.
        requestList(++page, num);
    }

    /**
     * 加载失败
     */
    private void loadFail() {
        // Steps back one page. For example, a failed page 2 returns page to 1, so the next
        // load-more retries page 2. A failed page 1 is the refresh, which is finished and stays at 1.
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
    private void loadSuccess(List<FollowUpServiceToGuideBean.ResultBean> result) {
        // Adds the new rows below those already shown instead of replacing them.
        adapter.addData(result);
        mSmartRefreshLayout.finishLoadMore();
        //做数据少于一页加载完成的判断
        if (CollectionUtil.isBlank(result) || result.size() < num) {
            // A short page means the server has nothing beyond it; with num 10, 4 returned rows
            // end load-more here.
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshPrescriptionList event) {
        if (event.status) {
            // Resetting the flag forces the visibility test below to depend only on
            // getUserVisibleHint.
            isRequest = false;
            if (getUserVisibleHint() &&  !isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }


    /**
     * page is final so the anonymous handler reads the value this request was made with, not the
     * field, which later calls may change.
     */
    private void requestList(final int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", pageSize);
        params.put("doctorId", UtilSP.getUserId());
        params.put("status", "2");
        // Runs asynchronously; all list and layout state changes happen inside this handler.
        XCHttpAsyn.getAsyn(false, getContext(), AppConfig.getHostUrl("/surveynew/sendlist"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] binary) {
                super.onSuccess(status, headers, binary);
                // Only responses whose code checkCode accepts are parsed; others fail the load.
                if (GeneralReqExceptionProcess.checkCode(FollowServiceToGuideFragment.this.getContext(), getCode(), getMsg())) {
                    try {
                        isRequest = true;
                        JSONObject jsonObject = new JSONObject(new String(binary, XCConfig.ENCODING_UTF8));
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only data[0] is parsed. A parse failure is caught below and fails the load.
                        FollowUpServiceToGuideBean entity = new Gson().fromJson(data.getJSONObject(0).toString(), FollowUpServiceToGuideBean.class);
                        List<FollowUpServiceToGuideBean.ResultBean> result = entity.getResult();
                        // First page with no rows: the layout id is given to the adapter as its
                        // empty view, and the return skips the hasNext check.
                        if (page == 1 && CollectionUtil.isBlank(entity.getResult())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_zero_follow_up_data);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // Page 1 replaces the list contents; other pages go through loadSuccess,
                        // which appends and checks the page length.
                        if (page == 1) {
                            mSmartRefreshLayout.finishRefresh();
                            adapter.setList(result);
                        } else {
                            loadSuccess(result);
                        }
                        //判断是否还有下一页
                        if (!entity.isHasNext()) {
                            // A false hasNext from the server also ends load-more, even if the
                            // page was full.
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadFail();
                    }
                } else {
                    // A rejected response code fails the load too.
                    loadFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binary, Throwable throwable) {
                super.onFailure(statusCode, headers, binary, throwable);
                // Marks the refresh as failed; loadFail then steps the counter back when the
                // failed request was a load-more.
                mSmartRefreshLayout.finishRefresh(false);
                loadFail();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering refresh events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshGuideList event) {
        if (event.status) {
            // This event reloads regardless of visibility, always starting again from page 1.
            refresh();
        }
    }
}
