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
import com.bririzo.ehp.prescription.view.PrescribingActivity;
import com.bririzo.ehp.prescription.view.WestPrescriptionListFragment;
import com.bririzo.ehp.util.RecomMedicineHelper;
import androidx.viewpager.widget.ViewPager;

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

    private static String tabs(SkyPharmacyActivity pharmacy) {
        return TestSupport.texts(pharmacy.findViewById(R.id.smartTabLayout));
    }

    @Test
    public void pharmacyTabsFollowTheTypeAndTheCartOpensTheSheet() throws Exception {
        RecommendActivityTest.sheetFor("30001", "101", "硝苯地平缓释片", "25.50");
        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.SHOW_BOX);
        SkyPharmacyActivity pharmacy = Robolectric.buildActivity(SkyPharmacyActivity.class,
                new Intent().putExtra("pharmacy_type", 1)).setup().get();
        assertEquals("全科药品\n习惯用药\n常用西药方\n", tabs(pharmacy));
        assertEquals("1", TestSupport.texts(pharmacy.findViewById(R.id.ll_medicine_num)).trim());
        pharmacy.findViewById(R.id.rl_recipe_cart).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(pharmacy).getNextStartedActivity().getComponent().getClassName());

        SkyPharmacyActivity sky = Robolectric.buildActivity(SkyPharmacyActivity.class, new Intent().putExtra("pharmacy_type", 2)).setup().get();
        assertTrue(tabs(sky), tabs(sky).endsWith("常用西药方\n常用中药方\n"));
    }

    /** Opens prescribing from the chat's "添加处方" (type 0) and waits for its first summary. */
    static PrescribingActivity prescribeFromChat() throws Exception {
        ChatDetailActivity chat = ChatTest.openChat();
        chat.findViewById(R.id.ic_show_bottom).performClick();
        ChatTest.clickGridItem(chat, "添加处方");
        PrescribingActivity screen = Robolectric.buildActivity(PrescribingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        pumpUntilShown(screen, "降压方");
        return screen;
    }

    static void pumpUntilShown(Activity screen, String text) throws Exception {
        TestSupport.pumpUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return TestSupport.texts(screen.getWindow().getDecorView()).contains(text);
        });
    }

    @Test
    public void prescribingShowsDiagnosesAndTheTabsAndFollowsANewDiagnosis() throws Exception {
        PrescribingActivity screen = prescribeFromChat();
        String shown = TestSupport.texts(screen.findViewById(R.id.fb_prescribing_diagnose));
        assertEquals("高血压\n冠心病\n慢性胃炎\n消化不良\n", shown);
        ViewPager pager = screen.findViewById(R.id.vp_west_prescribing);
        assertEquals(0, pager.getCurrentItem());

        screen.findViewById(R.id.rl_prescribing_diagnose).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class, pick).setup().get();
        ListView list = diagnose.findViewById(R.id.lv_diagnose);
        TestSupport.pumpUntil(() -> list.getAdapter() != null);
        for (int i : new int[]{0, 2, 3}) list.setItemChecked(i, false);
        diagnose.findViewById(R.id.xc_id_titlebar_right2_layout).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(diagnose).getResultIntent());
        // no recommended prescription for 冠心病: the pager moves to the patient's history
        TestSupport.pumpUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("冠心病\n", TestSupport.texts(screen.findViewById(R.id.fb_prescribing_diagnose)));

        WestPrescriptionListFragment history = (WestPrescriptionListFragment) screen.getSupportFragmentManager().getFragments().get(1);
        history.refresh();
        TestSupport.pumpUntil(() -> TestSupport.texts(history.getView()).contains("51.00元"));
        assertTrue(TestSupport.texts(history.getView()).contains("处方名称：未命名\n适应诊断：高血压\n硝苯地平缓释片\n×2"));

        screen.findViewById(R.id.xc_id_titlebar_right2_textview).performClick();
        Intent pharmacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(SkyPharmacyActivity.class.getName(), pharmacy.getComponent().getClassName());
        assertEquals(0, pharmacy.getIntExtra("pharmacy_type", -1));
    }
}
