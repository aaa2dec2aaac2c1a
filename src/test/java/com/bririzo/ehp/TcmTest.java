package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.tcm.CommonCnPrescriptionFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TcmApi;

@RunWith(RobolectricTestRunner.class)
public class TcmTest {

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
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommonCnPrescriptionFragment()).commitNow();
        RecyclerView list = host.get().findViewById(R.id.recyclerView);
        TestSupport.pumpUntil(() -> TestSupport.texts(list).contains("补益类"));
        return host;
    }

    /** Clicks {@code childId} (or the row itself for 0) in the shown row that reads {@code text}. */
    private static void click(RecyclerView list, String text, int childId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestSupport.texts(row).contains(text)) {
                (childId == 0 ? row : row.findViewById(childId)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + TestSupport.texts(list));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void job1_listByGroupAndDelete() throws Exception {
        FragmentActivity host = tab().get();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        String shown = TestSupport.texts(list);
        assertTrue(shown, shown.contains("补益类\n当归补血汤\n编辑\n删除\n血虚\n黄芪 30.00克\n当归 6.00克"));
        assertTrue(shown, shown.contains("脾胃类\n四君子汤"));

        click(list, "当归补血汤", R.id.tv_delete_prescription);
        assertTrue(TestSupport.texts(dialog().getWindow().getDecorView()).contains("是否删除此常用方？"));
        dialog().findViewById(R.id.dialog_common_right).performClick();
        TestSupport.pumpUntil(() -> !TestSupport.texts(list).contains("当归补血汤"));
        assertFalse(TestSupport.texts(list).contains("补益类"));
        assertEquals(1, TcmApi.last.prescriptions.size());
    }
}
