package com.bririzo.ehp.util;

import android.content.Context;

import com.google.gson.Gson;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.parse.Parse2ChatContent;
import com.bririzo.ehp.parse.Parse2PublicityBean;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.util.SP.UtilSP;

import java.io.File;
import java.util.UUID;

/**
 * 发送消息封装<br>
 */
public class PackMsgUtil {

    /**
     * Text of the local hint built by packPatientBuyComeHint.
     */
    public static final String HINT_COME = "患者提交了处方药购药咨询，请解答患者的相关问题，您可以点击用药确认或重新推荐相关药品";

    /**
     * Text of the local hint built by packPatientBuyEndHint.
     */
    public static final String HINT_END = "由于超过30分钟未解答患者的购药咨询，已由示例应用医生版药师处理，患者购药后您将不能获得相应积分";


    /**
     * 封装文本消息<br>
     *
     * @param msgContent   消息内容
     * @param onlineEntity 当前聊天界面的会话状态实体
     *
     * @return 待发送的 ChatModel
     */
    public static ChatModel packTextMsg(final String msgContent, final ChatModel onlineEntity) {
        ChatModel chatText = new ChatModel();

        chatText.setMsgType("1");
        chatText.setMessageText(msgContent);
        // packSendCommon fills the session, sender, time, status and unique id, so only the type
        // and text are set here.
        return packSendCommon(chatText, onlineEntity);
    }

    /**
     * 发送前聊天实体的其他属性填充<br>
     *
     * @param chat         待发送的实体
     * @param onLineEntity 保存了当前聊天会话状态的实体
     *
     * @return 最终封装的实体
     */
    public static ChatModel packSendCommon(final ChatModel chat, final ChatModel onLineEntity) {
        // 患者id
        String patientId = onLineEntity.getUserPatient().getPatientId();
        // 当前医生id
        String doctorId = UtilSP.getUserId();

        // Runs before the copies below, so any session field it may set on chat is then
        // overwritten by the value from onLineEntity.
        BasicInfoUtil.getAllBasicInfo(chat, patientId, doctorId);

        // Every message packed here starts as read with status "3" (sending). Callers that need a
        // different status must overwrite it after this method returns.
        chat.setIsRead("1");
        // 将 当前会话id 给 传送的对象
        chat.setSessionId(onLineEntity.getSessionId());
        // 将 当前会话开始日期 给 传送的对象
        chat.setSessionBeginTime(onLineEntity.getSessionBeginTime());
        // 将 当前会话 付款方式 给 传送的对象
        chat.setPayMode(onLineEntity.getPayMode());
        // 将 当前会话的有效期状态 给 传送的对象
        chat.setSessionLifeCycle(onLineEntity.getSessionLifeCycle());
        // 将 当前会话的 上次接收消息所在的平台 给 传送的对象
        chat.setLastPlatform(onLineEntity.getLastPlatform());
        // 将 当前会话的 患者支付咨询费的方式 给 传送的对象
        chat.getUserPatient().setConsultPayType(onLineEntity.getUserPatient().getConsultPayType());
        // 当前时间
        chat.setMsgTime(System.currentTimeMillis() + "");
        // 标记此消息的发送者
        chat.setSender("0");
        // 发送状态为"正在发送"
        chat.setIsSendSuccess("3");
        // 本地聊天消息唯一id
        chat.setMsgUnique(getLocalChatMsgUnique(chat));

        // The consult source type is copied before the session JSON is built, so that JSON holds
        // the current session's type.
        chat.getChatSession().setConsultSourceType(onLineEntity.getChatSession().getConsultSourceType());

        // 将咨询会话对象 转换为 json字符串
        chat.setSessionJson(IMCreateJsonUtil.createSessionJson(chat));

        return chat;
    }

    /**
     * 封装推荐用药消息<br>
     *
     * @param patientDrugInfo 发送的 患者用药实体
     *
     * @return 最终封装的实体
     */
    public static ChatModel packRecommandMedicineMsg(final PatientDrugInfo patientDrugInfo) {
        ChatModel c = new ChatModel();
        c.setMsgType("16");
        // The drug list goes into the message text as JSON array text.
        c.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(patientDrugInfo.getList()));
        // 用药有效期，单位天
        c.setExpiration(patientDrugInfo.getChatModel().getExpiration());
        // 购药需求id
        c.setRequireId(patientDrugInfo.getChatModel().getRequireId());
        c.setDiagnosis(patientDrugInfo.getChatModel().getDiagnosis());
        c.setRecommandId(patientDrugInfo.getChatModel().getRecommandId());
        // 推荐药品流水号
        c.setSerialNumber(patientDrugInfo.getChatModel().getSerialNumber());

