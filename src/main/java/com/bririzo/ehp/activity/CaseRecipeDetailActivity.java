/*
 * Builds a prescription detail fragment from the record, recommendation, patient and mode passed
 * to launch, and hosts it under a titled bar. Callers report back through the public setters:
 * setRecipeInvalid only stores a value, while setImStaus stores the chat state and sets the
 * activity result from both values.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.fragment.RecipeDetailFragment;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.view.TitleCommonLayout;

/** A prescription's paper (RecipeDetailFragment), opened from a chat message or a record. */
public class CaseRecipeDetailActivity extends DBActivity {
    private String recipeInvalid = "0";
    private String caseInvalid = "0";
    private String imStatus;

    public static void launch(Context context, DrRecordVOBean record, RecommendInfo info, int mode, UserPatient userPatient, String showExpire) {
        context.startActivity(new Intent(context, CaseRecipeDetailActivity.class).putExtra("record", record)
                .putExtra("recommendInfo", info).putExtra("mode", mode).putExtra("userPatient", userPatient)
                .putExtra("showExpire", showExpire));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_recipe_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "处方详情");
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        Intent intent = getIntent();
        DrRecordVOBean record = (DrRecordVOBean) intent.getSerializableExtra("record");
        // A missing record is replaced by an empty one, so the fragment always gets a non-null
        // record; the recommendation and patient are null when absent.
        fragment.setData((RecommendInfo) intent.getSerializableExtra("recommendInfo"), record == null ? new DrRecordVOBean() : record,
                (UserPatient) intent.getSerializableExtra("userPatient"), String.valueOf(intent.getIntExtra("mode", 2)));
        addFragment(R.id.fl_recipe_detail, fragment);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }

    public void setRecipeInvalid(String invalid) {
        recipeInvalid = invalid;
    }

    public String getCaseInvalid() {
        return caseInvalid;
    }

    /** The message's new state in the chat ("1"/"3"), handed back to the caller. */
    public void setImStaus(String status) {
        imStatus = status;
        // The result is rebuilt on every call from the current recipeInvalid, so setRecipeInvalid
        // must run before setImStaus for the caller to receive that value.
        setResult(RESULT_OK, new Intent().putExtra("recipeInvalid", recipeInvalid).putExtra("imStatus", imStatus));
    }
}
