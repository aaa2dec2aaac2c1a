package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