        // 置为强制推荐
        c.setForce(patientDrugInfo.getChatModel().isForce());

        // Every field copied from getChatModel() must be set on c before this call, because
        // packSendCommon then overwrites the session, time, sender and status fields.
        ChatModel sendMsg = packSendCommon(c, patientDrugInfo.getChatModel());
        // This replaces the sending status that packSendCommon set, so it has to follow that call.
        sendMsg.setIsSendSuccess("1");

        return sendMsg;
    }

    /**
     * 封装中成药推荐用药消息<br>
     *
     * @param patientDrugInfo 发送的 患者用药实体
     *
     * @return 最终封装的实体
     */
    public static ChatModel packRecommendMedicineCNMsg(final PatientDrugInfo patientDrugInfo,
                                                       final PrescriptionEntity prescriptionEntity) {

        // 聊天实体
        ChatModel c = new ChatModel();
        // 使用的 消息类型是 中成药药品推荐
        c.setMsgType("17");

        // 将 中推处方实体的详细信息转换为json字符串
        String contentJson = new Gson().toJson(prescriptionEntity);
        // 设置 聊天内容
        c.setMessageText(contentJson);
        // 用药有效期，单位天
        c.setExpiration(patientDrugInfo.getChatModel().getExpiration());
        // 购药需求id
        c.setRequireId(patientDrugInfo.getChatModel().getRequireId());
        c.setDiagnosis(patientDrugInfo.getChatModel().getDiagnosis());
        c.setRecommandId(patientDrugInfo.getChatModel().getRecommandId());
        // 推荐药品流水号
        c.setSerialNumber(patientDrugInfo.getChatModel().getSerialNumber());

        // 置为强制推荐
        c.setForce(patientDrugInfo.getChatModel().isForce());

        // Same order as the Western-medicine variant: fill c first, then pack, then override the
        // status.
        ChatModel sendMsg = packSendCommon(c, patientDrugInfo.getChatModel());
        sendMsg.setIsSendSuccess("1");

        return sendMsg;
    }

    /**
     * 封装语音消息<br>
     *
     * @param file         语音文件
     * @param time         语音时长
     * @param onLineEntity 创建的是会话的最新状态，
     *
     * @return 包装后的语音消息实体
     */
    public static ChatModel packVoiceMsg(File file, float time, ChatModel onLineEntity) {
        // A null file yields null, so callers must check the result before sending.
        if (file != null) {
            ChatModel c = new ChatModel();
            c.setMsgType("4");
            // The local and http URIs both get the local path at packing time. time is taken in
            // milliseconds and cut down to whole seconds, so 2500 gives "2" and 999 gives "0".
            c.setVoiceLocalUri(file.getAbsolutePath());
            // 设置语音文件http路径
            c.setVoiceHttpUri(file.getAbsolutePath());
            // 时长单位为秒，是floor函数获取最小向下取的证书位。即99.9952，则最终是99
            c.setMediaDuration(((int) Math.floor(time / 1000)) + "");
            return packSendCommon(c, onLineEntity);

        }
        return null;
    }

    /**
     * 封装拍照消息<br>
     *
     * @param file         需要发送给第三方的图片文件
     * @param onLineEntity 患者的服务信息
     *
     * @return 返回创建的图片消息
     */
    public static ChatModel packPhotoMsg(File file, ChatModel onLineEntity) {
        // A null file yields null. Both photo URIs get the local path.
        if (file != null) {
            ChatModel c = new ChatModel();
            // 图片类型的消息
            c.setMsgType("2");
            c.getChatModelPhoto().setPhotoHttpUri(file.getAbsolutePath());
            c.getChatModelPhoto().setPhotoLocalUri(file.getAbsolutePath());
            return packSendCommon(c, onLineEntity);
        }

        return null;
    }

    /**
     * 封装宣教消息<br>
     *
     * @param parseIM2PublicityBean 宣教消息实体
     * @param onLineEntity          当前聊天状态
     *
     * @return 包装好的 宣教图文信息Bean
     */
    public static ChatModel packEduMsg(Parse2PublicityBean parseIM2PublicityBean, ChatModel onLineEntity) {
        ChatModel c = new ChatModel();

        c.setMsgType("2048");

        // 将 图文宣教对象 转换为Json串
        String pubStr = IMCreateJsonUtil.createPublicityEducationContentJson(parseIM2PublicityBean);
        // The content must be set before parseContent, which reads it to fill the typed fields of
        // c.
        c.setContent(pubStr);

        // 设置 未读
        c.getChatModelEdu().setEduReadStatus("0");

        // 将json串 转换为 Bean
        Parse2ChatContent.parseContent(c);

        return packSendCommon(c, onLineEntity);
    }

    /**
     * 封装处方个性化信息<br>
     */
    public static ChatModel packIndividuationMsg(String contentJson, ChatModel onLineEntity) {
        ChatModel c = new ChatModel();
        // 个性化消息
        c.setMsgType("4096");
        c.setContent(contentJson);
        // The content must be in place before parsing, as in packEduMsg.
        Parse2ChatContent.parseContent(c);
        ChatModel chat = packSendCommon(c, onLineEntity);
        // This overrides the status from packSendCommon, so it must follow that call.
        chat.setIsSendSuccess("1");
        return chat;
    }

    /**
     * 封装带处方的病历消息<br>
     */
    public static ChatModel packMedicalRecordPrescriptionMsg(String content, PatientDrugInfo onLineEntity) {
        ChatModel c = new ChatModel();
        // 带处方的病历消息
        c.setMsgType("10005");
        c.setContent(content);
        // The content holds the record, and the message text separately holds the drug list as
        // JSON array text.
        c.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(onLineEntity.getList()));
        // 用药有效期，单位天
        c.setExpiration(onLineEntity.getChatModel().getExpiration());
        // 购药需求id
        c.setRequireId(onLineEntity.getChatModel().getRequireId());
        c.setDiagnosis(onLineEntity.getChatModel().getDiagnosis());
        c.setRecommandId(onLineEntity.getChatModel().getRecommandId());
        // 推荐药品流水号
        c.setSerialNumber(onLineEntity.getChatModel().getSerialNumber());

        // 置为强制推荐
        c.setForce(onLineEntity.getChatModel().isForce());
        c.getChatSession().setConsultSourceType(onLineEntity.getChatModel().getChatSession().getConsultSourceType());

        // Both overrides below must follow packSendCommon, which would otherwise replace them with
        // the values from onLineEntity.getChatModel().
        ChatModel chat = packSendCommon(c, onLineEntity.getChatModel());
        chat.setIsSendSuccess("1");
        chat.setSessionLifeCycle("0");
        return chat;
    }

    /**
     * 封装写病历消息<br>
     */
    public static ChatModel packMedicalRecordMsg(String content, ChatModel onLineEntity) {
        onLineEntity.getChatModelMedicalRecord();
        // 病历消息
        onLineEntity.setMsgType("10005");
        onLineEntity.setContent(content);
        // The entity is passed as both target and source, so it copies its session fields onto
        // itself and gets a new time, sender, status and unique id.
        ChatModel chat = packSendCommon(onLineEntity, onLineEntity);
        chat.setIsSendSuccess("1");
        return chat;
    }

    /**
     * 文件大小验证<br>
     */
    public static boolean checkFileSize(File file) {
        // A null file counts as failing.
        if (file == null) {
            return false;
        }
        // Only files strictly shorter than 1048570 bytes pass. A file of exactly 1048570 bytes
        // fails.
        return file.length() < 1048570L;
    }

    /**
     * 获取由im团队组织的 本次咨询会话结束 临时聊天实体
     *
     * @param context            上下文
     * @param doctorId           医生id
     * @param patientId          患者id
     * @param sessionId          会话要结束的 会话id
     * @param sessionBeginTime   会话开始时间
     * @param consultPayType     患者支付方式
     * @param endTime            会话结束时间
     *
     * @return 构造好的 由im团队组织的 本次咨询会话结束 临时聊天实体
     */
    public static ChatModel getSessionEndMsg(Context context,
                                             String doctorId,
                                             String patientId,
                                             String sessionId,
                                             String sessionBeginTime,
                                             String consultPayType,
                                             String endTime) {

        // The end message is kept in the per doctor/patient detail database. An existing one for
        // sessionId is returned as is, so repeat calls neither mark the chat list again nor insert
        // a duplicate.
        ChatModelDb chatModelDb = ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName(doctorId, patientId));
        ChatModel c = chatModelDb.querySessionEndMsg(sessionId);
        if (c != null) {
            return c;
        }

        // 设置 列表界面上提示 为 "咨询结束"
        ChatListDB.getInstance(context, UtilSP.getUserId()).setSessionLifeCycleIsOver(sessionId, endTime);

        // This is built only when no end message is stored. Sender "-1" is the same marker used by
        // the local purchase hints.
        c = new ChatModel();

        c.setMessageText("本次咨询结束");
        c.setMsgTime(endTime);
        c.getUserDoctor().setDoctorSelfId(doctorId);
        c.getUserPatient().setPatientId(patientId);
        c.setSessionEndTime(endTime);
        c.setSender("-1");
        c.setMsgType("-1002");
        c.setIsSendSuccess("1");
        // 标记消息状态为已读
        c.setIsRead("1");
        // 标记会话状态不可聊天，即会话已结束
        c.setSessionLifeCycle("1");
        c.setSessionId(sessionId);
        c.setSessionBeginTime(sessionBeginTime);
        c.setPayMode(consultPayType);
        // The id is a random UUID and does not depend on c, so packing identical content twice
        // yields two distinct ids.
        c.setMsgUnique(getLocalChatMsgUnique(c));

        // Storing it before returning is what lets the lookup above find it on the next call.
        chatModelDb.insert(c);

        return c;
    }

    /**
     * 本地 患者来购药信息 消息实体<br>
     * 来源于本地 im，由im
     * 团队组件，不是参数里面的 ChatModel 有关
     * 该消息的发送者，标志id 都是-1
     *
     * @param sessionId  会话id
     * @param msgTime    消息时间
     * @param doctorId   医生id
     * @param patientId  患者id
     * @param requiredId 购买需求id
     *
     * @return 新建的一条聊天实体
     */
    public static ChatModel packPatientBuyComeHint(String sessionId, String msgTime, String doctorId, String patientId, String requiredId) {

        // Type "-1000" with sender "-1" is exactly what isPatientBuyCome tests for, so changing
        // either breaks that check.
        return createPatientBuyMsg(sessionId, msgTime, "-1000", HINT_COME, doctorId, patientId, requiredId);
    }

    /**
     * 本地 患者购药结束 消息实体<br>
     * 来源于本地 im，由im
     * 团队组件，不是参数里面的 ChatModel 有关
     * 该消息的发送者，标志id 都是-1
     *
     * @param sessionId  会话id
     * @param msgTime    消息时间
     * @param doctorId   医生id
     * @param patientId  患者id
     * @param requiredId 购买需求id
     *
     * @return 新建的一条聊天实体
     */
    public static ChatModel packPatientBuyEndHint(String sessionId, String msgTime, String doctorId, String patientId, String requiredId) {

        // Type "-1001" with sender "-1" is exactly what isPatientBuyEnd tests for.
        return createPatientBuyMsg(sessionId, msgTime, "-1001", HINT_END, doctorId, patientId, requiredId);
    }

    /**
     * 患者购药信息消息头封装<br>
     *
     * @param sessionId   会话id
     * @param msgTime     消息时间
     * @param msgType     消息类型
     * @param messageText 聊天内容
     * @param doctorId  医生id
     * @param patientId 患者id
     * @param requiredId 购买需求id
     */
    private static ChatModel createPatientBuyMsg(String sessionId, String msgTime, String msgType, String messageText, String doctorId, String patientId, String requiredId) {
        // Unlike getSessionEndMsg, this only builds the entity. Nothing is written to a database
        // here.
        ChatModel c = new ChatModel();
        c.setMessageText(messageText);
        c.setMsgTime(msgTime);
        c.setSessionId(sessionId);
        c.setMsgType(msgType);
        c.getUserDoctor().setDoctorSelfId(doctorId);
        c.getUserPatient().setPatientId(patientId);
        c.setRequireId(requiredId);
        c.setSender("-1");
        c.setIsSendSuccess("1");
        c.setIsRead("1");
        c.setMsgUnique(getLocalChatMsgUnique(c));

        return c;
    }

    /**
     * 判断是否是 患者购药信息 是否是购药信息到来<br>
     */
    public static boolean isPatientBuyCome(ChatModel c) {
        if (null == c) {
            return false;
        }

        // Sender and type must both match. A message with this type from any other sender does not
        // count.
        return "-1".equals(c.getSender()) && "-1000".equals(c.getMsgType());
    }

    /**
     * 判断是否是 患者购药结束<br>
     */
    public static boolean isPatientBuyEnd(ChatModel c) {
        if (null == c) {
            return false;
        }

        return "-1".equals(c.getSender()) && "-1001".equals(c.getMsgType());
    }

    /**
     * 生成本地聊天消息的唯一标识，用于去重
     */
    public static String getLocalChatMsgUnique(ChatModel c) {
        // 直接使用随机UUID作为唯一标识
        return UUID.randomUUID().toString();
    }
}
