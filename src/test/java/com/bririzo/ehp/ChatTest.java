/*
 * Exercises the patient chat and what feeds it. Those sources are records stored in the detail
 * database for the doctor and patient, text and photos sent to the backend replacement, push
 * payloads handed to PushStandIn, and screens opened from chat messages. Each test starts the
 * backend and stores the signed-in doctor first. record builds stored rows through the app's own
 * parser, openChat opens ChatDetailActivity for patient 30001 in session se30001, and detailDb
 * reaches the database that chat reads. The h2000dp qualifier gives a tall screen, so the list
 * lays out enough children for getChildAt. Results are read from screen texts, the chat and list
 * databases, UtilSP, and the ChatApi and PrescriptionApi last records.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.parse.Parse2RecoderList;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.ChatApi;
import backend.PrescriptionApi;
import push.PushStandIn;

/** The chat with a patient: stored messages, sending, the bottom actions, prescriptions and pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatTest {
    /**
     * This value is the patient in every record, push and database name, so all of them must agree
     * for openChat to see what a test stored.
     */
    static final String PATIENT = "30001";
    private BackendServer backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A chat record as the server gives it; relation "0" the patient wrote, "1" the doctor. */
    static ChatModel record(int id, int type, String relation, Object content) throws Exception {
        // The relation sets the direction. "0" makes the patient the sender and the doctor the
        // receiver; any other value swaps them.
        boolean patient = "0".equals(relation);
        // The send time grows by one minute per id. For example, id 3 gives 1700000000000 + 3 ×
        // 60000 = 1700000180000, so records sort in id order.
        JSONObject json = new JSONObject().put("id", "m" + id).put("type", type).put("content", content).put("relation", relation)
                .put("from", new JSONObject().put("id", patient ? PATIENT : BackendServer.DOCTOR_ID))
                .put("to", new JSONObject().put("id", patient ? BackendServer.DOCTOR_ID : PATIENT))
                .put("session", new JSONObject().put("sessionId", "se30001").put("payType", "1").put("beginTime", "1700000000000"))
                .put("sendTime", String.valueOf(1700000000000L + id * 60000L));
        // Parsing through the app's own parser gives the stored model the same fields as a message
        // that came from the server.
        return Parse2RecoderList.getChatModel(false, "", XCJsonParse.getJsonParseData(json.toString()));
    }

    static ChatDetailActivity openChat() {
        // This builds the list row the chat screen reads from the "chat_params_model" extra. Its
        // consultSourceType "1" later shows up as the stored session JSON of sent messages.
        ChatListModel row = new ChatListModel();
        row.getUserPatient().setPatientId(PATIENT);
        row.getUserPatient().setPatientName("张三");
        row.setSessionId("se30001");
        row.getChatSession().setConsultSourceType("1");
        return Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent().putExtra("chat_params_model", row)).setup().get();
    }

    static ChatModelDb detailDb(Context context) {
        // The database name is derived from both the doctor id and the patient id, so each doctor
        // and patient pair has its own store. Tests must use the same pair as openChat.
        return ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName(BackendServer.DOCTOR_ID, PATIENT));
    }

    @Test
    public void storedMessagesShowThroughTheirHolders() throws Exception {
        // Each inserted type (1, 16, 17, 10009, 10005, 10020) is drawn by its own holder. The list
        // of expected strings checks one piece from each.
        ChatModelDb db = detailDb(context);
        db.insert(record(1, 1, "0", "医生您好，我最近头晕"));
        db.insert(record(2, 1, "1", "请每天测量血压"));
        // The type 16 record with serial number RX9001 must show as "处方笺 RX9001", with its item's
        // product name listed.
        db.insert(record(3, 16, "1", new JSONObject().put("recommandId", "9001").put("serialNumber", "RX9001").put("diagnosis", "高血压")
                .put("items", new org.json.JSONArray().put(new JSONObject().put("productName", "硝苯地平缓释片").put("quantity", "2")))));
        // The type 17 record shows its taboo with the "禁忌：" prefix and the item gram "15" as
        // "15克".
        db.insert(record(4, 17, "1", new JSONObject().put("recommandId", "9002").put("taboo", "忌辛辣").put("advice", "饭后服")
                .put("usage", new JSONObject().put("mode", "水煎服").put("postsNum", "7")).put("summation", new JSONObject())
                .put("items", new org.json.JSONArray().put(new JSONObject().put("name", "黄芪").put("gram", "15")))));
        db.insert(record(5, 10009, "1", new JSONObject().put("planTitle", "高血压随访").put("surveyTitle", "血压问卷")
                .put("planDetail", new org.json.JSONArray().put("第7天：复查血压"))));
        db.insert(record(6, 10005, "1", new JSONObject().put("patientName", "张三").put("mainComplaint", "头晕一周").put("diagnosis", "高血压")));
        db.insert(record(7, 10020, "0", new JSONObject().put("title", "随访结果").put("result", "血压控制良好")));

        ChatDetailActivity chat = openChat();
        // The last record, id 7, is the one waited for, so earlier rows should already be drawn by
        // then.
        TestSupport.pumpUntil(() -> TestSupport.texts(chat.getWindow().getDecorView()).contains("血压控制良好"));
        String text = TestSupport.texts(chat.getWindow().getDecorView());
        for (String shown : new String[]{"医生您好，我最近头晕", "请每天测量血压", "处方笺 RX9001", "硝苯地平缓释片", "黄芪", "15克",
                "禁忌：忌辛辣", "高血压随访", "第7天：复查血压", "主诉：头晕一周", "血压控制良好"}) {
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        // indexOf finds the first "头晕", which is in record 1's text. It must come before record
        // 7's text, matching the ascending send times.
        assertTrue(text.indexOf("头晕") < text.indexOf("血压控制良好"));
    }

    @Test
    public void sendingTextShowsStoresAndReachesTheServer() throws Exception {
        ChatDetailActivity chat = openChat();
        EditText input = chat.findViewById(R.id.xc_id_chat_bottom_edittext_input);
        View send = chat.findViewById(R.id.xc_id_chat_right_send_button);
        // Input made only of spaces counts as empty, so the send button stays hidden.
        input.setText("   ");
        assertEquals(View.GONE, send.getVisibility());
        input.setText("请按时服药");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();

        TestSupport.pumpUntil(() -> TestSupport.texts(chat.getWindow().getDecorView()).contains("请按时服药"));
        // One send updates two stores: the detail database for the patient and the patient's row
        // in the doctor's chat list.
        assertEquals("请按时服药", detailDb(context).queryLastChatMessage().getMessageText());
        assertEquals("请按时服药", ChatListDB.getInstance(context, BackendServer.DOCTOR_ID).getPatientInfo(PATIENT).getMessageText());
        assertEquals("{\"consultSourceType\":\"1\"}", detailDb(context).queryLastChatMessage().getSessionJson());
        // The stored message is marked sent ("1") only once the server answer comes back, so this
        // waits separately from the display.
        TestSupport.pumpUntil(() -> "1".equals(detailDb(context).queryLastChatMessage().getIsSendSuccess()));
        // The first body the backend received has to carry the text and the patient as the
        // receiver.
        JSONObject sent = ChatApi.last.sent.get(0);
        assertEquals("请按时服药", sent.getString("content"));
        assertEquals(PATIENT, sent.getJSONObject("to").getString("id"));
    }
    @Test
    public void pushesLandInTheChatTheListAndTheNoticeRows() throws Exception {
        ChatDetailActivity.recoder_which_patient_id = ""; // no chat open (an earlier test's screen is never paused)
        JSONObject patient = new JSONObject().put("id", PATIENT), doctor = new JSONObject().put("id", BackendServer.DOCTOR_ID);
        // This is a chat message from the patient in session se30001. It should land in the detail
        // database and raise the list's unread count.
        PushStandIn.deliver(context, new JSONObject().put("id", "p1").put("type", 1).put("content", "我的血压是150/95").put("relation", "0")
                .put("from", patient).put("to", doctor).put("sendTime", "1700000600000")
                .put("session", new JSONObject().put("sessionId", "se30001").put("beginTime", "1700000000000")).toString());
        // The session end notice should close the consult: it adds a closing message and changes
        // the list row's life cycle.
        PushStandIn.deliver(context, new JSONObject().put("noticeType", "sessionEnd").put("doctorId", BackendServer.DOCTOR_ID)
                .put("patientId", PATIENT).put("sessionId", "se30001").put("endTime", "1700000900000").toString());
        // Account and follow-up notices land in list rows of their own, not in the patient's chat.
        PushStandIn.deliver(context, new JSONObject().put("noticeType", "account").put("from", doctor).put("title", "账户动态")
                .put("content", "您的提现已到账").put("time", "1700000700000").toString());
        PushStandIn.deliver(context, new JSONObject().put("noticeType", "followup").put("from", patient).put("title", "随访提醒")
                .put("content", "张三提交了随访问卷").put("time", "1700000800000").toString());
        PushStandIn.deliver(context, new JSONObject().put("noticeType", "newPatient").put("from", patient).put("patientId", "30009").toString());
        ChatListDB list = ChatListDB.getInstance(context, BackendServer.DOCTOR_ID);
        // The new-patient push is delivered last. The wait is for its counter to reach "1" before
        // the earlier pushes are checked.
        TestSupport.pumpUntil(() -> "1".equals(UtilSP.getNewPatientNum()));

        ChatModel last = detailDb(context).queryLastChatMessage();
        // The session end came after the chat message, so its closing text is the newest stored
        // message.
        assertEquals("本次咨询结束", last.getMessageText());
        assertEquals("我的血压是150/95", detailDb(context).queryByMessageId("p1").getMessageText());
        // Only the chat push counts as unread for the patient: one.
        assertEquals(1, list.getUnReadMessageNum(PATIENT));
        assertEquals("1", list.getPatientInfo(PATIENT).getSessionLifeCycle());
        // The notice rows are stored under the fixed ids "accountId" and "followupId", not under
        // any person's id.
        assertEquals("您的提现已到账", list.getPatientInfo("accountId").getMessageText());
        assertEquals("张三提交了随访问卷", list.getPatientInfo("followupId").getMessageText());
    }
    @Test
    public void eduReadPushesMarkTheHeldMessageAndPassOverOneNotHeld() throws Exception {
        // The stored education message m1 starts out unread ("0").
        detailDb(context).insert(record(1, 2048, "1", new JSONObject().put("eduId", "E1").put("eduTitle", "高血压饮食").put("read", "0")));
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected instead of reaching the runner. That
        // way a crash while handling the unknown message shows up in the final assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a device, the app would end
        try {
            // m9 comes first, so the handler meets a message id with no stored row before it meets
            // the held one.
            for (String message : new String[]{"m9", "m1"}) { // m9 was never stored here
                PushStandIn.deliver(context, new JSONObject().put("noticeType", "eduRead").put("from", new JSONObject().put("id", PATIENT))
                        .put("patientId", PATIENT).put("messageId", message).toString());
            }
            TestSupport.pumpUntil(() -> "1".equals(detailDb(context).queryByMessageId("m1").getChatModelEdu().getEduReadStatus()));
        } finally {
            // The previous handler is restored in finally, so later tests do not keep collecting
            // crashes.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list means handling m9 threw nothing, and m1 was still marked read.
        assertEquals("[]", crashes.toString());
    }
    @Test
    public void quickRepliesAreSearchedAndFillTheInput() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // the home tab stores them at start
        // The database is opened by its name, version 13 and table, so its rows can be counted
        // without going through the chat.
        com.bririzo.ehp.db.search.SearchRecordModelDb stored = new com.bririzo.ehp.db.search.SearchRecordModelDb(context,
                "SQ_wyd_search_record.db", 13, "search_record_info5");
        // The home start stores four quick replies. The chat's dialog is opened only after all of
        // them are there.
        TestSupport.pumpUntil(() -> stored.queryAllByDESC().size() == 4);
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.ic_show_bottom).performClick();
        clickGridItem(chat, "快速回复");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestSupport.pumpUntil(() -> TestSupport.texts(dialog.getWindow().getDecorView()).contains("请上传近期的检查报告。"));
        ((EditText) dialog.findViewById(R.id.et_quick_reply_search)).setText("服药");
        TestSupport.pumpUntil(() -> !TestSupport.texts(dialog.getWindow().getDecorView()).contains("检查报告"));
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.rv_quick_reply);
        // The first row left after filtering is the medication reply, and tapping it copies its
        // full text into the chat input.
        list.getChildAt(0).performClick();
        assertEquals("请按时服药，注意休息。", ((EditText) chat.findViewById(R.id.xc_id_chat_bottom_edittext_input)).getText().toString());
    }

    /** Taps the bottom action labelled {@code label}. */
    static void clickGridItem(ChatDetailActivity chat, String label) {
        // Each grid child carries one action label.
        android.view.ViewGroup grid = chat.findViewById(R.id.bottom_gridviewpager);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every child whose texts contain the label is clicked. A label that is part of
            // another label would click both, and no match clicks nothing.
            if (TestSupport.texts(grid.getChildAt(i)).contains(label)) grid.getChildAt(i).performClick();
        }
    }
    @Test
    public void bottomActionsOpenAssistantSettingAndFollowUpPlan() throws Exception {
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.ic_show_bottom).performClick();
        clickGridItem(chat, "管家授权");
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // follow-up plan screen.
        assertEquals(com.bririzo.ehp.activity.AsChatSettingActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        clickGridItem(chat, "随访计划");
        Intent plan = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.bririzo.ehp.activity.FollowUpPlanActivity.class.getName(), plan.getComponent().getClassName());
        // The plan screen's extra key is its own class name, and the value is the patient id.
        assertEquals(PATIENT, plan.getStringExtra(com.bririzo.ehp.activity.FollowUpPlanActivity.class.getName()));
    }
    /** The paper of the prescription message RX9001 in the chat, opened by tapping the message. */
    private com.bririzo.ehp.activity.CaseRecipeDetailActivity paperFromTheChat() throws Exception {
        // The message's items are empty, so the drug name the paper later waits for cannot come
        // from the message itself.
        detailDb(context).insert(record(3, 16, "1", new JSONObject().put("recommandId", "9001").put("serialNumber", "RX9001")
                .put("diagnosis", "高血压").put("items", new org.json.JSONArray())));
        ChatDetailActivity chat = openChat();
        android.widget.ListView list = chat.findViewById(R.id.lv_chat);
        // Exactly one stored message is expected, so child 0 is the prescription.
        TestSupport.pumpUntil(() -> list.getChildCount() == 1);
        // Tapping the message starts the paper screen, which is then built from the captured
        // intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.pumpUntil(() -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        com.bririzo.ehp.activity.CaseRecipeDetailActivity paper = Robolectric.buildActivity(com.bririzo.ehp.activity.CaseRecipeDetailActivity.class,
                org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        TestSupport.pumpUntil(() -> TestSupport.texts(paper.getWindow().getDecorView()).contains("硝苯地平缓释片"));
        return paper;
    }

    /** Taps 再次开方 on the paper and returns the screen it opens. */
    private static Intent prescribeAgain(Activity paper) throws Exception {
        // This tap starts a new screen asynchronously, so the peek wait must pass before the
        // intent is taken.
        paper.findViewById(R.id.tv_again_recommend).performClick();
        TestSupport.pumpUntil(() -> org.robolectric.Shadows.shadowOf(paper).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(paper).getNextStartedActivity();
    }

    @Test
    public void prescriptionMessageOpensItsPaperToVoidOrPrescribeAgain() throws Exception {
        com.bririzo.ehp.activity.CaseRecipeDetailActivity paper = paperFromTheChat();
        View root = paper.getWindow().getDecorView();
        assertTrue(TestSupport.texts(root).contains("RX9001"));

        // Voiding asks for confirmation first. The left button of the latest dialog confirms.
        paper.findViewById(R.id.tv_invalid).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left).performClick();
        // Once voided, the paper offers "重新修改处方", and the server records invalid "1" for 9001.
        TestSupport.pumpUntil(() -> TestSupport.texts(root).contains("重新修改处方"));
        assertEquals("1", PrescriptionApi.last.recoms.get("9001").getString("invalid"));

        // The auth status is set to "1" before prescribing again, and with it the tap leads
        // straight to RecommendActivity.
        UtilSP.setAuthStatus("1");
        assertEquals(com.bririzo.ehp.activity.RecommendActivity.class.getName(), prescribeAgain(paper).getComponent().getClassName());
        // Prescribing again loads the paper's drugs into the shared RecomMedicineHelper that the
        // sheet reads.
        assertEquals("硝苯地平缓释片", com.bririzo.ehp.util.RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().get(0).getName());
    }

    @Test
    public void prescribingAgainFromARecordShowsTheNoteOnceThenTheSheet() throws Exception {
        UtilSP.setRecordRecom("1"); // as the home data leaves it
        UtilSP.setAuthStatus("1");
        com.bririzo.ehp.activity.CaseRecipeDetailActivity paper = paperFromTheChat();
        // With the record flag set, the first tap opens the explanatory note instead of the sheet.
        Intent note = prescribeAgain(paper);
        assertEquals(com.bririzo.ehp.activity.ExplainActivity.class.getName(), note.getComponent().getClassName());
        Activity explain = Robolectric.buildActivity(com.bririzo.ehp.activity.ExplainActivity.class, note).setup().get();
        assertTrue(TestSupport.texts(explain.getWindow().getDecorView()).contains("处方依据患者的病历开具"));
        // Confirming the note goes on to the sheet, and the helper already holds the paper's drug.
        explain.findViewById(R.id.tv_explain_confirm).performClick();
        assertEquals(com.bririzo.ehp.activity.RecommendActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(explain).getNextStartedActivity().getComponent().getClassName());
        assertEquals("硝苯地平缓释片", com.bririzo.ehp.util.RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().get(0).getName());

        // The second tap skips the note, so the note is shown only once.
        assertEquals(com.bririzo.ehp.activity.RecommendActivity.class.getName(), prescribeAgain(paper).getComponent().getClassName());
    }
    @Test
    public void pushedChatOpensFromItsHomeRowNamedAndItsTcmAndRecordMessagesOpen() throws Exception {
        ChatDetailActivity.recoder_which_patient_id = "";
        com.bririzo.ehp.util.SP.GlobalConfigSP.setLookedLayerCode("202406"); // the layer ad and the guide seen
        // Marking the home fragment's guide as seen keeps the guide from covering the home rows.
        UtilSP.put(com.bririzo.ehp.util.SP.GlobalConfigSP.getGuideKey(context, "HomeFragment"), true);
        // A type 17 message and a type 10005 message are stored, to be opened later as the chat's
        // first and second list items.
        detailDb(context).insert(record(1, 17, "1", new JSONObject().put("recommandId", "ZY1").put("usage", new JSONObject())
                .put("summation", new JSONObject()).put("items", new org.json.JSONArray())));
        detailDb(context).insert(record(2, 10005, "1", new JSONObject().put("medicalRecordId", "MR1").put("mainComplaint", "头晕一周")));
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The pushed message carries no patient name, only the id.
        PushStandIn.deliver(context, new JSONObject().put("id", "p1").put("type", 1).put("content", "我的血压是150/95").put("relation", "0")
                .put("from", new JSONObject().put("id", PATIENT)).put("to", new JSONObject().put("id", BackendServer.DOCTOR_ID))
                .put("sendTime", "1700000600000").put("session", new JSONObject().put("sessionId", "se30001")).toString());
        androidx.recyclerview.widget.RecyclerView rows = home.get().findViewById(R.id.rv_content);
        TestSupport.pumpUntil(() -> TestSupport.texts(rows).contains("我的血压是150/95"));
        // At first the home row shows the pushed text but not a name, since the push carried none.
        assertTrue(TestSupport.texts(rows), !TestSupport.texts(rows).contains("张三"));
        rows.getChildAt(1).findViewById(R.id.ll_chat_content).performClick();
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                org.robolectric.Shadows.shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // The chat's title bar gets the name 张三 even though neither the row nor the push had it.
        TestSupport.pumpUntil(() -> TestSupport.texts(chat.findViewById(R.id.title_bar)).contains("张三"));
        // Pausing and resuming home makes it reload its rows, and after that the row carries the
        // name too.
        home.pause().resume();
        TestSupport.pumpUntil(() -> TestSupport.texts(rows).contains("张三"));

        android.widget.ListView list = chat.findViewById(R.id.lv_chat);
        // The first message is the type 17 one, and it opens PrescriptionShowActivity rather than
        // the paper used for type 16.
        list.performItemClick(list.getChildAt(0), 0, 0);
        com.bririzo.ehp.tcm.PrescriptionShowActivity paper = Robolectric.buildActivity(com.bririzo.ehp.tcm.PrescriptionShowActivity.class,
                org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        TestSupport.pumpUntil(() -> TestSupport.texts(paper.getWindow().getDecorView()).contains("ZY0001"));
        // The second message is the medical record. Its screen opens asynchronously, hence the
        // peek wait.
        list.performItemClick(list.getChildAt(1), 1, 0);
        TestSupport.pumpUntil(() -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        com.bririzo.ehp.activity.MedicalRecordDetailActivity record = Robolectric.buildActivity(com.bririzo.ehp.activity.MedicalRecordDetailActivity.class,
                org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        String shown = TestSupport.texts(record.getWindow().getDecorView());
        // The record screen shows the patient's sex, age and diagnosis, none of which were in the
        // stored message.
        assertTrue(shown, shown.contains("患者：张三 男 56岁") && shown.contains("主诉：头晕一周") && shown.contains("诊断：原发性高血压"));
    }
    @Test
    public void photoFromTheAlbumIsUploadedAndSent() throws Exception {
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.ic_show_bottom).performClick();
        clickGridItem(chat, "图片");
        // The intent for the album screen is captured so the result below can be answered to it.
        Intent album = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        java.io.File photo = java.io.File.createTempFile("album", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picked file is handed back under "outputList", as the album would return it.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putExtra("outputList", photo));

        // The message is stored with the local path right away, before any upload.
        assertEquals(photo.getAbsolutePath(), detailDb(context).queryLastChatMessage().getChatModelPhoto().getPhotoLocalUri());
        TestSupport.pumpUntil(() -> !ChatApi.last.sent.isEmpty());
        JSONObject sent = ChatApi.last.sent.get(0);
        // The server receives type "2" for a photo, and the content path has the "file:" scheme.
        assertEquals("2", sent.getString("type"));
        assertTrue(sent.getJSONObject("content").getString("path").startsWith("file:"));
    }
}
