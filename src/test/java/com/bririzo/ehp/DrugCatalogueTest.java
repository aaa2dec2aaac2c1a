/*
 * Robolectric tests for picking drugs: browsing a category from an open prescription sheet through
 * the usage screen and back to the sheet, and searching by keyword with the keyword kept in the
 * search history. Each test runs against a fresh backend with a stored doctor. Each next activity
 * is built from the intent the previous one recorded, and results and new intents are delivered by
 * hand.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.MedicineClassificationResultActivity;
import com.bririzo.ehp.activity.MedicineSearchActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.RecomMedicineHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DrugCatalogueTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
    }

    @After
    public void tearDown() {
        // Unlike the other suites, the RecomMedicineHelper page flag is not reset here; these
        // tests read the helper's sheet but do not set its flag.
        backend.stop();
    }

    @Test
    public void aCategoryDrugGoesToTheOpenSheetWithItsUsage() throws Exception {
        // Seeds the sheet for patient 30001 with one drug, hence the count of 2 expected once a
        // second is added.
        RecommendActivityTest.sheetFor("30001", "101", "硝苯地平缓释片", "25.50");
        ActivityController<RecommendActivity> sheet = Robolectric.buildActivity(RecommendActivity.class).setup();
        sheet.get().findViewById(R.id.ym_ordonnance_medicines_add).performClick();
        AllMedicineClassActivity classes = Robolectric.buildActivity(AllMedicineClassActivity.class,
                shadowOf(sheet.get()).getNextStartedActivity()).setup().get();
        RecyclerView rows = classes.findViewById(R.id.recyclerView);
        // Rows are bound only after the class list arrives, so the test waits for a known class
        // before clicking.
        TestSupport.pumpUntil(() -> TestSupport.texts(classes.getWindow().getDecorView()).contains("消化系统"));
        rows.getChildAt(1).performClick();

        Intent byCategory = shadowOf(classes).getNextStartedActivity();
        MedicineClassificationResultActivity drugs = Robolectric.buildActivity(MedicineClassificationResultActivity.class,
                byCategory).setup().get();
        ListView list = drugs.findViewById(R.id.lv_drugs);
        // The category's drugs load asynchronously; two rows mark the list as filled.
        TestSupport.pumpUntil(() -> list.getChildCount() == 2);
        assertTrue(TestSupport.texts(list).contains("多潘立酮片"));
        // Ticking the second drug's checkbox starts UsageActivity for a result instead of adding
        // the drug at once.
        list.getChildAt(1).findViewById(R.id.sk_id_medichine_cb).performClick();

        Intent usageIntent = shadowOf(drugs).getNextStartedActivityForResult().intent;
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class, usageIntent).setup().get();
        ((EditText) usage.findViewById(R.id.et_usage)).setText("饭前口服，一次1片");
        usage.findViewById(R.id.tv_usage_confirm).performClick();
        // The usage result is handed back by hand; the classification screen answers by starting
        // RecommendActivity with the drug.
        shadowOf(drugs).receiveResult(usageIntent, Activity.RESULT_OK, shadowOf(usage).getResultIntent());

        Intent back = shadowOf(drugs).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), back.getComponent().getClassName());
        sheet.pause().newIntent(back).resume(); // singleTask: the open sheet comes to front
        // The helper's sheet now holds the seeded drug and the new one.
        assertEquals(2, RecomMedicineHelper.getInstance().getPatientDrugInfo().getList().size());
        ListView rowsOnSheet = sheet.get().findViewById(R.id.ym_ordonnance_medicines_lv);
        assertEquals("多潘立酮片", ((DrugBean) rowsOnSheet.getItemAtPosition(2)).getName()); // after the header and the first drug
    }

    @Test
    public void searchListsDrugsAndKeepsTheKeyword() throws Exception {
        MedicineSearchActivity search = Robolectric.buildActivity(MedicineSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("奥美");
        search.findViewById(R.id.tv_search).performClick();
        ListView list = search.findViewById(R.id.lv_drugs);
        // The search result arrives asynchronously; one row is expected for this keyword.
        TestSupport.pumpUntil(() -> list.getChildCount() == 1);
        assertTrue(TestSupport.texts(list).contains("奥美拉唑肠溶胶囊"));

        MedicineSearchActivity again = Robolectric.buildActivity(MedicineSearchActivity.class).setup().get();
        // A second instance shows the keyword in its history, so the keyword outlives the activity
        // that searched it.
        assertTrue(TestSupport.texts(again.findViewById(R.id.fl_record)).contains("奥美"));
    }
}
