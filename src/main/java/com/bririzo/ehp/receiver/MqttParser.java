/*
 * Holds stateless static helpers that classify a push by its noticeType and read it into the
 * matching model. A caller first tests the is... predicates, then calls the matching getter or
 * parse2... method. Those readers use fixed top-level keys and do not check noticeType themselves,
 * so pairing the right test with the right reader is up to the caller. A push without noticeType
 * matches none of the predicates and is meant for parse2ChatModel. The class is package-private,
 * so only code in its package can call it.
 */
package com.bririzo.ehp.receiver;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.NotifyConfirmMedicineModel;
import com.bririzo.ehp.model.NotifyModel;
import com.bririzo.ehp.model.NotifySessionEndModel;
import com.bririzo.ehp.model.PushModelV2;
import com.bririzo.ehp.model.VideoStatusModel;
import com.bririzo.ehp.parse.Parse2RecoderList;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;

/**
 * Reads the push JSON handed to ChatReceiver. A notice carries "noticeType" (newPatient, followup,
 * pubNotice, account, sessionEnd, confirmMedicine, video, doctorStatus, uploadLog, eduRead,
 * reminderConsultation, require) and its fields at the top level; a push without it is a chat
 * message in the chat-record shape {id, type, content, session, from, to, relation, sendTime}.
 */
class MqttParser {

    /**
     * The literal is on the left, so a missing noticeType (null) gives false instead of throwing.
     */
    private static boolean is(XCJsonBean bean, String type) {
        return type.equals(bean.getString("noticeType"));
    }

    /**
     * Each predicate compares against one exact, case-sensitive string, so at most one of them is
     * true for any push.
     */
    static boolean isAddNewPatientNotice(XCJsonBean b) { return is(b, "newPatient"); }
    static boolean isFollowup(XCJsonBean b) { return is(b, "followup"); }
    static boolean isPubNotice(XCJsonBean b) { return is(b, "pubNotice"); }
    static boolean isAccountStateNotice(XCJsonBean b) { return is(b, "account"); }
    static boolean isSessionEndNotice(XCJsonBean b) { return is(b, "sessionEnd"); }
    static boolean isConfirmMedicineNotice(XCJsonBean b) { return is(b, "confirmMedicine"); }
    static boolean isVideoNotice(XCJsonBean b) { return is(b, "video"); }
    static boolean isDoctorStatusNotice(XCJsonBean b) { return is(b, "doctorStatus"); }
    static boolean isUploadLogNotice(XCJsonBean b) { return is(b, "uploadLog"); }
    static boolean isPublicityEducationNotice(XCJsonBean b) { return is(b, "eduRead"); }
    static boolean isReminderConsultation(XCJsonBean b) { return is(b, "reminderConsultation"); }
    static boolean isRequire(XCJsonBean b) { return is(b, "require"); }

    /**
     * Returns the whole push serialized again by toJson, so the caller can keep or forward the raw
     * message.
     */
    static String getOriginMqttJson(XCJsonBean b) { return b.toJson(); }

    static String getNewPatientId(XCJsonBean b) { return b.getString("patientId"); }

    static String getNoticeDoctorStatus(XCJsonBean b) { return b.getString("status"); }

    /** [logEmail, logType]. */
    static ArrayList<String> getUploadLogsType(XCJsonBean b) {
        ArrayList<String> list = new ArrayList<>();
        if (b.getString("logEmail") != null) {
            list.add(b.getString("logEmail"));
            list.add(b.getString("logType"));
        }
        return list;
    }

    static VideoStatusModel parse2VideoStatusModel(XCJsonBean b) { return new VideoStatusModel(b.getString("status")); }

    static PushModelV2 parse2PublicityEducationModel(XCJsonBean b) {
        return new PushModelV2(b.getString("patientId"), b.getString("messageId"));
    }

    /**
     * The keys are passed in the order of the NotifyModel constructor's parameters. All six are
     * strings, so swapping two would still compile.
     */
    static NotifyModel parse2DbyzNotifyModel(XCJsonBean b) {
        return new NotifyModel(b.getString("title"), b.getString("topic"), b.getString("headImg"), b.getString("content"),
                b.getString("time"), b.getString("linkUrl"));
    }

    /**
     * The values are passed by position as doctorId, patientId, sessionId, beginTime, endTime;
     * swapping any two would still compile.
     */
    static NotifySessionEndModel parse2NotifySessionEndModel(XCJsonBean b) {
        return new NotifySessionEndModel(b.getString("doctorId"), b.getString("patientId"), b.getString("sessionId"),
                b.getString("beginTime"), b.getString("endTime"));
    }

    /**
     * The values are passed by position: sessionId, time, doctorId, patientId, requireId.
     */
    static NotifyConfirmMedicineModel parse2NotifyConfirmMedicineModel(XCJsonBean b) {
        return new NotifyConfirmMedicineModel(b.getString("sessionId"), b.getString("time"), b.getString("doctorId"),
                b.getString("patientId"), b.getString("requireId"));
    }

    /** A chat message push as a received ChatModel (unread), or null if it cannot be read. */
    static ChatModel parse2ChatModel(XCJsonBean b) {
        try {
            // A missing baseUrl is replaced by an empty string, so getChatModel always gets a
            // non-null base.
            ChatModel model = Parse2RecoderList.getChatModel(true, b.getString("baseUrl") == null ? "" : b.getString("baseUrl"), b);
            // Set after the model is built, so it counts as unread whatever getChatModel stored.
            model.setIsRead("0");
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
