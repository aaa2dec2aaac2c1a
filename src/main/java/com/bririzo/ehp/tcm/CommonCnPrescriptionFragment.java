/*
 * Lists common prescriptions, including group header rows, and lets the user add, edit or delete
 * them. initWidgets builds the adapter over mData. listeners then obtains
 * CommonPrescriptionViewModel and observes its prescription list and its delete result. onResume
 * sends an empty keyword to the view model. Each list update clears and refills mData in place
 * before notifying the adapter, or sets the zero-data layout. The adapter must exist before
 * listeners runs, and the view model before onResume, because both are used there without null
 * checks.
 */
package com.bririzo.ehp.tcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.tcm.adapter.CommonPrescriptionAdapter;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.viewmodel.CommonPrescriptionViewModel;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description: 中医处方-tab
 * </p>
 */
public class CommonCnPrescriptionFragment extends DBFragment {

    private CommonPrescriptionViewModel commonPrescriptionViewModel;

    private RecyclerView mRecyclerView;
    private TextView     tv_add;

    /**
     * Backing list handed to the adapter. The observer changes it in place, so adapter positions
     * and mData indices line up, which the child-click handler relies on.
     */
    private List<PrescriptionEntity> mData = new ArrayList<>();

    private CommonPrescriptionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_common_cn_prescription);
    }

    @Override
    public void initWidgets() {
        mRecyclerView = getViewById(R.id.recyclerView);
        tv_add = getViewById(R.id.tv_add);

        // vertical列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created here because listeners uses it to register child-click ids. The two layouts are
        // for item rows and group header rows.
        adapter = new CommonPrescriptionAdapter(R.layout.item_prescrip_detail_edit, R.layout.item_prescrip_group, mData);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void listeners() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToJumpHelp.toJumpPrescriptionEditActivity(getActivity());
            }
        });

        // Scoped to this fragment through the application factory, so the instance is kept in the
        // fragment's ViewModel store.
        commonPrescriptionViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(CommonPrescriptionViewModel.class);
        commonPrescriptionViewModel.PrescriptionEntityList.observe(this, new Observer<List<PrescriptionEntity>>() {
            @Override
            public void onChanged(List<PrescriptionEntity> prescriptionEntities) {
                // A null list and an empty list both end with mData cleared and the zero-data
                // layout set as the empty view. Only a non-empty list is copied in.
                if (prescriptionEntities != null) {
                    mData.clear();
                    if (prescriptionEntities.size() == 0) {
                        adapter.setEmptyView(R.layout.layout_common_prescription_zero_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        mData.addAll(prescriptionEntities);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //显示空白页
                    mData.clear();
                    adapter.setEmptyView(R.layout.layout_common_prescription_zero_data);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // When a delete reports true, the empty keyword is sent again, the same call onResume
        // makes. A false result does nothing.
        commonPrescriptionViewModel.delete.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDelete) {
                if (isDelete) {
                    commonPrescriptionViewModel.setKeywords("");
                }
            }
        });

        // Only these two child views reach the callback below, and its position is used directly
        // as an index into mData.
        adapter.addChildClickViewIds(R.id.tv_edit_prescription, R.id.tv_delete_prescription);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PrescriptionEntity prescriptionEntity = mData.get(position);
                if (view.getId() == R.id.tv_edit_prescription) {
                    // 点击编辑
                    if (!prescriptionEntity.isHeader()) {
                        // Passes -1 in the slot where the activity screens pass their patientId.
                        ToJumpHelp.toJumpPrescriptionSendActivity(getActivity(), prescriptionEntity.getId(), 1, -1, 2);
                    }
                } else if (view.getId() == R.id.tv_delete_prescription) {
                    // 点击删除
                    showDialog(prescriptionEntity.getId());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check turns the call into a no-op for an instance that never registered with the
        // default bus.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the add or edit screens.
        commonPrescriptionViewModel.setKeywords("");
    }

    private void showDialog(final int id) {

        // Only the confirm button calls delPrescription. The outcome comes back through the delete
        // LiveData observed in listeners.
        CommonDialog commonDialog = new CommonDialog(getContext(), "是否删除此常用方？", "取消", "继续") {
            @Override
            public void confirmBtn() {
                commonPrescriptionViewModel.delPrescription(id);
                dismiss();
            }
        };
        commonDialog.show();
    }
}
