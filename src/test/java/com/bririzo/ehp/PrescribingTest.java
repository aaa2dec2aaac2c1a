/*
 * Robolectric tests that follow a prescribing path through several screens: the pharmacy tab sets
 * chosen by pharmacy_type, the prescribing screen opened from the chat with its diagnosis picker
 * and pager, and the screens that show a western or a TCM prescription. Each test starts a backend
 * and stores a doctor before it runs, and stops the backend afterwards. The framework does not
 * chain the screens, so each step builds the next activity from the intent the previous one
 * started and can only run after it. State shared between screens lives in the object
 * RecomMedicineHelper.getInstance() returns, and RecommendActivityTest.sheetFor fills it before a
 * screen reads it. Loads that finish later are awaited by advancing the main looper until the
 * expected text appears.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.prescription.view.CnPrescriptionShowActivity;
import com.bririzo.ehp.prescription.view.PrescribingActivity;
import com.bririzo.ehp.prescription.view.WestPrescriptionShowActivity;
import com.bririzo.ehp.tcm.PrescriptionSendActivity;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.prescription.view.WestPrescriptionListFragment;
import com.bririzo.ehp.util.RecomMedicineHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrescribingTest {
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

    /**
     * Reads the tab titles in order, each followed by a newline, which is the shape the assertions
     * compare against.
     */
    private static String tabs(SkyPharmacyActivity pharmacy) {
        return TestSupport.texts(pharmacy.findViewById(R.id.smartTabLayout));
    }

    @Test
    public void pharmacyTabsFollowTheTypeAndTheCartOpensTheSheet() throws Exception {
        RecommendActivityTest.sheetFor("30001", "101", "硝苯地平缓释片", "25.50");
        // sheetFor sets the page flag to RECOM_MEDICINE, so this call has to come after it for
        // SHOW_BOX to be the flag the pharmacy reads.
        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.SHOW_BOX);
        SkyPharmacyActivity pharmacy = Robolectric.buildActivity(SkyPharmacyActivity.class,
                new Intent().putExtra("pharmacy_type", 1)).setup().get();
        // pharmacy_type 1 gives exactly these three tabs, in this order.
        assertEquals("全科药品\n习惯用药\n常用西药方\n", tabs(pharmacy));
        // The cart badge counts the single drug sheetFor put on the sheet; trim drops the trailing
        // newline that texts adds.
        assertEquals("1", TestSupport.texts(pharmacy.findViewById(R.id.ll_medicine_num)).trim());
        pharmacy.findViewById(R.id.rl_recipe_cart).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(pharmacy).getNextStartedActivity().getComponent().getClassName());

        // Type 2 is checked only at the end of the list: the TCM tab comes after the western one.
        SkyPharmacyActivity sky = Robolectric.buildActivity(SkyPharmacyActivity.class, new Intent().putExtra("pharmacy_type", 2)).setup().get();
        assertTrue(tabs(sky), tabs(sky).endsWith("常用西药方\n常用中药方\n"));
    }

    /** Opens prescribing from the chat's "添加处方" (type 0) and waits for its first summary. */
    static PrescribingActivity prescribeFromChat() throws Exception {
        ChatDetailActivity chat = ChatTest.openChat();
        // The grid that holds "添加处方" only exists once the bottom panel is open.
        chat.findViewById(R.id.ic_show_bottom).performClick();
        ChatTest.clickGridItem(chat, "添加处方");
        PrescribingActivity screen = Robolectric.buildActivity(PrescribingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The test waits for the recommended prescription row to appear, so callers receive a
        // screen whose first page is already filled.
        pumpUntilShown(screen, "降压方");
        return screen;
    }

    /**
     * On each poll the main looper advances by 300 ms of simulated time, so posted and delayed
     * work can run, and then the text of the whole window is checked.
     */
    static void pumpUntilShown(Activity screen, String text) throws Exception {
        TestSupport.pumpUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return TestSupport.texts(screen.getWindow().getDecorView()).contains(text);
        });
    }

    @Test
    public void prescribingShowsDiagnosesAndTheTabsAndFollowsANewDiagnosis() throws Exception {
        // 刘敏's sheet opens the picker first; the picker below, for 张三, is not for her
        RecommendActivityTest.sheetFor("30004", "101", "硝苯地平缓释片", "25.50");
        RecommendActivity sheet = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        sheet.findViewById(R.id.ym_ordonnance_diacrisis_rl).performClick();
        // The picker is only set up and never confirmed, so it sends no result back to that sheet.
        Robolectric.buildActivity(DiagnoseActivity.class, shadowOf(sheet).getNextStartedActivityForResult().intent).setup();

        PrescribingActivity screen = prescribeFromChat();
        assertTrue(RecomMedicineHelper.getInstance().getPatientDrugInfo().isCheckInventoryInfo()); // the sheet checks stock before sending
        String shown = TestSupport.texts(screen.findViewById(R.id.fb_prescribing_diagnose));
        assertEquals("高血压\n原发性高血压\n", shown); // of the prescription sent to 张三, then 张三's own illness
        ViewPager pager = screen.findViewById(R.id.vp_west_prescribing);
        // The pager opens on page 0, the recommended list, because a recommendation exists for the
        // current diagnosis.
        assertEquals(0, pager.getCurrentItem());

        screen.findViewById(R.id.rl_prescribing_diagnose).performClick();
        // The request intent is kept so the picker's result can be sent back against that same
        // request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class, pick).setup().get();
        ListView list = diagnose.findViewById(R.id.lv_diagnose);
        // The adapter is attached only after the diagnosis list has loaded.
        TestSupport.pumpUntil(() -> list.getAdapter() != null);
        assertEquals(7, list.getCount()); // the whole dictionary: no patient is handed over here
        assertTrue(list.isItemChecked(4)); // 张三's own 原发性高血压 is there, kept
        // Row 0 holds the diagnosis of the sent prescription and row 1 holds 冠心病. Unchecking 0 and
        // checking 1 while row 4 stays checked gives the two diagnoses asserted after the result
        // arrives.
        list.setItemChecked(0, false);
        list.setItemChecked(1, true);
        diagnose.findViewById(R.id.xc_id_titlebar_right2_layout).performClick();
        // receiveResult hands the picker's result intent to the screen as the answer to the
        // original request, just as the system would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(diagnose).getResultIntent());
        // no recommended western prescription for 冠心病 or 原发性高血压: the pager moves to the patient's history
        TestSupport.pumpUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("冠心病\n原发性高血压\n", TestSupport.texts(screen.findViewById(R.id.fb_prescribing_diagnose)));
        // Fragment 0 of the pager is the recommended list and fragment 1 is the history list.
        RecyclerView recommended = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_fg_prescribing);
        assertTrue(((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().isEmpty()); // the earlier 降压方 is gone

        WestPrescriptionListFragment history = (WestPrescriptionListFragment) screen.getSupportFragmentManager().getFragments().get(1);
        // refresh is called directly so the history reloads under the new diagnoses. 51.00元 agrees
        // with the row's ×2 at 25.50 each.
        history.refresh();
        TestSupport.pumpUntil(() -> TestSupport.texts(history.getView()).contains("51.00元"));
        assertTrue(TestSupport.texts(history.getView()).contains("处方名称：未命名\n适应诊断：高血压\n硝苯地平缓释片\n×2"));

        screen.findViewById(R.id.xc_id_titlebar_right2_textview).performClick();
        Intent pharmacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(SkyPharmacyActivity.class.getName(), pharmacy.getComponent().getClassName());
        // Type 0 is the type used when prescribing starts from the chat, as prescribeFromChat
        // does.
        assertEquals(0, pharmacy.getIntExtra("pharmacy_type", -1));
    }

    @Test
    public void aShownPrescriptionFillsTheSheetOrOpensTheTcmSendForm() throws Exception {
        PrescribingActivity screen = prescribeFromChat();
        // The first attached row is the recommended 降压方 that prescribeFromChat waited for.
        View row = ((androidx.recyclerview.widget.RecyclerView) screen.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.rv_fg_prescribing)).getChildAt(0);
        row.findViewById(R.id.tv_details).performClick();
        WestPrescriptionShowActivity west = Robolectric.buildActivity(WestPrescriptionShowActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        pumpUntilShown(west, "84.00元");
        String shown = TestSupport.texts(west.getWindow().getDecorView());
        assertTrue(shown, shown.contains("降压方\n高血压\n") && shown.contains("氨氯地平片\n口服，一次1片，一日1次\n×1") && shown.contains("钙通道阻滞剂"));
        west.findViewById(R.id.tv_west_prescription_show_select).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(west).getNextStartedActivity().getComponent().getClassName());
        // Selecting copies the shown prescription's two drugs and its diagnosis onto the shared
        // sheet, replacing what was there.
        assertEquals(2, RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size());
        assertEquals("高血压", RecomMedicineHelper.getInstance().getPatientDrugInfo().getDiagnoseBeanList().get(0).name);

        // the patient's sent TCM prescription ZY1, as the TCM history tab's 详情 opens it
        ToJumpHelp.toJumpCnPrescriptionShowActivity(screen, "1", "30001", 2);
        CnPrescriptionShowActivity cn = Robolectric.buildActivity(CnPrescriptionShowActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Two herbs of 9 g each give 18.00 克. The five 帖 at 11.70 each give the 58.50元 checked
        // below.
        pumpUntilShown(cn, "共2味、18.00克、11.70元");
        shown = TestSupport.texts(cn.getWindow().getDecorView());
        assertTrue(shown, shown.contains("四君子汤\n脾胃气虚\n人参 9.00克\n白术 9.00克\n") && shown.contains("5帖\n58.50元"));
        // The TCM screen reuses the western button id, but here the button opens the TCM send
        // form.
        cn.findViewById(R.id.tv_west_prescription_show_select).performClick();
        PrescriptionSendActivity send = Robolectric.buildActivity(PrescriptionSendActivity.class, shadowOf(cn).getNextStartedActivity()).setup().get();
        pumpUntilShown(send, "白术");
    }
}
