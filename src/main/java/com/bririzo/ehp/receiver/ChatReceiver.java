/*
 * Processes pushed message broadcasts. Each intent carries an XCJsonBean, which is handled on one
 * shared background thread. MqttParser checks sort it into a kind, and the first matching check
 * picks a handler. Handlers write to the chat detail, list and log databases and to UtilSP
 * preferences, then send in-app broadcasts so open screens can refresh. Sound, vibration, log
 * upload and the doctor-status refresh are posted to the main-thread handler, while database
 * writes stay on the background thread. A bean that matches no notice check is handled as a chat
 * message.
 */
package com.bririzo.ehp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.mqttlog.MqttLogDb;
import com.bririzo.ehp.db.mqttlog.MqttLogModel;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.NotifyConfirmMedicineModel;
import com.bririzo.ehp.model.NotifyModel;
import com.bririzo.ehp.model.NotifySessionEndModel;
import com.bririzo.ehp.model.PushModelV2;
import com.bririzo.ehp.model.VideoStatusModel;
import com.bririzo.ehp.parse.Parse2ChatContent;
import com.bririzo.ehp.parse.Parse2HomeInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SettingUtil;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.bririzo.ehp.util.Utils;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilMedia;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

/**
 * Instances hold no state of their own; the static executor and handler below are shared, so every
 * broadcast goes to the same thread whichever instance receives it.
 */
public class ChatReceiver extends BroadcastReceiver {

    public final static String CHAT_INFO_ACTION = "com.drstrong.hospitalchat.action";
    /**
     * Extra key under which the sender puts the serialized XCJsonBean; receivePush skips any
     * intent that lacks it.
     */
    public final static String CHAT_INFO_DETAIL = "chat_info_receiver";
    /**
     * Default notification tone, resolved once when the class loads and played by launchVoice.
     */
    public static Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /**
     * A single thread for all pushes, so they are processed one at a time in arrival order and the
     * database writes made here never overlap.
     */
    private static ExecutorService singleThread = Executors.newSingleThreadExecutor();
    /**
     * Main-thread handler used for sound, vibration and the HTTP requests in uploadLog and
     * updateDoctorStatus.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 患者id拼接的分隔符
     */
    public static String PATIENT_IDS_SPLIT = ",";

