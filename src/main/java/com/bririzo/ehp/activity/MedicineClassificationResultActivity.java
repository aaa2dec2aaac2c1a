/*
 * Lists the drugs from /product/list, filtered by a category id or a keyword, and lets each one be
 * added according to the mode held in the RecomMedicineHelper singleton. initWidgets binds the
 * adapter to the drugs list and requests the drugs. requestDrugs refills that list in place and
 * then calls onDrugsShown, a hook for subclasses. An item's add action leads to addDrug, which
 * either posts the drug to the habitual box or opens the usage screen. The usage result returns
 * through onActivityResult and goes to the common prescription, to the recommendation sheet, or
 * into the helper's patient drug info.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.AddMedicineAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.parse.Parse2DrugBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The drugs of a category (CLASSIFICATIONRESULT_ID) or of a keyword (CLASSIFICATIONRESULT_KEY);
 * each drug is added to the prescription with its usage, as in the habitual-drug list.
 */
public class MedicineClassificationResultActivity extends DBActivity {
    public static final String CLASSIFICATIONRESULT_KEY = "classificationResultKey";
    public static final String CLASSIFICATIONRESULT_ID = "classificationResultId";

    /**
     * These fields are protected so MedicineSearchActivity can set them in its own initWidgets.
     */
    protected TitleCommonLayout title_bar;
    protected AddMedicineAdapter adapter;
    /**
     * The adapter keeps this same list object, so it is cleared and refilled, never replaced.
     */
    protected final List<DrugBean> drugs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medicine_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.title_bar);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, "药品列表");
        adapter = new AddMedicineAdapter(this, drugs);
        ((ListView) getViewById(R.id.lv_drugs)).setAdapter(adapter);
        requestDrugs(getIntent().getStringExtra(CLASSIFICATIONRESULT_ID), getIntent().getStringExtra(CLASSIFICATIONRESULT_KEY));
    }

    @Override
    public void listeners() {
        // Relies on the tapped view's tag being that row's DrugBean.
        adapter.setOnAddMedicineAdapterAction(view -> addDrug((DrugBean) view.getTag()));
    }

    protected void requestDrugs(String categoryId, String keyword) {
        RequestParams params = new RequestParams();
        // A null filter becomes an empty string, so a keyword search can leave the category blank
        // and the reverse.
        params.put("categoryId", categoryId == null ? "" : categoryId);
        params.put("keyword", keyword == null ? "" : keyword);
        XCHttpAsyn.getAsyn(this, AppConfig.getHostUrl("/product/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(MedicineClassificationResultActivity.this, getCode(), getMsg())) {
                    drugs.clear();
                    // The drugs sit in the "result" list of the first entry under "data".
                    drugs.addAll(new Parse2DrugBean().parseData(result_bean.getList("data").get(0).getList("result")));
                    adapter.notifyDataSetChanged();
                    // The hook runs only after a response that passed checkCode.
                    onDrugsShown();
                }
            }
        });
    }

    protected void onDrugsShown() {
    }

    /**
     * As the habitual-drug list does: a chosen drug is taken off, else at most 5 drugs get their usage set.
     * With no chat open (common-drug mode) the drug joins the doctor's habitual drugs.
     */
    private void addDrug(DrugBean bean) {
        RecomMedicineHelper helper = RecomMedicineHelper.getInstance();
        // The modes are tested in order: common drug, then common prescription, then box or
        // recommendation. The first one that holds decides what the tap does.
        if (helper.isCommonDrug()) {
            addHabitualDrug(bean);
            return;
        }
        if (helper.isCommonPrescription()) {
            // for a common prescription: a drug not yet in it gets its usage set
            if (helper.getCommonPrescriptionCheckMap().get(bean.getSkuId()) == null) {
                ToJumpHelp.toJumpUsageActivitiy(this, bean);
            }
            return;
        }
        // With neither the box nor the recommendation mode on, the tap does nothing.
        if (!helper.isShowBox() && !helper.isRecomMedicine()) {
            return;
        }
        PatientDrugInfo info = helper.getPatientDrugInfo();
        // Removal is tested before the limit, so a checked drug can be taken off even at 5.
        // Example: with 5 drugs checked, tapping a sixth shows the toast. In recommendation mode
        // without the box, tapping an already checked drug does nothing, because the last branch
        // needs it unchecked.
        if (helper.isShowBox() && info.getCheckDrugMap().get(bean.getSkuId()) != null) {
            helper.removeDrugBean(bean.getSkuId());
            adapter.notifyDataSetChanged();
        } else if (info.getCheckDrugMap().size() == 5) {
            shortToast("药品不能超过5个");
        } else if (info.getCheckDrugMap().get(bean.getSkuId()) == null) {
            ToJumpHelp.toJumpUsageActivitiy(this, bean);
        }
    }

    private void addHabitualDrug(final DrugBean bean) {
        RequestParams params = new RequestParams();
        params.put("skuId", bean.getSkuId());
        XCHttpAsyn.postAsyn(this, AppConfig.getHostUrl("/product/box/add"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(MedicineClassificationResultActivity.this, getCode(), getMsg())) {
                    // Marks the row as added locally so it redraws at once; the event lets the
                    // common-drug list reload.
                    bean.setAdded(true);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new EventBean.EventRefreshCommonDrugList(true));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result has already gone to super, and nothing more is done with it here.
        if (resultCode != RESULT_OK || requestCode != UsageActivity.REQUEST_CODE_USAGE) {
            return;
        }
        // The drug comes back from UsageActivity under DRUG_INFO.
        DrugBean drug = (DrugBean) data.getSerializableExtra(UsageActivity.DRUG_INFO);
        if (RecomMedicineHelper.getInstance().isCommonPrescription()) {
            // back to the common prescription, which takes the drug in onNewIntent
            CommonPrescriptionActivity.actionStart(this, drug);
            return;
        }
        if (RecomMedicineHelper.getInstance().isRecomMedicine()) {
            // back to the sheet, which takes the drug in onNewIntent
            RecommendActivity.launch(this, drug);
            return;
        }
        // Outside both modes the drug joins the list and the check map under its skuId. That map's
        // size is what addDrug compares with 5.
        RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().add(drug);
        RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().put(drug.getSkuId(), true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetRefresh() {
    }
}
