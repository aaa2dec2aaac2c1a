/*
 * Turns chat message models into the JSON strings the IM interface expects, and turns one JSON
 * drug list back into beans. getImJson picks a builder from the message type string. Most builders
 * share one envelope: sendTime, lastPlatform, type, a session object, to and from objects holding
 * the patient and doctor ids, and a content that varies by type. When a caught exception
 * interrupts building, a builder returns "{}" rather than throwing, while getImJson returns an
 * empty string for a null model or a type it does not handle. The other helpers serialize
 * prescription, diagnosis, medical record, herbal medicine and session data as standalone JSON.
 */
package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelMedicalRecord;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.parse.Parse2DrugBean;
import com.bririzo.ehp.parse.Parse2PublicityBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Im接口传入的json工具类
 */
public class IMCreateJsonUtil {

    /**
     * Key for the participant id inside both the to and the from objects, and the only key
     * constant visible outside this class.
     */
    public static final String ID = "id";
    private static final String EDU_ID = "eduId";
    private static final String EDU_TITLE = "eduTitle";
    private static final String EDU_URL = "eduUrl";
    private static final String EDU_ORIGIN = "eduOrigin";
    private static final String EDU_TEXT = "text";
    private static final String EDU_READ = "read";
    private static final String DIAGNOSIS_NAME = "name";
    private static final String SESSIONID = "sessionId";
    private static final String BEGINTIME = "beginTime";
    private static final String PAYTYPE = "payType";
    private static final String SESSION = "session";
    private static final String SENDTIME = "sendTime";
    private static final String TYPE = "type";
    private static final String CONTENT = "content";
    private static final String TO = "to";
    private static final String LASTPLATFORM = "lastPlatform";
    private static final String SIZE = "size";
    private static final String FROM = "from";
    private static final String TIMELENGTH = "timeLength";
    private static final String DEST = "dest";
    private static final String ORGIN = "orgin";
    private static final String PATH = "path";
    private static final String BAKUP = "bakup";
    private static final String PRODUCTID = "productId";
    private static final String PRODUCTNAME = "productName";
    private static final String COMMONNAME = "commonName";
    private static final String QUANTITY = "quantity";
    private static final String SPEC = "spec";
    private static final String COMBIN = "combin";
    private static final String USAGE = "usage";
    private static final String IMAGES = "images";
    private static final String RECORD = "record";
    private static final String SKUID = "skuId";
    private static final String EXAMINE_NAME = "examineName";
    private static final String EXAMINE_ID = "examineId";

