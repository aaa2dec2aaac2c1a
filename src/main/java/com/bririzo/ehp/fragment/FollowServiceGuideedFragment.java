/*
 * Shows a paged list of follow-up entries for the current user in a RecyclerView inside a
 * pull-to-refresh layout. The entries come from the "/surveynew/sendlist" endpoint with the status
 * filter fixed to "3". refresh resets the page counter to 1 and clears the adapter, loadMore
 * advances the counter, and both go through requestList. The requestList callback sends page 1 to
 * a full replacement or an empty view, and later pages to loadSuccess. Failures go through
 * loadFail, which rolls the page counter back. Two EventBus events trigger reloads; the fragment
 * registers in initWidgets and unregisters in onDestroy.
 */
package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class FollowServiceGuideedFragment extends DBFragment {

    private SmartRefreshLayout   mSmartRefreshLayout;
    private RecyclerView         mRecyclerView;
    /**
     * Current 1-based page number: refresh sets it to 1, each load-more raises it before the
     * request, and loadFail lowers it again when that request fails.
     */
    private int                  page;
    /**
     * Page size sent as "num"; loadSuccess also compares each returned page against it to decide
     * that no more data remains.
     */
    private int                  num     = 10;
    private FollowUpToGuideAdapter adapter;
    /**
     * Becomes true once a response passes the code check; listeners and the prescription-list
     * event read it to decide whether an automatic refresh is still needed.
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
        //已指导
        adapter = new FollowUpToGuideAdapter(2);
        mRecyclerView.setAdapter(adapter);
        // Paired with the unregister in onDestroy; the two onEventBus subscribers below receive
        // events only between these calls.
        EventBus.getDefault().register(this);
        // Loads the first page as soon as the widgets exist, without waiting for a pull gesture.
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
                // Pulling down re-runs refresh, so the list restarts from page 1.
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // autoRefresh plays the refresh animation and fires the refresh listener above, but only
        // while the fragment is visible and no response has been accepted yet.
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
        // Pre-increments the field, so the field and the request agree on the new page; after page
        // 2 has loaded, the next call requests page 3.
        requestList(++page, num);
    }

    /**
     * 加载失败
     */
    private void loadFail() {
        // Undoes the increment made by loadMore. For example, a failed page 3 leaves page at 2. A
        // failed page 1 is the refresh, which is finished and stays at page 1.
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
        // Appends rather than replaces, since page 1 already filled the list through setList.
        adapter.addData(result);
        mSmartRefreshLayout.finishLoadMore();
        //做数据少于一页加载完成的判断
        if (CollectionUtil.isBlank(result) || result.size() < num) {
            // With num 10, a page of 7 rows, or an empty one, puts the layout into the
            // no-more-data state, which stops further load-more calls.
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshPrescriptionList event) {
        if (event.status) {
            // Clearing the flag lets the check below pass, so a visible fragment reloads at once;
            // a hidden one only has its flag cleared.
            isRequest = false;
            if (getUserVisibleHint() &&  !isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }


    /**
     * The final page parameter shadows the field, so the callback sees the page this request was
     * sent for even if the field changes before the response arrives.
     */
    private void requestList(final int page, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", pageSize);
        params.put("doctorId", UtilSP.getUserId());
        params.put("status", "3");
        // The request is asynchronous: refresh and loadMore return at once, and every list update
        // happens in this handler.
        XCHttpAsyn.getAsyn(false, getContext(), AppConfig.getHostUrl("/surveynew/sendlist"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] binary) {
                super.onSuccess(status, headers, binary);
                // checkCode decides from the code and message the handler extracted whether the
                // response counts as success.
                if (GeneralReqExceptionProcess.checkCode(FollowServiceGuideedFragment.this.getContext(), getCode(), getMsg())) {
                    try {
                        isRequest = true;
                        JSONObject jsonObject = new JSONObject(new String(binary, XCConfig.ENCODING_UTF8));
                        JSONArray data = jsonObject.getJSONArray("data");

                        // Only the first element of the data array is read. An empty or missing
                        // array throws and is caught below, where it fails the load.
                        FollowUpServiceToGuideBean entity = new Gson().fromJson(data.getJSONObject(0).toString(), FollowUpServiceToGuideBean.class);
                        List<FollowUpServiceToGuideBean.ResultBean> result = entity.getResult();
                        // An empty first page shows the empty view instead of rows and returns
                        // early, so the hasNext check below is skipped.
                        if (page == 1 && CollectionUtil.isBlank(entity.getResult())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            // The empty layout is inflated by hand so that its text can be set
                            // before it is handed to the adapter.
                            View view = View.inflate(getActivity(), R.layout.layout_zero_follow_up_data, null);
                            TextView follow_up_zero_data_tv = view.findViewById(R.id.follow_up_zero_data_tv);
                            follow_up_zero_data_tv.setText("您还没有进行过随访指导 查看待指导列表\n中是否有需要知道的对方");
                            adapter.setEmptyView(view);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // Page 1 replaces the whole list; later pages are appended through
                        // loadSuccess.
                        if (page == 1) {
                            mSmartRefreshLayout.finishRefresh();
                            adapter.setList(result);
                        } else {
                            loadSuccess(result);
                        }
                        //判断是否还有下一页
                        if (!entity.isHasNext()) {
                            // When the server reports no next page, the layout is put into the
                            // no-more-data state, which blocks further load-more calls.
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadFail();
                    }
                } else {
                    // A rejected response code is handled like a network failure.
                    loadFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binary, Throwable throwable) {
                super.onFailure(statusCode, headers, binary, throwable);
                // Ends the refresh animation as failed; loadFail then also rolls the page back if
                // this was a load-more request.
                mSmartRefreshLayout.finishRefresh(false);
                loadFail();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus holds registered subscribers, so without this it would keep delivering events
        // to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshGuideList event) {
        if (event.status) {
            // Unlike the prescription-list event, this reload ignores visibility and isRequest and
            // calls refresh directly.
            refresh();
        }
    }
}
