/*
 * Robolectric tests for TCM common prescriptions: listing them by group and deleting one, creating
 * and editing one through the form, prescribing one to a patient through review and signing,
 * searching, and showing a sent prescription. tab hosts the list fragment in a plain
 * FragmentActivity, click finds attached rows by their text, pick drives the bottom pickers, and
 * addHerb fills a herb row through the suggestion popup. A backend is started before each test,
 * and TcmApi.last exposes the prescriptions it stores and those it received as sent. Each screen
 * is built from the intent the previous one started, so the steps in a test depend on their order.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.tcm.CommonPrescriptionActivity;
import com.bririzo.ehp.tcm.CommonPrescriptionSearchActivity;
import com.bririzo.ehp.tcm.PrescriptionDetailActivity;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.SignDialog;
import com.bririzo.ehp.tcm.CommonCnPrescriptionFragment;
import com.bririzo.ehp.tcm.PrescriptionEditActivity;
import com.bririzo.ehp.tcm.PrescriptionSendActivity;
import com.bririzo.ehp.tcm.PrescriptionShowActivity;
import com.bririzo.ehp.tcm.repository.Parse2BeanHelper;
import com.bririzo.ehp.util.AppConfig;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TcmApi;

@RunWith(RobolectricTestRunner.class)
public class TcmTest {

    /**
     * A new backend is started before each test and stopped after it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The tab "常用中药方" in a plain host (its pharmacy screen comes with another part). */
    private static ActivityController<FragmentActivity> tab() throws Exception {
        // setup moves the host through create, start and resume before the fragment is added.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its RecyclerView can be found on the next
        // line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommonCnPrescriptionFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.recyclerView);
        // The list is ready once a group header appears, which means the prescriptions have
        // loaded.
        TestSupport.pumpUntil(() -> TestSupport.texts(list).contains("补益类"));
        return host;
    }

    /** Clicks {@code childId} (or the row itself for 0) in the shown row that reads {@code text}. */
    private static void click(RecyclerView list, String text, int childId) {
        // Only attached children are searched, so a row scrolled out of view is not found until
        // the list is scrolled to it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestSupport.texts(row).contains(text)) {
                (childId == 0 ? row : row.findViewById(childId)).performClick();
                return;
            }
        }
        // On a miss the error lists every attached text, which shows what was on screen instead.
        throw new AssertionError("no row " + text + " in " + TestSupport.texts(list));
    }

    private static Dialog dialog() {
        // Returns whichever dialog opened last, so callers must read it right after the action
        // that opens it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void job1_listByGroupAndDelete() throws Exception {
        FragmentActivity host = tab().get();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        String shown = TestSupport.texts(list);
        // A row reads as group header, name, edit and delete actions, diagnosis, then one line per
        // herb with grams to two decimals.
        assertTrue(shown, shown.contains("补益类\n当归补血汤\n编辑\n删除\n血虚\n黄芪 30.00克\n当归 6.00克"));
        assertTrue(shown, shown.contains("脾胃类\n四君子汤"));

        click(list, "当归补血汤", R.id.tv_delete_prescription);
        // Delete asks for confirmation first, and the right button confirms.
        assertTrue(TestSupport.texts(dialog().getWindow().getDecorView()).contains("是否删除此常用方？"));
        dialog().findViewById(R.id.dialog_common_right).performClick();
        TestSupport.pumpUntil(() -> !TestSupport.texts(list).contains("当归补血汤"));
        // When a group loses its last prescription its header disappears as well.
        assertFalse(TestSupport.texts(list).contains("补益类"));
        // The backend starts with two prescriptions, so one remains after the delete.
        assertEquals(1, TcmApi.last.prescriptions.size());
    }

    private static PopupWindow popup() {
        // The herb suggestions appear in a PopupWindow rather than a dialog, so they are found
        // through the application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks {@code text} in the open bottom picker and confirms. */
    private static void pick(String... texts) throws Exception {
        Dialog picker = dialog();
        RecyclerView grid = picker.findViewById(R.id.rv_usage_dialog);
        // Only the first text is awaited, because every option arrives in the same load. Each
        // given text is then clicked, which allows several choices before confirming.
        TestSupport.pumpUntil(() -> TestSupport.texts(grid).contains(texts[0]));
        for (String text : texts) click(grid, text, 0);
        picker.findViewById(R.id.rv_usage_dialog_confirm).performClick();
    }

    /** Adds a herb row: types the name, picks the suggestion above the keyboard, types the grams. */
    private static void addHerb(Activity form, String name, String grams) throws Exception {
        // Add appends an empty herb row to the form's list.
        form.findViewById(R.id.tv_prescription_medicine_add).performClick();
        RecyclerView rows = form.findViewById(R.id.rv_prescription_medicine_list);
        // The test waits until every item is bound to a child view, so the last child is the row
        // just added.
        TestSupport.pumpUntil(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        View row = rows.getChildAt(rows.getChildCount() - 1);
        // the keyboard comes up over the lower half of the window; the suggestions show above it
        int height = form.getWindow().getDecorView().getHeight();
        // Halving the display height simulates the keyboard, which leaves room for the popup above
        // it. The height is restored once a suggestion is picked.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height / 2);
        ((TextView) row.findViewById(R.id.et_chinese_medicine_name)).setText(name);
        TestSupport.pumpUntil(() -> popup() != null && popup().isShowing());
        RecyclerView suggestions = popup().getContentView().findViewById(R.id.rv_chinese_medicine_response_name);
        // If no suggestion shows, the error reports the adapter's item count, the child count,
        // whether the list is attached, and its height, which tells whether data arrived but no
        // rows were laid out.
        try { TestSupport.pumpUntil(() -> TestSupport.texts(suggestions).contains(name)); } catch (AssertionError e) { throw new AssertionError(suggestions.getAdapter().getItemCount() + " " + suggestions.getChildCount() + " " + suggestions.isAttachedToWindow() + " " + suggestions.getHeight()); }
        click(suggestions, name, 0);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        // The name field stops being focusable once a suggestion has been picked, and grams are
        // typed only after that.
        TestSupport.pumpUntil(() -> !rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_chinese_medicine_name).isFocusable());
        ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_chinese_medicine_thd)).setText(grams);
    }

    @Test
    public void job2_createCommonPrescription() throws Exception {
        // The controller is kept so the host can be paused and resumed later to reload its list.
        ActivityController<FragmentActivity> host = tab();
        host.get().findViewById(R.id.tv_add).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(PrescriptionEditActivity.class, intent).setup().get();
        TextView save = form.findViewById(R.id.tv_prescription_save);
        // An empty form is rejected with the name check first.
        save.performClick();
        assertEquals("处方名称不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.et_prescription_name)).setText("归芪汤");
        form.findViewById(R.id.et_prescription_diagnose).performClick();
        ArrayList<DiagnoseBean> diagnoses = new ArrayList<>(List.of(new DiagnoseBean("血虚")));
        // The diagnosis screen is never built. Its result, a "diagnosis" list extra, is delivered
        // directly against the intent the form started.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("diagnosis", diagnoses));
        form.findViewById(R.id.et_prescription_group).performClick();
        Dialog groups = dialog();
        RecyclerView grid = groups.findViewById(R.id.rv_usage_dialog);
        TestSupport.pumpUntil(() -> TestSupport.texts(grid).contains("+添加分组"));
        // "+添加分组" opens a second dialog for a custom name. After confirming, the new group appears
        // in the first grid and is picked there.
        click(grid, "+添加分组", 0);
        ((TextView) dialog().findViewById(R.id.et_id_custom_text)).setText("妇科类");
        dialog().findViewById(R.id.sx_id_confirm_button).performClick();
        TestSupport.pumpUntil(() -> TestSupport.texts(grid).contains("妇科类"));
        click(grid, "妇科类", 0);
        groups.findViewById(R.id.rv_usage_dialog_confirm).performClick();

        addHerb(form, "甘草", "6");
        addHerb(form, "甘遂", "3");
        // The conflicts must be loaded before saving, or the form has no conflict pairs to check
        // against.
        loadConflicts();
        save.performClick();
        // Each conflicting pair is listed in both directions in one message.
        assertEquals("甘草与甘遂、甘遂与甘草相冲请修改处方", ((TextView) dialog().findViewById(R.id.dialog_common_content)).getText().toString());
        dialog().dismiss();
        RecyclerView rows = form.findViewById(R.id.rv_prescription_medicine_list);
        click(rows, "甘遂", R.id.tv_chinese_medicine_delete);
        addHerb(form, "黄芪", "20");
        TextView summation = form.findViewById(R.id.tv_prescription_summation);
        // 6 g of 甘草 plus 20 g of 黄芪 gives 26.00 克. At 0.08 元/g the 黄芪 costs 1.60, which leaves
        // 0.30 for the 甘草 to reach the 1.90元 total.
        assertEquals("合计：共2味、26.00克、1.90元", summation.getText().toString());
        // 按味: the rows show their counts (20 g of 黄芪 is 1.33 味) and keep their grams; a count typed sets the grams
        form.findViewById(R.id.rb_process_type_egp).performClick();
        TestSupport.pumpUntil(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_chinese_medicine_egp).isFocusable());
        TextView count = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.et_chinese_medicine_egp);
        // 20 g divided by 15 g per 味 gives 1.33, which is rounded for display only; the totals
        // still use 20 g.
        assertEquals("1.33", count.getText().toString());
        assertEquals("合计：共2味、26.00克、1.90元", summation.getText().toString());
        count.setText("2"); // 2 × 15 g at 0.08 元/g
        // 2 × 15 g = 30 g of 黄芪 plus 6 g of 甘草 gives 36 g. 30 × 0.08 = 2.40 plus 0.30 gives 2.70元.
        assertEquals("合计：共2味、36.00克、2.70元", summation.getText().toString());
        save.performClick();
        // Taboos are checked after the herbs, so this is the next gap the form reports.
        assertEquals("请填写服用禁忌", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_prescription_taboo).performClick();
        // Both taboos are picked in one session of the picker and are stored in the order they
        // were picked.
        pick("忌辛辣", "忌生冷");
        ((TextView) form.findViewById(R.id.et_prescription_posts_num)).setText("7");
        form.findViewById(R.id.tv_prescription_way).performClick();
        pick("水煎服");
        form.findViewById(R.id.tv_prescription_time).performClick();
        pick("饭后");
        save.performClick();
        // A successful save finishes the form.
        TestSupport.pumpUntil(form::isFinishing);
        // Two prescriptions are seeded, so the new one is at index 2.
        JSONObject saved = TcmApi.last.prescriptions.get(2);
        assertEquals("归芪汤", saved.getString("name"));
        assertEquals("忌辛辣,忌生冷", saved.getString("taboo"));

        // Pausing and resuming the host makes the tab load its list again.
        host.pause().resume();
        RecyclerView list = host.get().findViewById(R.id.recyclerView);
        TestSupport.pumpUntil(() -> list.getAdapter().getItemCount() == 6);
        // The new group is the last item, so scrolling brings it among the attached children that
        // texts reads.
        list.scrollToPosition(5);
        // Two 味 at 15 g each are saved as 30.00 克 of 黄芪.
        TestSupport.pumpUntil(() -> TestSupport.texts(list).contains("妇科类\n归芪汤\n编辑\n删除\n血虚\n甘草 6.00克\n黄芪 30.00克"));
    }

    @Test
    public void job3_editCommonPrescription() throws Exception {
        FragmentActivity host = tab().get();
        click(host.findViewById(R.id.recyclerView), "当归补血汤", R.id.tv_edit_prescription);
        // Editing opens PrescriptionSendActivity, filled in from the chosen prescription.
        Activity form = Robolectric.buildActivity(PrescriptionSendActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = form.findViewById(R.id.et_prescription_name);
        // The form fills in after its load, so the test waits until the name is no longer empty.
        TestSupport.pumpUntil(() -> name.getText().length() > 0);
        String shown = TestSupport.texts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("当归补血汤\n诊断\n血虚\n分组\n补益类"));
        assertTrue(shown, shown.contains("共2味、36.00克、3.12元\n帖数\n7\n服用方式\n水煎服\n服用时间\n饭后\n服用禁忌\n忌生冷\n保存"));

        name.setText("当归补血汤加减");
        ((TextView) form.findViewById(R.id.et_prescription_posts_num)).setText("10");
        // Switching to 按味 is saved as dosageType 1.
        form.findViewById(R.id.rb_process_type_egp).performClick();
        form.findViewById(R.id.tv_prescription_save).performClick();
        TestSupport.pumpUntil(form::isFinishing);
        // The edited prescription is the first seeded one, so it keeps index 0.
        JSONObject saved = TcmApi.last.prescriptions.get(0);
        assertEquals("当归补血汤加减", saved.getString("name"));
        assertEquals(10, saved.getJSONObject("usage").getInt("postsNum"));
        assertEquals(1, saved.getInt("dosageType")); // 按味
        // The group is left as it was, so groupId stays at the seeded 1.
        assertEquals(1, saved.getInt("groupId"));
    }

    @Test
    public void job4_prescribeForPatient() throws Exception {
        ChatModel chat = new ChatModel(); // the patient's chat, as the chat screen leaves it
        chat.getUserPatient().setPatientId("30001");
        RecomMedicineHelper.getInstance().setPatientDrugInfo(new PatientDrugInfo(chat));
        // The pick list and send form read the patient from this shared sheet state.
        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.RECOM_MEDICINE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPrescriptionActivity.class).putExtra("patientId", 30001);
        Activity pickList = Robolectric.buildActivity(CommonPrescriptionActivity.class, intent).setup().get();
        RecyclerView list = pickList.findViewById(R.id.rv_common_prescription);
        TestSupport.pumpUntil(() -> TestSupport.texts(list).contains("四君子汤"));
        click(list, "四君子汤", 0);

        Activity form = Robolectric.buildActivity(PrescriptionSendActivity.class, shadowOf(pickList).getNextStartedActivity()).setup().get();
        TextView posts = form.findViewById(R.id.et_prescription_posts_num);
        TestSupport.pumpUntil(() -> posts.getText().length() > 0);
        posts.setText("3");
        TextView next = form.findViewById(R.id.tv_prescription_save);
        // When the form is opened for a patient, its save button becomes "下一步" and leads to a
        // review instead of saving.
        assertEquals("下一步", next.getText().toString());
        next.performClick();

        Activity detail = Robolectric.buildActivity(PrescriptionDetailActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        TestSupport.pumpUntil(() -> TestSupport.texts(page).contains("张三"));
        assertTrue(TestSupport.texts(page), TestSupport.texts(page).contains("ZY0002") && TestSupport.texts(page).contains("张明"));
        // 12.54元 per 帖 × 3 帖 gives the 37.62元 total.
        assertTrue(TestSupport.texts(page), TestSupport.texts(page).contains("脾胃气虚\n饮片\n共4味、33.00克、12.54元\n3帖\n37.62元\n内服\n水煎服\n饭前\n忌油腻"));
        detail.findViewById(R.id.tv_prescription_save).performClick();
        TestSupport.pumpUntil(() -> dialog() instanceof SignDialog && dialog().isShowing());
        dialog().findViewById(R.id.tv_sign_cancel).performClick(); // signing closed once, then sent again
        Thread.sleep(1000); // past the double-click guard
        detail.findViewById(R.id.tv_prescription_save).performClick();
        TestSupport.pumpUntil(() -> dialog() instanceof SignDialog && dialog().isShowing());
        TestSupport.sign((SignDialog) dialog());
        TestSupport.pumpUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, TcmApi.last.sent.size()); // the seeded ZY0001 and this one
        JSONObject sent = TcmApi.last.sent.get(1);
        assertEquals("sent", sent.getString("status"));
        assertEquals("ZY0002", sent.getString("serialNumber")); // the number the review showed
        // A prescription picked from the list is sent with recomSource 2; one found through search
        // is sent with 3.
        assertEquals(2, sent.getInt("recomSource"));
        // postsNum goes to the backend as the string "3".
        assertEquals("3", sent.getJSONObject("usage").getString("postsNum"));
        // The chat message is read back from the IM database named for the current user and this
        // patient, and it has message type "17".
        ChatModel stored = ChatModelDb.getInstance(detail, UtilSP.getIMDetailDbName(UtilSP.getUserId(), "30001")).queryLastChatMessage();
        assertEquals("17", stored.getMsgType());
    }

    @Test
    public void job4_searchCommonPrescription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPrescriptionActivity.class).putExtra("patientId", 30001);
        Activity pickList = Robolectric.buildActivity(CommonPrescriptionActivity.class, intent).setup().get();
        pickList.findViewById(R.id.sk_id_prescription_search).performClick();
        Activity search = Robolectric.buildActivity(CommonPrescriptionSearchActivity.class, shadowOf(pickList).getNextStartedActivity()).setup().get();
        TextView box = search.findViewById(R.id.et_prescription_search);
        // The query is padded with spaces, yet the single match below shows the search still finds
        // 四君子汤.
        box.setText(" 四君 ");
        // The search starts from the keyboard's search action, not from a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_common_prescription);
        TestSupport.pumpUntil(() -> list.getChildCount() > 0);
        assertEquals("脾胃类\n四君子汤\n脾胃气虚\n人参 9.00克\n白术 9.00克\n茯苓 9.00克\n甘草 6.00克\n", TestSupport.texts(list));
        click(list, "四君子汤", 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(PrescriptionSendActivity.class.getName(), next.getComponent().getClassName());
        // The patient id from the pick list is passed on to the send form.
        assertEquals(30001, next.getIntExtra("prescription_patientId", -1));
        assertEquals(3, next.getIntExtra("recomSource", -1));
    }

    @Test
    public void job5_showSentPrescription() throws Exception {
        // The prescription is loaded by the id passed under _ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrescriptionShowActivity.class).putExtra(PrescriptionShowActivity._ID, "ZY1");
        Activity sheet = Robolectric.buildActivity(PrescriptionShowActivity.class, intent).setup().get();
        View page = sheet.getWindow().getDecorView();
        TestSupport.pumpUntil(() -> TestSupport.texts(page).contains("中药处方笺"));
        // Two herbs of 9 g give 18.00 克, and 5 帖 × 11.70 gives 58.50元. The whole page is compared,
        // so any added or reordered text fails the test.
        assertEquals("处方详情\n中药处方笺\nZY0001\n2023/11/15\n张三\n脾胃气虚\n饮片\n共2味、18.00克、11.70元\n5帖\n58.50元\n内服\n水煎服\n饭前\n忌油腻\n服药期间清淡饮食\n"
                + "人参 9.00克\n白术 9.00克\n张明\n医生：张明\n已电子签名\n", TestSupport.texts(page));
    }

    /** The herb conflicts, loaded the way the home page loads them on every resume. */
    private static void loadConflicts() throws Exception {
        // A one-element array lets the anonymous handler set a flag that the waiting lambda can
        // read.
        boolean[] done = {false};
        XCHttpAsyn.getAsyn(RuntimeEnvironment.getApplication(), AppConfig.getb2cUrl(AppConfig.chinese_medicine_conflict), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] body) {
                super.onSuccess(code, headers, body);
                // result_bean is parsed only after super.onSuccess has run, and the flag is set
                // after parsing, so the wait ends only once the conflicts are in place.
                new Parse2BeanHelper().parse2ConflictList(result_bean);
                done[0] = true;
            }
        });
        TestSupport.pumpUntil(() -> done[0]);
    }
}
