/*
 * Lets a doctor view, edit and submit basic profile data: name, hospital, department, title,
 * expertise and introduction. initWidgets starts a detail request, and its response fills one
 * shared DoctorInfoBean.DataEntity and the text views. Each row click opens an editor.
 * onActivityResult, or the hospital broadcast, copies the value that comes back into that entity
 * and its view. The confirm button checks the shown texts and then posts the entity's fields; on
 * success it asks the host PersonalDataActivity to show its picture-certification fragment.
 */
package com.bririzo.ehp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChangePersonalDataActivity;
import com.bririzo.ehp.activity.DepartmentActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.ProfessionalRanksActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.DoctorInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

import org.apache.http.Header;

/**
 * Must be hosted by PersonalDataActivity, since the save callback casts getActivity() to that
 * type.
 */
public class DoctorCertificationFragment extends DBFragment {

	private String mAuthStatus = "";
	/**
	 * The one record that is loaded, edited and saved. It stays null until the detail request
	 * succeeds, so every edit path and the save check it first.
	 */
	private DoctorInfoBean.DataEntity mDoctorlInfoBean;
	//用户详情中的状态
	private String mUpdateStatus = "";
	private TextView sx_id_confirm_button;
	private TextView sx_id_department_show;
	private RelativeLayout sx_id_department_rl;
	private TextView sx_id_hospital_show;
	private RelativeLayout sx_id_hospital_rl;
	private TextView sx_id_professional_ranks_and_show;
	private RelativeLayout sx_id_professional_ranks_and_titles_rl;
	private RelativeLayout rl_personal_profile;
	private RelativeLayout rl_be_good_at;
	private TextView tv_personal_profile;
	private TextView tv_be_good_at;
	private TextView sx_id_true_name_show;
	private RelativeLayout sx_id_true_name_rl;
	private CommonDialog mConfirmDialog;
	private CommonDialog mConfirmBackDialog;
	private TitleCommonLayout titlebar;
	//医院名称刷新广播
	public static final String REFRESH_HOSPITAL_NAME = "com.drstrong.hospitalREFRESH_HOSPITAL_NAME";
	/**
	 * Registered in onCreate and unregistered in onDestroy. It is set back to null there so a
	 * second destroy pass does not unregister again.
	 */
	private Listener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The select-hospital page hands the chosen hospital back by this broadcast, sent within the app.
		mListener = new Listener();
		// Registering on the fragment's context means the receiver must be removed in onDestroy,
		// or it leaks and keeps writing to a dead fragment.
		getContext().registerReceiver(mListener, new IntentFilter(REFRESH_HOSPITAL_NAME));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return init(inflater, R.layout.activity_personal_data_v2);
	}

	@Override
	public void initWidgets() {
		// The request is sent before the views below are looked up. Its callback writes to those
		// views, so this relies on the response being delivered after this method has returned.
		getUserDetail();
		this.sx_id_true_name_rl = getViewById(R.id.sx_id_true_name_rl);
		this.sx_id_true_name_show = getViewById(R.id.sx_id_true_name_show);
		this.sx_id_hospital_rl = getViewById(R.id.sx_id_hospital_rl);
		this.sx_id_hospital_show = getViewById(R.id.sx_id_hospital_show);
		this.sx_id_department_rl = getViewById(R.id.sx_id_department_rl);
		this.sx_id_department_show = getViewById(R.id.sx_id_department_show);
		this.sx_id_professional_ranks_and_titles_rl = getViewById(R.id.sx_id_professional_ranks_and_titles_rl);
		this.sx_id_professional_ranks_and_show = getViewById(R.id.sx_id_professional_ranks_and_show);
		this.sx_id_confirm_button = getViewById(R.id.sx_id_confirm_button);

		//擅长
		rl_be_good_at = getViewById(R.id.rl_be_good_at);
		tv_be_good_at = getViewById(R.id.tv_be_good_at);
		//个人简介
		rl_personal_profile = getViewById(R.id.rl_personal_profile);
		tv_personal_profile = getViewById(R.id.tv_personal_profile);
	}

	@Override
	public void listeners() {
		this.sx_id_true_name_rl.setOnClickListener(this);
		this.sx_id_hospital_rl.setOnClickListener(this);
		this.sx_id_department_rl.setOnClickListener(this);
		this.sx_id_professional_ranks_and_titles_rl.setOnClickListener(this);
		this.sx_id_confirm_button.setOnClickListener(this);
		rl_be_good_at.setOnClickListener(this);
		rl_personal_profile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.sx_id_confirm_button://提交
				// Validation reads the displayed texts, not the entity, so a field counts as
				// filled as soon as its view shows text.
				if (TextUtils.isEmpty(sx_id_true_name_show.getText().toString().trim())) {
					shortToast("请填写姓名");
					return;
				}
				if (TextUtils.isEmpty(sx_id_hospital_show.getText().toString().trim())) {
					shortToast("请填写医院");
					return;
				}
				if (TextUtils.isEmpty(sx_id_department_show.getText().toString().trim())) {
					shortToast("请填写科室");
					return;
				}
				if (TextUtils.isEmpty(sx_id_professional_ranks_and_show.getText().toString().trim())) {
					shortToast("请填写职称");
					return;
				}
				if (TextUtils.isEmpty(tv_be_good_at.getText().toString().trim())) {
					shortToast("请填写擅长");
					return;
				}
				// A department id of "0" marks a custom department, which is only valid together
				// with a non-blank custom name.
				if ("0".equals(mDoctorlInfoBean.getDepartmentId()) && UtilString.isBlank(mDoctorlInfoBean.getCustomDepartmentName())) {
					shortToast("请填写自定义科室");
					return;
				}
				requestSaveInfo();
				break;
			case R.id.sx_id_department_rl://科室
				String[] departmentKeys = {"DEPARTMENT"};
				// Request code 4 sends the current department text under "DEPARTMENT" so the
				// picker can start from it. The reply is handled in onActivityResult case 4.
				myStartActivityForResult(DepartmentActivity.class, 4, departmentKeys, new String[]{sx_id_department_show.getText().toString().trim()});
				break;

			case R.id.sx_id_hospital_rl://选择医院
				// No request code is used here; the chosen hospital comes back through the
				// Listener broadcast below.
				NativeHtml5Util.toJumpSelectHospital(getBaseActivity());
				break;

			case R.id.sx_id_true_name_rl:
				// The name row opens the editor only when the stored auth status is "2" or "4";
				// for any other status the click does nothing.
				if("2".equals(UtilSP.getAuthStatus()) || "4".equals(UtilSP.getAuthStatus())) {
					intent.putExtra("TRUE_NAME", sx_id_true_name_show.getText().toString().trim());
					getBaseActivity().myStartActivityForResult(intent, ChangePersonalDataActivity.class, 0, 0);

				}
				break;

			case R.id.sx_id_professional_ranks_and_titles_rl://职称、职务
				String[] rankKeys = {"PROFESSIONAL_RANKS"};
				//将已选的职称传入填写页面，默认显示
                myStartActivityForResult(ProfessionalRanksActivity.class, 5, rankKeys, new String[]{sx_id_professional_ranks_and_show.getText().toString().trim()});
				break;
			case R.id.rl_be_good_at://擅长
				intent.putExtra("BE_GOOD_AT", tv_be_good_at.getText().toString().trim());
				getBaseActivity().myStartActivityForResult(intent, ChangePersonalDataActivity.class, 6, 6);
				break;
			case R.id.rl_personal_profile://个人简介
				intent.putExtra("PERSONAL_PROFILE", tv_personal_profile.getText().toString().trim());
				getBaseActivity().myStartActivityForResult(intent, ChangePersonalDataActivity.class, 7, 7);
				break;
			default:
				break;
		}
	}

	//界面显示更新
	public void showChangedText(TextView textView, String str){
		// A null view is skipped, but the other displayed fields are still read afterwards.
		if(textView != null) {
			textView.setText(str);
		}
		sx_id_true_name_show.getText().toString().trim();
		sx_id_hospital_show.getText().toString().trim();
		sx_id_department_show.getText().toString().trim();
		sx_id_professional_ranks_and_show.getText().toString().trim();
	}

	/**
	 * 医生资料保存
	 */
	private void requestSaveInfo() {
		// If the detail request has not yet succeeded, nothing is posted and the user gets no
		// feedback.
		if (mDoctorlInfoBean != null) {
			RequestParams params = new RequestParams();
			params.put("id", UtilSP.getUserId());
			params.put("name", mDoctorlInfoBean.getName());
			params.put("gender", mDoctorlInfoBean.getGender());
			params.put("cityId", mDoctorlInfoBean.getCityId());
			params.put("hospitalId", mDoctorlInfoBean.getHospitalId());
			params.put("hospitalName", mDoctorlInfoBean.getHospital());
			params.put("departmentId", mDoctorlInfoBean.getDepartmentId());
			// Example: a departmentId of "0" with the custom name "Sleep clinic" sends both
			// departmentId=0 and customDepartment. Any other id sends no customDepartment
			// parameter.
			if ("0".equals(mDoctorlInfoBean.getDepartmentId())) {
				params.put("customDepartment", mDoctorlInfoBean.getCustomDepartmentName());
			}
			params.put("titleId", mDoctorlInfoBean.getTitleId());
			//如果是空，就设置一个删除字段
			if (UtilString.isBlank(mDoctorlInfoBean.getExpertise())) {
				params.put("delType", "1");
			}
			params.put("expertise", mDoctorlInfoBean.getExpertise());
			//如果是空，就设置一个删除字段
			if (UtilString.isBlank(mDoctorlInfoBean.getIntroduction())) {
				params.put("delType", "2");
			}
			params.put("introduction", mDoctorlInfoBean.getIntroduction());

			XCHttpAsyn.postAsyn(getBaseActivity(), AppConfig.getHostUrl(AppConfig.user_saveBase), params, new XCHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					// result_boolean is set by the handler's base onSuccess, so it must be read
					// after the super call.
					if (result_boolean) {
						UtilSP.setUserName(mDoctorlInfoBean.getName());
						if (DoctorCertificationFragment.this.getActivity() != null) {
							((PersonalDataActivity) DoctorCertificationFragment.this.getActivity()).showDoctorPictureCertificationFragment();
							// Title ids "0" and "4" always turn the host's back-button dialog off.
							// For other titles the dialog stays on only while the stored doctor
							// status is "0".
							if ("0".equals(mDoctorlInfoBean.getTitleId()) || "4".equals(mDoctorlInfoBean.getTitleId())) {
								((PersonalDataActivity) DoctorCertificationFragment.this.getActivity()).setShowBackDialog(false);
							} else {
								if (!"0".equals(UtilSP.getDoctorStatus())) {
									((PersonalDataActivity) DoctorCertificationFragment.this.getActivity()).setShowBackDialog(false);
								} else {
									((PersonalDataActivity) DoctorCertificationFragment.this.getActivity()).setShowBackDialog(true);
								}
							}
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Whenever a result body was parsed, its code and message go to the shared
					// handler, which deals with server-side error codes for both requests.
					if (result_bean != null) {
						GeneralReqExceptionProcess.checkCode(DoctorCertificationFragment.this.getContext(), getCode(), getMsg());
					}
				}
			});
		}
	}

	/**
	 * 获取用户详情信息
	 */
	private void getUserDetail() {
		RequestParams params = new RequestParams();
		params.put("id", UtilSP.getUserId());
		// The handler is built with DoctorInfoBean.class, so mResultModel below holds the parsed
		// response of that type.
		XCHttpAsyn.postAsyn(getBaseActivity(), AppConfig.getHostUrl(AppConfig.user_detail), params, new XCHttpResponseHandler<DoctorInfoBean>(getBaseActivity(), DoctorInfoBean.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if (result_boolean) {
					List<DoctorInfoBean.DataEntity> entityList = ((DoctorInfoBean) mResultModel).getData();
					// Only the first entry of the data list is used. An empty or missing list
					// leaves the entity null, and that blocks later edits and the save.
					if (entityList != null && entityList.size() > 0) {
						mDoctorlInfoBean = entityList.get(0);
						// A null first entry is replaced by an empty entity, so edits still have
						// somewhere to go.
						if (mDoctorlInfoBean == null) {
							mDoctorlInfoBean = new DoctorInfoBean.DataEntity();
						}
						// The server sends gender as "女" or "男". It is turned into "0" or "1"
						// before it is stored and later posted; any other value passes through
						// unchanged.
						if ("女".equals(mDoctorlInfoBean.getGender())) {
							mDoctorlInfoBean.setGender("0");
						}else if("男".equals(mDoctorlInfoBean.getGender())){
							mDoctorlInfoBean.setGender("1");
						}
						UtilSP.setDoctorSex(mDoctorlInfoBean.getGender());
						if ("0".equals(mDoctorlInfoBean.getDepartmentId())) {
							// For a custom department (id "0") the server's department name is
							// copied into customDepartmentName. This lets the submit check and
							// requestSaveInfo find it.
							mDoctorlInfoBean.setCustomDepartmentName(mDoctorlInfoBean.getDepartment());
						}
						sx_id_true_name_show.setText(mDoctorlInfoBean.getName());
						// The upload status is kept both in this field and in shared preferences
						// for other screens.
						mUpdateStatus = mDoctorlInfoBean.getUploadStatus();
						UtilSP.setDoctorUploadStatus(mUpdateStatus);
						sx_id_hospital_show.setText(mDoctorlInfoBean.getHospital());
						sx_id_department_show.setText(mDoctorlInfoBean.getDepartment());
						sx_id_professional_ranks_and_show.setText(mDoctorlInfoBean.getTitle());
						tv_be_good_at.setText(mDoctorlInfoBean.getExpertise());
						tv_personal_profile.setText(mDoctorlInfoBean.getIntroduction());
						mAuthStatus = mDoctorlInfoBean.getStatus();
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (result_bean != null) {
					GeneralReqExceptionProcess.checkCode(DoctorCertificationFragment.this.getContext(), getCode(), getMsg());
				}
			}
		});
	}

	/**
	 * 0 姓名回调
	 * 3 医院回调
	 * 4 科室回调
	 * 5 职称回调
	 * 6 擅长回调
	 * 7 个人简介回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch changes the entity only when both the returned extra and the loaded entity
		// exist, so a cancelled editor or a failed load leaves everything as it was.
		switch (requestCode) {
			case 0:
				if (data != null) {
					DoctorInfoBean.DataEntity nameInfo = (DoctorInfoBean.DataEntity) data.getSerializableExtra("TRUE_NAME");
					if (nameInfo != null && mDoctorlInfoBean != null) {
						mDoctorlInfoBean.setName(nameInfo.getName());
                        showChangedText(sx_id_true_name_show, nameInfo.getName());
					}
				}
				break;
			case 3://医院回调
				if (data != null) {
					DoctorInfoBean.DataEntity hospitalInfo = (DoctorInfoBean.DataEntity) data.getSerializableExtra("HOSPITAL");
					if (hospitalInfo != null && mDoctorlInfoBean != null) {
						mDoctorlInfoBean.setCityId(hospitalInfo.getCityId());
						mDoctorlInfoBean.setHospitalId(hospitalInfo.getHospitalId());
						mDoctorlInfoBean.setHospital(hospitalInfo.getHospital());
                        showChangedText(sx_id_hospital_show, hospitalInfo.getHospital());
					}
				}
				break;

			case 4:// 科室回调
				if (data != null) {
					DoctorInfoBean.DataEntity departmentInfo = (DoctorInfoBean.DataEntity) data.getSerializableExtra("DEPARTMENT");
					if (departmentInfo != null && mDoctorlInfoBean != null) {
						// Example: picking a listed department with id "12" stores id "12" and its
						// name. Typing a custom name instead stores id "0" and the custom name,
						// and the shown text becomes the custom name.
						if (UtilString.isBlank(departmentInfo.getCustomDepartmentName())) {
							mDoctorlInfoBean.setDepartmentId(departmentInfo.getDepartmentId());
							mDoctorlInfoBean.setDepartment(departmentInfo.getDepartment());
                            showChangedText(sx_id_department_show, departmentInfo.getDepartment());
						} else {
							mDoctorlInfoBean.setDepartmentId("0");
							mDoctorlInfoBean.setCustomDepartmentName(departmentInfo.getCustomDepartmentName());
                            showChangedText(sx_id_department_show, departmentInfo.getCustomDepartmentName());
						}
					}
				}
				break;

			case 5://职称回传
				if (data != null) {
					DoctorInfoBean.DataEntity rankInfo = (DoctorInfoBean.DataEntity) data.getSerializableExtra("PROFESSIONAL_RANKS");
					if (rankInfo != null && mDoctorlInfoBean != null) {
						mDoctorlInfoBean.setTitle(rankInfo.getTitle());
						// The title id is stored together with the title, because requestSaveInfo
						// sends titleId and the save callback branches on it.
						mDoctorlInfoBean.setTitleId(rankInfo.getTitleId());
						printi("http", "mDoctorlInfoBean.getTitleId()------>" + mDoctorlInfoBean.getTitleId());
                        showChangedText(sx_id_professional_ranks_and_show, mDoctorlInfoBean.getTitle());
					}
				}
				break;
			case 6://擅长回传
				if (data != null) {
					// A missing extra gives null, which is stored and shown as empty text, and is
					// then sent as a cleared expertise on save.
					String be_good_at = data.getStringExtra("BE_GOOD_AT");
					if (mDoctorlInfoBean != null) {
						mDoctorlInfoBean.setExpertise(be_good_at);
                        showChangedText(tv_be_good_at, mDoctorlInfoBean.getExpertise());
					}
				}
				break;
			case 7://个人简介回传
				if (data != null) {
					String personal = data.getStringExtra("PERSONAL_PROFILE");
					if (mDoctorlInfoBean != null) {
						mDoctorlInfoBean.setIntroduction(personal);
                        showChangedText(tv_personal_profile, mDoctorlInfoBean.getIntroduction());
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, so failures are caught and
		// only logged.
		try {
			if (mListener != null) {
				getContext().unregisterReceiver(mListener);
				mListener = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class Listener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the hospital id and name are copied here; the city id keeps whatever value it
			// had before.
			if (intent.getAction().equals(REFRESH_HOSPITAL_NAME)) {
				DoctorInfoBean.DataEntity hospitalInfo = (DoctorInfoBean.DataEntity) intent.getSerializableExtra("HOSPITAL");
				if (hospitalInfo != null && mDoctorlInfoBean != null) {
					mDoctorlInfoBean.setHospitalId(hospitalInfo.getHospitalId());
					mDoctorlInfoBean.setHospital(hospitalInfo.getHospital());
					showChangedText(sx_id_hospital_show, hospitalInfo.getHospital());
				}
			}
		}
	}
}
