/*
 * Shows one of the three prescription lists, chosen by the fragment's prescribing_case argument,
 * as a paged list with pull-to-refresh and load-more. It shares the activity's
 * PrescribingViewModel and gets data two ways. A summary update resets paging and shows the first
 * page for this fragment's list. A per-type LiveData, filled by getPrescriptionList(page, type),
 * serves refresh and load-more through dataToView. A page with fewer than 10 items is treated as
 * the last one.
 */
package com.bririzo.ehp.prescription.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.prescription.adapter.WestPrescriptionAdapter;
import com.bririzo.ehp.prescription.model.PrescriptionBean;
import com.bririzo.ehp.prescription.model.SumPrescriptionList;
import com.bririzo.ehp.prescription.viewmodel.PrescribingViewModel;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.ToJumpHelp;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class WestPrescriptionListFragment extends DBFragment {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private WestPrescriptionAdapter adapter;
    /**
     * Holds 1, 2 or 3 and selects which summary field and which per-type LiveData this fragment
     * uses. Any other value observes no per-type list.
     */
    private int pageType;
    /**
     * 1-based page number. It is reset to 1 by refresh and by summary updates, and loadMore
     * increments it before asking for the next page.
     */
    private int page = 1;
    private PrescribingViewModel prescribingViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.init(inflater, R.layout.fragment_prescribing_list);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.srl_fg_prescribing);
        mRecyclerView = getViewById(R.id.rv_fg_prescribing);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WestPrescriptionAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Requires the arguments bundle that the hosting activity supplies for each tab, or
        // getArguments() returns null here.
        pageType = getArguments().getInt("prescribing_case");
    }

    @Override
    public void listeners() {
        // Scoped to the hosting activity, so this is the same view model instance the activity
        // fills with summary lists.
        prescribingViewModel = new ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(PrescribingViewModel.class);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(activity));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // Empties the visible list before refresh() requests page 1, so old rows do not linger
        // while the request is running.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refresh();
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                // The position indexes the adapter's current data. The numeric id is turned into a
                // string because both the details screen and the view model take it that way.
                String prescriptionId = Integer.toString(((PrescriptionBean)adapter.getData().get(position)).getId());
                switch (id) {
                    case R.id.tv_details:
                        ToJumpHelp.toJumpWestPrescriptionShowActivity(getActivity(), prescriptionId, prescribingViewModel.getPatientId(), pageType);
                        break;
                    case R.id.tv_selection:
                        prescribingViewModel.getPrescriptionDetail(prescriptionId, pageType);
                        break;
                }
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        // Each summary resets the page to 1 and clears the no-more flag, so the next load-more
        // asks for page 2 of the new results. An empty list shows the empty layout and clears the
        // rows with setList(null).
        prescribingViewModel.sumPrescriptionList.observe(this, new Observer<SumPrescriptionList>() {
            @Override
            public void onChanged(SumPrescriptionList sumPrescriptionList) {
                page = 1;
                mSmartRefreshLayout.setNoMoreData(false);
                switch (pageType) {
                    case 1:
                        if(CollectionUtil.isBlank(sumPrescriptionList.getRecommendPrescriptions())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
                            adapter.setList(null);
                        } else {
                            adapter.setList(sumPrescriptionList.getRecommendPrescriptions());
                        }
                        break;
                    case 2:
                        if(CollectionUtil.isBlank(sumPrescriptionList.getHistoryPrescriptions())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
                            adapter.setList(null);
                        } else {
                            adapter.setList(sumPrescriptionList.getHistoryPrescriptions());
                        }
                        break;
                    case 3:
                        if(CollectionUtil.isBlank(sumPrescriptionList.getCommonPrescriptions())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
                            adapter.setList(null);
                        } else {
                            adapter.setList(sumPrescriptionList.getCommonPrescriptions());
                        }
                        break;
                }
            }
        });
        // Only the stream that matches pageType is observed, so a page request for one tab does
        // not change the others.
        if(pageType == 1) {
            prescribingViewModel.recommendPrescriptions.observe(this, new Observer<List<PrescriptionBean>>() {
                @Override
                public void onChanged(List<PrescriptionBean> prescriptionBeans) {
                    dataToView(prescriptionBeans);
                }
            });
        } else if(pageType == 2) {
            prescribingViewModel.historyPrescriptions.observe(this, new Observer<List<PrescriptionBean>>() {
                @Override
                public void onChanged(List<PrescriptionBean> prescriptionBeans) {
                    dataToView(prescriptionBeans);
                }
            });
        } else if(pageType == 3) {
            prescribingViewModel.commonPrescriptions.observe(this, new Observer<List<PrescriptionBean>>() {
                @Override
                public void onChanged(List<PrescriptionBean> prescriptionBeans) {
                    dataToView(prescriptionBeans);
                }
            });
        }
    }

    private void dataToView(List<PrescriptionBean> prescriptionBeans) {
        // An empty first page shows the empty layout and stops here; the rest of the method
        // handles non-empty first pages and later pages.
        if (page == 1 && CollectionUtil.isBlank(prescriptionBeans)) {
            mSmartRefreshLayout.finishRefreshWithNoMoreData();
            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
            adapter.notifyDataSetChanged();
            return;
        }
        // A page size of 10 is assumed: a short page means the server has nothing more. For
        // example, 7 items on page 1 disables further loading.
        if (prescriptionBeans.size() < 10) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces the list and ends the refresh animation; later pages are appended
        // through loadSuccess.
        if (page == 1) {
            mSmartRefreshLayout.finishRefresh();
            adapter.setList(prescriptionBeans);
        } else {
            loadSuccess(prescriptionBeans);
        }
    }

    public void refresh() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        prescribingViewModel.getPrescriptionList(page, pageType);
    }

    public void loadMore() {
        ++page;
        prescribingViewModel.getPrescriptionList(page, pageType);
    }

    /**
     * Appends the page and ends the load-more animation. A blank page or one with fewer than 10
     * items, such as 4 on page 3, then marks the end of the data.
     */
    private void loadSuccess(List<PrescriptionBean> prescriptionBeanList) {
        adapter.addData(prescriptionBeanList);
        mSmartRefreshLayout.finishLoadMore();
        if (CollectionUtil.isBlank(prescriptionBeanList) || prescriptionBeanList.size() < 10) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
