/*
 * Robolectric tests of the patients tab, with MainActivity opened on tabTag "2" and a backend
 * started for each test. They cover the letter-grouped list, the group filter, and the Intents the
 * patient page's buttons start. One test carries a western prescription through pharmacy, usage,
 * diagnosis and signing into the chat. Each Intent is taken from the starting activity's shadow,
 * its class checked in next(), and the next activity built from it; results go back through
 * receiveResult.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.FollowAndQuestionnaireActivity;
import com.bririzo.ehp.activity.FollowPlanResultActivity;
import com.bririzo.ehp.activity.FollowUpPlanActivity;
import com.bririzo.ehp.activity.MedicineClassificationResultActivity;
import com.bririzo.ehp.activity.PatientFollowUpPlanDetailActivity;
import com.bririzo.ehp.activity.PatientInfoAActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.prescription.view.PrescribingActivity;
import com.bririzo.ehp.view.SignDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.PrescriptionApi;

@RunWith(RobolectricTestRunner.class)
public class PatientTest {

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabTag", "2")).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ExpandableListView patients() throws Exception {
        ExpandableListView list = main.findViewById(R.id.lv_patient);
        // Waits until the list has laid out more than three rows, a sign that the patient data has
        // loaded.
        TestSupport.pumpUntil(() -> list.getChildCount() > 3);
        return list;
    }

    @Test
    public void listsPatientsByLetterFollowedFirst() throws Exception {
        ExpandableListView list = patients();
        // The followed group comes first, ahead of the letter groups.
        assertEquals("我的关注", list.getExpandableListAdapter().getGroup(0));
        assertEquals("C", list.getExpandableListAdapter().getGroup(1));
        String text = TestSupport.texts(list);
        // Each patient row reads name, sex, age, consult count, last consult, fee and then its
        // tags, and the followed group ends where the C group begins.
        assertTrue(text, text.startsWith("我的关注\n刘敏\n女\n67岁\n共咨询9次\n最近咨询：2024-06-03 20:15\n咨询费20元\n高血压\n冠心病\n"
                + "张三\n男\n56岁\n共咨询6次\n最近咨询：2024-06-01 09:30\n咨询费30元\n高血压\n慢病随访\n高血压\nC\n陈静\n"));
    }

    @Test
    public void groupedViewShowsPatientsOfCheckedGroups() throws Exception {
        // Switches to the grouped view, checks the third group through its name-and-count label
        // and shows that group's patients.
        main.findViewById(R.id.tv_patient_group).performClick();
        ListView groups = main.findViewById(R.id.lv_group);
        TestSupport.pumpUntil(() -> groups.getChildCount() == 3);
        groups.getChildAt(2).findViewById(R.id.tv_group_name_num).performClick();
        main.findViewById(R.id.tv_group_show).performClick();
        ListView shown = main.findViewById(R.id.lv_group_patient);
        TestSupport.pumpUntil(() -> shown.getChildCount() > 0);
        // Each row joins name, sex and age with two spaces.
        assertEquals("张三  男  56岁\n李四  女  43岁\n陈静  女  25岁\n", TestSupport.texts(shown));
    }

    /** A patient's page, opened from the patients list's row. */
    private PatientInfoAActivity patientPage(int row, String patientId) throws Exception {
        ExpandableListView list = patients();
        // The click goes to the row's rl_patient_layout, not to the list row itself.
        list.getChildAt(row).findViewById(R.id.rl_patient_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checking the patient id first makes a wrong row fail here rather than on the page.
        assertEquals(patientId, intent.getStringExtra("patientId"));
        PatientInfoAActivity page = Robolectric.buildActivity(PatientInfoAActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_patient_name);
        // The name view fills only after the patient's details arrive, so wait for any text.
        TestSupport.pumpUntil(() -> name.length() > 0);
        return page;
    }

    /**
     * Opens the page of patient 30001 from row 2 and checks that each button starts its screen
     * with that patient. next() dequeues the Intents in click order, so each check reads only what
     * the last click started.
     */
    @Test
    public void patientPageOpensThePatientsScreens() throws Exception {
        PatientInfoAActivity page = patientPage(2, "30001");
        String text = TestSupport.texts(page.getWindow().getDecorView());
        assertTrue(text, text.contains("张三\n男  56岁  杭州\n分组：高血压，慢病随访\n"));

        page.findViewById(R.id.patient_chat).performClick();
        ChatModel chat = (ChatModel) next(page, ChatDetailActivity.class).getSerializableExtra("chat_params_model");
        assertEquals("张三", chat.getUserPatient().getPatientName());
        page.findViewById(R.id.patient_prescribe_cn).performClick(); // over the chat, which a sent prescription's chat returns to
        // The Chinese-medicine button starts both a chat and PrescribingActivity with
        // prescription_type 1; the prescribing Intent is dequeued first, then the chat's.
        assertEquals(1, next(page, PrescribingActivity.class).getIntExtra("prescription_type", -1));
        assertEquals("30001", ((ChatModel) next(page, ChatDetailActivity.class).getSerializableExtra("chat_params_model")).getUserPatient().getPatientId());
        page.findViewById(R.id.patient_follow_plan).performClick();
        // FollowUpPlanActivity reads the patient id under its own class name as key, while the two
        // follow screens use PatientFollowUpPlanDetailActivity.PATIENT_ID.
        assertEquals("30001", next(page, FollowUpPlanActivity.class).getStringExtra(FollowUpPlanActivity.class.getName()));
        page.findViewById(R.id.patient_follow_questionnaire).performClick();
        assertEquals("30001", next(page, FollowAndQuestionnaireActivity.class).getStringExtra(PatientFollowUpPlanDetailActivity.PATIENT_ID));
        page.findViewById(R.id.patient_follow_result).performClick();
        assertEquals("30001", next(page, FollowPlanResultActivity.class).getStringExtra(PatientFollowUpPlanDetailActivity.PATIENT_ID));
    }

    /**
     * Builds a western prescription for patient 30005 from the patient page. It picks a drug with
     * its usage and a diagnosis, then signs after one cancelled attempt. The backend must mark
     * sheet 9102 sent and the chat must show the sheet's message.
     */
    @Test
    public void westernPrescriptionFromThePatientPageIsSentToAPatientWithNoHistory() throws Exception {
        PatientInfoAActivity page = patientPage(4, "30005"); // 陈静: no illness, no earlier prescription
        page.findViewById(R.id.patient_prescribe_west).performClick();
        Intent prescribingIntent = next(page, PrescribingActivity.class); // started last, over the chat
        // The chat is kept as a controller so the sent sheet's Intent can later be delivered to
        // this same activity through newIntent.
        ActivityController<ChatDetailActivity> chat = Robolectric.buildActivity(ChatDetailActivity.class,
                next(page, ChatDetailActivity.class)).setup();
        PrescribingActivity prescribing = Robolectric.buildActivity(PrescribingActivity.class, prescribingIntent).setup().get();
        prescribing.findViewById(R.id.xc_id_titlebar_right2_textview).performClick(); // 新建处方
        SkyPharmacyActivity pharmacy = Robolectric.buildActivity(SkyPharmacyActivity.class,
                next(prescribing, SkyPharmacyActivity.class)).setup().get();
        RecyclerView categories = pharmacy.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        TestSupport.pumpUntil(() -> categories.getChildCount() > 0);
        // The first category's drug list opens with the chat attached, which changes the add
        // button's label.
        categories.getChildAt(0).performClick();

        MedicineClassificationResultActivity drugs = Robolectric.buildActivity(MedicineClassificationResultActivity.class,
                next(pharmacy, MedicineClassificationResultActivity.class)).setup().get();
        ListView list = drugs.findViewById(R.id.lv_drugs);
        TestSupport.pumpUntil(() -> list.getChildCount() > 0);
        TextView add = list.getChildAt(0).findViewById(R.id.sk_id_medichine_cb);
        assertEquals("加入处方笺", add.getText().toString()); // not 加入习惯用药: a chat is open
        String name = ((DrugBean) add.getTag()).getName();
        add.performClick();
        // The add starts UsageActivity for a result; the usage text is typed and confirmed, and
        // its result Intent is handed back to the drug list as RESULT_OK.
        Intent usageIntent = shadowOf(drugs).getNextStartedActivityForResult().intent;
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, usageIntent).setup().get();
        ((TextView) usage.findViewById(R.id.et_usage)).setText("口服，一次1片");
        usage.findViewById(R.id.tv_usage_confirm).performClick();
        shadowOf(drugs).receiveResult(usageIntent, Activity.RESULT_OK, shadowOf(usage).getResultIntent());

        // The recipe cart opens RecommendActivity; wait for its sheet number RX9102, then check
        // that the added drug is on the sheet.
        pharmacy.findViewById(R.id.rl_recipe_cart).performClick();
        RecommendActivity sheet = Robolectric.buildActivity(RecommendActivity.class, next(pharmacy, RecommendActivity.class)).setup().get();
        TestSupport.pumpUntil(() -> TestSupport.texts(sheet.getWindow().getDecorView()).contains("编号：RX9102"));
        assertTrue(TestSupport.texts(sheet.getWindow().getDecorView()).contains(name));

        // the picker offers what the drug is for
        sheet.findViewById(R.id.ym_ordonnance_diacrisis_rl).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class, pick).setup().get();
        ListView diagnoses = diagnose.findViewById(R.id.lv_diagnose);
        TestSupport.pumpUntil(() -> diagnoses.getAdapter() != null);
        assertEquals("高血压\n冠心病\n", TestSupport.texts(diagnoses));
        // Checks the first diagnosis and confirms it with the title bar's right button;
        // receiveResult passes the result Intent back to the sheet.
        diagnoses.setItemChecked(0, true);
        diagnose.findViewById(R.id.xc_id_titlebar_right2_layout).performClick();
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, shadowOf(diagnose).getResultIntent());

        // signing closed once, then signed on the served page: the one prescription is sent under the sheet's number
        shadowOf(sheet).clearNextStartedActivities();
        sheet.findViewById(R.id.ym_ordonnance_medicition_send).performClick();
        // Each send goes through TestSupport.sendFeeSheet(false) before the SignDialog shows; the
        // first dialog is closed with tv_sign_cancel.
        TestSupport.sendFeeSheet(false);
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_cancel).performClick();
        Thread.sleep(1000); // past the double-click guard
        sheet.findViewById(R.id.ym_ordonnance_medicition_send).performClick();
        TestSupport.sendFeeSheet(false);
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.sign((SignDialog) ShadowDialog.getLatestDialog());
        // Once signed, the sheet starts the chat, which marks the send as finished.
        TestSupport.pumpUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        // The backend holds 3 prescriptions afterwards, and the one under key 9102 has status
        // "sent".
        assertEquals("sent", PrescriptionApi.last.recoms.get("9102").getString("status"));
        assertEquals(3, PrescriptionApi.last.recoms.size());
        // Delivers the chat Intent to the chat built earlier, as a running activity would receive
        // it, then waits for the sheet's message row.
        chat.newIntent(next(sheet, ChatDetailActivity.class));
        ListView messages = chat.get().findViewById(R.id.lv_chat);
        TestSupport.pumpUntil(() -> TestSupport.texts(messages).contains("处方笺 RX9102"));
    }

    /**
     * Dequeues the next started Intent and asserts its class; if nothing was started, the null
     * Intent fails with a NullPointerException.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
