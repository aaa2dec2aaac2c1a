/*
 * Shows a tabbed drug-picking screen whose tabs depend on the pharmacy_type extra that actionStart
 * passes, plus a cart badge counting the drugs held in the RecomMedicineHelper singleton.
 * initWidgets builds the pager and the tab text styling. onResume resets the helper's page flag
 * and selection map and refreshes the badge. onActivityResult appends a drug returned from
 * UsageActivity, then refreshes and animates the badge. Tapping the cart tags the shared drug list
 * with a source code and opens RecommendActivity, but only when that list is non-empty, and all
 * drug state is read from and written to the singleton rather than kept here.
 */
package com.bririzo.ehp.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.AllMedicineCategoryFragment;
import com.bririzo.ehp.fragment.CommonDrugFragment;
import com.bririzo.ehp.fragment.CommonPrescriptionFragment;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.tcm.CommonCnPrescriptionFragment;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 空中药房
 *
 */
public class SkyPharmacyActivity extends DBActivity {
	private TitleCommonLayout title_bar;
	/** 通用标签配置 */
	private SmartTabLayout mSmartTabLayout;
	/** 标签对应的页面容器 */
	private ViewPager mViewPager;
	/**
	 * Cart entry, shown only when the helper reports the box should show, and clickable to open
	 * the recommendation screen.
	 */
	private RelativeLayout rl_recipe_cart;
	private TextView tv_medicine_num;
	private LinearLayout ll_medicine_num;
	/**
	 * Badge count as computed in onResume; setMedicineNum uses its own local count instead.
	 */
	private int num;
	/** 上一次的位置 */
	private int lastPosition = 0;
	/** 标签字体大小 */
	private final int bigSize = 16;
	private final int smallSize = 14;

	/**
	 * pharmacyType 0 gives two tabs, 1 gives three, and any other value gives four; the same value
	 * also picks the title and the recommendation source code.
	 */
	public static void actionStart (Context context, int pharmacyType) {
		Intent intent = new Intent(context, SkyPharmacyActivity.class);
		intent.putExtra("pharmacy_type", pharmacyType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {

		// The layout is set before super.onCreate, and rl_recipe_cart below must already be
		// assigned by initWidgets when this method continues.
		setContentView(R.layout.activity_sky_pharmacy);
		super.onCreate(savedInstanceState);

		if (RecomMedicineHelper.getInstance().isShowBox()) {
			rl_recipe_cart.setVisibility(View.VISIBLE);
		} else {
			rl_recipe_cart.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume () {
		super.onResume();

		//恢复时从聊天详情返回进来
		if (XCApplication.isActivityExist(ChatDetailActivity.class)) {
			//从聊天详情页面推荐
			RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.SHOW_BOX);
		} else {
			//从其他页面推荐
			RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_DRUG);
		}

		//进入页面不处理选中状态
		RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().clear();

		// Any failure reading the shared list, such as an absent drug info object or list, is
		// treated as an empty cart with a count of 0.
		try {
			num = RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size();
		} catch (Exception e) {
			num = 0;
		}

		tv_medicine_num.setText(num + "");

		// Unlike setMedicineNum, this only toggles visibility and leaves the badge background
		// unchanged.
		ll_medicine_num.setVisibility(num == 0 ? View.GONE : View.VISIBLE);

	}

	@Override
	public void initWidgets () {

		title_bar = getViewById(R.id.title_bar);
		mSmartTabLayout = getViewById(R.id.smartTabLayout);
		mViewPager = getViewById(R.id.viewPager);
		rl_recipe_cart = getViewById(R.id.rl_recipe_cart);
		tv_medicine_num = getViewById(R.id.tv_medicine_num);
		ll_medicine_num = getViewById(R.id.ll_medicine_num);

		title_bar.setTitleLeft(true, "");
		// A missing extra reads as -1, which selects the "空中药房" title and the four-tab branch
		// below.
		if (getIntent().getIntExtra("pharmacy_type", -1) == 0) {
			title_bar.setTitleCenter(true, "新建处方");
		} else {
			title_bar.setTitleCenter(true, "空中药房");
		}

		if (getIntent().getIntExtra("pharmacy_type", -1) == 0) {
			//从新建处方进入
			FragmentPagerItemAdapter adapter =
					new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
							.add("全科药品", AllMedicineCategoryFragment.class)
							.add("习惯用药", CommonDrugFragment.class)
							.create());

			mViewPager.setAdapter(adapter);
			// A limit of 3 keeps every tab's fragment alive in all branches, since there are at
			// most four pages.
			mViewPager.setOffscreenPageLimit(3);
			mSmartTabLayout.setDistributeEvenly(true);
			mSmartTabLayout.setViewPager(mViewPager);
			((TextView) mSmartTabLayout.getTabAt(0)).setTextSize(bigSize);
			((TextView) mSmartTabLayout.getTabAt(0)).setTypeface(Typeface.DEFAULT);
			((TextView) mSmartTabLayout.getTabAt(1)).setTextSize(smallSize);
			((TextView) mSmartTabLayout.getTabAt(1)).setTypeface(Typeface.DEFAULT);
		} else if (getIntent().getIntExtra("pharmacy_type", -1) == 1) {
			FragmentPagerItemAdapter adapter =
					new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
							.add("全科药品", AllMedicineCategoryFragment.class)
							.add("习惯用药", CommonDrugFragment.class)
							.add("常用西药方", CommonPrescriptionFragment.class)
							.create());

			mViewPager.setAdapter(adapter);
			mViewPager.setOffscreenPageLimit(3);
			mSmartTabLayout.setDistributeEvenly(true);
			mSmartTabLayout.setViewPager(mViewPager);
			((TextView) mSmartTabLayout.getTabAt(0)).setTextSize(bigSize);
			((TextView) mSmartTabLayout.getTabAt(0)).setTypeface(Typeface.DEFAULT);
			((TextView) mSmartTabLayout.getTabAt(1)).setTextSize(smallSize);
			((TextView) mSmartTabLayout.getTabAt(1)).setTypeface(Typeface.DEFAULT);
			((TextView) mSmartTabLayout.getTabAt(2)).setTextSize(smallSize);
			((TextView) mSmartTabLayout.getTabAt(2)).setTypeface(Typeface.DEFAULT);
		} else {
			//从空中药房进入
			FragmentPagerItemAdapter adapter =
					new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
							.add("全科药品", AllMedicineCategoryFragment.class)
							.add("习惯用药", CommonDrugFragment.class)
							.add("常用西药方", CommonPrescriptionFragment.class)
							.add("常用中药方", CommonCnPrescriptionFragment.class)
							.create());

			mViewPager.setAdapter(adapter);
			mViewPager.setOffscreenPageLimit(3);
			// Only the two-tab and three-tab branches spread the tabs evenly; this four-tab branch
			// does not.
			mSmartTabLayout.setViewPager(mViewPager);
			((TextView) mSmartTabLayout.getTabAt(0)).setTextSize(bigSize);
			((TextView) mSmartTabLayout.getTabAt(0)).setTypeface(Typeface.DEFAULT);
			((TextView) mSmartTabLayout.getTabAt(1)).setTextSize(smallSize);
			((TextView) mSmartTabLayout.getTabAt(1)).setTypeface(Typeface.DEFAULT);
			((TextView) mSmartTabLayout.getTabAt(2)).setTextSize(smallSize);
			((TextView) mSmartTabLayout.getTabAt(2)).setTypeface(Typeface.DEFAULT);
			((TextView) mSmartTabLayout.getTabAt(3)).setTextSize(smallSize);
			((TextView) mSmartTabLayout.getTabAt(3)).setTypeface(Typeface.DEFAULT);
		}

