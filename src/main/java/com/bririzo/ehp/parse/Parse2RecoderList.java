/*
 * Converts a chat-history response into ChatModel objects. parse takes the first entry of "data",
 * reads its baseUrl and "result" array, and builds one ChatModel per record through getChatModel
 * with send set to false. getChatModel first fills the fields every record shares. It then
 * switches on the numeric "type" to fill the type-specific fields, sets the read state, copies the
 * session block, resolves sender and ids from "relation", and finally computes the unique key and
 * parses the stored session JSON. getDrugList turns a named array of drug objects into DrugBeans
 * for the prescription message types.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.BasicInfoUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

public class Parse2RecoderList {

    /**
     * Returns an empty list when jsonbean is null or "data"/"result" is blank, but returns null
     * when any record throws, so a single bad record discards the whole batch and callers must
     * tell empty from failed.
     */
    public static List<ChatModel> parse(XCJsonBean jsonbean) {
        try {
            List<ChatModel> chatModels = new ArrayList<>();

            if (jsonbean != null) {
                List<XCJsonBean> data = jsonbean.getList("data");
                if (!CollectionUtil.isBlank(data)) {
                    // Only the first element of "data" is read; any further elements are ignored.
                    XCJsonBean xc = data.get(0);
                    // baseUrl is prepended to the relative media paths of photo, voice and video
                    // records inside getChatModel.
                    String baseUrl = xc.getString("baseUrl");// 全局host
                    List<XCJsonBean> result_list = xc.getList("result");
                    if (!CollectionUtil.isBlank(result_list)) {
                        for (XCJsonBean temp : result_list) {
                            // send is false here, so history records never get the unread voice
                            // flag and their session lifecycle is not preset to "0".
                            ChatModel chatModel = getChatModel(false, baseUrl, temp);
                            chatModels.add(chatModel);
                        }
                    }
                }
            }
            return chatModels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the partially filled list is dropped.
        return null;
    }

    /**
     * 将一条聊天记录json解析为ChatModel
     */
    public static ChatModel getChatModel(boolean send, String baseUrl, XCJsonBean temp) {
        // The send flag only changes two things: the voice read flag and the initial session
        // lifecycle. content and exd are stored before the type switch, so they are already on the
        // model when Parse2ChatExd.parseExd and Parse2ChatContent.parseContent receive it.
        ChatModel chatModel = new ChatModel();
        // 聊天消息体
        chatModel.setContent(
                temp.getParaMap().get("content") instanceof XCJsonBean ? temp.getModel("content").toJson() : temp
                        .getString("content"));
        // sendTime is only copied when present; msgTime is later taken from the same key without
        // this check.
        if (temp.getString("sendTime") != null) {
            chatModel.setSendTime(temp.getString("sendTime"));
        }

        // exd is optional, and parseExd runs only after the serialized exd has been stored on the
        // model.
        if (temp.containsKey("exd")) {
            chatModel.setExd(temp.getModel("exd").toJson());
            Parse2ChatExd.parseExd(chatModel);
        }

        // msgType is preset from the numeric type, so a type with no case (e.g. 512) still ends up
        // as "512"; the explicit cases below set the same value again.
        chatModel.setMsgType(temp.getInt("type") + "");

        chatModel.setMessageId(temp.getString("id"));

        // Cases 2, 4, 8, 16, 17, 32 and 64 read "content" as a nested object, and 1, 18 and 19
        // read it as a string; cases 1024 to 10011 and the default hand the model to
        // Parse2ChatContent.parseContent.
        switch (temp.getInt("type")) {
            case 1:
                chatModel.setMsgType("1");
                chatModel.setMessageText(temp.getString("content"));

                break;
            case 2:
                chatModel.setMsgType("2");
                // The URL is a plain concatenation with no separator added, e.g. baseUrl "host/"
                // and path "a.jpg" give "host/a.jpg", so one of the two must carry the slash.
                chatModel.getChatModelPhoto().setPhotoHttpUri(
                        baseUrl +  temp.getModel("content").getString("path"));


                break;
            case 4:
                chatModel.setMsgType("4");
                chatModel.setVoiceHttpUri(baseUrl +  temp.getModel("content").getString("path"));// 语音url
                chatModel.setMediaDuration(temp.getModel("content").getString("timeLength"));
                chatModel.setMediaSize(temp.getModel("content").getString("size"));
                // Only a voice message parsed with send true is flagged unread ("0"); the check
                // after the switch keeps that value and marks everything else "1".
                if (send)
                    chatModel.setIsRead("0");

                break;
            case 8:
                chatModel.setMsgType("8");
                chatModel.setMoveHttpUri(baseUrl +  temp.getModel("content").getString("path"));// 视频url
                chatModel.setMediaDuration(temp.getModel("content").getString("timeLength"));
                chatModel.setMediaSize(temp.getModel("content").getString("size"));

                break;
            case 16:
                chatModel.setMsgType("16");
                XCJsonBean recomBean = temp.getModel("content");
                chatModel.setRecommandId(recomBean.getString("recommandId"));
                chatModel.setSerialNumber(recomBean.getString("serialNumber"));
                chatModel.setRequireId(recomBean.getString("requireId"));
                chatModel.setDiagnosis(recomBean.getString("diagnosis"));
                chatModel.setRecommandStatus(recomBean.getString("checkingStatus"));
                chatModel.setAuditDesc(recomBean.getString("auditDesc"));
                chatModel.setInvalid(recomBean.getString("invalid"));
                // The message text holds the "items" drug list of the content, re-serialized as a
                // JSON array string.
                chatModel.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(getDrugList(temp.getModel(
                        "content"), "items")));
                break;
            case 17:
                chatModel.setMsgType("17");
                XCJsonBean medicineCNBean = temp.getModel("content");
                chatModel.setRecommandId(medicineCNBean.getString("recommandId"));
                chatModel.setSerialNumber(medicineCNBean.getString("serialNumber"));
                chatModel.setRequireId(medicineCNBean.getString("requireId"));
                chatModel.setRecommandStatus(medicineCNBean.getString("checkingStatus"));
                chatModel.setAuditDesc(medicineCNBean.getString("auditDesc"));
                chatModel.setInvalid(medicineCNBean.getString("invalid"));
                // Unlike type 16, this case sets no diagnosis and builds the message text from the
                // whole content object, not from an items list.
                chatModel.setMessageText(IMCreateJsonUtil.createMedicineCNJson(medicineCNBean));
                break;
            case 18:
                chatModel.setMsgType("18");
                chatModel.setMessageText(temp.getString("content"));
                break;
            case 19:
                chatModel.setMsgType("19");
                chatModel.setMessageText(temp.getString("content"));
                break;
            case 32:
                chatModel.setMsgType("32");
                // The key is read as spelled, "orgin".
                chatModel.setMessageText(temp.getModel("content").getString("orgin"));
                List<?> keys = temp.getModel("content").getList("keys");
                StringBuilder sb = new StringBuilder();
                // Keys are joined with a comma plus four spaces, and the trailing separator is
                // kept, e.g. ["a","b"] gives "a,    b,    ". Null entries are skipped, and a list
                // that is not an ArrayList yields an empty string.
                if (keys != null && keys.size() > 0 && keys instanceof ArrayList<?>) {
                    int size = keys.size();
                    for (int i = 0; i < size; i++) {
                        if (keys.get(i) != null) {
                            sb.append(keys.get(i).toString()).append(",    ");
                        }
                    }
                }
                chatModel.setMessageTextRecommand(sb.toString());

                break;
            case 64:
                chatModel.setMsgType("64");
                XCJsonBean xcContentRecomBean = temp.getModel("content");
                // This case copies only originSendTime and requireId, then stores the drug items
                // as a JSON array string in the message text.
                chatModel.setOriginSendTime(xcContentRecomBean.getString("originSendTime"));
                chatModel.setRequireId(xcContentRecomBean.getString("requireId"));
                chatModel.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(getDrugList(xcContentRecomBean,
                        "items")));
                break;
            // Cases 1024 through 10011 all do the same thing: they set the type and id, then
            // delegate the rest of the parsing to parseContent.
            case 1024:
                chatModel.setMsgType("1024");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 2048:
                chatModel.setMsgType("2048");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 4096:
                chatModel.setMsgType("4096");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 8192:
                chatModel.setMsgType("8192");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10002:
                chatModel.setMsgType("10002");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10003:
                chatModel.setMsgType("10003");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10004:
                chatModel.setMsgType("10004");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10005:
                chatModel.setMsgType("10005");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10006:
                chatModel.setMsgType("10006");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10008:
                chatModel.setMsgType("10008");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10009:
                chatModel.setMsgType("10009");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10010:
                chatModel.setMsgType("10010");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;
            case 10011:
                chatModel.setMsgType("10011");
                chatModel.setMessageId(temp.getString("id"));
                Parse2ChatContent.parseContent(chatModel);
                break;

            // Unknown types keep the msgType set before the switch and still go through
            // parseContent.
            default:
                Parse2ChatContent.parseContent(chatModel);
                break;
        }

        // A sent voice message keeps the unread flag its case set; everything else is read.
        if (!"0".equals(chatModel.getIsRead())) {
            chatModel.setIsRead("1");
        }

        // sessionModel
        XCJsonBean sessionModel = temp.getModel("session");
        // Every record's session block supplies sessionId, pay types and begin/end times; an
        // exception here propagates, and parse then returns null for the whole batch.
        chatModel.setSessionId(sessionModel.getString("sessionId"));
        chatModel.setPayMode(sessionModel.getString("payType"));
        chatModel.getUserPatient().setConsultPayType(
                sessionModel.getString("consultPayType"));
        chatModel.setSessionBeginTime(sessionModel.getString("beginTime"));
        chatModel.setSessionEndTime(sessionModel.getString("endTime"));
        // Lifecycle rule: send presets "0", and a non-blank endTime other than "0" overrides it
        // with "1". For example, a sent record with endTime "0" stays "0", while a history record
        // with that endTime gets no lifecycle at all.
        if (send) {
            chatModel.setSessionLifeCycle("0");
        }
        if (!UtilString.isBlank(chatModel.getSessionEndTime()) && !"0".equals(chatModel.getSessionEndTime())) {
            chatModel.setSessionLifeCycle("1");
        }

        chatModel.setMsgTime(temp.getString("sendTime"));
        chatModel.setLastPlatform(temp.getString("lastPlatform"));
        // Records built here are always treated as successfully sent.
        chatModel.setIsSendSuccess("1");

        String asName = "";
        String asUrl = "";
        // asTo is optional for relations "0" and "1"; without it, the head URL and name passed on
        // stay "".
        if (temp.getModel("asTo") != null) {
            asUrl = temp.getModel("asTo").getString("patientheadurl");
            asName = temp.getModel("asTo").getString("patientname");
        }
        // relation decides the sender code and which ids to use. With "0", from is the doctor and
        // sender is "1". With "1", to is the doctor and sender is "0". With "6", both ids come
        // from asTo and sender is "4". Any other value sets no sender and loads no basic info.
        if ("0".equals(temp.getString("relation"))) {
            String doctorId = temp.getModel("from").getString("id");
            String patientId = temp.getModel("to").getString("id");
            chatModel.setSender("1");
            // 获取全部基本信息
            BasicInfoUtil.getAllBasicInfo(chatModel, doctorId, patientId, asUrl, asName);
        } else if ("1".equals(temp.getString("relation"))) {
            String doctorId = temp.getModel("to").getString("id");
            String patientId = temp.getModel("from").getString("id");
            chatModel.setSender("0");
            // 获取全部基本信息
            BasicInfoUtil.getAllBasicInfo(chatModel, doctorId, patientId, asUrl, asName);
        } else if ("6".equals(temp.getString("relation"))) {
            String patientId = temp.getModel("asTo").getString("patientId");
            String doctorId = temp.getModel("asTo").getString("doctorId");
            chatModel.setSender("4");
            chatModel.setAsName(temp.getModel("asTo").getString("assistentName"));
            // 获取全部基本信息
            BasicInfoUtil.getAllBasicInfo(chatModel, patientId, doctorId, asUrl, asName);
        }
        // The unique key is computed only after sender and basic info are filled, so it sees the
        // record's final fields.
        chatModel.setMsgUnique(PackMsgUtil.getLocalChatMsgUnique(chatModel));
        // The session JSON must be stored before parseSession runs, because that call receives
        // only the model.
        chatModel.setSessionJson(sessionModel.toJson());

        // 解析sessionJson
        Parse2ChatSession.parseSession(chatModel);
        return chatModel;
    }

    /**
     * 获取药品list
     */
    public static List<DrugBean> getDrugList(XCJsonBean xcContentRecomBean, String key) {
        // Never returns null: the result is empty when the bean is null or the list is blank. Null
        // items are skipped, and one Parse2DrugBean instance is reused for every item.
        List<DrugBean> drugList = new ArrayList<>();
        if (xcContentRecomBean != null) {
            List<XCJsonBean> listDrugBean = xcContentRecomBean.getList(key);
            if (!CollectionUtil.isBlank(listDrugBean)) {
                Parse2DrugBean parse2DrugBean = new Parse2DrugBean();
                for (XCJsonBean temp : listDrugBean) {
                    if (temp != null) {
                        drugList.add(parse2DrugBean.parse2ImDrugBean(new DrugBean(), temp));
                    }
                }
            }
        }
        return drugList;
    }
}
