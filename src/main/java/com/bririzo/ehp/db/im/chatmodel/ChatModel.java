/*
 * Serializable bean for one chat message, together with its patient, doctor, session and the typed
 * payload parts a message may carry. ChatModelDb and ChatListDB store it as Gson JSON and rebuild
 * it from that JSON; because the class has a no-argument constructor, Gson runs the field
 * initialisers first, so a part missing from the JSON stays a fresh empty object instead of null.
 * ChatListModel extends it, and ChatListDB turns a message into that subclass by a JSON round
 * trip. The two type checks at the end pair sender with msgType string codes.
 */
package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/** One chat message with the patient, doctor and session it belongs to. */
public class ChatModel implements Serializable, Cloneable {
    private String auditDesc;
    private String mediaSize;
    /**
     * Also stored in ChatModelDb's messageId column; update() matches on it when msgUnique is null
     * and rewrites that column.
     */
    private String messageId;
    private String messageTextRecommand;
    private String moveHttpUri;
    private String recommandStatus;
    private AdditionalNoticeModel additionalNoticeModel;
    private String invalid;
    private String titleTipCloseTime;
    private String content;
    private String isRead;
    private String isSendSuccess;
    private String mediaDuration;
    private String messageText;
    private String msgTime;
    /**
     * ChatModelDb.update() finds the stored row by this when it is non-null, and the value in the
     * table is never rewritten, so changing it after insert makes update() miss the row.
     */
    private String msgUnique;
    private String sessionJson;
    private String voiceHttpUri;
    private String voiceLocalUri;
    private String diagnosis;
    private String expiration;
    private String lastPlatform;
    /**
     * Copied into ChatModelDb's recommandId column at insert and used by queryByRecommandId and
     * deleteByRecommandId; update() does not refresh that column.
     */
    private String recommandId;
    private String serialNumber;
    /**
     * Like showExpire, a primitive: false when the JSON lacks it.
     */
    private boolean force;
    private String payMode;
    private String sessionBeginTime;
    private String sessionEndTime;
    /**
     * Copied into the sessionId column of both databases at write time;
     * ChatListDB.setSessionLifeCycleIsOver finds rows by it.
     */
    private String sessionId;
    /**
     * Set to "1" together with sessionEndTime by ChatListDB.setSessionLifeCycleIsOver when a
     * session ends.
     */
    private String sessionLifeCycle;
    private String cancelFlag;
    /**
     * A string code compared with equals: "-1002" is the stored consultation-ended row that
     * querySessionEndMsg looks up, and "16", "17" and "10005" are tested by the checks at the end.
     */
    private String msgType;
    /**
     * "0" is the doctor's side: ChatListDB adds no unread for it and both checks at the end
     * require it; the comparisons put the literal first, so a null sender simply fails them.
     */
    private String sender;
    /**
     * The nested parts start as empty objects so their getters return non-null on a new model; an
     * explicit null in the JSON can still make them null.
     */
    private UserDoctor userDoctor = new UserDoctor();
    private ChatSession chatSession = new ChatSession();
    private ChatConsultationRoomOnline chatConsultationRoomOnline = new ChatConsultationRoomOnline();
    private ChatFollowUpPlanModel chatFollowUpPlanModel = new ChatFollowUpPlanModel();
    private ChatModelCustomAdvisory chatModelCustomAdvisory = new ChatModelCustomAdvisory();
    private ChatModelEdu chatModelEdu = new ChatModelEdu();
    private ChatModelMedicalRecord chatModelMedicalRecord = new ChatModelMedicalRecord();
    private ChatModelMedicineRecord chatModelMedicineRecord = new ChatModelMedicineRecord();
    private ChatModelPaid chatModelPaid = new ChatModelPaid();
    private ChatModelPhoto chatModelPhoto = new ChatModelPhoto();
    private ChatModelScale chatModelScale = new ChatModelScale();
    private ChatModelScaleNew chatModelScaleNew = new ChatModelScaleNew();
    private ChatQuestionnaireModel chatQuestionnaireModel = new ChatQuestionnaireModel();
    private boolean showExpire;
    /**
     * Unlike the parts above it has no initialiser, so it is null until set.
     */
    private ReBuyNotic reBuyNotic;
    /**
     * Empty string rather than null by default, so getRequireId() returns "" on a new model.
     */
    private String requireId = "";
    /**
     * ChatListDB keys its rows by getUserPatient().getPatientId() without a null check, so a
     * message stored there needs a non-null patient.
     */
    private UserPatient userPatient = new UserPatient();

