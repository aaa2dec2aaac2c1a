/*
 * Fills a ChatModel with the signed-in doctor's own profile and with patient details copied from
 * the stored chat list record for that doctor. getAllBasicInfo runs the doctor step, then looks up
 * the stored record through getJsModel and passes it to the patient step; both steps mutate and
 * return the same model instance. When no stored record with a patient id exists, only the patient
 * id is set. One overload also takes a name and head image from the caller, used only where the
 * stored values are blank.
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.util.UtilString;

public class BasicInfoUtil {


    /**
     * Opens the chat list database for doctorId and reads the record for patientId; the patient
     * steps treat a null result as no record.
     */
    public static ChatListModel getJsModel(String patientId, String doctorId) {

        return ChatListDB.getInstance(EHPApplication.getInstance(), doctorId).getPatientInfo(patientId);

    }

    /**
     * 填充患者基本资料
     * 获取一个有患者资料的会话
     */
    private static ChatModel getPatientBasicInfo(ChatModel model, ChatListModel jsModel, String patientId) {

        // A blank stored patient id counts the same as no record, so nothing else is copied from
        // jsModel and the model keeps whatever other patient fields it already had.
        if (jsModel == null || UtilString.isBlank(jsModel.getUserPatient().getPatientId())) { // 说明在会话列表没有此患者的会话
            model.getUserPatient().setPatientId(patientId);
            return model;
        }
        // 说明数据库中有这个患者会话，下面把会话列表的配置赋值
        model.getUserPatient().setPatientId(jsModel.getUserPatient().getPatientId());
        model.getUserPatient().setPatientAge(jsModel.getUserPatient().getPatientAge());
        model.getUserPatient().setPatientGender(jsModel.getUserPatient().getPatientGender());
        model.getUserPatient().setCityName(jsModel.getUserPatient().getCityName());
        model.getUserPatient().setPatientName(jsModel.getUserPatient().getPatientName());
        model.getUserPatient().setPatientMemoName(jsModel.getUserPatient().getPatientMemoName());
        model.getUserPatient().setPatientImgHead(jsModel.getUserPatient().getPatientImgHead());
        model.getUserPatient().setPatientLetter(jsModel.getUserPatient().getPatientLetter());
        model.getUserPatient().setPayAmount(jsModel.getUserPatient().getPayAmount());

        // Besides patient fields, the consult source type, session JSON and title tip close time
        // are also taken from the stored record.
        model.getChatSession().setConsultSourceType(jsModel.getChatSession().getConsultSourceType());
        model.setSessionJson(jsModel.getSessionJson());
        model.setTitleTipCloseTime(jsModel.getTitleTipCloseTime());

        return model;
    }

    /**
     * 填充患者基本资料
     * 获取一个有患者资料的会话
     */
    private static ChatModel getPatientBasicInfo(final ChatModel model, final ChatListModel jsModel, String patientId,
                                                 String patientImgHead, String patientName) {

        if (jsModel == null || UtilString.isBlank(jsModel.getUserPatient().getPatientId())) { // 说明在会话列表没有此患者的会话
            model.getUserPatient().setPatientId(patientId);
            return model;
        }
        // 说明数据库中有这个患者会话，下面把会话列表的配置赋值
        model.getUserPatient().setPatientId(jsModel.getUserPatient().getPatientId());
        model.getUserPatient().setPatientAge(jsModel.getUserPatient().getPatientAge());
        model.getUserPatient().setPatientGender(jsModel.getUserPatient().getPatientGender());
        model.getUserPatient().setCityName(jsModel.getUserPatient().getCityName());

        // The stored name wins. The passed name is used only when the stored one is empty and the
        // passed one is not. For example, stored "" and passed "X" gives "X", while stored "Y"
        // gives "Y". A null counts as empty.
        if (UtilString.isBlank(jsModel.getUserPatient().getPatientName()) && !UtilString.isBlank(patientName)) {
            model.getUserPatient().setPatientName(patientName);
        } else {
            model.getUserPatient().setPatientName(jsModel.getUserPatient().getPatientName());
        }

        // Unlike the name and head image, the memo name is copied from the stored record even when
        // blank.
        model.getUserPatient().setPatientMemoName(jsModel.getUserPatient().getPatientMemoName());

        // Head image follows the same precedence as the name.
        if (UtilString.isBlank(jsModel.getUserPatient().getPatientImgHead()) && !UtilString.isBlank(patientImgHead)) {
            model.getUserPatient().setPatientImgHead(patientImgHead);
        } else {
            model.getUserPatient().setPatientImgHead(jsModel.getUserPatient().getPatientImgHead());
        }

        model.getUserPatient().setPatientLetter(jsModel.getUserPatient().getPatientLetter());
        model.getUserPatient().setPayAmount(jsModel.getUserPatient().getPayAmount());

        model.getChatSession().setConsultSourceType(jsModel.getChatSession().getConsultSourceType());

        model.setSessionJson(jsModel.getSessionJson());
        model.setTitleTipCloseTime(jsModel.getTitleTipCloseTime());

        return model;
    }

    /**
     * 填充医生基本资料， 自己的资料
     */
    public static ChatModel getDoctorBasicInfo(ChatModel model, String doctorId) {

        // Own profile is filled only when the stored user id is non-blank and equals doctorId:
        // stored id "7" with doctorId "7" copies id, name and head image from preferences, while
        // doctorId "8" sets just the id to "8".
        if (!UtilString.isBlank(UtilSP.getUserId()) && UtilSP.getUserId().equals(doctorId)) {
            model.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());
            model.getUserDoctor().setDoctorSelfName(UtilSP.getUserName());
            model.getUserDoctor().setDoctorSelfImgHead(UtilSP.getUserHeaderImage());
        } else {
            model.getUserDoctor().setDoctorSelfId(doctorId);
        }

        return model;

    }

    /**
     * 获取所有的基本资料
     */
    public static ChatModel getAllBasicInfo(ChatModel model, String patientId, String doctorId) {

        // The doctor step writes only doctor fields and the patient step only patient and session
        // fields, so the returned model carries both.
        model = getDoctorBasicInfo(model, doctorId);
        model = getPatientBasicInfo(model, getJsModel(patientId, doctorId), patientId);
        return model;
    }

    /**
     * 获取所有的基本资料
     */
    public static ChatModel getAllBasicInfo(ChatModel model, String patientId, String doctorId,
                                            String patientImgHead, String patientName) {

        // Same flow as the three-argument version, except the caller's head image and name fill
        // blanks in the stored record.
        model = getDoctorBasicInfo(model, doctorId);
        model = getPatientBasicInfo(model, getJsModel(patientId, doctorId), patientId, patientImgHead, patientName);
        return model;
    }
}
