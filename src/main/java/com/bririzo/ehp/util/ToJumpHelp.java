package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.ChatImageShowActivity;
import com.bririzo.ehp.activity.EditMedicalRecordActivity;
import com.bririzo.ehp.activity.ExplainActivity;
import com.bririzo.ehp.activity.MedicalRecordDetailActivity;
import com.bririzo.ehp.activity.PatientInfoAActivity;
import com.bririzo.ehp.activity.SelectImgsActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.prescription.view.CnPrescriptionShowActivity;
import com.bririzo.ehp.prescription.view.PrescribingActivity;
import com.bririzo.ehp.prescription.view.WestPrescriptionShowActivity;
import com.bririzo.ehp.tcm.CommonPrescriptionSearchActivity;
import com.bririzo.ehp.tcm.PrescriptionEditActivity;
import com.bririzo.ehp.tcm.PrescriptionSendActivity;

import java.util.ArrayList;

/** Opens the app's screens for the callers that jump between them. */
public class ToJumpHelp {

    /** The internet hospital's certification agreement page. */
    public static void toJumpProtocolNetWorkHospitalProtocol(Activity activity, String unused) {
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(AppConfig.getHostUrl(AppConfig.netWorkHospitalProtocol))));
    }

    /**
     * Opens the album picker for request code 66; it returns one picture as a File under
     * "outputList". The counts and flags are the callers' picker options; one picture is picked.
     */
    public static void toJumpSelctImgsActivity(Activity activity, int maxCount, int unused, boolean b1, boolean b2, boolean b3, boolean b4) {
        activity.startActivityForResult(new Intent(activity, SelectImgsActivity.class), 66);
    }

    /** Shows the pictures at {@code urls}, starting at {@code index}. */
    public static void toJumpChatImageShowActivity(Context context, ArrayList<String> urls, int index) {
        context.startActivity(new Intent(context, ChatImageShowActivity.class)
                .putStringArrayListExtra(ChatImageShowActivity.URLS, urls).putExtra(ChatImageShowActivity.INDEX, index));
    }

    /** The patient's page, by the patient's id. */
    public static void toJumpChatPatientInfoActivity(Activity activity, ChatModel chatModel) {
        activity.startActivity(new Intent(activity, PatientInfoAActivity.class).putExtra("patientId", chatModel.getUserPatient().getPatientId()));
    }

    /** Usage and quantity of a drug; the drug comes back to the caller's onActivityResult. */
    public static void toJumpUsageActivitiy(Activity activity, DrugBean drugBean) {
        UsageActivity.launch(activity, drugBean);
    }

    /** The drug catalogue's categories. */
    public static void toJumpAllMedicineClassActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AllMedicineClassActivity.class));
    }

    /** A report PDF, shown as a web page. */
    public static void toJumpShowPDFActivity(Context context, String url) {
        context.startActivity(WebViewActivity.newIntent(context, new WebviewBean(url)));
    }

    /** A new common TCM prescription. */
    public static void toJumpPrescriptionEditActivity(Context context) {
        context.startActivity(new Intent(context, PrescriptionEditActivity.class));
    }

    /**
     * The TCM prescription form: type 1 edits common prescription {@code id} and saves it, type 2
     * adjusts it for patient {@code patientId} before sending; recomSource tells where it came from
     * (2 the common list, 3 their search).
     */
    public static void toJumpPrescriptionSendActivity(Context context, int id, int type, int patientId, int recomSource) {
        toJumpPrescriptionSendActivity(context, id, type, patientId, -1, recomSource);
    }

    public static void toJumpPrescriptionSendActivity(Context context, int id, int type, int patientId, int pageType, int recomSource) {
        context.startActivity(new Intent(context, PrescriptionSendActivity.class).putExtra("prescription_id", id)
                .putExtra("prescription_type", type).putExtra("prescription_patientId", patientId)
                .putExtra("prescription_pageType", pageType).putExtra("recomSource", recomSource));
    }

    /** A new TCM prescription (id -1) for patient {@code patientId} with these diagnoses. */
    public static void toJumpPrescriptionSendActivity(Context context, int id, int type, int patientId, ArrayList<DiagnoseBean> diagnoses, int recomSource) {
        context.startActivity(new Intent(context, PrescriptionSendActivity.class).putExtra("prescription_id", id)
                .putExtra("prescription_type", type).putExtra("prescription_patientId", patientId)
                .putParcelableArrayListExtra("prescription_diagnoses", diagnoses).putExtra("recomSource", recomSource));
    }

    /**
     * Prescribing for the chat's patient (type 0 western, 1 TCM): the sheet starts empty for that
     * patient, its drugs shown in the pharmacy's cart.
     */
    public static void toJumpPrescribingActivity(Context context, ChatModel chatModel, int type) {
        PatientDrugInfo info = new PatientDrugInfo(chatModel);
        info.setCheckInventoryInfo(true);
        RecomMedicineHelper.getInstance().setPatientDrugInfo(info);
        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.SHOW_BOX);
        context.startActivity(new Intent(context, PrescribingActivity.class)
                .putExtra("patientId", chatModel.getUserPatient().getPatientId()).putExtra("prescription_type", type));
    }

    /** One listed western prescription (pageType: 1 recommended, 2 history, 3 common). */
    public static void toJumpWestPrescriptionShowActivity(Context context, String prescriptionId, String patientId, int pageType) {
        context.startActivity(new Intent(context, WestPrescriptionShowActivity.class).putExtra("prescriptionId", prescriptionId)
                .putExtra("patientId", patientId).putExtra("prescriptionType", pageType));
    }

    /** One listed TCM prescription (pageType as above). */
    public static void toJumpCnPrescriptionShowActivity(Context context, String prescriptionId, String patientId, int pageType) {
        context.startActivity(new Intent(context, CnPrescriptionShowActivity.class).putExtra("prescriptionId", prescriptionId)
                .putExtra("patientId", patientId).putExtra("prescriptionType", pageType));
    }

    /** Search of the common TCM prescriptions, to prescribe one for patient {@code patientId}. */
    public static void toJumpCommonPrescriptionSearchActivity(Context context, int patientId) {
        context.startActivity(new Intent(context, CommonPrescriptionSearchActivity.class).putExtra("patientId", patientId));
    }

    /** A prescription's paper, to look at. */
    public static void toJumpRecommendDetailActivity(Context context, String recommendId, String patientId) {
        UserPatient patient = new UserPatient();
        patient.setPatientId(patientId);
        ChatUtil.requestRecommendInfo(context, recommendId, patient, false, null, "NewRecommendShow");
    }

    public static void toJumpMedicalRecordDetailActivity(Context context, DrRecordVOBean record, boolean isSelf) {
        context.startActivity(new Intent(context, MedicalRecordDetailActivity.class).putExtra("record", record));
    }

    /**
     * The prescribing note, shown once; it then opens the sheet. Every caller has already put the
     * sheet (with this chat model and record) into RecomMedicineHelper, which the sheet reads.
     */
    public static void toJumpExplainActivity(Context context, String flag, String caseType, ChatModel chatModel,
                                             DrRecordVOBean record) {
        context.startActivity(new Intent(context, ExplainActivity.class));
    }

    public static void toJumpEditMedicalRecordActivity(Context context, String patientId, int from) {
        context.startActivity(new Intent(context, EditMedicalRecordActivity.class).putExtra("patientId", patientId));
    }

    /** A prescription's paper; mode 1 opened to prescribe from, 2 to look at. */
    public static void toJumpCaseRecipeDetailActivity(Context context, DrRecordVOBean record, RecommendInfo info,
                                                      int mode, UserPatient userPatient, String showExpire) {
        CaseRecipeDetailActivity.launch(context, record, info, mode, userPatient, showExpire);
    }
}
