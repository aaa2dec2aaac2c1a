/*
 * Tests the habitual-drug list against the backend replacement, which is started and stopped
 * around each test. Two tests reach the list the way a doctor does, from the "3" tab of
 * MainActivity through its mine_common_drug entry, and build the list screen from the captured
 * intent. The third prepares a prescription sheet with RecommendActivityTest.sheetFor and sets the
 * helper's SHOW_BOX flag, which makes rows offer adding to the sheet. A chosen drug then goes
 * through UsageActivity and is checked in the shared RecomMedicineHelper list. waitForRows gives
 * every list wait the same pattern: advance the looper, poll the texts, then settle.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.CommonDrugActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.PrescriptionApi;

@RunWith(RobolectricTestRunner.class)
public class CommonDrugTest {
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

    private static void waitForRows(CommonDrugActivity screen, String text) throws Exception {
        // Delayed posts get two seconds of looper time before the texts are polled. settle() then
        // runs after the expected text has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.pumpUntil(() -> TestSupport.texts(screen.getWindow().getDecorView()).contains(text));
        TestSupport.settle();
    }

    @Test
    public void doctorPageListsHabitualDrugsAndDeletesOne() throws Exception {
        // The tab extra "3" opens the home screen on the tab that holds the habitual-drug entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabTag", "3")).setup().get();
        main.findViewById(R.id.mine_common_drug).performClick();
        CommonDrugActivity screen = Robolectric.buildActivity(CommonDrugActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitForRows(screen, "奥美拉唑肠溶胶囊");
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("硝苯地平缓释片"));

        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // Deleting the first row has to clear the box flag of drug 101 on the server. Afterwards
        // 硝苯地平缓释片 is expected gone while 奥美拉唑肠溶胶囊 stays.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        TestSupport.pumpUntil(() -> !PrescriptionApi.last.drugs.get("101").optBoolean("box"));
        // The list reloads after the deletion, so the looper is advanced again before both
        // conditions are polled together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.pumpUntil(() -> {
            String shown = TestSupport.texts(screen.getWindow().getDecorView());
            return shown.contains("奥美拉唑肠溶胶囊") && !shown.contains("硝苯地平缓释片");
        });
    }

    @Test
    public void refusedListStopsLoadingAndAsksTheNextPageAfter() throws Exception {
        // Only the page parameter is recorded here, so each entry in asked is a page number.
        List<String> asked = TestSupport.refuse(backend, "/product/box", "page");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabTag", "3")).setup().get();
        main.findViewById(R.id.mine_common_drug).performClick();
        CommonDrugActivity screen = Robolectric.buildActivity(CommonDrugActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SmartRefreshLayout list = screen.findViewById(R.id.smartRefreshLayout);
        TestSupport.pull(list, false, asked);
        TestSupport.pull(list, true, asked);
        // After a refused first load and a second pull, the last page asked for must be "2".
        assertEquals(asked.toString(), "2", asked.get(asked.size() - 1));
    }

    @Test
    public void fromTheChatAHabitualDrugGoesToTheSheetWithItsUsage() throws Exception {
        // After this call the helper holds one drug already. Adding one here is expected to make
        // two.
        RecommendActivityTest.sheetFor("30001", "202", "多潘立酮片", "15.80");
        // The SHOW_BOX flag switches the list rows to show the add-to-sheet control.
        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.SHOW_BOX);
        CommonDrugActivity screen = Robolectric.buildActivity(CommonDrugActivity.class).setup().get();
        // Waiting for "加入处方笺" makes sure the rows are in add mode before the first row's control
        // is tapped.
        waitForRows(screen, "加入处方笺");
        View add = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.sk_id_medichine_cb);
        add.performClick();

        // The usage screen is started for a result, and its intent is taken so it can be built and
        // answered.
        Intent usageIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, usageIntent).setup().get();
        ((android.widget.EditText) usage.findViewById(R.id.et_quantity)).setText("3");
        usage.findViewById(R.id.tv_usage_confirm).performClick();
        // The usage screen's result intent has to be handed to the list screen by the test, since
        // the two activities were built separately.
        shadowOf(screen).receiveResult(usageIntent, Activity.RESULT_OK, shadowOf(usage).getResultIntent());
        assertEquals(2, RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size());
        // The new drug is appended after the one sheetFor left, so it is entry 1 with quantity
        // "3".
        assertEquals("3", RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().get(1).getMedicineUsageBean().getQuantity());

        // The cart opens the prescription sheet.
        screen.findViewById(R.id.rl_recipe_cart).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
