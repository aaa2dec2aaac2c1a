/*
 * Shows one page-by-page list of Chinese-medicine prescriptions inside a pull-to-refresh layout.
 * The argument "prescribing_case" sets pageType, which picks one of three lists from a
 * PrescribingViewModel shared at activity scope. A summary LiveData fills the first page and
 * resets paging. A per-type LiveData then delivers each page requested by refresh() or loadMore(),
 * and dataToView either replaces or appends the rows. Paging assumes 10 items per page, so a
 * shorter page is treated as the last one.
 */
package com.bririzo.ehp.prescription.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.prescription.adapter.CnPrescriptionAdapter;
import com.bririzo.ehp.prescription.model.SumCnPrescriptionList;
import com.bririzo.ehp.prescription.viewmodel.PrescribingViewModel;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.ToJumpHelp;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 功能描述: 中医处方列表Fragment
 *
 */
public class CnPrescriptionListFragment extends DBFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView       mRecyclerView;
    private RelativeLayout     mSearchRl;
    private CnPrescriptionAdapter adapter;
    private PrescribingViewModel            prescribingViewModel;
    /**
     * Current page number: refresh() and the summary observer set it back to 1, and loadMore()
     * raises it before each request; dataToView uses it to choose between replacing and appending
     * rows.
     */
    private int                             page = 1;
    /**
     * 1, 2 or 3 selects the recommend, history or common list in both observers; any other value
     * shows nothing.
     */
    private int                             pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_prescribing_list);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.srl_fg_prescribing);
        mRecyclerView = getViewById(R.id.rv_fg_prescribing);
        mSearchRl = getViewById(R.id.sk_id_prescription_search);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CnPrescriptionAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // getArguments() must be non-null here and carry "prescribing_case", and listeners()
        // depends on this value already being set.
        pageType = getArguments().getInt("prescribing_case");
        // Only the common list (type 3) shows the search entry.
        if(pageType == 3){
            mSearchRl.setVisibility(View.VISIBLE);
        } else {
            mSearchRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void listeners() {
        // The provider is keyed on the host activity, so every fragment in that activity gets the
        // same PrescribingViewModel and the same LiveData.
        prescribingViewModel = new ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(PrescribingViewModel.class);
        mSearchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 搜索
                ToJumpHelp.toJumpCommonPrescriptionSearchActivity(getActivity(), Integer.parseInt(prescribingViewModel.getPatientId()));
            }
        });
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(activity));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // A pull-down empties the rows at once, then refresh() asks for page 1 again.
        mSmartRefreshLayout.setOnRefreshListener(layout -> {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refresh();
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The position indexes the adapter's current data, so rows must not change between
                // the click and this lookup.
                PrescriptionEntity item = (PrescriptionEntity) adapter.getData().get(position);
                String prescriptionId = Integer.toString(item.getId());
                if (id == R.id.tv_details) {
                    ToJumpHelp.toJumpCnPrescriptionShowActivity(getActivity(), prescriptionId, prescribingViewModel.getPatientId(), pageType);
                } else if(id == R.id.tv_selection) {
                    // The id string built above is parsed back to an int for the send screen.
                    ToJumpHelp.toJumpPrescriptionSendActivity(getActivity(),  Integer.parseInt(prescriptionId), 2, Integer.parseInt(prescribingViewModel.getPatientId()), pageType, 1);
                }
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(layout -> {
            loadMore();
        });

        // Each summary value starts paging over: page goes back to 1 and load-more is enabled
        // again before the list for pageType is shown. When that list is blank, refresh ends with
        // no more data, the empty layout is set and the rows are cleared.
        prescribingViewModel.sumCnPrescriptionList.observe(this, new Observer<SumCnPrescriptionList>() {
            @Override
            public void onChanged(SumCnPrescriptionList sumCnPrescriptionList) {

                page = 1;
                mSmartRefreshLayout.setNoMoreData(false);
                switch (pageType) {
                    case 1:
                        if (CollectionUtil.isBlank(sumCnPrescriptionList.getRecommendPrescriptions())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
                            adapter.setList(null);
                        } else {
                            adapter.setList(sumCnPrescriptionList.getRecommendPrescriptions());
                        }
                        break;
                    case 2:
                        if (CollectionUtil.isBlank(sumCnPrescriptionList.getHistoryPrescriptions())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
                            adapter.setList(null);
                        } else {
                            adapter.setList(sumCnPrescriptionList.getHistoryPrescriptions());
                        }
                        break;
                    case 3:
                        if (CollectionUtil.isBlank(sumCnPrescriptionList.getCommonPrescriptions())) {
                            mSmartRefreshLayout.finishRefreshWithNoMoreData();
                            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
                            adapter.setList(null);
                        } else {
                            adapter.setList(sumCnPrescriptionList.getCommonPrescriptions());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Only the LiveData matching pageType is observed, so pages of other types never reach
        // this fragment.
        switch (pageType) {
            case 1:
                prescribingViewModel.recommendCnPrescriptions.observe(this, new Observer<List<PrescriptionEntity>>() {
                    @Override
                    public void onChanged(List<PrescriptionEntity> prescriptionBeans) {
                        dataToView(prescriptionBeans);
                    }
                });
                break;
            case 2:
                prescribingViewModel.historyCnPrescriptions.observe(this, new Observer<List<PrescriptionEntity>>() {
                    @Override
                    public void onChanged(List<PrescriptionEntity> prescriptionBeans) {
                        dataToView(prescriptionBeans);
                    }
                });
                break;
            case 3:
                prescribingViewModel.commonCnPrescriptions.observe(this, new Observer<List<PrescriptionEntity>>() {
                    @Override
                    public void onChanged(List<PrescriptionEntity> prescriptionBeans) {
                        dataToView(prescriptionBeans);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Sends one page of results to the list. Example: page 1 with 7 items marks no more data, ends
     * the refresh and replaces the rows; page 3 with 10 items goes to loadSuccess and is appended.
     */
    private void dataToView(List<PrescriptionEntity> prescriptionBeans) {
        // An empty first page shows the empty layout and leaves the rows that refresh() already
        // cleared.
        if (page == 1 && CollectionUtil.isBlank(prescriptionBeans)) {
            mSmartRefreshLayout.finishRefreshWithNoMoreData();
            adapter.setEmptyView(R.layout.layout_prescrbing_empty);
            adapter.notifyDataSetChanged();
            return;
        }
        // Fewer than the 10-item page size means the server has nothing further.
        if (prescriptionBeans.size() < 10) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (page == 1) {
            mSmartRefreshLayout.finishRefresh();
            adapter.setList(prescriptionBeans);
        } else {
            loadSuccess(prescriptionBeans);
        }
    }

    /**
     * Clears the rows before asking, so page 1 arrives into an empty adapter.
     */
    public void refresh() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        prescribingViewModel.getCnPrescriptionList(page, pageType);
    }

    public void loadMore() {
        // The page is raised before the request, so dataToView sees page > 1 and appends.
        page ++;
        prescribingViewModel.getCnPrescriptionList(page, pageType);
    }

    /**
     * Appends one later page and closes the load-more spinner. A page of 4 items is added and then
     * marked as the last; a blank page also ends paging.
     */
    private void loadSuccess(List<PrescriptionEntity> prescriptionBeans) {
        adapter.addData(prescriptionBeans);
        mSmartRefreshLayout.finishLoadMore();
        if (!CollectionUtil.isBlank(prescriptionBeans)) {
            if (prescriptionBeans.size() < 10) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
