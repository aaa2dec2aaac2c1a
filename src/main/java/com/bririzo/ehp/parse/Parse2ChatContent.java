/*
 * Decodes a chat message's JSON content into the typed sub-models held by a ChatModel.
 * parseContent picks one private parser by the numeric msgType. Each parser parses getContent()
 * with XCJsonParse and returns quietly when that yields null; otherwise it writes fields into the
 * matching sub-model from the ChatModel's getters, or onto the ChatModel itself.
 * parserAdditionalNoticeModel and updateEduReadStatus are public and not reached from
 * parseContent. The first attaches a suggestion's notice block, and the second writes the
 * education read flag back into the stored JSON.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.AdditionalNoticeModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelMedicineRecord;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

import org.json.JSONException;
import org.json.JSONObject;

public class Parse2ChatContent {

    /**
     * Dispatches on msgType read as an int, with -1 as the fallback. A missing or non-numeric type
     * falls to default and is treated as a medicine record. Types 1, 18 and 19 are left untouched.
     * Any exception from a sub-parser is printed and swallowed, which can leave the model partly
     * filled.
     */
    public static void parseContent(ChatModel model) {

        try {
            // For example, "10005" routes to parserMedicalRecord, while a null or "abc" type
            // becomes -1 and takes the default branch.
            int contentType = UtilString.toInt(model.getMsgType(), -1);
            switch (contentType) {
                case 1:
                    break;
                case 16://推荐用药
                    parseMedicineContent(model);
                    break;
                case 1024:// 付费见习回复
                    parsePaidContent(model);
                    break;
                case 2048:
                    parseEduContent(model);
                    break;
                case 4096:// 定制疗养
                    parseCustomAdvisoryContent(model);
                    break;
                case 8192:
                    parseScaleContent(model);
                    break;
                case 18:
                case 19:
                    break;
                case 10005:    //电子病历
                    parserMedicalRecord(model);
                    break;
                case 10006:// 导诊量表类结论
                    parserScaleNew(model);
                    break;
                case 10007:      //审核
                    parseCheckRecordContent(model);
                    break;
                case 10008:  //联诊公共消息
                    parseConsultationRoomOnline(model);
                    break;
                case 10009:
                    parseFollowUpPlan(model); //随访计划
                    break;
                case 10010: // 问卷
                    parseQuestionnaire(model);
                    break;

                // Also catches types with no case of their own, such as 2 or 10002. Only a blank
                // msgType can be reassigned by the parser called here.
                default:// 病历
                    parseMedicineRecordContent(model);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析教育信息的json字符串
     *
     * @param chatModel
     */
    private static void parseEduContent(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        // The "text" key maps to eduText and "read" to eduReadStatus, the flag that
        // updateEduReadStatus later writes back.
        chatModel.getChatModelEdu().setEduId(jsonBean.getString("eduId"));
        chatModel.getChatModelEdu().setEduTitle(jsonBean.getString("eduTitle"));
        chatModel.getChatModelEdu().setEduUrl(jsonBean.getString("eduUrl"));
        chatModel.getChatModelEdu().setEduOrigin(jsonBean.getString("eduOrigin"));
        chatModel.getChatModelEdu().setEduText(jsonBean.getString("text"));
        chatModel.getChatModelEdu().setEduReadStatus(jsonBean.getString("read"));
    }

    public static void updateEduReadStatus(ChatModel chatModel) {

        try {
            // Rebuilds the stored content with the current eduReadStatus under "read", keeping the
            // other keys, so a later parseEduContent of this model reads the updated flag. A null
            // status removes the "read" key. Content that is not valid JSON is left unchanged and
            // the error is only printed.
            JSONObject jsonObject = new JSONObject(chatModel.getContent());
            jsonObject.put("read", chatModel.getChatModelEdu().getEduReadStatus());
            chatModel.setContent(jsonObject.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 解析定制疗养类型转换字段为模型对象
     *
     * @param chatModel
     */
    private static void parseCustomAdvisoryContent(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        // Server keys differ from model names: productId becomes the advisory id, productName the
        // name, and synopsis the product description.
        chatModel.getChatModelCustomAdvisory().setCustomAdvisoryId(jsonBean.getString("productId"));
        chatModel.getChatModelCustomAdvisory().setCustomAdvisoryName(jsonBean.getString("productName"));
        chatModel.getChatModelCustomAdvisory().setCustomAdvisImageUrl(jsonBean.getString("advisImageUrl"));
        chatModel.getChatModelCustomAdvisory().setCustomPrice(jsonBean.getString("price"));
        chatModel.getChatModelCustomAdvisory().setCustomProductDesc(jsonBean.getString("synopsis"));
    }

    /**
     * 解析付费见习类型转换字段为模型对象
     *
     * @param chatModel
     */
    private static void parsePaidContent(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        // Only the detail text and the price are copied for a paid reply.
        chatModel.getChatModelPaid().setPaidDetail(jsonBean.getString("detail"));
        chatModel.getChatModelPaid().setPaidPrice(jsonBean.getString("price"));
    }

    private static void parseScaleContent(ChatModel chatModel) {

        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        // All four scale fields are copied as plain strings.
        chatModel.getChatModelScale().setScaleType(jsonBean.getString("scaleType"));
        chatModel.getChatModelScale().setScaleId(jsonBean.getString("scaleId"));
        chatModel.getChatModelScale().setScaleTitle(jsonBean.getString("scaleTitle"));
        chatModel.getChatModelScale().setScalePoint(jsonBean.getString("scalePoint"));
    }

    /**
     * 解析病历对象
     *
     * @param chatModel
     */
    private static void parseMedicineRecordContent(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        // The text is always stored first. The msgType inference below runs only when msgType was
        // blank, so a type sent by the server is never overwritten.
        ChatModelMedicineRecord chatModelMedicineRecord = chatModel.getChatModelMedicineRecord();
        String contentText = jsonBean.getString("text");
        chatModelMedicineRecord.setText(contentText);
        //解析完成病历状态
        if (UtilString.isBlank(chatModel.getMsgType()) && !UtilString.isBlank(contentText)) {
            // The checks run in order and the first match wins. Text containing MEDICINE_RECORD_EG
            // becomes "10002", else MEDICINE_RECORD_LAST_EG gives "10003", else
            // MEDICINE_RECORD_REMIND_EG gives "10004". Text matching none keeps the blank type.
            if (contentText.contains(MEDICINE_RECORD_EG)) {
                chatModel.setMsgType("10002");
            } else if (contentText.contains(MEDICINE_RECORD_LAST_EG)) {
                chatModel.setMsgType("10003");
            } else if (contentText.contains(MEDICINE_RECORD_REMIND_EG)) {
                chatModel.setMsgType("10004");
            }
        }

    }

    /**
     * Marker phrases matched by exact substring against the record text to infer msgType, so any
     * change in wording stops the inference.
     */
    private static final String MEDICINE_RECORD_EG = "患者已填写完病历请查看后给出治疗意见";
    private static final String MEDICINE_RECORD_LAST_EG = "查询到患者最近的一份病历记录";
    private static final String MEDICINE_RECORD_REMIND_EG = "为患者推荐用药，需要完善的病历信息，患者尚未填写，建议您先提醒患者填写";

    /**
     * 解析用药建议下面的注意事项
     *
     * @param chatModel
     */
    public static void parserAdditionalNoticeModel(ChatModel chatModel) {
        // The model is created before parsing and attached after the try, so a thrown exception
        // still attaches it with whatever fields were set. The early returns for null JSON or a
        // missing key attach nothing and keep any earlier notice model.
        AdditionalNoticeModel additionalNoticeModel = new AdditionalNoticeModel();
        try {
            String contentString = chatModel.getContent();
            XCJsonBean jsonBean = XCJsonParse.getJsonParseData(contentString);
            if (jsonBean == null) {
                return;
            }
            boolean additionalNoticeExsit = jsonBean.containsKey("additionalNotice");
            if (!additionalNoticeExsit) {
                //有注意事项才解析
                return;
            }
            // Only detail and displayPosition are read from the nested notice object.
            XCJsonBean additionalNotice = jsonBean.getModel("additionalNotice");
            additionalNoticeModel.setDetail(additionalNotice.getString("detail"));
            additionalNoticeModel.setDisplayPosition(additionalNotice.getString("displayPosition"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatModel.setAdditionalNoticeModel(additionalNoticeModel);
    }

    /**
     * 解析电子病历对象
     *
     * @param chatModel
     */
    public static void parserMedicalRecord(ChatModel chatModel) {

        // There is no try here, so exceptions reach the caller, and parseContent catches them when
        // it is the caller. Besides the medical-record sub-model, recommandId and invalid are
        // written onto the ChatModel itself.
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        chatModel.getChatModelMedicalRecord().setPatientName(jsonBean.getString("patientName"));
        chatModel.getChatModelMedicalRecord().setGender(jsonBean.getString("gender"));
        chatModel.getChatModelMedicalRecord().setAge(jsonBean.getString("age"));
        chatModel.getChatModelMedicalRecord().setMainComplaint(jsonBean.getString("mainComplaint"));
        chatModel.getChatModelMedicalRecord().setDiagnosis(jsonBean.getString("diagnosis"));
        chatModel.getChatModelMedicalRecord().setDoctorsSummary(jsonBean.getString("doctorsSummary"));
        chatModel.getChatModelMedicalRecord().setMedicalRecordId(jsonBean.getString("medicalRecordId"));
        chatModel.setRecommandId(jsonBean.getString("recommandId"));
        chatModel.getChatModelMedicalRecord().setAuditDesc(jsonBean.getString("auditDesc"));
        chatModel.getChatModelMedicalRecord().setCheckingStatus(jsonBean.getString("checkingStatus"));
        chatModel.setInvalid(jsonBean.getString("invalid"));
    }

    /**
     * 解析导诊量表类结论
     * @param chatModel
     */
    public static void parserScaleNew(ChatModel chatModel) {

        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }

        // Copies id, title, detail link and extBizId into the ChatModel's new-style scale
        // sub-model.
        chatModel.getChatModelScaleNew().setScaleId(jsonBean.getString("scaleId"));
        chatModel.getChatModelScaleNew().setTitle(jsonBean.getString("title"));
        chatModel.getChatModelScaleNew().setDetailUrl(jsonBean.getString("detailUrl"));
        chatModel.getChatModelScaleNew().setExtBizId(jsonBean.getString("extBizId"));
    }


    /**
     * Stores only the text, into the same medicine-record sub-model that
     * parseMedicineRecordContent uses, and infers no msgType.
     */
    private static void parseCheckRecordContent(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        ChatModelMedicineRecord chatModelMedicineRecord = chatModel.getChatModelMedicineRecord();
        String contentText = jsonBean.getString("text");
        chatModelMedicineRecord.setText(contentText);
    }

    /**
     * 推荐用药
     */
    private static void parseMedicineContent(ChatModel chatModel) {
        // Only the invalid flag is read, and it is set on the ChatModel itself rather than on a
        // sub-model.
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        chatModel.setInvalid(jsonBean.getString("invalid"));
    }

    /**
     * 解析联诊公共消息的json字符串
     *
     * @param chatModel
     */
    private static void parseConsultationRoomOnline(ChatModel chatModel) {
        // Copies the patient and first-diagnosis fields for a joint consultation message into its
        // own sub-model.
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }
        chatModel.getChatConsultationRoomOnline().setPatientName(jsonBean.getString("patientName"));
        chatModel.getChatConsultationRoomOnline().setGender(jsonBean.getString("gender"));
        chatModel.getChatConsultationRoomOnline().setAge(jsonBean.getString("age"));
        chatModel.getChatConsultationRoomOnline().setFirstDiagnosis(jsonBean.getString("firstDiagnosis"));
        chatModel.getChatConsultationRoomOnline().setFirstDiagnosedDesc(jsonBean.getString("firstDiagnosedDesc"));
        chatModel.getChatConsultationRoomOnline().setMedicalRecordId(jsonBean.getString("medicalRecordId"));
    }

    /**
     * 解析随访计划的json字符串
     *
     * @param chatModel
     */
    private static void parseFollowUpPlan(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }

        // planType is read as an int and planRecordId as a long, unlike the string fields
        // elsewhere; planDetail is read as a string list.
        chatModel.getChatFollowUpPlanModel().setPlanType(jsonBean.getInt("planType"));
        chatModel.getChatFollowUpPlanModel().setPlanRecordId(jsonBean.getLong("planRecordId"));
        chatModel.getChatFollowUpPlanModel().setPlanDetail(jsonBean.getStringList("planDetail"));
        chatModel.getChatFollowUpPlanModel().setPlanTitle(jsonBean.getString("planTitle"));
        chatModel.getChatFollowUpPlanModel().setSurveyTitle(jsonBean.getString("surveyTitle"));
    }

    /**
     * 解析问卷的json字符串
     *
     * @param chatModel
     */
    private static void parseQuestionnaire(ChatModel chatModel) {
        XCJsonBean jsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (jsonBean == null) {
            return;
        }

        // formRecordId is read as a long and sendType as an int; the remaining fields are strings.
        chatModel.getChatQuestionnaireModel().setFormRecordId(jsonBean.getLong("formRecordId"));
        chatModel.getChatQuestionnaireModel().setFormTime(jsonBean.getString("formTime"));
        chatModel.getChatQuestionnaireModel().setFormTitle(jsonBean.getString("formTitle"));
        chatModel.getChatQuestionnaireModel().setSendType(jsonBean.getInt("sendType"));
        chatModel.getChatQuestionnaireModel().setFormUrl(jsonBean.getString("formUrl"));
    }

}
