/*
 * Robolectric tests that drive MainActivity's home screen against a backend started for each test,
 * and follow its shortcuts, pushes and list actions into the screens they start. setUp stores a
 * doctor and marks both the layer ad and the home guide as seen, so a test starts from a quiet
 * home screen unless it resets one of those flags itself. Most tests go through home(), which
 * waits for the shortcut badges. They then click views by their text and read the started Intent
 * from the activity's shadow before building the next activity from it.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.AdvertisementActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.CommonDrugActivity;
import com.bririzo.ehp.activity.MedicineClassificationResultActivity;
import com.bririzo.ehp.activity.PaActivity;
import com.bririzo.ehp.activity.SystemMessageActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.db.search.SearchRecordModelDb;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.tcm.entity.PrescriptionSendEntityManager;
import com.bririzo.ehp.util.DateUtils;
import com.bririzo.ehp.util.GuideUtil;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.guideView.GuideLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.ChatApi;
import backend.HomeApi;
import push.PushStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started in setUp and stopped in tearDown for every test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
        GlobalConfigSP.setLookedLayerCode("202406"); // the layer ad seen, except in the ad test
        // Marks the HomeFragment guide as read so no guide overlay covers the home screen;
        // firstRunGuideShowsOverTheHomeTabOnce writes false to this key before building the
        // activity.
        UtilSP.put(GlobalConfigSP.getGuideKey(RuntimeEnvironment.getApplication(), "HomeFragment"), true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setup() creates, starts and resumes the activity. It then pumps until the text holds the
     * 续方申请 shortcut followed by its badge 2, which the tests treat as the sign that home data has
     * arrived, so later assertions don't race the first request.
     */
    private MainActivity home(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.setup().get();
        TestSupport.pumpUntil(() -> texts(activity).contains("续方申请\n2\n"));
        return activity;
    }

    /**
     * All visible text of the window as joined by TestSupport.texts; tests match newline-separated
     * runs such as "续方申请\n2\n", so the order of views matters.
     */
    private static String texts(MainActivity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    /** Clicks the clickable view holding the text. */
    private static void click(View root, String text) {
        // find returns null when no TextView matches, so a missing text ends in a
        // NullPointerException on the next line.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the string
     * exactly; contentEquals compares any CharSequence, so spanned text matches too, and null
     * means nothing under view matched.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * With the layer code cleared, home data should fill the badges, set the doctor's TCM state to
     * 1 and start the layer ad once; a later pause and resume must start nothing more.
     */
    @Test
    public void homeDataFillsTheBadgesAndShowsTheLayerAdOnce() throws Exception {
        GlobalConfigSP.setLookedLayerCode("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = home(controller);
        // Badge 2 follows both 续方申请 and 随访服务 while 空中药房 has none, so the whole run is matched as
        // one string.
        assertTrue(texts(activity), texts(activity).contains("续方申请\n2\n空中药房\n随访服务\n2\n"));
        assertEquals(1, UtilSP.getDoctorTCMState());
        // The ad is started asynchronously after home data loads, so peek until an Intent is
        // queued before dequeuing it.
        TestSupport.pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        // Once the ad activity is set up, the stored layer code is "202406" again, the value setUp
        // wrote and this test cleared.
        Robolectric.buildActivity(AdvertisementActivity.class, ad).setup();
        assertEquals("202406", GlobalConfigSP.getLookedLayerCode());

        // Pause and resume pass through the lifecycle again; the looper is then pumped for 1.5 s
        // of wall time and no new Intent may be queued.
        controller.pause().resume();
        long until = System.currentTimeMillis() + 1500;
        TestSupport.pumpUntil(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Each of the four grid shortcuts must start its own activity; getNextStartedActivity dequeues
     * the Intent, so each loop pass reads only the Intent its own click started.
     */
    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        MainActivity activity = home(Robolectric.buildActivity(MainActivity.class));
        String[][] shortcuts = {{"邀请患者", "InvitePatientActivity"}, {"续方申请", "ApplyPrescriptionActivity"},
                {"空中药房", "SkyPharmacyActivity"}, {"随访服务", "FollowUpServiceActivity"}};
        for (String[] shortcut : shortcuts) {
            click(activity.findViewById(R.id.tab_gridviewpager), shortcut[0]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(shortcut[0], "com.bririzo.ehp.activity." + shortcut[1], next.getComponent().getClassName());
            if ("空中药房".equals(shortcut[0])) assertEquals(2, next.getIntExtra("pharmacy_type", 0)); // TCM doctor
        }
    }

    /**
     * Goes from the 空中药房 shortcut into the second drug category and adds the first drug still
     * offered as 加入习惯用药. It then opens the common-drug page from the mine_common_drug row and
     * waits for that drug's name.
     */
    @Test
    public void skyPharmacyAddsAHabitualDrugThatTheDoctorsPageLists() throws Exception {
        MainActivity activity = home(Robolectric.buildActivity(MainActivity.class));
        click(activity.findViewById(R.id.tab_gridviewpager), "空中药房");
        SkyPharmacyActivity pharmacy = Robolectric.buildActivity(SkyPharmacyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The category list lives in the pharmacy's first fragment, so it is reached through that
        // fragment's view, not the activity's.
        RecyclerView categories = pharmacy.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Two categories are expected here; the click goes to the second.
        TestSupport.pumpUntil(() -> categories.getChildCount() == 2);
        categories.getChildAt(1).performClick();
        MedicineClassificationResultActivity drugs = Robolectric.buildActivity(MedicineClassificationResultActivity.class,
                shadowOf(pharmacy).getNextStartedActivity()).setup().get();
        ListView list = drugs.findViewById(R.id.lv_drugs);
        TestSupport.pumpUntil(() -> find(list, "加入习惯用药") != null);
        TextView add = (TextView) find(list, "加入习惯用药"); // the first drug not among the habitual drugs yet
        // The DrugBean is kept as the button's tag; its name is what the common-drug page must
        // list later.
        String name = ((DrugBean) add.getTag()).getName();
        add.performClick();
        // The label changes once the add completes, so wait for it before leaving the screen.
        TestSupport.pumpUntil(() -> "已加入习惯用药".contentEquals(add.getText()));

        // Switches to the tab that holds the mine_common_drug row.
        activity.findViewById(R.id.js_id_tab_item5_rl).performClick();
        activity.findViewById(R.id.mine_common_drug).performClick();
        Activity box = Robolectric.buildActivity(CommonDrugActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestSupport.pumpUntil(() -> TestSupport.texts(box.getWindow().getDecorView()).contains(name));
    }

    /**
     * Two pushes, a patient's chat message and an account notice, fill the empty conversation
     * list. The rows are then pinned, muted, opened and deleted. List order, the unread badge and
     * the backend's shielded ids are checked along the way.
     */
    @Test
    public void conversationListFollowsPushesAndRowActions() throws Exception {
        // Resets the static ChatDetailActivity.recoder_which_patient_id before the push arrives;
        // building a new activity does not reset a static field.
        ChatDetailActivity.recoder_which_patient_id = "";
        MainActivity activity = home(Robolectric.buildActivity(MainActivity.class));
        assertTrue(texts(activity).contains("暂无消息"));
        JSONObject patient = new JSONObject().put("id", "30001"), doctor = new JSONObject().put("id", BackendServer.DOCTOR_ID);
        // The chat message names the sending patient 30001, the doctor as receiver and a session.
        // Its sendTime 1700000600000 is below the notice's time 1700000700000, which is why the
        // notice lists above it.
        PushStandIn.deliver(activity, new JSONObject().put("id", "p1").put("type", 1).put("content", "我的血压是150/95").put("relation", "0")
                .put("from", patient).put("to", doctor).put("sendTime", "1700000600000")
                .put("session", new JSONObject().put("sessionId", "se30001").put("beginTime", "1700000000000")).toString());
        PushStandIn.deliver(activity, new JSONObject().put("noticeType", "account").put("from", doctor).put("title", "账户动态")
                .put("content", "您的提现已到账").put("time", "1700000700000").toString());
        TestSupport.pumpUntil(() -> texts(activity).contains("您的提现已到账"));
        String shown = texts(activity);
        assertTrue(shown, shown.indexOf("您的提现已到账") < shown.indexOf("我的血压是150/95")); // newest first
        // Each of the two pushes adds one unread item, giving "2" on the home badge.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_home_unread)).getText().toString());

        // With the notice newer, the patient's row is child 2 and the notice child 1; after
        // pinning, the patient moves up to child 1, which the mute below targets.
        RecyclerView list = activity.findViewById(R.id.rv_content);
        list.getChildAt(2).findViewById(R.id.tv_chat_top).performClick(); // pin the patient
        TestSupport.pumpUntil(() -> texts(activity).indexOf("我的血压是150/95") < texts(activity).indexOf("您的提现已到账"));
        list.getChildAt(1).findViewById(R.id.tv_chat_mute).performClick();
        // Muting must reach the backend, whose HomeApi.last records 30001 among the shielded ids,
        // and the row's action then reads 取消免打扰.
        TestSupport.pumpUntil(() -> HomeApi.last.shielded.contains("30001") && texts(activity).contains("取消免打扰"));

        // Opening both rows reads them, so the unread badge is no longer shown afterwards.
        click(list, "我的血压是150/95");
        assertEquals(ChatDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(list, "您的提现已到账");
        assertEquals(PaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.findViewById(R.id.tv_home_unread).isShown());

        // Deletes child 1 twice. After the first delete the child count drops from 3 to 2 and the
        // other conversation moves into that slot; the second delete leaves the 暂无消息 text.
        list.getChildAt(1).findViewById(R.id.tv_chat_delete).performClick();
        TestSupport.pumpUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.tv_chat_delete).performClick();
        TestSupport.pumpUntil(() -> texts(activity).contains("暂无消息"));
    }

    /**
     * Runs without MainActivity, with both pushes sent to the application context. First a chat
     * message gives the push log some content, then an uploadLog notice triggers the upload. The
     * first log ChatApi records must carry that message in its logData.
     */
    @Test
    public void uploadLogPushSendsThePushLog() throws Exception {
        JSONObject doctor = new JSONObject().put("id", BackendServer.DOCTOR_ID);
        PushStandIn.deliver(RuntimeEnvironment.getApplication(), new JSONObject().put("id", "p2").put("type", 1).put("content", "今天血压正常")
                .put("relation", "0").put("from", new JSONObject().put("id", "30001")).put("to", doctor).put("sendTime", "1700000600000")
                .put("session", new JSONObject().put("sessionId", "se30001").put("beginTime", "1700000000000")).toString());
        PushStandIn.deliver(RuntimeEnvironment.getApplication(), new JSONObject().put("noticeType", "uploadLog").put("from", doctor)
                .put("logEmail", "log@example.com").put("logType", "1").toString());
        TestSupport.pumpUntil(() -> !ChatApi.last.logs.isEmpty());
        assertTrue(ChatApi.last.logs.get(0).toString(), ChatApi.last.logs.get(0).getString("logData").contains("今天血压正常"));
    }

    /**
     * Two notices with different times reach the home screen. The "more" link opens
     * SystemMessageActivity, which lists them newest first with a formatted time, and its linked
     * row opens WebViewActivity. The account notice's row in the conversation list opens
     * PaActivity.
     */
    @Test
    public void systemMessagesListThePushedNoticesNewestFirstEachOpeningItsLink() throws Exception {
        MainActivity activity = home(Robolectric.buildActivity(MainActivity.class));
        JSONObject doctor = new JSONObject().put("id", BackendServer.DOCTOR_ID);
        PushStandIn.deliver(activity, new JSONObject().put("noticeType", "pubNotice").put("from", doctor).put("title", "停诊通知")
                .put("content", "端午停诊一天").put("time", "1700000700000").put("linkUrl", "https://example.org/notice/1").toString());
        PushStandIn.deliver(activity, new JSONObject().put("noticeType", "account").put("from", doctor).put("title", "提现到账")
                .put("content", "您的提现已到账").put("time", "1700000800000").toString());
        TestSupport.pumpUntil(() -> texts(activity).contains("端午停诊一天") && texts(activity).contains("您的提现已到账"));

        activity.findViewById(R.id.ll_notification_more).performClick();
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Formats with the app's own DateUtils and the same pattern, so the expected text follows
        // the same time zone as the screen.
        String time = DateUtils.DateFormat("1700000800000", "yyyy/MM/dd HH:mm");
        // The account notice at 1700000800000 is newer than the one at 1700000700000, so it
        // follows the 系统消息 title directly.
        assertTrue(TestSupport.texts(notices.getWindow().getDecorView()).startsWith("系统消息\n提现到账\n" + time + "\n停诊通知\n"));
        ListView rows = notices.findViewById(R.id.lv_rows);
        // Position 1 is the older notice, the only one of the two pushed with a linkUrl, so it is
        // the one expected to open WebViewActivity.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals(WebViewActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());

        click(activity.findViewById(R.id.rv_content), "您的提现已到账");
        PaActivity account = Robolectric.buildActivity(PaActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The account page must show exactly the page title, the notice title and the same
        // formatted time, with no other text.
        assertEquals("账户动态\n提现到账\n" + time + "\n", TestSupport.texts(account.getWindow().getDecorView()));
    }

    /**
     * With the HomeFragment guide marked unread, a GuideLayout is laid over the content view;
     * clicking its first child must remove it and record the guide as read.
     */
    @Test
    public void firstRunGuideShowsOverTheHomeTabOnce() throws Exception {
        UtilSP.put(GlobalConfigSP.getGuideKey(RuntimeEnvironment.getApplication(), "HomeFragment"), false);
        MainActivity activity = home(Robolectric.buildActivity(MainActivity.class));
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The overlay is expected as the last child of android.R.id.content, above the activity's
        // own layout.
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertTrue(guide instanceof GuideLayout);
        ((ViewGroup) guide).getChildAt(0).performClick();
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout);
        assertTrue(GuideUtil.hadReadGuide(activity, "HomeFragment"));
    }

    @Test
    public void startLoadsQuickRepliesHerbConflictsAndTheDoctor() throws Exception {
        // Emptying the singleton's getAllelopathyMed list first means the non-empty check below
        // can only pass if this start filled it again.
        PrescriptionSendEntityManager.getInstance().getAllelopathyMed().clear();
        MainActivity activity = home(Robolectric.buildActivity(MainActivity.class));
        // Opens the quick-reply table with the same file name, version 13 and table name the app
        // uses, then waits for three things: 4 rows, a filled herb list, and titleRecord holding
        // the doctor's title.
        SearchRecordModelDb replies = new SearchRecordModelDb(activity, "SQ_wyd_search_record.db", 13, "search_record_info5");
        TestSupport.pumpUntil(() -> replies.queryAllByDESC().size() == 4
                && !PrescriptionSendEntityManager.getInstance().getAllelopathyMed().isEmpty()
                && "主治医师".equals(UtilSP.get("titleRecord", "")));
    }
}