    public ChatReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive returns at once, and the work for the intent runs later on the executor.
        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                receivePush(context, intent);
            }
        });
    }


    private void receivePush(Context context, Intent intent) {
        XCJsonBean xcJsonBean = (XCJsonBean) intent.getSerializableExtra(CHAT_INFO_DETAIL);//接收到医生推送消息
        if (xcJsonBean != null) {
            XCApplication.base_log.i(xcJsonBean.toString() + "---静态广播接收到的原始string");
            // Read once, then passed to both launchVoice and launchVibrate, so the two use the
            // same result.
            boolean refuse = SettingUtil.isTimeRefuse();
            // Session-end and doctor-status notices make no sound. Every other bean runs the sound
            // and vibration check first, including chat beans that are later dropped as invalid.
            if(!MqttParser.isSessionEndNotice(xcJsonBean) && !MqttParser.isDoctorStatusNotice(xcJsonBean)) {
                voiceHint(context, xcJsonBean, refuse);
            }
            // The checks run in this order and only the first match is handled, so a bean that
            // passes more than one check goes to the earliest branch.
            if (MqttParser.isAddNewPatientNotice(xcJsonBean)) {//接受新患者
                saveLog(context, xcJsonBean);
                receiverNewPatientMessage(context, xcJsonBean);
            } else if (MqttParser.isFollowup(xcJsonBean)) {//复诊问卷
                saveLog(context, xcJsonBean);
                // The type passed here (9, 2 or 3) picks the id and fields in
                // receiverSystemNoticeMessage. The chat-detail and system-message broadcasts that
                // follow go out after the row is written.
                receiverSystemNoticeMessage(context, xcJsonBean, 9);
                Intent chatIntent = new Intent();
                chatIntent.setAction("com.drstrong.hospitalchat_detail_action");
                context.sendBroadcast(chatIntent);
                context.sendBroadcast(new Intent("com.drstrong.hospitalsystemMessage"));
            } else if (MqttParser.isPubNotice(xcJsonBean)) {//消息中心
                saveLog(context, xcJsonBean);
                receiverSystemNoticeMessage(context, xcJsonBean, 2);
                Intent chatIntent = new Intent();
                chatIntent.setAction("com.drstrong.hospitalchat_detail_action");
                context.sendBroadcast(chatIntent);
                context.sendBroadcast(new Intent("com.drstrong.hospitalsystemMessage"));
            } else if (MqttParser.isAccountStateNotice(xcJsonBean)) {//账户动态
                saveLog(context, xcJsonBean);
                // Only the account branch sets MainActivity.isPubNotice and sends the extra
                // new-message broadcast before the two shared ones.
                MainActivity.isPubNotice = true;
                receiverSystemNoticeMessage(context, xcJsonBean, 3);
                Intent newMsgIntent = new Intent();
                newMsgIntent.setAction("com.drstrong.hospitalPA_NEW_MSG");
                context.sendBroadcast(newMsgIntent);
                Intent chatIntent = new Intent();
                chatIntent.setAction("com.drstrong.hospitalchat_detail_action");
                context.sendBroadcast(chatIntent);
                context.sendBroadcast(new Intent("com.drstrong.hospitalsystemMessage"));
            } else if (MqttParser.isSessionEndNotice(xcJsonBean)) {//结束会话
                // From here on, none of the branches write the bean to the log database.
                receiverSessionEnd(context, xcJsonBean);
            } else if (MqttParser.isConfirmMedicineNotice(xcJsonBean)) {//患者确认购买
                receiverConfirmMedicine(context, xcJsonBean);
            } else if (MqttParser.isVideoNotice(xcJsonBean)) {//视频问诊
                VideoStatusModel videoStatusModel = MqttParser.parse2VideoStatusModel(xcJsonBean);
                // Only waiting-ask video notices raise the stored badge count, e.g. a stored 2
                // becomes 3. Every video notice is still broadcast.
                if (videoStatusModel.isWaitingAsk()) {//该类型需要显示小红点
                    UtilSP.putNewVideoNum(UtilSP.getNewVideoNum() + 1);
                }
                sendVideoReceiver(context, videoStatusModel);
            } else if (MqttParser.isDoctorStatusNotice(xcJsonBean)) {//医生状态
                // The status is saved before the refresh request, so the stored value reflects the
                // push even if the request does not succeed.
                UtilSP.setDoctorStatus(MqttParser.getNoticeDoctorStatus(xcJsonBean));
                updateDoctorStatus(context);
            } else if (MqttParser.isUploadLogNotice(xcJsonBean)) {//上传日志
                ArrayList<String> list = MqttParser.getUploadLogsType(xcJsonBean);
                // An empty list skips the upload. uploadLog reads entry 0 as the email and entry 1
                // as the log type.
                if (list.size() > 0) {
                    uploadLog(context, list);
                }
            } else if (MqttParser.isPublicityEducationNotice(xcJsonBean)) {//宣教已读
                PushModelV2 model = MqttParser.parse2PublicityEducationModel(xcJsonBean);
                // The detail database is picked by the logged-in doctor and the notice's patient,
                // so the message id is looked up only within that conversation.
                ChatModelDb chatModelDb = ChatModelDb.getInstance(context
                        , UtilSP.getIMDetailDbName(UtilSP.getUserId(), model.getPatientId()));
                ChatModel chatModel = chatModelDb.queryByMessageId(model.getMessageId());
                if (chatModel != null) {
                    chatModel.getChatModelEdu().setEduReadStatus("1");
                    Parse2ChatContent.updateEduReadStatus(chatModel);
                    chatModelDb.update(chatModel);
                }
                // The broadcast goes out even when no local row matched the message id.
                sendUpdateEduReceiver(context, model);
            } else if (MqttParser.isReminderConsultation(xcJsonBean)) {//开通提醒会诊功能
                // The flag is stored before the broadcast, so anything reacting to the broadcast
                // can already read "1".
                UtilSP.setReminderConsultation("1");
                Intent chatIntent = new Intent();
                chatIntent.setAction("com.drstrong.hospitalnew_reminder_consultation");
                context.sendBroadcast(chatIntent);

            } else if(MqttParser.isRequire(xcJsonBean)){
                // Require notices only trigger a broadcast; nothing is stored.
                Intent chatIntent = new Intent();
                chatIntent.setAction("com.drstrong.hospitalnew_require");
                context.sendBroadcast(chatIntent);
            } else {
                // Any bean not matched by the checks above is treated as a chat message.
                ChatModel chatModel = receiveChatMessage(context, xcJsonBean);
                // Null means parsing failed or the patient or doctor id was blank; such beans are
                // not logged.
                if (chatModel == null) {//异常不保存log
                    return;
                }
                // The bean is logged only after the message has been stored.
                saveLog(context, xcJsonBean);
            }
        }
    }

    /**
     * 上传日志
     *
     * @param context
     * @param list
     */
    private void uploadLog(final Context context, final ArrayList<String> list) {
        // Everything in this runnable runs on the main thread, including the log query for type
        // "1".
        handler.post(new Runnable() {
            @Override
            public void run() {
                String logEmail = list.get(0);
                String logType = list.get(1);

                RequestParams requestParams = new RequestParams();
                requestParams.put("doctorId", UtilSP.getUserId());
                requestParams.put("logType", logType);
                requestParams.put("logEmail", logEmail);

                // Type "1" attaches the text from MqttLogDb as logData. Type "2" posts without
                // logData. Any other type returns before the request is sent.
                if ("1".equals(logType)) {
                    requestParams.put("logData", MqttLogDb.getInstance(context).queryLogString());
                } else if ("2".equals(logType)) {

                } else {
                    return;
                }

                // Nothing is done with the response beyond the base handler's own handling.
                XCHttpAsyn.postAsyn(false, context
                        , AppConfig.getChatUrl("/analyse/logUpload")
                        , requestParams, new XCHttpResponseHandler() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void fail() {
                            }
                        });
            }
        });
    }

    /**
     * 保存log日志
     */
    private void saveLog(Context context, XCJsonBean xcJsonBean) {

        if (xcJsonBean != null) {
            try {
                // Stores the original JSON with the receive time in milliseconds, as a string. Any
                // exception is printed, and the caller goes on handling the push.
                MqttLogModel model = new MqttLogModel();
                model.setMsg(MqttParser.getOriginMqttJson(xcJsonBean));
                model.setTime(System.currentTimeMillis() + "");
                MqttLogDb.getInstance(context).insert(model);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 更新医生状态
     */
    private void updateDoctorStatus(final Context context) {
        // After a status push, base info is requested from the server again with empty parameters.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestParams requestParams = new RequestParams();
                XCHttpAsyn.postAsyn(false, context
                        , AppConfig.getHostUrl("/index/baseInfo")
                        , requestParams, new XCHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                super.onSuccess(statusCode, headers, responseBody);
                                // result_boolean and result_bean are fields of the base handler,
                                // read after super.onSuccess. The new HomeBaseInfoBean passed to
                                // parse is not kept here.
                                if (result_boolean) {
                                    Parse2HomeInfoBean.parse(result_bean, new HomeBaseInfoBean());
                                }
                            }
                        });
            }
        });

    }


    /**
     * 用药，复诊建议消息确认点获取通知insert db，通知列表和go
     *
     * @param xcJsonBean
     */
    @Deprecated
    private void receiverConfirmMedicine(Context context, XCJsonBean xcJsonBean) {

        // Builds a hint that the patient confirmed the purchase and stores it in the detail
        // database and the list table, then notifies the detail screen. Any exception is printed
        // and the notice is dropped.
        try {
            NotifyConfirmMedicineModel model = MqttParser.parse2NotifyConfirmMedicineModel(xcJsonBean);
            ChatModel chatModel = PackMsgUtil.packPatientBuyEndHint(model.getSessionId(), model.getTime()
                    , model.getDoctorId(), model.getPatientId(), model.getRequireId());

            // The database is picked with the doctor id from the notice, not the stored user id.
            ChatModelDb chatModelDb = ChatModelDb.getInstance(context
                    , UtilSP.getIMDetailDbName(model.getDoctorId(), model.getPatientId()));
            chatModelDb.insert(chatModel);
            InsertMsg2JsDbUtil.insert(context, chatModel);
            //要修改chatdetail view
            sendChatDetailReceiver(context, chatModel);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * 待咨询声音提示
     *
     * @param context
     * @param xcJsonBean
     * @param refuse
     */
    private void voiceHint(final Context context, final XCJsonBean xcJsonBean, final boolean refuse) {
        // The sender id from the bean's "from" object goes to both checks, so per-sender settings
        // apply to sound and vibration alike.
        handler.post(new Runnable() {
            @Override
            public void run() {
                XCJsonBean fromBean = xcJsonBean.getModel("from");

                String fromId = fromBean.getString("id");

                launchVoice(context, refuse, fromId);

                launchVibrate(context, refuse, fromId);
            }
        });

    }

    /**
     * 接收到消息的三个文件夹 的相互更新
     */
    private void jsDb(Context context, ChatModel chatModel) {
        // The message goes into the list table first; names are then filled in on the chat model
        // from that table's row.
        InsertMsg2JsDbUtil.insert(context, chatModel);


        //获取js表中患者的信息，补全消息中的患者名字和备注名
        ChatListDB chatListDB = ChatListDB.getInstance(context, chatModel.getUserDoctor().getDoctorSelfId());
        // The patient's list row is looked up under the message's own doctor id.
        ChatListModel chatListModel = chatListDB.getChatStatus(chatModel.getUserPatient().getPatientId());
        // A patient name is filled in only when it is blank, but the memo name from the list
        // always replaces the message's own. Both changes come after the two inserts and before
        // the detail broadcast in receiveChatMessage.
        if (TextUtils.isEmpty(chatModel.getUserPatient().getPatientName())) {
            chatModel.getUserPatient().setPatientName(chatListModel.getUserPatient().getPatientName());
        }
        //使用列表中的备注名
        chatModel.getUserPatient().setPatientMemoName(chatListModel.getUserPatient().getPatientMemoName());
    }

    /**
     * 接收的对话结束提示处理
     *
     * @param context
     * @param xcJsonBean
     */
    private void receiverSessionEnd(Context context, XCJsonBean xcJsonBean) {
        NotifySessionEndModel model = MqttParser.parse2NotifySessionEndModel(xcJsonBean);
        // Builds a session-end message from the notice's ids and times and only broadcasts it;
        // nothing is written to a database here. The empty string is the argument between the
        // begin and end times.
        sendChatDetailReceiver(context, PackMsgUtil.getSessionEndMsg(
                context
                , model.getDoctorId()
                , model.getPatientId()
                , model.getSessionId()
                , model.getBeginTime()
                , ""
                , model.getEndTime()));
    }

    //清理js中该患者的新消息数
    private void clearMsgNum(Context context, ChatModel chatModel) {
        //判断当前正在聊天的人是否是当前消息的的人
        if (isChatingWithThePatient(context, chatModel)) {
            //js的未读消息数清零
            ChatListDB.getInstance(context, UtilSP.getUserId())
                    .setUnReadMessageNum2Zero(chatModel.getUserPatient().getPatientId());
        }
    }

    /**
     * Uses equals on ChatDetailActivity.recoder_which_patient_id, so that static field must not be
     * null here. The result is true only when it matches this message's patient and the app is in
     * the foreground.
     */
    private boolean isChatingWithThePatient(Context context, ChatModel chatModel) {
        return ChatDetailActivity.recoder_which_patient_id.equals(chatModel.getUserPatient().getPatientId())
                && UtilSystem.isAppToForeground(context);
    }

    /**
     * Sound needs three things: the push was not refused, SettingUtil.isLaunchVibrate allows this
     * sender, and the system, ring and music volumes are all above zero. For example, ring 5 with
     * music 0 stays silent.
     */
    private void launchVoice(Context context, boolean refuse, String fromId) {
        if (!refuse && SettingUtil.isLaunchVibrate(context, fromId)) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int systemVolume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
            int musicVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (systemVolume == 0 || ringVolume == 0 || musicVolume == 0) {
            } else {
                UtilMedia.openVoice(context, uri);
            }
        }
    }

    /**
     * Vibration uses the same two checks but does not look at volume levels.
     */
    private void launchVibrate(Context context, boolean refuse, String fromId) {
        if (!refuse && SettingUtil.isLaunchVibrate(context, fromId)) {
            Utils.vibrate(context, Utils.VIBRATE_TIME);
        }
    }

    /**
     * 修改系统通知底层数据
     */
    private void receiverSystemNoticeMessage
    (Context context, XCJsonBean xcJsonBean, int noticeType) {
        if (xcJsonBean == null) {
            return;
        }

        // Builds a chat row for a system notice. The notice type becomes the sender, and a fixed
        // key string is stored as the patient id.
        ChatModel chatModel = new ChatModel();
        NotifyModel notifyModel = MqttParser.parse2DbyzNotifyModel(xcJsonBean);

        String id = "";
        String name = "";

        // Only type 2 copies the topic. Any other type leaves id and name empty, e.g. type 5 gives
        // patient id "" and gets no system-message entry.
        if (noticeType == 2) {//消息中心
            name = notifyModel.getTitle();
            chatModel.setTopic(notifyModel.getTopic());
            id = "noticeId";
        } else if (noticeType == 3) {//账户动态
            name = notifyModel.getTitle();
            id = "accountId";
        } else if (noticeType == 9) {//复诊问卷
            name = notifyModel.getTitle();
            id = "followupId";
        }
        chatModel.setSender(String.valueOf(noticeType));
        chatModel.getUserPatient().setPatientId(id);

        //使用患者名字和头像
        chatModel.getUserPatient().setPatientName(name);
        chatModel.getUserPatient().setPatientImgHead(notifyModel.getHeadImg());

        chatModel.setMessageText(notifyModel.getContent());
        chatModel.setMsgTime(notifyModel.getTime());

        chatModel.setLinkUrl(notifyModel.getLinkUrl());

        chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());

        // Message type "1" is stored for every system notice.
        chatModel.setMsgType(String.valueOf(1));


        InsertMsg2JsDbUtil.insert(context, chatModel);

        //左侧系统消息提示的
        if (chatModel.getUserPatient().getPatientId().equals("accountId")
                || chatModel.getUserPatient().getPatientId().equals("noticeId")
                || chatModel.getUserPatient().getPatientId().equals("followupId")) {
            SystemMessageUtil.insert(chatModel);
            UtilSP.setNoticeDot(true);
        }
    }

    /**
     * 接收到新患者的通知
     */
    private void receiverNewPatientMessage(Context context, XCJsonBean xcJsonBean) {
        String patientId = MqttParser.getNewPatientId(xcJsonBean);


        Map<String, String> cmParam = new HashMap<String, String>();
        cmParam.put("patientID", patientId);
        cmParam.put("docID", UtilSP.getUserId());
        String patientIds = UtilSP.getNewPatientIds();
        // Appends the new id to the stored list, e.g. "a,b" plus "c" gives "a,b,c". With an empty
        // list the id is stored alone. A repeated id is appended again and counted twice.
        if (!UtilString.isBlank(patientIds)) {
            patientId = patientIds + PATIENT_IDS_SPLIT + patientId;
        }

        String patientSum = UtilSP.getPatientSum();

        int patientSumInt = 0;
        // A blank or non-numeric stored sum counts as 0, so the first new patient stores "1".
        try {
            patientSumInt = Integer.valueOf(patientSum);
        } catch (Exception e) {
        }
        patientSumInt++;
        patientSum = String.valueOf(patientSumInt);
        UtilSP.setPatientSum(patientSum);
        UtilSP.putNewPatientIds(patientId);
        // The new-patient count is the number of ids in the stored list, e.g. "a,b,c" gives 3.
        UtilSP.putNewPatientNum(patientId.split(PATIENT_IDS_SPLIT).length);


        //发送广播，刷新聊天列表界面
        Intent intent = new Intent();
        // The extra refresh_type "0" is sent with the new-patient action.
        intent.putExtra("refresh_type", "0");
        intent.setAction("com.drstrong.hospitalnew_patient_action");
        context.sendBroadcast(intent);
    }

    /**
     * 接收聊天消息
     *
     * @param xcJsonBean
     * @return
     */
    private ChatModel receiveChatMessage(Context context, XCJsonBean xcJsonBean) {

        ChatModel chatModel = MqttParser.parse2ChatModel(xcJsonBean);//赋值所有的基础信息


        // The message is dropped when parsing failed or either id is blank, since the two ids
        // together name the detail database.
        if (chatModel == null
                || UtilString.isBlank(chatModel.getUserPatient().getPatientId())
                || UtilString.isBlank(chatModel.getUserDoctor().getDoctorSelfId())
                ) {
            return null;
        }


        ChatModelDb chatModelDb = ChatModelDb.getInstance(context
                , UtilSP.getIMDetailDbName(
                        chatModel.getUserDoctor().getDoctorSelfId()
                        , chatModel.getUserPatient().getPatientId()));
        // checkChatMsgNum runs on this database before each chat insert.
        chatModelDb.checkChatMsgNum();

        //需要在插入前检查
        checkRecommandMedicineStatus(chatModelDb, chatModel);

        // The insert comes after the recommendation check, which may set the session id and
        // deletes older rows with the same recommendation id.
        chatModelDb.insert(chatModel);

        // Next come the list table and name fill, then the unread reset if this patient's chat is
        // open, then the detail broadcast with the updated model.
        jsDb(context, chatModel);

        //清零消息
        clearMsgNum(context, chatModel);


        //发送广播修改聊天详情界面
        sendChatDetailReceiver(context, chatModel);
        return chatModel;
    }


    /**
     * 检查推荐和开药记录的状态
     */
    private void checkRecommandMedicineStatus(ChatModelDb chatModelDb, ChatModel chatModel) {
        // Only doctor recommendation and medicine-record messages go through this check.
        if (chatModel == null
                || !(chatModel.isDoctorRecommandMedicineType()
                || chatModel.isDoctorMedicineRecordType())) {
            return;
        }
        // A blank session id is taken from an earlier row with the same recommendation id. It has
        // to be read before the delete below removes that row.
        if (UtilString.isBlank(chatModel.getSessionId())) {
            //SessionId为空时使用同一推荐单已有记录的SessionId
            ChatModel sameRecommand = chatModelDb.queryByRecommandId(chatModel.getRecommandId());
            if (sameRecommand != null) {
                chatModel.setSessionId(sameRecommand.getSessionId());
            }
        }

        //无论有无会话，始终删除相同的推荐单
        chatModelDb.deleteByRecommandId(chatModel.getRecommandId());
    }

    /**
     * 修改聊天详情界面
     *
     * @param context
     * @param chatModel
     */
    private void sendChatDetailReceiver(Context context, ChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        // setPackage limits delivery to receivers in this app. The model goes with the intent as
        // the chat_detail_model extra.
        Intent intent = new Intent();
        intent.setAction("com.drstrong.hospitalchat_detail_action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("chat_detail_model", chatModel);
        context.sendBroadcast(intent);
    }

    //视频问诊的更新广播
    public void sendVideoReceiver(Context context, VideoStatusModel videoStatusModel) {
        // Same pattern as the chat-detail broadcast, with the video model under new_video_key and
        // a null model sending nothing.
        if (videoStatusModel == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.drstrong.hospitalnew_video_action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("new_video_key", videoStatusModel);
        context.sendBroadcast(intent);
    }

    //宣教已读的更新广播
    public void sendUpdateEduReceiver(Context context, PushModelV2 model) {
        // Same pattern again, with the education model under update_model.
        if (model == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.drstrong.hospitalupdate_edu_action");
        intent.setPackage(context.getPackageName());
        intent.putExtra("update_model", model);
        context.sendBroadcast(intent);
    }
}
