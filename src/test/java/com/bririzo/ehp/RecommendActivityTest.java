/*
 * Robolectric tests for the recommendation sheet: it refuses to send without a diagnosis, the fee
 * is chosen and the doctor signs before sending, the chat opens afterwards and its message opens
 * the sent paper, and a failed signature can still be sent on request. sheetFor builds the sheet
 * state that RecommendActivity reads from the object RecomMedicineHelper.getInstance() returns,
 * and PrescribingTest reuses it. A backend is started for each test, and PrescriptionApi.last
 * exposes what it received, looked up by the recommendation id "9102". Sending runs in a fixed
 * order: TestSupport.sendFeeSheet picks the fee, a SignDialog appears, then signing finishes and
 * the chat screen starts.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.SignDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.PrescriptionApi;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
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

    /** A sheet for patient 30001 holding one drug with its usage, as the drug screens leave it. */
    static void sheetFor(String patientId, String skuId, String name, String price) {
        // The chat carries the patient id, and PatientDrugInfo takes its patient from it.
        ChatModel chat = new ChatModel();
        chat.getUserPatient().setPatientId(patientId);
        PatientDrugInfo info = new PatientDrugInfo(chat);
        DrugBean drug = new DrugBean();
        drug.setSkuId(skuId);
        drug.setName(name);
        drug.setSalePrice(price);
        // The usage bean carries the same skuId as the drug, which ties the quantity and usage to
        // this drug.
        drug.getMedicineUsageBean().setSkuId(skuId);
        drug.getMedicineUsageBean().setQuantity("2");
        drug.getMedicineUsageBean().setUsages("口服，一次1片");
        info.getList().add(drug);
        // The check map is keyed by skuId, and marking the drug true makes it one of the selected
        // drugs.
        info.getCheckDrugMap().put(skuId, true);
        // PrescribingTest asserts that this flag is still true after the prescribing screen has
        // opened.
        info.setCheckInventoryInfo(true);
        RecomMedicineHelper.getInstance().setPatientDrugInfo(info);
        // Callers that need a different page flag must set it after this call.
        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.RECOM_MEDICINE);
    }

    @Test
    public void diagnosedSheetIsSignedSentAndOpensTheChatWhereItsPaperShows() throws Exception {
        sheetFor("30001", "101", "硝苯地平缓释片", "25.50");
        RecommendActivity sheet = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // The patient's name, sex and age arrive from the backend, so the test waits until they
        // appear.
        TestSupport.pumpUntil(() -> TestSupport.texts(sheet.getWindow().getDecorView()).contains("张三"));
        String shown = TestSupport.texts(sheet.getWindow().getDecorView());
        // "x2" is the quantity "2" set in sheetFor.
        assertTrue(shown, shown.contains("男") && shown.contains("56岁") && shown.contains("x2"));

        // no diagnosis yet: the sheet refuses to send
        sheet.findViewById(R.id.ym_ordonnance_medicition_send).performClick();
        assertEquals("请完整填写患者信息后提交", ShadowToast.getTextOfLatestToast());

        sheet.findViewById(R.id.ym_ordonnance_diacrisis_rl).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class, pick).setup().get();
        ListView list = diagnose.findViewById(R.id.lv_diagnose);
        TestSupport.pumpUntil(() -> list.getAdapter() != null);
        // Checking row 0 chooses 高血压, which the sheet shows once the result is delivered.
        list.setItemChecked(0, true);
        diagnose.findViewById(R.id.xc_id_titlebar_right2_layout).performClick();
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, shadowOf(diagnose).getResultIntent());
        assertTrue(TestSupport.texts(sheet.getWindow().getDecorView()).contains("高血压"));

        // Earlier starts, such as the picker, are cleared so that the peek below only sees what
        // the send starts.
        shadowOf(sheet).clearNextStartedActivities();
        Thread.sleep(1000); // past the double-click guard
        sheet.findViewById(R.id.ym_ordonnance_medicition_send).performClick();
        // true picks the fee option that the backend later records as collectStatus 1.
        TestSupport.sendFeeSheet(true);
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        TestSupport.sign((SignDialog) ShadowDialog.getLatestDialog());
        // The chat starts only after signing completes, so this waits for the first started
        // activity.
        TestSupport.pumpUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        assertEquals(1, PrescriptionApi.last.recoms.get("9102").getInt("collectStatus")); // the fee chosen on the sheet

        Intent chat = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the ChatModel under "chat_params_model", and its patient is the
        // one on the sheet.
        assertEquals("30001", ((ChatModel) chat.getSerializableExtra("chat_params_model")).getUserPatient().getPatientId());
        assertEquals("sent", PrescriptionApi.last.recoms.get("9102").getString("status"));
        assertEquals("高血压", PrescriptionApi.last.recoms.get("9102").getJSONArray("diagnosis").getString(0));
        assertEquals(1, PrescriptionApi.last.recoms.get("9102").getInt("type")); // a new prescription, not a repeat

        // its message in the chat opens the paper
        ChatDetailActivity open = Robolectric.buildActivity(ChatDetailActivity.class, chat).setup().get();
        ListView messages = open.findViewById(R.id.lv_chat);
        // The chat holds exactly one message: the paper that was just sent.
        TestSupport.pumpUntil(() -> messages.getChildCount() == 1);
        assertTrue(TestSupport.texts(messages).contains("处方笺 RX9102"));
        // Clicking the message starts CaseRecipeDetailActivity, which loads the paper by its
        // number.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        TestSupport.pumpUntil(() -> shadowOf(open).peekNextStartedActivity() != null);
        Activity paper = Robolectric.buildActivity(CaseRecipeDetailActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
        TestSupport.pumpUntil(() -> TestSupport.texts(paper.getWindow().getDecorView()).contains("RX9102"));
        shown = TestSupport.texts(paper.getWindow().getDecorView());
        assertTrue(shown, shown.contains("硝苯地平缓释片") && shown.contains("高血压"));
    }

    @Test
    public void failedSignatureIsSentOnceWhenTheDoctorContinues() throws Exception {
        sheetFor("30001", "101", "硝苯地平缓释片", "25.50");
        // A diagnosis is preset, so the send passes the check that the first test hits without
        // opening the picker.
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseBeanList(new ArrayList<>(List.of(new DiagnoseBean("高血压"))));
        RecommendActivity sheet = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        TestSupport.pumpUntil(() -> TestSupport.texts(sheet.getWindow().getDecorView()).contains("张三"));
        shadowOf(sheet).clearNextStartedActivities();
        sheet.findViewById(R.id.ym_ordonnance_medicition_send).performClick();
        // false picks the other fee option; this test does not check the fee.
        TestSupport.sendFeeSheet(false);
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        ((SignDialog) ShadowDialog.getLatestDialog()).signCallBack("{\"code\":\"100001\"}"); // the e-sign page reports a failure
        // A failed signature produces a CommonDialog instead of going straight to the chat.
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(failed.getWindow().getDecorView()).contains("电子签名异常"));

        failed.findViewById(R.id.dialog_common_left).performClick(); // 继续发送
        // The dialog closes as soon as its left button is clicked, before the send completes.
        assertFalse(failed.isShowing());
        TestSupport.pumpUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        assertEquals(ChatDetailActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        // Continuing after the failure marks the request with force set to true.
        assertTrue(PrescriptionApi.last.recoms.get("9102").getBoolean("force"));
    }
}
