/*
 * Drives the doctor's profile screen against the backend replacement, started fresh for each test.
 * open() reaches PersonalDataActivity from MainActivity's doctor page and waits until the seeded
 * name 张明 is shown. answer() builds each screen the profile starts for a result, lets a lambda act
 * on it and feeds its result back, so one test can chain department, rank and text edits on one
 * host before confirming. Saved values are read from DoctorApi.doctor. The hospital test calls the
 * page's JavaScript bridge directly. The certification test uploads pictures and then resubmits a
 * refused certification while the image loader is paused.
 */
package com.bririzo.ehp.activity;

import static com.bririzo.ehp.TestSupport.pumpUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.TestSupport;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCApplication;

import org.json.JSONObject;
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

import backend.BackendServer;
import backend.DoctorApi;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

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
     * Lets a step on a started screen be a lambda that throws checked exceptions, such as
     * pumpUntil's InterruptedException.
     */
    interface Act {
        void on(Activity screen) throws Exception;
    }

    /** Opens the screen from the doctor's page and waits for the profile. */
    private static PersonalDataActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabTag", "3")).setup().get();
        main.findViewById(R.id.mine_personal_data).performClick();
        PersonalDataActivity host = Robolectric.buildActivity(PersonalDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting for the name means the profile answer has been bound before any row is clicked
        // or any field read.
        pumpUntil(() -> TestSupport.texts(host.getWindow().getDecorView()).contains("张明"));
        return host;
    }

    /** Runs the screen {@code host} started for a result, lets the user act there and hands the answer back. */
    private static void answer(Activity host, Class<? extends Activity> screen, Act act) throws Exception {
        // Consumes the latest activity the host started for a result, so the preceding click must
        // have started one; the same intent is given to the built screen so it sees its extras.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity opened = Robolectric.buildActivity(screen, request).setup().get();
        act.on(opened);
        // The opened screen's own result code and intent go back through receiveResult, the path
        // the app's onActivityResult takes.
        shadowOf(host).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    private static void tap(Activity screen, int listId, int position) throws Exception {
        ListView list = screen.findViewById(listId);
        // The lists fill from a server answer, so the click waits until the adapter exists and
        // holds the row; the position doubles as the item id.
        pumpUntil(() -> list.getAdapter() != null && list.getCount() > position);
        list.performItemClick(null, position, position);
    }

    private static void edit(Activity host, int rowId, String text) throws Exception {
        host.findViewById(rowId).performClick();
        // The titlebar's right button ends the edit screen with the typed text as its result.
        answer(host, ChangePersonalDataActivity.class, s -> {
            ((EditText) s.findViewById(R.id.et_content)).setText(text);
            s.findViewById(R.id.xc_id_titlebar_right2_layout).performClick();
        });
    }

    @Test
    public void profileChangedThroughItsScreensIsSaved() throws Exception {
        PersonalDataActivity host = open();
        host.findViewById(R.id.sx_id_department_rl).performClick();
        // Row 1 of the left list and then row 1 of the right list give the 骨科 department checked
        // below.
        answer(host, DepartmentActivity.class, s -> {
            tap(s, R.id.lv_left, 1);
            tap(s, R.id.lv_right, 1);
        });
        host.findViewById(R.id.sx_id_professional_ranks_and_titles_rl).performClick();
        // Rank row 0 is saved as titleId "1" and shown as 主任医师, per the assertions below.
        answer(host, ProfessionalRanksActivity.class, s -> tap(s, R.id.lv_list, 0));
        edit(host, R.id.rl_be_good_at, "骨折、关节置换");
        String shown = TestSupport.texts(host.getWindow().getDecorView());
        assertTrue(shown, shown.contains("骨科") && shown.contains("主任医师") && shown.contains("骨折、关节置换"));

        host.findViewById(R.id.sx_id_confirm_button).performClick();
        // tv_commit appearing marks that the save's answer arrived; only then are the server's
        // fields compared.
        pumpUntil(() -> host.findViewById(R.id.tv_commit) != null && host.findViewById(R.id.tv_commit).isShown());
        assertEquals("骨科", DoctorApi.doctor.getString("department"));
        assertEquals("1", DoctorApi.doctor.getString("titleId"));
        assertEquals("骨折、关节置换", DoctorApi.doctor.getString("expertise"));
    }

    @Test
    public void hospitalChosenOnItsPageIsSaved() throws Exception {
        PersonalDataActivity host = open();
        host.findViewById(R.id.sx_id_hospital_rl).performClick();
        // The hospital row starts the web page with a plain start, not for a result.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        JSONObject hospital = DoctorApi.hospitals.getJSONObject(1);
        String id = hospital.getString("hospitalId"), name = hospital.getString("hospital");
        // the page's link calls its bridge; Robolectric's WebView runs no page script
        NativeHtml5 bridge = (NativeHtml5) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("JSBridge");
        // The bridge's result is posted to the main looper; idle runs it, so the page finishes and
        // the name reaches the host.
        bridge.selectHospital(id, name);
        shadowOf(getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(name, ((TextView) host.findViewById(R.id.sx_id_hospital_show)).getText().toString());

        host.findViewById(R.id.sx_id_confirm_button).performClick();
        // Waits on the server's hospitalId, since the save answers asynchronously.
        pumpUntil(() -> id.equals(DoctorApi.doctor.optString("hospitalId")));
        assertEquals(name, DoctorApi.doctor.getString("hospital"));
    }

    @Test
    public void emptyExpertiseIsRefusedBeforeSaving() throws Exception {
        PersonalDataActivity host = open();
        // An empty text is still returned as the edit's result, reaching the screen's own check at
        // confirm.
        edit(host, R.id.rl_be_good_at, "");
        host.findViewById(R.id.sx_id_confirm_button).performClick();
        assertEquals("请填写擅长", ShadowToast.getTextOfLatestToast());
        // The server keeps its seeded expertise, so no save request went out.
        assertEquals("高血压、冠心病", DoctorApi.doctor.getString("expertise"));
    }

    /** The album picker: the test returns the picture as the picker does. */
    private static void pick(Activity host, int slotId, File picture) {
        host.findViewById(slotId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xc_id_pop_localAlbum).performClick();
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        // The picture comes back under "outputList", the extra the profile reads, with RESULT_OK.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("outputList", picture));
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // Without REPLACE_EXISTING the copy fails if a file of that name exists, so each name is
        // used once in a test.
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/ic_job.png"), file.toPath());
        return file;
    }

    @Test
    public void certificationPicturesAreUploadedAndComeBack() throws Exception {
        PersonalDataActivity host = open();
        // Confirming an unchanged profile leads to the certification form, whose tv_commit marks
        // that it is shown.
        host.findViewById(R.id.sx_id_confirm_button).performClick();
        pumpUntil(() -> host.findViewById(R.id.tv_commit) != null);
        pick(host, R.id.iv_head, picture("head"));
        // The head picture goes through ClipImageActivity, whose titlebar button returns the
        // cropped image.
        answer(host, ClipImageActivity.class, s -> s.findViewById(R.id.xc_id_titlebar_right2_layout).performClick());
        pick(host, R.id.iv_work_permit, picture("permit"));
        pick(host, R.id.iv_qualifications, picture("licence"));
        ((EditText) host.findViewById(R.id.et_qualifications)).setText("110101201000123");
        host.findViewById(R.id.tv_commit).performClick();

        pumpUntil(() -> host.isFinishing());
        byte[] sent = Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/ic_job.png"));
        // The work permit and licence arrive byte for byte as the source picture; the avatar was
        // cropped, so only its size is checked.
        assertArrayEquals(sent, Files.readAllBytes(Paths.get(URI.create(DoctorApi.doctor.getString("emcard")))));
        String licence = DoctorApi.doctor.getJSONObject("medicalLicense").getJSONArray("urls").getString(0);
        assertArrayEquals(sent, Files.readAllBytes(Paths.get(URI.create(licence))));
        assertTrue(new File(URI.create(DoctorApi.doctor.getString("avatar"))).length() > 0);
        // A completed submission opens the success screen.
        assertEquals(IdentitySubmitSuccessActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        UtilSP.setAuthStatus("2"); // refused: the form is filled from user_authData
        XCApplication.base_imageloader.pause(); // a slow connection: the pictures are still loading
        try {
            PersonalDataActivity again = open();
            again.findViewById(R.id.sx_id_confirm_button).performClick();
            pumpUntil(() -> again.findViewById(R.id.et_qualifications) != null
                    && "110101201000123".equals(((EditText) again.findViewById(R.id.et_qualifications)).getText().toString()));
            again.findViewById(R.id.tv_commit).performClick(); // resubmitted as it is, before its pictures show
            pumpUntil(() -> again.isFinishing());
        } finally {
            // Resumed in finally so a failure cannot leave the loader paused.
            XCApplication.base_imageloader.resume();
        }
        // The licence URL is unchanged, so resubmitting before the pictures loaded kept the stored
        // pictures.
        assertEquals(licence, DoctorApi.doctor.getJSONObject("medicalLicense").getJSONArray("urls").getString(0));
    }
}