    /**
     * Shared builder for photo ("2"), voice ("4") and video ("8") messages. Content holds the
     * remote path, the media duration and the media size.
     */
    private static String createVoicePhotoMovieJson(ChatModel model) {
        String jsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            // msgTime is stored as the model returns it, whereas the text, assistant, education
            // and cost builders pass it through UtilString.toLong.
            json.put(SENDTIME, model.getMsgTime());
            json.put(LASTPLATFORM, model.getLastPlatform());
            json.put(TYPE, model.getMsgType());
            JSONObject jsonSession = new JSONObject();
            jsonSession.put(SESSIONID, model.getSessionId());
            jsonSession.put(BEGINTIME, model.getSessionBeginTime());
            jsonSession.put(PAYTYPE, model.getPayMode());
            json.put(SESSION, jsonSession);
            // The path is chosen by message type. For example, type "2" reads the photo
            // sub-model's http uri. Any other type leaves path as "", while duration and size are
            // still copied.
            String path = "";
            if("4".equals(model.getMsgType())) {
                path = model.getVoiceHttpUri();
            } else if("2".equals(model.getMsgType())) {
                path = model.getChatModelPhoto().getPhotoHttpUri();
            } else if("8".equals(model.getMsgType())) {
                path = model.getMoveHttpUri();
            }
            JSONObject contentJson = new JSONObject();
            contentJson.put(PATH, path);
            contentJson.put(TIMELENGTH, model.getMediaDuration());
            contentJson.put(SIZE, model.getMediaSize());
            json.put(CONTENT, contentJson);

            JSONObject fromJson = new JSONObject();
            fromJson.put(ID, model.getUserDoctor().getDoctorSelfId());
            json.put(FROM, fromJson);

            JSONObject toJson = new JSONObject();
            toJson.put(ID, model.getUserPatient().getPatientId());
            json.put(TO, toJson);
            // Any exception thrown above leaves jsonString at its "{}" default.
            jsonString = json.toString();
            XCApplication.base_log.i("createVoicePhotoMovieJson---" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Medicine-assistant messages use the common envelope with an object as content: the
     * recommended text goes under dest and the original message text under orgin.
     */
    private static String createMedicineAssistantJson(ChatModel model) {
        JSONObject json;
        String jsonString = "{}";
        try {
            json = new JSONObject();
            json.put(SENDTIME, UtilString.toLong(model.getMsgTime()));
            json.put(LASTPLATFORM, model.getLastPlatform());
            json.put(TYPE, model.getMsgType());

            JSONObject sessionJson = new JSONObject();
            sessionJson.put(SESSIONID, model.getSessionId());
            sessionJson.put(BEGINTIME, model.getSessionBeginTime());
            sessionJson.put(PAYTYPE, model.getPayMode());
            json.put(SESSION, sessionJson);

            JSONObject toJson = new JSONObject();
            toJson.put(ID, model.getUserPatient().getPatientId());
            json.put(TO, toJson);

            JSONObject fromJson = new JSONObject();
            fromJson.put(ID, model.getUserDoctor().getDoctorSelfId());
            json.put(FROM, fromJson);
            JSONObject contentJson = new JSONObject();
            contentJson.put(DEST, model.getMessageTextRecommand());
            contentJson.put(ORGIN, model.getMessageText());
            json.put(CONTENT, contentJson);
            jsonString = json.toString();
            XCApplication.base_log.i("createMedicineAssistantJson---" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 文字json
     */
    public static String createTextJson(ChatModel model) {
        // Unlike the other builders, text messages put the message string itself under content
        // rather than a nested object.
        JSONObject json;
        String jsonString = "{}";
        try {
            json = new JSONObject();
            json.put(SENDTIME, UtilString.toLong(model.getMsgTime()));
            json.put(LASTPLATFORM, model.getLastPlatform());
            json.put(TYPE, model.getMsgType());
            json.put(CONTENT, model.getMessageText());

            JSONObject sessionJson = new JSONObject();
            sessionJson.put(SESSIONID, model.getSessionId());
            sessionJson.put(BEGINTIME, model.getSessionBeginTime());
            sessionJson.put(PAYTYPE, model.getPayMode());
            json.put(SESSION, sessionJson);

            JSONObject toJson = new JSONObject();
            toJson.put(ID, model.getUserPatient().getPatientId());
            json.put(TO, toJson);

            JSONObject fromJson = new JSONObject();
            fromJson.put(ID, model.getUserDoctor().getDoctorSelfId());
            json.put(FROM, fromJson);
            jsonString = json.toString();
            XCApplication.base_log.i("createTextJson ---" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Builds a medical-record message with the fixed type 256 from a record text and image paths.
     * It returns "{}" without touching the database when context is null or either id is blank.
     * sendTime is the current clock, not a model time.
     */
    public static String createMedicRecordJson(Context context, String record, List<String> paths, String patientId, String doctorId) {
        JSONObject json;
        String jsonString = "{}";
        if(context == null || UtilString.isBlank(patientId) || UtilString.isBlank(doctorId)) {
            return jsonString;
        }
        try {
            json = new JSONObject();

            // 组装发送时间
            json.put(SENDTIME, System.currentTimeMillis());
            // 查询最后一条消息
            ChatModelDb chatModelDb = ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName(doctorId, patientId));
            // The database is opened for this doctor and patient pair, and lastPlatform is copied
            // from the newest stored message. Any exception from this lookup or from using its
            // result is caught below and leaves "{}".
            ChatModel lastMessageModel = chatModelDb.queryLastChatMessage();
            // 组装最后一条消息平台
            json.put(LASTPLATFORM, lastMessageModel.getLastPlatform());
            // 消息类型
            json.put(TYPE, 256);
            // Session fields are sent as empty strings, not read from a model.
            JSONObject sessionJson = new JSONObject();
            sessionJson.put(SESSIONID, "");
            sessionJson.put(BEGINTIME, "");
            sessionJson.put(PAYTYPE, "");
            json.put(SESSION, sessionJson);
            // 接收人
            JSONObject toJson = new JSONObject();
            // Ids arrive as strings and are converted with UtilString.toLong, so they serialize as
            // numbers.
            toJson.put(ID, UtilString.toLong(patientId));
            json.put(TO, toJson);
            // 发送人
            JSONObject fromJson = new JSONObject();
            fromJson.put(ID, UtilString.toLong(doctorId));
            json.put(FROM, fromJson);
            // 添加内容
            JSONObject contentJson = new JSONObject();
            // content is attached before it is filled. JSONObject keeps the reference, so the
            // record and images added afterwards still appear when json.toString runs.
            json.put(CONTENT, contentJson);
            contentJson.put(RECORD, record);
            // 添加列表
            contentJson.put(IMAGES, getMedicRecordJSONArray(paths));
            jsonString = json.toString();
            XCApplication.base_log.i("createMedicRecordJson-----" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }
    /**
     * A null or empty list gives an empty array. If an exception occurs partway, the paths added
     * so far are returned.
     */
    private static JSONArray getMedicRecordJSONArray(List<String> paths){
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            if (!CollectionUtil.isBlank(paths)) {
                for (String str : paths) {
                    // i grows by one per element, so each path lands at its position in the list,
                    // in order.
                    array.put(i, str);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
    // 处方列表转json字符串
    public static String drugBean2JsonArrayString(List<DrugBean> list) {
        // drugBean2JsonArray always returns an array, so this gives "[]" for a null or empty list,
        // never null.
        JSONArray array = drugBean2JsonArray(list);
        return array.toString();
    }

    // 诊断列表转json字符串
    static String diagnosisList2JsonArrayString(ArrayList<DiagnoseBean> list){
        // Same wrapper for diagnoses; a null or empty list yields "[]".
        JSONArray array = diagnosisList2JsonArray(list);
        return array.toString();
    }

    /**
     * 处方 转换为jarray
     */
    private static JSONArray drugBean2JsonArray(List<DrugBean> list) {
        // Each drug becomes one object. Bakup, quantity and usage come from the drug's usage
        // sub-bean, and the remaining fields come from the drug itself. If an exception occurs on
        // one drug, earlier items are kept and that drug and the rest are dropped.
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            JSONObject item;
            if (!CollectionUtil.isBlank(list)) {
                for (DrugBean bean : list) {
                    item = new JSONObject();
                    item.put(BAKUP, bean.getMedicineUsageBean().getBakUp());
                    item.put(PRODUCTID, bean.getId());
                    item.put(SKUID, bean.getSkuId());
                    item.put(PRODUCTNAME, bean.getName());
                    item.put(COMMONNAME, bean.getCommonName());
                    item.put(QUANTITY, bean.getMedicineUsageBean().getQuantity());
                    item.put(COMBIN, bean.getCombin());
                    item.put(USAGE, bean.getMedicineUsageBean().getUsages());
                    item.put(SPEC, bean.getSpec());
                    array.put(i, item);
                    i++;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Each diagnosis contributes only its name. Null or empty input gives an empty array.
     */
    private static JSONArray diagnosisList2JsonArray(ArrayList<DiagnoseBean> list){
        JSONArray array = new JSONArray();
        int i = 0;
        try {
            JSONObject item;
            if (!CollectionUtil.isBlank(list)) {
                for (DiagnoseBean bean : list) {
                    item = new JSONObject();
                    item.put(DIAGNOSIS_NAME, bean.name);
                    array.put(i, item);
                    i++;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 处方消息text转换为List
     */
    public static List<DrugBean> recommandMedicineMsg2Drugs(ChatModel msg) {
        // The message text is parsed as a JSON list. A blank parse result returns null rather than
        // an empty list, so callers must check for null.
        List<XCJsonBean> jsonList = XCJsonParse.getJsonListParseData(msg.getMessageText());
        if (CollectionUtil.isBlank(jsonList)) {
            return null;
        }

        List<DrugBean> beans = new ArrayList<DrugBean>();
        Parse2DrugBean parser = new Parse2DrugBean();
        for (XCJsonBean bean : jsonList) {
            // Each JSON element fills a fresh DrugBean through Parse2DrugBean, keeping the list
            // order.
            beans.add(parser.parse2ImDrugBean(new DrugBean(), bean));
        }
        return beans;
    }

    /**
     * Builds only the content part of a health-education message. text is always "" and read is
     * always "0". On a caught exception it returns "{}".
     */
    static String createPublicityEducationContentJson(Parse2PublicityBean message) {
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put(EDU_ID, message.getEduId());
            contentJson.put(EDU_TITLE, message.getEduTitle());
            contentJson.put(EDU_URL, message.getEduUrl());
            contentJson.put(EDU_ORIGIN, message.getEduOrigin());
            contentJson.put(EDU_TEXT, "");
            contentJson.put(EDU_READ, "0");
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
        return contentJson.toString();
    }

    /**
     * The education message has no lastPlatform or session fields. Its content copies eduText from
     * the model and has no read flag, and both ids are converted to numbers.
     */
    public static String createPublicityEducationJson(ChatModel model) {
        String jsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put(SENDTIME, UtilString.toLong(model.getMsgTime()));
            json.put(TYPE, model.getMsgType());
            JSONObject contentJson = new JSONObject();
            contentJson.put(EDU_ID, model.getChatModelEdu().getEduId());
            contentJson.put(EDU_TITLE, model.getChatModelEdu().getEduTitle());
            contentJson.put(EDU_ORIGIN, model.getChatModelEdu().getEduOrigin());
            contentJson.put(EDU_URL, model.getChatModelEdu().getEduUrl());
            contentJson.put(EDU_TEXT, model.getChatModelEdu().getEduText());
            json.put(CONTENT, contentJson);
            JSONObject toJson = new JSONObject();
            toJson.put(ID, UtilString.toLong(model.getUserPatient().getPatientId()));
            json.put(TO, toJson);
            JSONObject fromJson = new JSONObject();
            fromJson.put(ID, UtilString.toLong(model.getUserDoctor().getDoctorSelfId()));
            json.put(FROM, fromJson);
            jsonString = json.toString();
            XCApplication.base_log.i("medicine link json-----" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Fee messages use the full envelope. Their content is parsed from the model's content string
     * rather than assembled field by field.
     */
    private static String createIndividuationCostJson(ChatModel model) {
        String jsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put(SENDTIME, UtilString.toLong(model.getMsgTime()));
            json.put(LASTPLATFORM, model.getLastPlatform());
            json.put(TYPE, model.getMsgType());
            JSONObject sessionJson = new JSONObject();
            sessionJson.put(SESSIONID, model.getSessionId());
            sessionJson.put(BEGINTIME, model.getSessionBeginTime());
            sessionJson.put(PAYTYPE, model.getPayMode());
            json.put(SESSION, sessionJson);
            JSONObject toJson = new JSONObject();
            toJson.put(ID, UtilString.toLong(model.getUserPatient().getPatientId()));
            json.put(TO, toJson);
            JSONObject fromJson = new JSONObject();
            fromJson.put(ID, UtilString.toLong(model.getUserDoctor().getDoctorSelfId()));
            json.put(FROM, fromJson);
            String content = model.getContent();
            // If the content string is not a valid JSON object, JSONException is thrown here and
            // caught below, leaving "{}".
            JSONObject contentjson = new JSONObject(content);
            json.put(CONTENT, contentjson);
            jsonString = json.toString();
            XCApplication.base_log.i("medicine link json-----" + jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Dispatches on the message type string. The switch has no default, so an unlisted type such
     * as "256" (built by createMedicRecordJson) returns "", as a null model does.
     */
    public static String getImJson(ChatModel model) {
        String jsonString = "";
        if(model == null){
            return jsonString;
        }

        String messageType = model.getMsgType();
        switch (messageType) {
            // messageType: 消息类型。1 文本  2 图片 4 语音 8 视频 32 医药助手 2048 宣教 4096 费用
            case "1":
                jsonString = createTextJson(model);
                break;
            case "2048":
                jsonString = createPublicityEducationJson(model);
                break;
            // Photo, voice and video share one builder, which selects the path from the type.
            case "2":
                jsonString = createVoicePhotoMovieJson(model);
                break;
            case "4":
                jsonString = createVoicePhotoMovieJson(model);
                break;
            case "8":
                jsonString = createVoicePhotoMovieJson(model);
                break;
            case "32":
                jsonString = createMedicineAssistantJson(model);
                break;
            case "4096":
                jsonString = createIndividuationCostJson(model);
                break;
        }
        return jsonString;
    }

    //病历json
    public static String createMedicalJson(ChatModel model){
        // Record details come from the model's medical-record sub-model, except recommandId, which
        // is read from the model itself.
        ChatModelMedicalRecord modelDetail = model.getChatModelMedicalRecord();
        String jsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put("patientName", modelDetail.getPatientName());
            json.put("gender", modelDetail.getGender());
            json.put("age", modelDetail.getAge());
            json.put("mainComplaint", modelDetail.getMainComplaint());
            json.put("diagnosis", modelDetail.getDiagnosis());
            json.put("doctorsSummary", modelDetail.getDoctorsSummary());
            json.put("medicalRecordId", modelDetail.getMedicalRecordId());
            json.put("recommandId", model.getRecommandId());
            json.put("auditDesc", modelDetail.getAuditDesc());
            json.put("checkingStatus", modelDetail.getCheckingStatus());
            // A JSONException is swallowed and leaves "{}".
            jsonString = json.toString();
        } catch (JSONException e) {
        }
        return jsonString;
    }

    //处方json
    public static String createMedicineJson(ChatModel model){
        String jsonString = "{}";
        try {
            // The message text must be JSON array text. Otherwise JSONException is thrown here and
            // the method returns "{}".
            JSONArray drugs = new JSONArray(model.getMessageText());
            JSONObject json = new JSONObject();
            json.put("recommandId", model.getRecommandId());
            json.put("serialNumber", model.getSerialNumber());
            json.put("diagnosis", model.getDiagnosis());
            json.put("requireId", model.getRequireId());
            json.put("expiration", model.getExpiration());
            // checkingStatus is filled from the model's recommand status.
            json.put("checkingStatus", model.getRecommandStatus());
            json.put("auditDesc", model.getAuditDesc());
            json.put("items", drugs);
            jsonString = json.toString();
        } catch (JSONException e) {
        }
        return jsonString;
    }
    //中药数据json
    public static String createMedicineCNJson(XCJsonBean bean){
        // Re-packs herbal prescription data. summation is copied by reparsing its own JSON, usage
        // is rebuilt from four string fields, and items are stored under the key medicineDetails.
        // Only JSONException is caught here.
        String jsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put("taboo", bean.getString("taboo"));
            json.put("advice", bean.getString("advice"));
            // Converting to JSON text and parsing it again turns the XCJsonBean model into an
            // org.json object.
            JSONObject summation = new JSONObject(bean.getModel("summation").toJson());
            json.put("summation", summation);
            String mode = bean.getModel("usage").getString("mode");
            String postsNum = bean.getModel("usage").getString("postsNum");
            String takeTime = bean.getModel("usage").getString("takeTime");
            String takeMode = bean.getModel("usage").getString("takeMode");

            JSONObject usage = new JSONObject();
            usage.put("mode", mode);
            usage.put("postsNum", postsNum);
            usage.put("takeTime", takeTime);
            usage.put("takeMode", takeMode);
            json.put("usage", usage);
            // The items list is serialized and parsed into a JSONArray, then renamed to
            // medicineDetails in the output.
            JSONArray items = new JSONArray(bean.getList("items").toString());
            json.put("medicineDetails", items);
            jsonString = json.toString();
        } catch (JSONException e) {
        }
        return jsonString;
    }

    //会话类型json
    public static String createSessionJson(ChatModel model){
        // Carries only the session's consultSourceType and returns "{}" on a JSONException.
        String jsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put("consultSourceType", model.getChatSession().getConsultSourceType());
            jsonString = json.toString();
        } catch (JSONException e) {

        }
        return jsonString;
    }
}
