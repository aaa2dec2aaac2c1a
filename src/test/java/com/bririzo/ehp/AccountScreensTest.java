/*
 * Robolectric tests that drive the doctor's account screens against a local test backend, checking
 * both what the screens show and what the backend keeps in AccountApi. setUp starts the backend
 * and stores the doctor. Screens open by tapping rows on MainActivity's tab "3" and then starting
 * the activity it asked for, and pumpUntil waits for network results. Each screen started through
 * startNext is remembered and taken down in tearDown before the backend stops.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.activity.AddBankCardActivity;
import com.bririzo.ehp.activity.AsChatSettingActivity;
import com.bririzo.ehp.activity.ResetPasswordActivity;
import com.bririzo.ehp.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private BackendServer backend;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : started) screen.pause().stop().destroy();
        backend.stop();
    }

    /** Taps a row of the doctor's page and starts the screen it asks for. */
    private Activity openFromDoctorPage(int rowId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabTag", "3")).setup().get();
        main.findViewById(rowId).performClick();
        return startNext(main);
    }

    private Activity startNext(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is
        // consumed once; a start must be pending when this runs.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The target class comes from the intent's component name, and setup() takes that
            // screen through its startup lifecycle with this intent as its launch intent.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(screen, next).setup());
            return started.get(started.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bankCardSwipedAwayIsDeletedOnTheServer() throws Exception {
        Activity screen = openFromDoctorPage(R.id.mine_bank_card);
        ListView list = screen.findViewById(R.id.list_view);
        // The backend holds two cards for this doctor, so two rows appear once the list loads; the
        // first row shows the bank name over a masked number.
        TestSupport.pumpUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        String text = TestSupport.texts(row);
        assertTrue(text, text.contains("中国工商银行\n****    ****    ****    1234"));

        // Deleting goes through the server, and the list shrinks only after the reply, hence the
        // wait below.
        row.findViewById(R.id.tv_delete).performClick();
        // the other card stays listed, without the add panel
        TestSupport.pumpUntil(() -> list.getChildCount() == 1);
        text = TestSupport.texts(list);
        assertTrue(text, text.contains("招商银行") && !text.contains("1234"));
        assertFalse(screen.findViewById(R.id.ll_add).isShown());
        assertEquals(1, AccountApi.cards.stream().filter(c -> c.optString("doctorId").equals(BackendServer.DOCTOR_ID)).count());
        assertFalse(AccountApi.cards.toString().contains("9001"));
    }

    @Test
    public void withoutCardsTheAddPanelLeadsToAddingOne() throws Exception {
        // Clearing the server's cards before the screen opens makes the list load empty, which
        // shows the add panel.
        AccountApi.cards.clear();
        Activity screen = openFromDoctorPage(R.id.mine_bank_card);
        TestSupport.pumpUntil(() -> screen.findViewById(R.id.ll_add).isShown());
        screen.findViewById(R.id.tv_add).performClick();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordNeedsTheCodeSentToThePhone() throws Exception {
        Activity screen = openFromDoctorPage(R.id.mine_forget_password);
        String phone = "13800138000";
        ((EditText) screen.findViewById(R.id.et_username)).setText(phone);
        TextView getCode = screen.findViewById(R.id.tv_get_vcode);
        getCode.performClick();
        // The button turns into a countdown once the server has taken the request; by then the
        // code is stored under the phone number.
        TestSupport.pumpUntil(() -> getCode.getText().toString().endsWith("s后重新获取"));
        String code = AccountApi.smsCodes.get(phone);

        EditText vcode = screen.findViewById(R.id.et_vcode);
        // Prefixing a digit makes a wrong code, which the screen refuses with a toast while it
        // stays open.
        vcode.setText("0" + code);
        screen.findViewById(R.id.bt_next).performClick();
        TestSupport.pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        vcode.setText(code);
        screen.findViewById(R.id.bt_next).performClick();
        // With the right code, the screen finishes itself and starts the reset screen, which
        // receives the phone number.
        TestSupport.pumpUntil(screen::isFinishing);
        Activity reset = startNext(screen);
        assertTrue(reset instanceof ResetPasswordActivity);
        assertTrue(TestSupport.texts(reset.getWindow().getDecorView()).contains(phone));
    }

    @Test
    public void forgottenPasswordRefusesAnEmptyPhoneNumber() {
        Activity screen = openFromDoctorPage(R.id.mine_forget_password);
        ((EditText) screen.findViewById(R.id.et_vcode)).setText("123456");
        // With the phone left empty, the check runs before any request, so the toast is read at
        // once and nothing is started.
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入手机号后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void electronicSignatureOpensThePasswordLinkAndTheAgreement() throws Exception {
        Activity screen = openFromDoctorPage(R.id.mine_electronic_signature);
        screen.findViewById(R.id.ll_sign_password).performClick();
        // This link opens after a server reply, so the test waits with peek, which leaves the
        // start in the queue for startNext to take.
        TestSupport.pumpUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(backend.url() + "/h5/signPassword.html?doctorId=" + BackendServer.DOCTOR_ID, loadedUrl(startNext(screen)));

        screen.findViewById(R.id.tv_filing_agreement).performClick();
        // The agreement opens at once, without waiting for the server.
        assertTrue(loadedUrl(startNext(screen)).endsWith("/h5/netWorkHospitalProtocol.html"));
    }

    private static String loadedUrl(Activity web) {
        assertTrue(web instanceof WebViewActivity);
        // Reads the last URL the screen's web_view was told to load, from its Robolectric shadow.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void assistantChatSwitchFollowsTheServer() throws Exception {
        // Authorizing on the server before the screen starts makes the switch load in the on
        // state.
        AccountApi.assistants.get(BackendServer.DOCTOR_ID).put("authorized", true);
        Activity screen = Robolectric.buildActivity(AsChatSettingActivity.class).setup().get();
        View button = screen.findViewById(R.id.switch_button_as);
        TestSupport.pumpUntil(button::isSelected);

        button.performClick();
        TestSupport.pumpUntil(() -> !AccountApi.assistants.get(BackendServer.DOCTOR_ID).optBoolean("authorized"));

        // Removing the assistant name makes the next tap end in a toast instead of switching on.
        AccountApi.assistants.get(BackendServer.DOCTOR_ID).remove("assistantName");
        button.performClick();
        TestSupport.pumpUntil(() -> "您还没有专属管家，暂不能授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(button.isSelected());
    }
}
