/*
 * Drives the hospital filing screen against the backend replacement, which each test starts fresh
 * with a stored doctor in setUp and stops in tearDown. A test reaches the screen from the doctor's
 * page, types the ID and qualification numbers, picks three album pictures and taps save.
 * DoctorApi.record and DoctorApi.doctor are then read as what the server received. One test
 * follows a filing through submission, a refusal that reloads its pictures from the image loader's
 * disc cache, a resubmission and a read-only approved view. The other checks that a qualification
 * number of the wrong length stops before any request.
 */
package com.bririzo.ehp.activity;

import static com.bririzo.ehp.TestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.TestSupport;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import backend.BackendServer;
import backend.DoctorApi;

@RunWith(RobolectricTestRunner.class)
public class HospitalBackupsActivityTest {

    /**
     * Typed into every filing, then expected back both in the server's record and on the read-only
     * screen.
     */
    private static final String ID = "11010119800101123X";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The backend must be running and the app pointed at it before the doctor is stored and
        // any screen is built, so every request in the test reaches this server.
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the filing screen from the doctor's page. */
    private static HospitalBackupsActivity open() {
        // tabTag "3" opens MainActivity on the doctor's page, where the filing row is; the filing
        // screen is built from the intent that row's click started, so it sees the extras the app
        // passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabTag", "3")).setup().get();
        main.findViewById(R.id.mine_hospital_backups).performClick();
        return Robolectric.buildActivity(HospitalBackupsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the numbers and picks ID front, back and qualification from the album. */
    private static void fill(Activity host, String qualificationNumber) throws Exception {
        ((EditText) host.findViewById(R.id.et_number)).setText(ID);
        ((EditText) host.findViewById(R.id.et_qualification_number)).setText(qualificationNumber);
        // Each slot is filled through the same album path as a user would take, in this order.
        for (int slot : new int[]{R.id.iv_work_permit, R.id.iv_id_card2, R.id.iv_qualification}) pick(host, slot);
    }

    /** Picks the picture of a slot from the album (a file the test puts there). */
    private static void pick(Activity host, int slot) throws Exception {
        // Each slot gets its own file, named after its view id; REPLACE_EXISTING lets a slot be
        // picked again, as the refused filing does for iv_id_card2.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + slot + ".png");
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/ic_job.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        host.findViewById(slot).performClick();
        // The slot's chooser dialog starts the album for a result, which is answered with
        // RESULT_OK and the file under "outputList".
        ShadowDialog.getLatestDialog().findViewById(R.id.xc_id_pop_localAlbum).performClick();
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", picture));
    }

    @Test
    public void filingIsSubmittedAndShownReadOnlyOnceApproved() throws Exception {
        HospitalBackupsActivity host = open();
        fill(host, "110101198001011234567890");
        // Save first shows a confirmation dialog; only its right button sends the filing.
        host.findViewById(R.id.sx_id_save_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
        // The local status turning "1" shows the server's answer has been handled, so the record
        // can be read.
        pumpUntil(() -> "1".equals(UtilSP.getDoctorStatus()));
        assertEquals(ID, DoctorApi.record.getString("idCardNum"));
        assertTrue(new File(URI.create(DoctorApi.record.getString("doctorQuqlificationUp"))).length() > 0);
        assertEquals("1", DoctorApi.doctor.getString("recordStatus"));
        Dialog success = ShadowDialog.getLatestDialog();
        // The success dialog's right button returns to MainActivity on the doctor's tab.
        success.findViewById(R.id.dialog_common_right).performClick();
        assertEquals("3", shadowOf(host).getNextStartedActivity().getStringExtra("tabTag"));

        // Server and local status are both set to refused, so the reopened screen loads the
        // earlier filing and its picture URLs.
        DoctorApi.doctor.put("recordStatus", "3"); // refused: the filing comes back with its pictures and is submitted again
        UtilSP.setDoctorStatus("3");
        HospitalBackupsActivity refused = open();
        String[] pictures = {DoctorApi.record.getString("idCardUpUrl"), DoctorApi.record.getString("idCardDownUrl"),
                DoctorApi.record.getString("doctorQuqlificationUp")};
        // the image loader writes its cache file in place: wait until each is whole
        for (String picture : pictures) pumpUntil(() -> XCApplication.base_imageloader.getDiscCache().get(picture).length()
                == new File(URI.create(picture)).length());
        // a picture whose cached copy is gone is not submitted: it is asked for again
        assertTrue(XCApplication.base_imageloader.getDiscCache().get(pictures[1]).delete());
        refused.findViewById(R.id.sx_id_save_text).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no confirmation to submit
        assertEquals("图片读取失败，请重新上传", ShadowToast.getTextOfLatestToast());
        // Picking the back again gives that slot a local file, so the next save passes the check
        // that failed above.
        pick(refused, R.id.iv_id_card2);
        refused.findViewById(R.id.sx_id_save_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
        pumpUntil(() -> "1".equals(UtilSP.getDoctorStatus())); // the answer is handled before the approval below
        assertEquals("1", DoctorApi.doctor.getString("recordStatus"));
        // A new front URL shows the cached front picture was uploaded again, not its old URL
        // reused.
        assertFalse(pictures[0].equals(DoctorApi.record.getString("idCardUpUrl")));

        // Only the local status is approved; the screen still loads the filing from the server to
        // show it.
        UtilSP.setDoctorStatus("2"); // approved
        HospitalBackupsActivity again = open();
        TextView number = again.findViewById(R.id.tv_number);
        // The number appears only after the filing has loaded, so the test waits for it instead of
        // asserting at once.
        pumpUntil(() -> number.isShown());
        assertEquals(ID, number.getText().toString());
        assertFalse(again.findViewById(R.id.et_number).isShown() || again.findViewById(R.id.sx_id_save_text).isShown());
    }

    @Test
    public void qualificationNumberOfWrongLengthIsRefusedBeforeSubmitting() throws Exception {
        HospitalBackupsActivity host = open();
        // "1101011980" has 10 characters, too short for the screen's check.
        fill(host, "1101011980");
        host.findViewById(R.id.sx_id_save_text).performClick();
        assertEquals("请输入正确的资格证编号", ShadowToast.getTextOfLatestToast());
        // The record is still null because this test's backend received no submission.
        assertNull(DoctorApi.record);
    }
}
