/*
 * Static helpers for the doctor's chat screens: they post server requests through XCHttpAsyn and
 * open the matching activity from the response handlers, and they also map chat messages to list
 * view types and build short display strings. Most handlers treat a response as successful only
 * when yourCompanyLogic finds code "0", and act in onSuccess only then. Every handler passes the
 * code and message to GeneralReqExceptionProcess.checkCode in onFinish. The medical record
 * requests parse a DrRecordVOBean, store a PatientDrugInfo in the RecomMedicineHelper singleton,
 * and may chain into requestRecommendInfo or requestRecommendAgain, which read or replace that
 * shared object. Chained requests share one static progress dialog that is shown in onStart and
 * dismissed and cleared on success or failure, so it can stay up across a whole chain.
 */
package com.bririzo.ehp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelCustomAdvisory;
import com.bririzo.ehp.db.im.chatmodel.ReBuyNotic;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.ExamineReportBean;
import com.bririzo.ehp.model.Param;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.SessionInfo;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.parse.Parse2ExamineReport;
import com.bririzo.ehp.parse.Parse2MedicalRecordModel;
import com.bririzo.ehp.parse.Parse2PatientDrugInfoModel;
import com.bririzo.ehp.parse.Parse2RecentSessionId;
import com.bririzo.ehp.parse.Parser2RecommendInfo;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.dialog.XCSystemVDialog;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilDate;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class ChatUtil {
    /**
     * View type ids that getChatViewType returns for chat list rows. They are not declared in
     * numeric order, they cover 0 to 40 with 18 unassigned, and each id is distinct.
     */
    public static final int UI_DOCTOR_TEXT = 0;// 医生文本
    public static final int UI_DOCTOR_PHOTO = 1;// 医生图片
    public static final int UI_DOCTOR_VOICE = 2; // 医生音频
    public static final int UI_DOCTOR_QUESTIONNAIRE = 30; //医生问卷
    public static final int UI_DOCTOR_MEDICINE_RECOMMEND_CN = 28;//用药推荐(中成药专用)
    public static final int UI_DOCTOR_MEDICINE_RECOMMAND = 3; // 用药推荐
    public static final int UI_DOCTOR_PUBLICITY_EDUCATION = 4; // 宣教服务推荐
    public static final int UI_DOCTOR_TEXT_ASSISTANT = 5; // 医生图文助手
    public static final int UI_PATIENT_TEXT = 6;// 患者文本
    public static final int UI_PATIENT_PHOTO = 7;// 患者图片
    public static final int UI_PATIENT_VOICE = 8;// 患者音频
    public static final int UI_PATIENT_MOVIE = 9;// xxx将观看[xx]
    public static final int UI_PATIENT_BUY_MEDICINE = 10; // 患者问诊单购药
    public static final int UI_SYSTEM = 11; // 系统信息
    public static final int UI_DOCTOR_VISIT = 12; // 医生版复诊推荐
    public static final int UI_PAIENT_VISIT = 13; // 患者版复诊推荐
    public static final int UI_DOCTOR_INDIVIDUATION_COST = 14;// 自定义费用
    public static final int UI_SYSTEM_PAID = 15;// 已付费
    public static final int UI_PAIENT_SCALE_SELF_TEST = 16; // 自测量表
    public static final int UI_PAIENT_SCALE_QUESITIONARY = 17; // 问卷量表
    public static final int UI_SYSTEM_MEDICIEN_TIME_LIMIT = 19; // 用药提醒 (到期提醒)
    public static final int UI_SYSTEM_MEDICIEN_RECORD = 20; // 用药提醒(康复期提醒)
    public static final int UI_SYSTEM_MEDICIEN_RECORD_LAST = 21; // 用药提醒(到期复诊提醒)
    public static final int UI_SYSTEM_MEDICIEN_RECORD_REMIND = 22; // 复诊提醒
    public static final int UI_DEFAULT = 23; // 默认展示type
    public static final int UI_DOCTOR_MEDICAL_RECORD = 24; // 医生版病历
    public static final int UI_PAIENT_SCALE_NEW = 25; // 患者版新量表
    public static final int UI_PSYSTEM_CHECK_REPORT = 26; // 审核结果
    public static final int UI_PATIENT_CONSULTATION_ROOM_ON_LINE = 27; //患者上线会话室
    public static final int UI_ASSISTANT_TEXT = 31;// 小助手 文本
    public static final int UI_ASSISTANT_PHOTO = 32;// 小助手图片
    public static final int UI_ASSISTANT_VOICE = 33; // 小助手音频
    public static final int UI_DOCTOR_FOLLOW_UP_PLAN = 29;//医生复诊计划
    public static final int UI_DOCTOR_INTERROGATION = 34;//问诊单开始
    public static final int UI_DOCTOR_INTERROGATION_START = 35;//医生开始问诊
    public static final int UI_DOCTOR_INTERROGATION_END = 36;//医生结束问诊
    public static final int UI_SYSTEM_MED_RECORD_REMIND = 37; //取消复诊提醒
    public static final int UI_DOCTOR_ILLNESS = 38; //邀请患者验证检查
    public static final int UI_DOCTOR_MANAGER_FOLLOW_UP_PLAN = 39; // 管理 - 复诊
    public static final int UI_ASSISTANT_FOLLOW_UP_PLAN = 40; // 小助手 - 复诊
    /**
     * Larger than every id declared above (the largest is 40), so every id returned by
     * getChatViewType falls in the range 0 to UI_TYPE_COUNT - 1.
     */
    public static final int UI_TYPE_COUNT = 42; // 总数

    /**
     * Timestamp of the previous isTwoOnclick call, shared by every caller in the process. It
     * starts at 0, so the very first call never counts as a double click.
     */
    private static long lastTime;
    private static long currentTime;
    /**
     * The one progress dialog shared by requestRecommendInfo, requestMedicalRecordByRecordId and
     * requestRecommendAgain. netDialogDismiss sets it back to null, so the next show builds a new
     * dialog on the current Activity.
     */
    static Dialog netDialog;
    /**
     * Holds the most recent filter dialog so that its confirm callback can dismiss it. Each new
     * call to medicineFilterDialog replaces it.
     */
    private static CommonDialog medicineFilterDialog;
    /**
     * Optional callbacks for opening a chat. On an HTTP failure, onError is called instead of the
     * default toast. onFinish is called at the end of every request, whatever its outcome.
     */
    public interface LaunchChatDetailListener {
        public void onError();
        public void onFinish();
    }

    /**
     * Opens the chat with no video marker and no re-buy notice.
     */
    public static void launchChatDetail(XCBaseActivity act, String patientId, LaunchChatDetailListener launchChatDetailListener) {
       launchChatDetail(act,patientId,launchChatDetailListener,"",null);
    }
    /**
     * Only the exact value "come_from_video" adds the video extra to the intent. Any other string,
     * including "", adds nothing.
     */
    public static void launchChatDetail(XCBaseActivity act, String patientId, LaunchChatDetailListener launchChatDetailListener,
                                        String comeFromVideo) {
       launchChatDetail(act,patientId,launchChatDetailListener,comeFromVideo,null);
    }
    /**
     * Passes the re-buy notice through. A non-null notice also marks the chat model with
     * showExpire.
     */
    public static void launchChatDetail(XCBaseActivity act, String patientId,ReBuyNotic reBuyNotic,
                                        LaunchChatDetailListener launchChatDetailListener) {
        launchChatDetail(act,patientId,launchChatDetailListener,"",reBuyNotic);
    }
    /**
     * 跳转聊天页面
     */
    private static void launchChatDetail(final XCBaseActivity act, final String patientId, final LaunchChatDetailListener launchChatDetailListener,
                                        final String comeFromVideo,final ReBuyNotic reBuyNotic) {
        // Asks the chat record list for page 1 with page size 1, so at most one session record is
        // needed. Its session id, times, pay type and life cycle are copied into the ChatModel
        // that is handed to ChatDetailActivity.
        RequestParams params = new RequestParams();
        params.put("patientId", patientId);
        params.put("status", "1");
        params.put("orderBy", "1");
        params.put("pageNo", 1);
        params.put("pageSize", 1);
        XCHttpAsyn.postAsyn(act, AppConfig.getChatUrl(AppConfig.chatRecordList), params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // If the code is not "0", no screen opens and the listener is not told here. Only
                // onFinish's listener call and checkCode run in that case.
                if (result_boolean) {
                    SessionInfo sessionInfo = Parse2RecentSessionId.parse2SessionModel(result_bean);
                    ChatModel chatModel = new ChatModel();
                    chatModel.getUserPatient().setPatientId(patientId);
                    chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());
                    // When no session is parsed, the chat still opens, carrying only the patient
                    // id and the doctor's own id.
                    if (null != sessionInfo) {
                        chatModel.setSessionId(sessionInfo.getSessionId());
                        chatModel.setSessionBeginTime(sessionInfo.getBeginTime());
                        chatModel.setPayMode(sessionInfo.getPayType());
                        chatModel.setSessionLifeCycle(sessionInfo.getSessionLifeCycle());
                        chatModel.setSessionEndTime(sessionInfo.getEndTime());
                    }
                    // showExpire set here is later sent as the showExpire parameter by
                    // requestRecommendInfo, which reads chatModel.isShowExpire().
                    if (null!=reBuyNotic){
                        chatModel.setReBuyNotic(reBuyNotic);
                        chatModel.setShowExpire(true);
                    }
                    Intent intent = new Intent(act, ChatDetailActivity.class);
                    // ChatDetailActivity reads the model under the key "chat_params_model". The
                    // key must match on both sides.
                    intent.putExtra("chat_params_model", chatModel);
                    if ("come_from_video".equals(comeFromVideo)) {
                        intent.putExtra("come_from_video", "come_from_video");
                    }
                    act.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // With a listener, the caller decides how to report the failure. Without one, a
                // fixed network error toast is shown on the activity.
                if (null != launchChatDetailListener) {
                    launchChatDetailListener.onError();
                } else {
                    act.shortToast("网络错误,不能发送消息,请您稍后重试!");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The listener's onFinish runs before checkCode, so the caller can, for example,
                // hide its own loading state before any code-specific handling takes place.
                if (null != launchChatDetailListener) {
                    launchChatDetailListener.onFinish();
                }
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 自定义服务添加
     */
    public static void customeAdd(final DBActivity act, final ChatModelCustomAdvisory customAdvisory) {
        // Sends an empty id together with the name, price and synopsis from customAdvisory, plus
        // the current doctor id from UtilSP.
        RequestParams params = new RequestParams();
        params.put("id", "");
        params.put("productName", customAdvisory.getCustomAdvisoryName());
        params.put("price", customAdvisory.getCustomPrice());
        params.put("synopsis", customAdvisory.getCustomProductDesc());
        params.put("doctorId", UtilSP.getUserId());
        XCHttpAsyn.postAsyn(act, AppConfig.getHostUrl(AppConfig.customAdd), params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Only code "0" gives the confirmation toast. Any other outcome is left to
                // checkCode in onFinish, and onFailure adds nothing.
                if (result_boolean) {
                    act.shortToast("已添加至\"我的常用服务\"中");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 新接口发送提醒
     */
    public static void requestMedicineRecord(final Context act, String url, List<Param> pairs) {
        // Copies every caller-supplied name/value pair into the request unchanged. The url is also
        // caller-supplied, so the same helper serves any reminder endpoint.
        RequestParams params = new RequestParams();
        String patientID = "";
        for (Param p : pairs) {
            params.put(p.name, p.value);
            if (p.name.equals("patientId")) {
                patientID = p.value;
            }
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("patientID", patientID);
        XCHttpAsyn.postAsyn(act, url, params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The centered toast uses the given Context directly. Unlike launchChatDetail, no
                // XCBaseActivity is needed.
                if (result_boolean) {
                    ToastUtil.showCenterToast(act, "已发送提醒", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 获取检验检查PDF
     */
    public static void requestExamineRecord(final Context act, String url, List<Param> pairs) {
        RequestParams params = new RequestParams();
        // The doctor id is put before the caller's pairs. A pair with the same name is put after
        // it.
        params.put("doctorId", UtilSP.getUserId());
        for (Param p : pairs) {
            params.put(p.name, p.value);
        }
        XCHttpAsyn.postAsyn(act, url, params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Parses the report into a fresh ExamineReportBean and opens the PDF viewer with
                // its report url. Nothing opens when the code is not "0".
                if (result_boolean) {
                    ExamineReportBean examineReportBean = new ExamineReportBean();
                    new Parse2ExamineReport(examineReportBean).parseJson(result_bean);
                    ToJumpHelp.toJumpShowPDFActivity(act, examineReportBean.getReportUrl());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 查看病历接口
     */
    public static void requestMedicalRecord(final Context act, String url, List<Param> pairs, final ChatModel chatModel) {
        // Sends only the caller's pairs to the caller's url. The parsed record decides whether to
        // open the prescription view or the record detail.
        RequestParams params = new RequestParams();
        for (Param p : pairs) {
            params.put(p.name, p.value);
        }
        XCHttpAsyn.postAsyn(act, url, params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
                    new Parse2MedicalRecordModel(drRecordVOBean).parseJson(result_bean);
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put("patientID", drRecordVOBean.getPatientId());
                    // Case type "7" holds a prescription. Its record VO is cast to DrCaseVOBean to
                    // read the recommend id, and the flag "NewRecommendPersciption" makes
                    // requestRecommendInfo open the recipe detail with mode 1.
                    if (drRecordVOBean.getCaseType().equals("7")) {
                        DrCaseVOBean drCase = (DrCaseVOBean) drRecordVOBean.getMdicalRecordVO();
                        String recommendId = drCase.getPrescriptionVO().getRecommendId();
                        requestRecommendInfo(act, recommendId, chatModel.getUserPatient(), chatModel.isShowExpire(), drRecordVOBean, "NewRecommendPersciption");
                    } else {
                        // Every other case type opens the record detail, with true as the third
                        // argument. The other record requests pass false there.
                        ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, true);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }


    /**
     * 查看患者最近的病历，并按flag跳转对应页面
     */
    public static void requestMedicalRecord(final Context act, final String patientId, final String flag, final ChatModel chatModel) {
        RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        params.put("patientId", patientId);
        // Fetches the patient's most recent record for the current doctor. The flag then chooses
        // both the PatientDrugInfo to use and the next screen.
        XCHttpAsyn.postAsyn(act, AppConfig.getRecordUrl("/record/latelyMedicalRecord"), params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
                    new Parse2MedicalRecordModel(drRecordVOBean).parseJson(result_bean);
                    PatientDrugInfo patientDrugInfo;
                    // "recommendOld" and "recommendActivity" keep the PatientDrugInfo already held
                    // by RecomMedicineHelper, so whatever an earlier screen put in it stays. Every
                    // other flag starts from an empty one. In both cases the chat model is then
                    // set and the object is stored back.
                    if ("recommendOld".equals(flag) ||
                            "recommendActivity".equals(flag)) {
                        patientDrugInfo = RecomMedicineHelper.getInstance().getPatientDrugInfo();
                    } else {
                        patientDrugInfo = new PatientDrugInfo();
                    }

                    patientDrugInfo.setChatModel(chatModel);
                    RecomMedicineHelper.getInstance().setPatientDrugInfo(patientDrugInfo);
                    boolean isRecommandPrescription = false;
                    // Only the flag "recommendBottom" with case type "7" is exempt from the
                    // explanation page at this point.
                    if ("recommendBottom".equals(flag)) {
                        String caseType = drRecordVOBean.getCaseType();
                        if ("7".equals(caseType)) {
                            isRecommandPrescription = true;
                        }
                    }
                    //判断是否弹出处方说明书
                    if (!UtilSP.isExplain() && !isRecommandPrescription) {
                        ToJumpHelp.toJumpExplainActivity(act, flag, drRecordVOBean.getCaseType(), chatModel, drRecordVOBean);
                        return;
                    }
                    // The "recommendActivity" and "recommendOld" branches behave the same. Case
                    // type "-1" opens the record editor with mode 2, and any other case type opens
                    // the record detail.
                    if ("recommendActivity".equals(flag)) {
                        if ("-1".equals(drRecordVOBean.getCaseType())) {//编辑更新病历
                            ToJumpHelp.toJumpEditMedicalRecordActivity(act, patientId, 2);
                        } else {
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                        }
                    } else if ("recommendOld".equals(flag)) {
                        if ("-1".equals(drRecordVOBean.getCaseType())) {//编辑更新病历
                            ToJumpHelp.toJumpEditMedicalRecordActivity(act, patientId, 2);
                        } else {
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                        }
                    } else {
                        // For the remaining flags, case "-1" opens the editor, case "7" repeats
                        // the prescription through requestRecommendAgain with isShowDialog true,
                        // and other cases open the record detail.
                        String caseType = drRecordVOBean.getCaseType();
                        if ("-1".equals(caseType)) {//编辑更新病历
                            ToJumpHelp.toJumpEditMedicalRecordActivity(act, patientId, 2);
                        } else {
                            if ("7".equals(caseType)) {
                                DrCaseVOBean drCase = (DrCaseVOBean) drRecordVOBean.getMdicalRecordVO();
                                String recommendId = drCase.getPrescriptionVO().getRecommendId();
                                ChatUtil.requestRecommendAgain(act, chatModel, drRecordVOBean, recommendId, flag, true);
                            } else {
                                ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 查看处方接口
     */
    public static void requestRecommendInfo(final Context act, String recommendId, final UserPatient userPatient, boolean showExpire, final DrRecordVOBean drRecordVOBean, final String flag) {
        // Asks for the details of one prescription. The flag picks the screen: "NewRecommendShow"
        // gives recipe detail mode 2, "NewRecommendPersciption" gives mode 1, and anything else
        // gives RecommendActivity.
        RequestParams params = new RequestParams();
        params.put("recommendId", recommendId);
        params.put("patientId", userPatient.getPatientId());
        params.put("doctorId", UtilSP.getUserId());
        // The boolean is wrapped with Boolean.valueOf so that it is added as an object value.
        params.put("showExpire", Boolean.valueOf(showExpire));
        XCHttpAsyn.postAsyn(false, act, AppConfig.getTuijianUrl(AppConfig.prescriptionDetail), params, new XCHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // If a chained caller already showed the shared dialog, netDialogShow leaves it as
                // it is. This request's success or failure handler then dismisses it.
                netDialogShow(act);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The dialog is dismissed before the result is checked, so it closes even when the
                // response carries no usable data.
                netDialogDismiss();
                // Requires a non-null result_bean as well as success. Otherwise nothing opens.
                if (result_boolean && result_bean != null) {
                    RecommendInfo recommendInfo = new RecommendInfo();
                    new Parser2RecommendInfo(recommendInfo).parseJson(result_bean);
                    if ("NewRecommendShow".equals(flag)) {
                        ToJumpHelp.toJumpCaseRecipeDetailActivity(act, drRecordVOBean, recommendInfo, 2, userPatient, "1");
                    } else if ("NewRecommendPersciption".equals(flag)) {
                        ToJumpHelp.toJumpCaseRecipeDetailActivity(act, drRecordVOBean, recommendInfo, 1, userPatient, "1");
                    } else {
                        // Writes the record into whatever PatientDrugInfo RecomMedicineHelper
                        // holds. The record requests in this class store one there before they
                        // chain here, and RecommendActivity reads it from there.
                        RecomMedicineHelper.getInstance().getPatientDrugInfo().setDrRecordVOBean(drRecordVOBean);
                        RecommendActivity.launch(act);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                netDialogDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 查看指定病历
     */
    public static void requestMedicalRecordByRecordId(final Context act, final ChatModel chatModel, String recordId, final String recommendId, final boolean flag, final String selfFlag, final boolean isShowDialog) {
        // Loads one record by id. The record id goes under the parameter name "recoreId" exactly
        // as written.
        RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        params.put("recoreId", recordId);
        XCHttpAsyn.postAsyn(false, act, AppConfig.getRecordUrl("/record/medicalRecord"), params, new XCHttpResponseHandler() {
            @Override
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onStart() {
                super.onStart();
                // This dialog is left open when the success branch chains into another request.
                // That request's onStart finds it already showing, and that request closes it.
                netDialogShow(act);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
                    new Parse2MedicalRecordModel(drRecordVOBean).parseJson(result_bean);
                    // A fresh PatientDrugInfo carrying only the chat model replaces any earlier
                    // one in the singleton before the selfFlag branches run.
                    PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
                    patientDrugInfo.setChatModel(chatModel);
                    RecomMedicineHelper.getInstance().setPatientDrugInfo(patientDrugInfo);
                    // "NewRecommendPersciption" with flag true loads the prescription; with flag
                    // false it closes the dialog and opens the record detail directly.
                    // "NewRecommendShow" always loads the prescription. "recommendNew" repeats it
                    // through requestRecommendAgain, passing isShowDialog on.
                    if ("NewRecommendPersciption".equals(selfFlag)) {
                        if (flag) {
                            requestRecommendInfo(act, recommendId, chatModel.getUserPatient(), chatModel.isShowExpire(), drRecordVOBean, selfFlag);
                        } else {
                            netDialogDismiss();
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, true);
                        }
                    } else if ("NewRecommendShow".equals(selfFlag)) {
                        requestRecommendInfo(act, recommendId, chatModel.getUserPatient(), chatModel.isShowExpire(), drRecordVOBean, selfFlag);
                    } else if ("recommendNew".equals(selfFlag)) {
                        requestRecommendAgain(act, chatModel, drRecordVOBean, recommendId, selfFlag, isShowDialog);
                    }
                } else {
                    // A non-"0" code leads to no further request, so the dialog is closed here.
                    netDialogDismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                netDialogDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 再次推荐
     */
    public static void requestRecommendAgain(final Context act, final ChatModel chatModel, final DrRecordVOBean drRecordVOBean, String recommendId, final String flag, final boolean isShowDialog) {
        RequestParams params = new RequestParams();
        params.put("recommendId", recommendId);
        params.put("patientId", chatModel.getUserPatient().getPatientId());
        params.put("doctorId", UtilSP.getUserId());
        // Asks the server to repeat an earlier recommendation for this patient and doctor.
        XCHttpAsyn.postAsyn(false, act, AppConfig.getTuijianUrl("/recom/repeat"), params, new XCHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                ChatUtil.netDialogShow(act);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                ChatUtil.netDialogDismiss();
                // Code "30320" is checked before anything else and shows the server message in a
                // one-button dialog. The return means no drug info is parsed or stored.
                if ("30320".equals(getCode())) {
                    ChatUtil.medicineFilterDialog(act, getMsg());
                    return;
                }
                // When isShowDialog is false, the response is used only to close the dialog and
                // handle "30320". Nothing is parsed or opened.
                if (isShowDialog) {
                    // Parses the drug info against the chat model. The result is stored and used
                    // only when result_boolean is set.
                    PatientDrugInfo patientDrugInfo = Parse2PatientDrugInfoModel.parse(result_bean, chatModel);
                    if (result_boolean) {
                        // Adds the drugs that IMCreateJsonUtil extracts from the chat's
                        // recommendation messages to the checked list, and marks the
                        // recommendation as not yet bought.
                        patientDrugInfo.addCheckedDrugs(IMCreateJsonUtil.recommandMedicineMsg2Drugs(chatModel));
                        patientDrugInfo.setCheckInventoryInfo(true);
                        // 设置是否买药
                        patientDrugInfo.setPatientBuy(false);
                        if (!CollectionUtil.isBlank(patientDrugInfo.getDiagnoseBeanList())) {
                            patientDrugInfo.setCheckInventoryInfo(true);
                        }
                        patientDrugInfo.setChatModel(chatModel); // 在线聊天所有信息
                        patientDrugInfo.setDrRecordVOBean(drRecordVOBean);
                        // Replaces the singleton's PatientDrugInfo, so RecommendActivity and the
                        // explanation page see this parsed data rather than anything stored
                        // earlier.
                        RecomMedicineHelper.getInstance().setPatientDrugInfo(patientDrugInfo);

                        // As in the latest-record flow, the explanation page comes first when it
                        // has not been marked as seen. After that, "recommendBottom" shows the
                        // record detail and any other flag opens RecommendActivity.
                        if (!UtilSP.isExplain()) {
                            ToJumpHelp.toJumpExplainActivity(act, flag, drRecordVOBean.getCaseType(), chatModel, drRecordVOBean);
                        } else {
                            if ("recommendBottom".equals(flag)) {
                                ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                            } else {
                                RecommendActivity.launch(act);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ChatUtil.netDialogDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * One-button dialog that an outside touch cannot close. Its confirm button dismisses it
     * through the static field, which points at this dialog until the next call replaces it.
     */
    private static void medicineFilterDialog(Context context, String msg) {
        medicineFilterDialog = new CommonDialog(context, msg, "", "我知道了") {
            @Override
            public void confirmBtn() {
                medicineFilterDialog.dismiss();
            }
        };
        medicineFilterDialog.setCanceledOnTouchOutside(false);
        medicineFilterDialog.show();
    }

    /**
     * Fills a ChatModel for this patient and the current doctor through BasicInfoUtil, and wraps
     * it in a new PatientDrugInfo. The result is returned without being stored in
     * RecomMedicineHelper.
     */
    public static PatientDrugInfo getPatientInfo(String patientId) {
        ChatModel chatModel = new ChatModel();
        chatModel = BasicInfoUtil.getAllBasicInfo(chatModel, patientId, UtilSP.getUserId());
        PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
        patientDrugInfo.setChatModel(chatModel);
        return patientDrugInfo;
    }

    /**
     * Creates the shared dialog on the given context. The back key dismisses it, but the field is
     * not cleared, so a later netDialogShow shows the same instance again.
     */
    private static void netDialogInit(Context act) {
        netDialog = new XCSystemVDialog(act);
        netDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    netDialog.dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog's default key
                // handling still runs.
                return false;
            }
        });
    }

    private static void netDialogShow(Context act) {
        // Shows only for an Activity that is not finishing. For any other Context, such as an
        // application context, this does nothing and the request runs without a dialog.
        if (act instanceof Activity && !((Activity) act).isFinishing()) {
            if (netDialog == null) {
                netDialogInit(act);
                netDialog.show();
            } else if (!netDialog.isShowing()) {
                netDialog.show();
            }
        }

    }

    /**
     * The field is cleared even when the dialog was not showing, so it never keeps a reference to
     * a closed Activity's dialog.
     */
    private static void netDialogDismiss() {
        if (null != netDialog && netDialog.isShowing()) {
            netDialog.dismiss();
        }
        netDialog = null;
    }

    /**
     * 是否连续点击，匹配 0.5秒 以下
     *
     * @return boolean
     */
    public static boolean isTwoOnclick() {
        // Example: calls at 1000 ms and 1400 ms give 400 ≤ 500, which is true. A third call at
        // 2000 ms gives 600, which is false. lastTime moves on every call, even a true one, so
        // continuous tapping under 500 ms apart keeps returning true.
        currentTime = System.currentTimeMillis();
        boolean isTwo = (currentTime - lastTime) <= 500;
        lastTime = currentTime;
        return isTwo;
    }

    /**
     * 1 表示已读，其他为未读
     */
    private static boolean isReaded(String flag) {
        // Only the exact string "1" counts as read. Null, "" and every other value count as
        // unread.
        return "1".equals(flag);
    }

    /**
     * 图文咨询已读未读显示 配置
     */
    public static String getReadStatusContent(String flag) {
        return isReaded(flag) ? "已读" : "未读";
    }

    /**
     * 图文咨询已读未读颜色配置
     */
    public static int getReadStatusColor(String flag) {
        // Returns a color resource id, not a color value. It has to be resolved through Resources
        // before it can be used as a color.
        return isReaded(flag) ? R.color.c_grey_444444 : R.color.c_a5a5a5;
    }


    /**
     * 判断时间是否过了24小时
     *
     * @param createTime
     * @return
     */
    public static boolean isOpenTitleTip(String createTime) {
        // An empty or null time returns true, so the tip is shown. The time is parsed as epoch
        // milliseconds.
        if (TextUtils.isEmpty(createTime)) {
            return true;
        }
        long createMillis = UtilString.toLong(createTime);
        long elapsed = System.currentTimeMillis() - createMillis;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. Example: created one hour ago
        // gives an elapsed time of 3,600,000, so false (hidden). A creation time in the future
        // gives a negative elapsed time, and 25 hours ago is beyond the window; both return true.
        if (elapsed >= 0 && elapsed < 24 * 60 * 60 * 1000) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * "1" maps to male, "0" to female, and anything else, including null, to an empty string.
     */
    public static String parserGender(String flag) {
        if ("1".equals(flag)) {
            return "男";
        } else if ("0".equals(flag)) {
            return "女";
        }
        return "";
    }

    /**
     * 拼接医嘱文案
     *
     * @param drCaseVOBean
     * @param isShowBuyMedicineTip
     * @return
     */
    public static String doctorAdvice(DrCaseVOBean drCaseVOBean, boolean isShowBuyMedicineTip) {
        // Builds the advice text. It is an optional buy-medicine hint, followed by either the
        // doctor's order alone (revisit flag "2") or the revisit interval plus the order. A blank
        // result falls back to the default record message.
        String buyMedicine = "";
        String doctorsAdvise = "";
        // 是否补充购药提示
        if (isShowBuyMedicineTip) {
            buyMedicine = "请按医嘱购药后服用。";
        }
        if ("2".equals(drCaseVOBean.getRevisitFalg())) {
            //直接复诊
            doctorsAdvise = buyMedicine + drCaseVOBean.getDoctorOrder();
        } else {
            String afterTime = "";
            // A month unit needs "个" between the number and the unit. Example: number "2" with
            // unit "月" gives "2个月后", followed by getAfterTime's bracketed date and "。", then the
            // order. Other units are joined directly, for example "3" with "周" gives "3周后".
            if ("月".equals(drCaseVOBean.getRevisitDateUnit())) {
                String revisitTime = getTrimStr("", drCaseVOBean.getRevisitNumber() + "个" + drCaseVOBean.getRevisitDateUnit(), "后");
                afterTime = getAfterTime(drCaseVOBean.getRevisitDateUnit(), drCaseVOBean.getRevisitNumber());
                doctorsAdvise = buyMedicine + revisitTime + afterTime + getTrimStr("", drCaseVOBean.getDoctorOrder(), "");
            } else {
                String revisitTime = getTrimStr("", drCaseVOBean.getRevisitNumber() + drCaseVOBean.getRevisitDateUnit(), "后");
                afterTime = getAfterTime(drCaseVOBean.getRevisitDateUnit(), drCaseVOBean.getRevisitNumber());
                doctorsAdvise = buyMedicine + revisitTime + afterTime + getTrimStr("", drCaseVOBean.getDoctorOrder(), "");
            }
        }
        doctorsAdvise = clearEnd(doctorsAdvise, "");
        if (UtilString.isBlank(doctorsAdvise)) {
            return "我为你写了一份病历，点击就可以查看";
        } else {
            return doctorsAdvise;
        }
    }

    /**
     * Returns "" when the unit or number is blank. Otherwise the number is parsed with a default
     * of 0, and UtilDate.addDate's result for that unit and count is wrapped as "(...)。".
     */
    private static String getAfterTime(String unit, String num) {
        if (UtilString.isBlank(unit) || UtilString.isBlank(num)) {
            return "";
        } else {
            return "(" + UtilDate.addDate(unit, UtilString.toInt(num, 0)) + ")。";
        }
    }

    /**
     * A null or empty param gives "" with no prefix or suffix. Otherwise the three parts are
     * joined in order.
     */
    private static String getTrimStr(String prefix, String param, String suffix) {
        String str = "";
        if (!TextUtils.isEmpty(param)) {
            str += prefix + param + suffix;
        }
        return str;
    }

    /**
     * Strips end through UtilString.getStringWithoutLast only when str ends with it. Otherwise str
     * is returned unchanged.
     */
    private static String clearEnd(String str, String end) {
        if (str.endsWith(end)) {
            return UtilString.getStringWithoutLast(str, end);
        }
        return str;
    }

    /**
     * 根据sender和msgType获取ChatAdapter中item的type。
     *
     * @param chatModel
     * @return int
     */
    public static int getChatViewType(ChatModel chatModel) {
        // cancelFlag "1" overrides sender and type, because a withdrawn message always renders as
        // a system row. Sender "8" always maps to the time-limit reminder and any unlisted sender
        // to UI_SYSTEM, whatever the msgType. For senders "0", "1" and "4", a msgType with no
        // match falls through to UI_DEFAULT. Example: sender "1" with msgType "16" → UI_DEFAULT
        // (23).
        String sender = chatModel.getSender();
        String msgType = chatModel.getMsgType();
        if ("1".equals(chatModel.getCancelFlag())) {
            //showMsg：【该消息已撤回】图文文本类型
            return ChatUtil.UI_SYSTEM;
        } else {
            if ("0".equals(sender)) {// 医生
                if ("1".equals(msgType)) { // 文本
                    return ChatUtil.UI_DOCTOR_TEXT;
                } else if ("2".equals(msgType)) {// 图片
                    return ChatUtil.UI_DOCTOR_PHOTO;
                } else if ("4".equals(msgType)) { // 音频
                    return ChatUtil.UI_DOCTOR_VOICE;
                } else if ("16".equals(msgType)) {// 用药推荐
                    return ChatUtil.UI_DOCTOR_MEDICINE_RECOMMAND;
                } else if ("17".equals(msgType)) { //用药推荐(中成药专用)
                    return ChatUtil.UI_DOCTOR_MEDICINE_RECOMMEND_CN;
                } else if ("2048".equals(msgType)) {// 宣教服务推荐
                    return ChatUtil.UI_DOCTOR_PUBLICITY_EDUCATION;
                } else if ("4096".equals(msgType)) {// 自定义费用
                    return ChatUtil.UI_DOCTOR_INDIVIDUATION_COST;
                } else if ("32".equals(msgType)) {
                    return UI_DOCTOR_TEXT_ASSISTANT;
                } else if ("10005".equals(msgType)) {// 医生 版 病历
                    return ChatUtil.UI_DOCTOR_MEDICAL_RECORD;
                } else if ("10009".equals(msgType)) {// 医生 版 复诊计划
                    return ChatUtil.UI_DOCTOR_FOLLOW_UP_PLAN;
                } else if ("10010".equals(msgType)) {//问卷
                    return ChatUtil.UI_DOCTOR_QUESTIONNAIRE;
                } else if ("10100".equals(msgType)) {//医生问诊单
                    return UI_DOCTOR_INTERROGATION;
                } else if ("10200".equals(msgType)) {//医生邀请检查
                    return UI_DOCTOR_ILLNESS;
                } else if ("18".equals(msgType)) {//医生开始问诊
                    return UI_DOCTOR_INTERROGATION_START;
                } else if ("19".equals(msgType)) {//医生结束问诊
                    return UI_DOCTOR_INTERROGATION_END;
                }
            } else if ("1".equals(sender)) { // 患者
                if ("1".equals(msgType)) { // 文本
                    return ChatUtil.UI_PATIENT_TEXT;
                } else if ("2".equals(msgType)) { // 图片
                    return ChatUtil.UI_PATIENT_PHOTO;
                } else if ("4".equals(msgType)) { // 音频
                    return ChatUtil.UI_PATIENT_VOICE;
                } else if ("8".equals(msgType)) {// 看电影
                    return ChatUtil.UI_PATIENT_MOVIE;
                } else if ("1024".equals(msgType)) { // 已付费消息
                    return ChatUtil.UI_SYSTEM_PAID;
                } else if ("8192".equals(msgType)) {// 问卷量表
                    // Patient type "8192" is split by the scale model: a self-test gives the
                    // self-test row, and anything else gives the questionnaire row.
                    if (chatModel.getChatModelScale().isScaleTest()) {
                        return ChatUtil.UI_PAIENT_SCALE_SELF_TEST;
                    }
                    return ChatUtil.UI_PAIENT_SCALE_QUESITIONARY;
                } else if ("10006".equals(msgType)) { // 新量表
                    return ChatUtil.UI_PAIENT_SCALE_NEW;
                } else if ("10002".equals(msgType)) {// 用药提醒 (到期提醒)
                    return UI_SYSTEM_MEDICIEN_RECORD;
                } else if ("10003".equals(msgType)) {// 用药提醒(康复期提醒)
                    return UI_SYSTEM_MEDICIEN_RECORD_LAST;
                } else if ("10004".equals(msgType)) {// 复诊提醒
                    return UI_SYSTEM_MEDICIEN_RECORD_REMIND;
                } else if ("10011".equals(msgType)) {//取消复诊提醒
                    return UI_SYSTEM_MED_RECORD_REMIND;
                } else if ("64".equals(msgType)) { // 购药问诊单
                    return ChatUtil.UI_PATIENT_BUY_MEDICINE;
                } else if ("10007".equals(msgType)) {// 审核结果
                    return UI_PSYSTEM_CHECK_REPORT;
                } else if ("10008".equals(msgType)) {// 患者上线会话室
                    return UI_PATIENT_CONSULTATION_ROOM_ON_LINE;
                } else if ("18".equals(msgType)) {//医生开始问诊
                    return UI_DOCTOR_INTERROGATION_START;
                } else if ("19".equals(msgType)) {//医生结束问诊
                    return UI_DOCTOR_INTERROGATION_END;
                } else if ("10020".equals(msgType)) { // 管理 - 推荐
                    return UI_DOCTOR_MANAGER_FOLLOW_UP_PLAN;
                } else if ("10030".equals(msgType)) { // 小助手 - 通知
                    return UI_ASSISTANT_FOLLOW_UP_PLAN;
                }
            } else if ("4".equals(sender)) { // 小助手
                if ("1".equals(msgType)) { // 文本
                    return UI_ASSISTANT_TEXT;
                } else if ("2".equals(msgType)) { // 图片
                    return UI_ASSISTANT_PHOTO;
                } else if ("4".equals(msgType)) { // 音频
                    return UI_ASSISTANT_VOICE;
                } else if ("10030".equals(msgType)) { // 小助手 - 通知
                    return UI_ASSISTANT_FOLLOW_UP_PLAN;
                } else if ("10020".equals(msgType)) { // 小助手 - 通知（管理）
                    return UI_DOCTOR_MANAGER_FOLLOW_UP_PLAN;
                }
            } else if ("8".equals(sender)) { // 系统
                return ChatUtil.UI_SYSTEM_MEDICIEN_TIME_LIMIT;
            } else {
                return ChatUtil.UI_SYSTEM;// 系统消息
            }
        }
        return ChatUtil.UI_DEFAULT;
    }
}
