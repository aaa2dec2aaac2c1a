/*
 * Lets the user edit one drug's usage text and quantity. launch starts it for a result with the
 * DrugBean as an extra, and initWidgets fills the fields from the bean's MedicineUsageBean. The
 * confirm click writes the edits back into that bean and returns it under DRUG_INFO with
 * RESULT_OK.
 */
package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.util.UtilString;

/** Sets a drug's usage and quantity; the drug goes back to the caller under DRUG_INFO. */
public class UsageActivity extends DBActivity {
    /**
     * Request code callers match in onActivityResult; 0x66 is 102.
     */
    public static final int REQUEST_CODE_USAGE = 0x66;
    public static final String DRUG_INFO = "DRUG_INFO";

    private DrugBean drugBean;
    private EditText et_usage;
    private EditText et_quantity;

    public static void launch(Activity activity, DrugBean drugBean) {
        activity.startActivityForResult(new Intent(activity, UsageActivity.class).putExtra(DRUG_INFO, drugBean),
                REQUEST_CODE_USAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_usage);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        // Expects the caller to have passed a DrugBean whose usage bean is non-null; both are
        // dereferenced below without checks.
        drugBean = (DrugBean) getIntent().getSerializableExtra(DRUG_INFO);
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "用法用量");
        ((TextView) getViewById(R.id.tv_usage_name)).setText(drugBean.getName());
        et_usage = getViewById(R.id.et_usage);
        et_quantity = getViewById(R.id.et_quantity);
        MedicineUsageBean usage = drugBean.getMedicineUsageBean();
        et_usage.setText(usage.getUsages());
        // A blank stored quantity defaults to "1", the smallest value the confirm click accepts.
        et_quantity.setText(UtilString.isBlank(usage.getQuantity()) ? "1" : usage.getQuantity());
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_usage_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String quantity = et_quantity.getText().toString().trim();
        // Text that parses below 1, or that takes the fallback 0, is rejected with a toast, and
        // the screen stays open; "2" passes.
        if (UtilString.toInt(quantity, 0) < 1) {
            shortToast("请填写数量");
            return;
        }
        MedicineUsageBean usage = drugBean.getMedicineUsageBean();
        usage.setUsages(et_usage.getText().toString().trim());
        // The trimmed text is stored, not the parsed number, so "03" is saved as "03".
        usage.setQuantity(quantity);
        // Fills the sku id from the drug only when the usage has none, keeping an existing one.
        if (UtilString.isBlank(usage.getSkuId())) {
            usage.setSkuId(drugBean.getSkuId());
        }
        setResult(RESULT_OK, new Intent().putExtra(DRUG_INFO, drugBean));
        finish();
    }

    @Override
    public void onNetRefresh() {
    }
}
