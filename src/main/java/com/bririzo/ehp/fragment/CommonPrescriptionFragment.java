/*
 * Shows a paged, pull-to-refresh list in a RecyclerView and fills it from the "/hotRecom/list"
 * endpoint. Each request is built by requestList with page and num. Its response either replaces
 * the adapter's list (page 1) or is appended through loadSuccess, and loadFail rolls the page back
 * when a request fails. The first load starts from listeners or setUserVisibleHint through
 * autoRefresh, whose listener calls refresh. An EventBus event resets isRequest so the list
 * reloads.
 */
package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.CommonPrescriptionActivity;
import com.bririzo.ehp.adapter.CommonPrescriptionAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.CommonPrescriptionListBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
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
 * 常用处方
 */
public class CommonPrescriptionFragment extends DBFragment {
    private SmartRefreshLayout                          mSmartRefreshLayout;
    private RecyclerView                                mRecyclerView;
    /**
     * Current page number, starting at 1. refresh sets it to 1, loadMore increments it before
     * requesting, and loadFail steps it back after a later page fails.
     */
    private int                                         page;
    /**
     * Page size sent as "num". loadSuccess also uses it to detect the last page.
     */
    private int                                         num        = 10;
    private CommonPrescriptionAdapter                   adapter;
    /**
     * Set once the views exist in initWidgets. It keeps setUserVisibleHint from touching
     * mSmartRefreshLayout while that is still null.
     */
    private boolean                                     isCreate;
    /**
     * Becomes true after a response passes checkCode. While true, becoming visible does not
     * reload; the refresh event sets it back to false.
     */
    private boolean                                     isRequest;
    private TextView                                    tv_add;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, so all three conditions are needed. autoRefresh
        // fires the refresh listener, which calls refresh.
        if (isVisibleToUser && isCreate && !isRequest) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return init(inflater, R.layout.fragment_common_prescription);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);
        mRecyclerView = getViewById(R.id.recyclerView);
        tv_add = getViewById(R.id.tv_add);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonPrescriptionAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        isCreate = true;
        // initWidgets runs again when the view is recreated, and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void listeners() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonPrescriptionActivity.actionStart(getActivity());
            }
        });
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        //设置 Header 为 Material 样式
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        //设置 Footer 为 经典 样式
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        // Clears the visible rows at once; refresh then clears again, resets page to 1 and
        // requests.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refresh();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        // Covers a fragment that was already visible before isCreate was set, where
        // setUserVisibleHint skipped the refresh.
        if (getUserVisibleHint() && !isRequest) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    //请求列表数据
    private void requestList(int page, int num) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", num);
        XCHttpAsyn.postAsyn(false, getContext(), AppConfig.getTuijianUrl("/hotRecom/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                    try {
                        // Set before parsing, so a later parse exception still stops reloads on
                        // visibility.
                        isRequest = true;
                        JSONObject jsonObject = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                        // Throws if "data" is missing or not an array, which sends control to the
                        // catch below. Only the first element of data is read.
                        jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        CommonPrescriptionListBean commonPrescriptionListBean = gson.fromJson(jsonObject.toString(), CommonPrescriptionListBean.class);
                        CommonPrescriptionListBean.DataBean dataBean = commonPrescriptionListBean.getData().get(0);
                        List<CommonPrescriptionListBean.DataBean.ResultBean> resultBeanList = dataBean.getResult();
                        //数据为空时
                        if (page == 1 && CollectionUtil.isBlank(resultBeanList)) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_common_prescription_zero_data);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        //没有下一页
                        if (!commonPrescriptionListBean.getData().get(0).isHasNext()) {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }
                        if (page == 1) {
                            mSmartRefreshLayout.finishRefresh();
                            adapter.setList(resultBeanList);
                        } else {
                            loadSuccess(resultBeanList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A rejected code is treated like a network failure.
                    loadFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // The refresh indicator is finished for every page. loadFail then also handles
                // load-more: after loadMore moved page from 2 to 3 and failed, page returns to 2,
                // so the next loadMore asks for 3 again.
                mSmartRefreshLayout.finishRefresh(false);
                loadFail();
            }
        });

    }

    /**
     * 刷新：清空列表并从第一页重新请求
     */
    public void refresh() {
        this.page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList(page, num);
    }

    public void loadMore() {
        // Pre-increment: the new page number is stored before the request, so loadFail can undo
        // it.
        requestList(++page, num);
    }

    private void loadFail() {
        // The load-more indicator is finished, and page stepped back, only for pages after the
        // first. A failed first page finishes the refresh and stays 1.
        if (page > 1) {
            mSmartRefreshLayout.finishLoadMore(false);
            page--;
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    private void loadSuccess(List<CommonPrescriptionListBean.DataBean.ResultBean> list) {
        adapter.addData(list);
        mSmartRefreshLayout.finishLoadMore();
        // With num 10, a page of 7 items marks the end even when the server still reported a next
        // page.
        if (CollectionUtil.isBlank(list) || list.size() < num) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, pairing with the guarded register in
        // initWidgets.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshCommonPrescriptionList eventRefreshCommonPrescriptionList) {
        // Only a true status triggers a reload. When the fragment is hidden, the reset isRequest
        // lets the next setUserVisibleHint(true) refresh instead.
        if (eventRefreshCommonPrescriptionList.status) {
            isRequest = false;
            if (getUserVisibleHint() && !isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }


}
