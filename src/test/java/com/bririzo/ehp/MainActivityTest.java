package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bririzo.ehp.activity.SpInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.storeDoctor();
    }

    @Test
    public void startsOnTheHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.js_id_tab_item3_rl).isSelected());
    }

    @Test
    public void doctorPageOpensStoredSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tabTag", "3")).setup().get();
        activity.findViewById(R.id.mine_sp_info).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpInfoActivity.class.getName(), next.getComponent().getClassName());
        SpInfoActivity info = Robolectric.buildActivity(SpInfoActivity.class, next).setup().get();
        String text = TestSupport.texts(info.getWindow().getDecorView());
        assertTrue(text, text.contains("医生ID：" + BackendServer.DOCTOR_ID));
        assertTrue(text, text.contains("用户token：" + BackendServer.TOKEN));
    }
}
