/*
 * Shows a paged list of drugs fetched from the product-box endpoint in a pull-to-refresh list, and
 * routes each row's add action to a usage screen or removal depending on the mode flags in the
 * shared RecomMedicineHelper singleton. A first load is started by autoRefresh, either when the
 * fragment becomes visible after its views exist or when listeners() runs while already visible.
 * The refresh listener calls refresh(), which resets the page to 1. Load-more calls loadMore(),
 * and both go through requestList. Responses either replace the list on page 1 or append to it on
 * later pages. An EventBus event clears the loaded flag so the list is fetched again.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.CommonMedicineAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.parse.Parse2DrugBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.ToJumpHelp;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonDrugFragment extends DBFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonMedicineAdapter adapter;
    private int page;//当前页码
    private int num = 10;//单页数量
    /**
     * Set once initWidgets has run, so setUserVisibleHint does not touch mSmartRefreshLayout
     * before it is assigned.
     */
    private boolean isCreate;
    /**
     * True after a response passes the code check; it stops later visibility changes from fetching
     * again until onEventBus clears it.
     */
    private boolean isRequest;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the views exist or after data has loaded; refresh only when
        // both the views are ready and nothing has loaded yet.
        if (isVisibleToUser && isCreate) {
            if (!isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_apply_prescription);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = this.getViewById(R.id.smartRefreshLayout);
        mRecyclerView = this.getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CommonMedicineAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        isCreate = true;


        // The guard keeps a second initWidgets call from registering twice. onDestroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
                refresh();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Covers the case where the fragment was already visible when setUserVisibleHint ran,
        // before isCreate was set.
        if (getUserVisibleHint() == true) {
            if (!isRequest) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
        // The row's view tag carries its DrugBean. Mode flags are checked in this order, and the
        // first one that matches decides what happens.
        adapter.setOnAddMedicineAdapterAction(view -> {
            DrugBean bean = (DrugBean) view.getTag();
            if (RecomMedicineHelper.getInstance().isCommonPrescription()) {
                if (RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().get(bean.getSkuId()) == null) {
                    ToJumpHelp.toJumpUsageActivitiy(getActivity(), bean);
                }
            } else if (RecomMedicineHelper.getInstance().isShowBox()) {
                // In box mode the button toggles. A drug already in the check map is removed.
                // Otherwise it is added through the usage screen, as long as the map holds fewer
                // than 5 entries.
                if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().get(bean.getSkuId()) != null) {
                    RecomMedicineHelper.getInstance().removeDrugBean(bean.getSkuId());
                    adapter.notifyDataSetChanged();
                } else {
                    // With exactly 5 entries the toast is shown and nothing opens, so 5 is the
                    // cap.
                    if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().size() == 5) {
                        shortToast("药品不能超过5个");
                    } else {
                        ToJumpHelp.toJumpUsageActivitiy(getActivity(), bean);
                    }
                }
            } else if (RecomMedicineHelper.getInstance().isCommonPrescription()) {
                if (RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().get(bean.getSkuId()) == null) {
                    ToJumpHelp.toJumpUsageActivitiy(getActivity(), bean);
                }
            } else if (RecomMedicineHelper.getInstance().isRecomMedicine()) {
                // Here the cap is tested before the duplicate check. With 5 entries the toast
                // shows even for a drug already checked.
                if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().size() == 5) {
                    shortToast("药品不能超过5个");
                } else {
                    if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().get(bean.getSkuId()) == null) {
                        ToJumpHelp.toJumpUsageActivitiy(getActivity(), bean);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page for the tapped row, keyed by its SKU id.
                DrugBean item = (DrugBean) adapter.getItem(position);
                NativeHtml5Util.toJumpDrugDetail(getContext(), item.getSkuId());
            }
        });
    }

    /**
     * The parameter page shadows the field. The callback below sees the page that was requested,
     * not a later value of the field.
     */
    private void requestList(int page, int num) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", num);
        // patientId is sent only when both the chat model and its user patient exist. Otherwise
        // the request goes out without it.
        if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getChatModel() != null &&
                RecomMedicineHelper.getInstance().getPatientDrugInfo().getChatModel().getUserPatient() != null) {
            params.put("patientId", RecomMedicineHelper.getInstance().getPatientDrugInfo().getChatModel().getUserPatient().getPatientId());
        }

        XCHttpAsyn.postAsyn(false, getContext(),
                AppConfig.getHostUrl("/product/box"), params, new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                            try {
                                // Set before parsing. A parse error caught below still counts as
                                // loaded, and the refresh or load-more indicator is not finished
                                // on that path.
                                isRequest = true;
                                // The drugs sit under data[0].result of the response.
                                List<DrugBean> beans = new Parse2DrugBean().parseData(result_bean.getList("data").get(0).getList("result"));
                                // An empty first page shows the zero-data layout and ends paging.
                                // An empty later page goes to loadSuccess instead.
                                if (page == 1 && CollectionUtil.isBlank(beans)) {
                                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                                    adapter.setEmptyView(R.layout.layout_common_drug_zero_data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    boolean hasNext = result_bean.getList("data").get(0).getBoolean("hasNext");
                                    if (!hasNext) {
                                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // Page 1 replaces the adapter contents. Later pages append
                                    // through loadSuccess.
                                    if (page == 1) {
                                        mSmartRefreshLayout.finishRefresh();
                                        adapter.setList(beans);
                                    } else {
                                        loadSuccess(beans);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A response whose code fails the check is handled like a network
                            // failure.
                            loadFail();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseBody, throwable);
                        // Ends the refresh animation even for a load-more failure. loadFail then
                        // also ends whichever operation was pending.
                        mSmartRefreshLayout.finishRefresh(false);
                        loadFail();
                    }
                });
    }

    public void refresh() {
        // Every refresh restarts paging from page 1 with an empty list.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        requestList(page, num);
    }

    public void loadMore() {
        // Advances the page before requesting it. loadFail steps it back if the request fails.
        page += 1;
        requestList(page, num);
    }

    private void loadFail() {
        // A load-more is pending when page > 1, else the refresh. Only a load-more rolls the
        // counter back so the next loadMore asks for the failed page again, e.g. failing page 3
        // leaves page at 2; a failed page 1 stays 1.
        if (page > 1) {
            mSmartRefreshLayout.finishLoadMore(false);
            page = page - 1;
        } else {
            mSmartRefreshLayout.finishRefresh(false);
        }
    }

    private void loadSuccess(List<DrugBean> data) {
        adapter.addData(data);
        mSmartRefreshLayout.finishLoadMore();
        // A short page also ends paging. For example, 7 items with num 10 means no further
        // loadMore.
        if (CollectionUtil.isBlank(data) || data.size() < num) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshCommonDrugList eventRefreshCommonDrugList) {
        // A false status is ignored. A true one forces the next visible moment to refetch, and
        // refreshes at once if the fragment is visible now.
        if (eventRefreshCommonDrugList.status) {
            isRequest = false;
            if (getUserVisibleHint() == true) {
                if (!isRequest) {
                    mSmartRefreshLayout.autoRefresh();
                }
            }
        }
    }
}