		// Only the selected tab uses bigSize; tab 0 starts large because lastPosition starts at 0.
		mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected (int position) {

				//切换标签设置标签的字体大小，在切回来的时候，要先去设置上次位置的字体大小
				((TextView) mSmartTabLayout.getTabAt(lastPosition)).setTextSize(smallSize);
				((TextView) mSmartTabLayout.getTabAt(lastPosition)).setTypeface(Typeface.DEFAULT);
				// Example: moving from tab 0 to tab 2 shrinks tab 0 to 14, stores 2, and then
				// enlarges tab 2 to 16.
				lastPosition = position;
				((TextView) mSmartTabLayout.getTabAt(position)).setTextSize(bigSize);
				((TextView) mSmartTabLayout.getTabAt(position)).setTypeface(Typeface.DEFAULT);
			}

			@Override
			public void onPageScrollStateChanged (int state) {

			}
		});
	}

	@Override
	public void listeners () {

		rl_recipe_cart.setOnClickListener(view -> {
			// An empty cart ignores the tap; here the list is read directly, so a missing drug
			// info object is not caught as it is in onResume.
			if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size() > 0) {
				// sourceType  来源 (1-检索<新建处方必填>,2-其他药品分类,3-快捷用药分类(空中药房存为处方),4-快捷用药分类(新建处方存为处方))
				if (getIntent().getIntExtra("pharmacy_type", -1) == 0) {
					//从新建处方进入
					RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomSource(4);
				} else {
					// Types 1 and -1 both fall here and record source 3, the code for saving from
					// the sky pharmacy.
					RecomMedicineHelper.getInstance().getPatientDrugInfo()
							.setRecomSource(3);
				}
				RecommendActivity.launch(this);
			}
		});

	}

	@Override
	public void onNetRefresh () {
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == UsageActivity.REQUEST_CODE_USAGE) {
			//设置完用法，返回
			DrugBean drugDetailBean = (DrugBean) data.getSerializableExtra(UsageActivity.DRUG_INFO);
			//修改数量
			RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().add(drugDetailBean);
			// The drug is marked as checked under its SKU id at the same time as it is added, so
			// the list and the check map stay in step.
			RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap()
					.put(drugDetailBean.getSkuId(),
							true);
			setMedicineNum();

			//开始动画
			startNumAnimation();
		}
	}

	public void setMedicineNum () {
		// 0 hides the badge, 1 to 99 uses the round mipmap background, and 100 or more switches to
		// the drawable background; for example, 100 drugs selects red_round.
		int num = RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size();
		if (num == 0) {
			ll_medicine_num.setVisibility(View.GONE);
		} else if (num < 100) {
			ll_medicine_num.setVisibility(View.VISIBLE);
			ll_medicine_num.setBackgroundResource(R.mipmap.xd_red_round);
		} else if (num >= 100) {
			ll_medicine_num.setVisibility(View.VISIBLE);
			ll_medicine_num.setBackgroundResource(R.drawable.red_round);
		}

		tv_medicine_num.setText(num + "");
	}

	//开始动画
	private void startNumAnimation () {
		// The badge spins from -180 to 0 degrees while growing from 80% to full size, and all
		// three animations take 300 ms.
		ObjectAnimator rotation = ObjectAnimator.ofFloat(ll_medicine_num, "rotation", -180f, 0f);
		rotation.setDuration(300);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_medicine_num, "scaleX", 0.8f, 1f);
		scaleX.setDuration(300);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_medicine_num, "scaleY", 0.8f, 1f);
		scaleY.setDuration(300);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(rotation, scaleX, scaleY);
		// The set starts 500 ms after the call and runs the three animations together.
		set.setStartDelay(500);
		set.start();
	}
}