    public ChatConsultationRoomOnline getChatConsultationRoomOnline() { return chatConsultationRoomOnline; }
    public ChatFollowUpPlanModel getChatFollowUpPlanModel() { return chatFollowUpPlanModel; }
    public ChatModelCustomAdvisory getChatModelCustomAdvisory() { return chatModelCustomAdvisory; }
    public ChatModelEdu getChatModelEdu() { return chatModelEdu; }
    public ChatModelMedicalRecord getChatModelMedicalRecord() { return chatModelMedicalRecord; }
    public ChatModelMedicineRecord getChatModelMedicineRecord() { return chatModelMedicineRecord; }
    public ChatModelPaid getChatModelPaid() { return chatModelPaid; }
    public ChatModelPhoto getChatModelPhoto() { return chatModelPhoto; }
    public ChatModelScale getChatModelScale() { return chatModelScale; }
    public ChatModelScaleNew getChatModelScaleNew() { return chatModelScaleNew; }
    public ChatQuestionnaireModel getChatQuestionnaireModel() { return chatQuestionnaireModel; }
    public UserPatient getUserPatient() { return userPatient; }
    public void setUserPatient(UserPatient userPatient) { this.userPatient = userPatient; }

    /**
     * setUserPatient on the copy changes only the copy, but editing a shared part through either
     * model shows in both, and this holds for every payload part as well, not just those three.
     */
    @Override
    public Object clone() {
        // shallow: the copy shares the patient, doctor and session parts
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable, since Object.clone only throws for
            // classes that don't.
            throw new AssertionError(e);
        }
    }

    public UserDoctor getUserDoctor() { return userDoctor; }
    public boolean isShowExpire() { return showExpire; }
    public void setReBuyNotic(ReBuyNotic reBuyNotic) { this.reBuyNotic = reBuyNotic; }
    public void setRequireId(String requireId) { this.requireId = requireId; }
    public void setShowExpire(boolean showExpire) { this.showExpire = showExpire; }

    public void setPayMode(String payMode) { this.payMode = payMode; }
    public void setSessionBeginTime(String sessionBeginTime) { this.sessionBeginTime = sessionBeginTime; }
    public void setSessionEndTime(String sessionEndTime) { this.sessionEndTime = sessionEndTime; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setSessionLifeCycle(String sessionLifeCycle) { this.sessionLifeCycle = sessionLifeCycle; }
    public String getCancelFlag() { return cancelFlag; }
    public String getMsgType() { return msgType; }
    public String getSender() { return sender; }

    public void setMsgType(String msgType) { this.msgType = msgType; }
    public void setSender(String sender) { this.sender = sender; }

    public void setContent(String content) { this.content = content; }
    public void setIsRead(String isRead) { this.isRead = isRead; }
    public void setIsSendSuccess(String isSendSuccess) { this.isSendSuccess = isSendSuccess; }
    public void setMediaDuration(String mediaDuration) { this.mediaDuration = mediaDuration; }
    public void setMessageText(String messageText) { this.messageText = messageText; }
    /**
     * Kept as a string; ChatListDB orders its list by this value read as a number through
     * UtilString.toLong, newest first.
     */
    public void setMsgTime(String msgTime) { this.msgTime = msgTime; }
    public void setMsgUnique(String msgUnique) { this.msgUnique = msgUnique; }
    public void setSessionJson(String sessionJson) { this.sessionJson = sessionJson; }
    public void setVoiceHttpUri(String voiceHttpUri) { this.voiceHttpUri = voiceHttpUri; }
    public void setVoiceLocalUri(String voiceLocalUri) { this.voiceLocalUri = voiceLocalUri; }
    public ChatSession getChatSession() { return chatSession; }
    public String getDiagnosis() { return diagnosis; }
    public String getExpiration() { return expiration; }
    public String getLastPlatform() { return lastPlatform; }
    public String getPayMode() { return payMode; }
    public String getRecommandId() { return recommandId; }
    public String getRequireId() { return requireId; }
    public String getSerialNumber() { return serialNumber; }
    public String getSessionBeginTime() { return sessionBeginTime; }
    public String getSessionId() { return sessionId; }
    public String getSessionLifeCycle() { return sessionLifeCycle; }
    public boolean isForce() { return force; }

    public void setAdditionalNoticeModel(AdditionalNoticeModel additionalNoticeModel) { this.additionalNoticeModel = additionalNoticeModel; }
    public void setDiagnosis(String diagnosis) { this.diagnosis = diagnosis; }
    public void setExpiration(String expiration) { this.expiration = expiration; }
    public void setForce(boolean force) { this.force = force; }
    public void setInvalid(String invalid) { this.invalid = invalid; }
    public void setLastPlatform(String lastPlatform) { this.lastPlatform = lastPlatform; }
    public void setRecommandId(String recommandId) { this.recommandId = recommandId; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public void setTitleTipCloseTime(String titleTipCloseTime) { this.titleTipCloseTime = titleTipCloseTime; }
    public String getContent() { return content; }

    public String getAuditDesc() { return auditDesc; }
    public String getMediaDuration() { return mediaDuration; }
    public String getMediaSize() { return mediaSize; }
    public String getMessageId() { return messageId; }
    public String getMessageText() { return messageText; }
    public String getMessageTextRecommand() { return messageTextRecommand; }
    public String getMoveHttpUri() { return moveHttpUri; }
    public String getMsgTime() { return msgTime; }
    public String getRecommandStatus() { return recommandStatus; }
    public String getVoiceHttpUri() { return voiceHttpUri; }

    public void setMessageId(String messageId) { this.messageId = messageId; }
    public void setRecommandStatus(String recommandStatus) { this.recommandStatus = recommandStatus; }
    public String getSessionJson() { return sessionJson; }
    public String getTitleTipCloseTime() { return titleTipCloseTime; }

    // Read by the chat screen, its parsers and the push receiver.
    private String sendTime;
    private String exd;
    private String originSendTime;
    private String asName;
    private String topic;
    private String linkUrl;
    private String moveLocalUri;
    public String getMoveLocalUri() { return moveLocalUri; }
    public String getSessionEndTime() { return sessionEndTime; }
    public String getIsRead() { return isRead; }
    public String getIsSendSuccess() { return isSendSuccess; }
    public String getMsgUnique() { return msgUnique; }
    public String getInvalid() { return invalid; }
    public String getExd() { return exd; }
    public String getLinkUrl() { return linkUrl; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
    public void setExd(String exd) { this.exd = exd; }
    public void setMediaSize(String mediaSize) { this.mediaSize = mediaSize; }
    public void setMoveHttpUri(String moveHttpUri) { this.moveHttpUri = moveHttpUri; }
    public void setAuditDesc(String auditDesc) { this.auditDesc = auditDesc; }
    public void setMessageTextRecommand(String messageTextRecommand) { this.messageTextRecommand = messageTextRecommand; }
    /**
     * Like sendTime and asName, this field has only a setter, yet Gson reads the private field
     * directly, so the value is kept in the stored JSON.
     */
    public void setOriginSendTime(String originSendTime) { this.originSendTime = originSendTime; }
    public void setAsName(String asName) { this.asName = asName; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getTopic() { return topic; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public void setCancelFlag(String cancelFlag) { this.cancelFlag = cancelFlag; }
    /** A doctor's western (16) or Chinese-patent (17) medicine recommendation. */
    public boolean isDoctorRecommandMedicineType() { return "0".equals(sender) && ("16".equals(msgType) || "17".equals(msgType)); }
    /** A doctor's medical record carrying a prescription (10005). */
    public boolean isDoctorMedicineRecordType() { return "0".equals(sender) && "10005".equals(msgType); }
}
