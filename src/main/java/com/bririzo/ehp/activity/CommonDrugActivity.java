/*
 * Hosts a list of commonly used drugs inside a fragment and shows a recipe-cart badge with the
 * count of drugs already picked. The count and the picked drugs live in the shared
 * RecomMedicineHelper singleton, which this screen reads on resume and appends to when a drug
 * comes back from UsageActivity. Tapping the cart forwards to RecommendActivity, but only once at
 * least one drug is chosen.
 */
package com.bririzo.ehp.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.CommonDrugFragment;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.view.TitleCommonLayout;

public class CommonDrugActivity extends DBActivity {
    private TitleCommonLayout title_bar;
    private RelativeLayout rl_recipe_cart;
    private TextView tv_medicine_num;
    private LinearLayout ll_medicine_num;

    private int num;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CommonDrugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and rl_recipe_cart is read right after that
        // call, so the views must already be found by then.
        setContentView(R.layout.activity_common_drug);

        super.onCreate(savedInstanceState);

        if (RecomMedicineHelper.getInstance().isShowBox()) {
            rl_recipe_cart.setVisibility(View.VISIBLE);
        } else {
            rl_recipe_cart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Any failure while reading the chain, such as a missing drug info or list, falls back
            // to a count of zero, which hides the badge.
            num = RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size();
        } catch (Exception e) {
            num = 0;
        }
        tv_medicine_num.setText(num + "");
        // Unlike setMedicineNum, this leaves the badge background as it was.
        ll_medicine_num.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.title_bar);
        rl_recipe_cart = getViewById(R.id.rl_recipe_cart);
        tv_medicine_num = getViewById(R.id.tv_medicine_num);
        ll_medicine_num = getViewById(R.id.ll_medicine_num);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, "习惯用药");

        CommonDrugFragment commaonDrugFragment = new CommonDrugFragment();
        addFragment(R.id.rl_content, commaonDrugFragment);
    }

    @Override
    public void listeners() {
        rl_recipe_cart.setOnClickListener(v -> {
            // An empty cart makes the tap do nothing.
            if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size() > 0) {
                // recommendation source: common drugs
                RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomSource(2);
                RecommendActivity.launch(CommonDrugActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == UsageActivity.REQUEST_CODE_USAGE) {
            DrugBean drugInfo = (DrugBean) data.getSerializableExtra(UsageActivity.DRUG_INFO);
            // Appending the returned drug and flagging its skuId as checked keeps the list and the
            // check map in step for the same drug.
            RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().add(drugInfo);
            RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().put(drugInfo.getSkuId(), true);
            setMedicineNum();
            startNumAnimation();
        }
    }

    /**
     * Picks the badge background by count: 99 drugs use the mipmap round and 100 use the drawable
     * round, and 0 hides the badge.
     */
    public void setMedicineNum() {
        int size = RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size();
        if (size == 0) {
            ll_medicine_num.setVisibility(View.GONE);
        } else if (size < 100) {
            ll_medicine_num.setVisibility(View.VISIBLE);
            ll_medicine_num.setBackgroundResource(R.mipmap.xd_red_round);
        } else if (size >= 100) {
            ll_medicine_num.setVisibility(View.VISIBLE);
            ll_medicine_num.setBackgroundResource(R.drawable.red_round);
        }
        tv_medicine_num.setText(size + "");
    }

    /**
     * Spins the badge from -180 to 0 degrees while growing it from 80% to full size, with all
     * three running together for 300 ms after a 500 ms delay.
     */
    private void startNumAnimation() {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ll_medicine_num, "rotation", -180, 0);
        rotationAnimator.setDuration(300);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ll_medicine_num, "scaleX", 0.8f, 1f);
        scaleXAnimator.setDuration(300);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ll_medicine_num, "scaleY", 0.8f, 1f);
        scaleYAnimator.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotationAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }
}
