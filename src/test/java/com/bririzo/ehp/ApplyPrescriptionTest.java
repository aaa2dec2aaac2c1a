/*
 * Tests the prescription-request screen against the backend replacement, which is started before
 * each test and stopped after it. Each test opens ApplyPrescriptionActivity fresh and reaches the
 * pending list as the first fragment in its fragment manager, so that list must stay first. One
 * test makes the list endpoint refuse and checks which page is asked for next. The other walks two
 * pending requests to the end: one is suspended with a remark, the other is prescribed again
 * through the sheet and signing. Outcomes are read from PrescriptionApi.last and from the list's
 * texts.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.ApplyPrescriptionActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.view.InputDialog;
import com.bririzo.ehp.view.SignDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.PrescriptionApi;

@RunWith(RobolectricTestRunner.class)
public class ApplyPrescriptionTest {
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
     * The component is named explicitly in the intent, so the activity gets the same kind of
     * intent it would get when started by class name.
     */
    private static ApplyPrescriptionActivity open() {
        return Robolectric.buildActivity(ApplyPrescriptionActivity.class,
                new Intent().setClassName("com.bririzo.ehp", ApplyPrescriptionActivity.class.getName())).setup().get();
    }

    @Test
    public void refusedListStopsLoadingAndAsksTheNextPageAfter() throws Exception {
        // The refused endpoint records the status and page of each request. The last assertion
        // expects the final entry to read "1:2": status 1, page 2.
        List<String> asked = TestSupport.refuse(backend, "/medication/require/dr/list", "status", "page");
        SmartRefreshLayout pending = open().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.smartRefreshLayout);
        TestSupport.pull(pending, false, asked);
        // The second pull comes after a refused first load. Expecting page 2 here shows that the
        // refusal did not leave the page counter where it was.
        TestSupport.pull(pending, true, asked);
        assertEquals(asked.toString(), "1:2", asked.get(asked.size() - 1));
    }

    @Test
    public void pendingRequestsAreSuspendedOrPrescribedAgain() throws Exception {
        ApplyPrescriptionActivity screen = open();
        View pending = screen.getSupportFragmentManager().getFragments().get(0).getView();
        // Advancing the main looper by two seconds lets delayed posts run before the list texts
        // are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.pumpUntil(() -> TestSupport.texts(pending).contains("患者：李四"));
        RecyclerView rows = pending.findViewById(R.id.recyclerView);

        // suspend 李四's request with a remark
        rows.getChildAt(1).findViewById(R.id.btn_pause).performClick();
        // This is the dialog the pause button just opened. The cast fails if some other dialog was
        // shown later.
        InputDialog remark = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.dialog_input_et)).setText("需复诊");
        // The right-hand button confirms, and that sends the typed remark along with the
        // suspension.
        remark.findViewById(R.id.dialog_common_right).performClick();
        // Index 1 in the server's record list is 李四's request, the same row that was tapped. The
        // wait ends once the remark has arrived there.
        TestSupport.pumpUntil(() -> "需复诊".equals(PrescriptionApi.last.requires.get(1).optString("remark")));
        TestSupport.settle();
        // After the suspension the list reloads. Rows can be empty for a moment, so the wait needs
        // children and 张三's row back before row 0 is tapped.
        TestSupport.pumpUntil(() -> rows.getChildCount() > 0 && TestSupport.texts(pending).contains("患者：张三"));

        // prescribe 张三's again: the sheet opens with the earlier drugs and is sent
        rows.getChildAt(0).findViewById(R.id.btn_continue).performClick();
        TestSupport.pumpUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The sheet is built from the intent the list screen tried to start, so its extras are the
        // ones the list put there.
        RecommendActivity sheet = Robolectric.buildActivity(RecommendActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        String shown = TestSupport.texts(sheet.getWindow().getDecorView());
        // The sheet has to open already filled with the earlier drug and its diagnosis, with
        // nothing added by the test.
        assertTrue(shown, shown.contains("硝苯地平缓释片") && shown.contains("高血压"));
        sheet.findViewById(R.id.ym_ordonnance_medicition_send).performClick();
        TestSupport.sendFeeSheet(false);
        // Sending leads to a signing dialog. The test waits until that is the latest dialog before
        // signing.
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        TestSupport.sign((SignDialog) ShadowDialog.getLatestDialog());
        // The sheet finishing is the sign that the signed send went through.
        TestSupport.pumpUntil(sheet::isFinishing);
        // Index 0 is 张三's request. The server must now hold handleStatus 2 for it.
        assertEquals(2, PrescriptionApi.last.requires.get(0).getInt("handleStatus"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With both requests handled, no row carries the "患者：" prefix, which means the pending
        // list is empty.
        TestSupport.pumpUntil(() -> !TestSupport.texts(pending).contains("患者："));
    }
}
