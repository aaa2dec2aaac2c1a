/*
 * Robolectric tests that drive the doctor's common-prescription screens against a backend started
 * for each test. The screens are listing, refused paging, creating, opening and editing, deleting,
 * and copying a saved prescription into the sheet held by the RecomMedicineHelper singleton. Most
 * tests start from the list fragment placed in a bare FragmentActivity by listScreen, click real
 * views, and build each next activity from the intent the previous one recorded. Results and new
 * intents are delivered by hand with receiveResult and controller.newIntent. tearDown stops the
 * backend and resets the helper's page flag, which
 * usedPrescriptionFillsThePrescriptionSheetAfterAsking changes.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.CommonPrescriptionActivity;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.fragment.CommonPrescriptionFragment;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonPrescriptionTest {
    /**
     * Started anew in setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Screens request their data as soon as they are set up, so the backend and the doctor
        // must both exist before any screen is built.
        TestSupport.storeDoctor();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The helper is a process-wide singleton; the last test sets its page flag to SHOW_BOX,
        // and resetting it to 0 keeps that mode out of the tests that follow.
        RecomMedicineHelper.getInstance().setPageFlag(0);
    }

    /** The tab "常用西药方" in a plain host, once its first page is shown. */
    private static FragmentActivity listScreen(String text) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommonPrescriptionFragment()).commitNow();
        // Advances the main looper's clock by two seconds so that delayed work posted by the
        // fragment runs before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wanted text appears only after the first page has been fetched and bound, so this
        // wait marks the list as loaded.
        TestSupport.pumpUntil(() -> TestSupport.texts(host.getWindow().getDecorView()).contains(text));
        TestSupport.settle();
        return host;
    }

    @Test
    public void listShowsTheDoctorsCommonPrescriptions() throws Exception {
        String shown = TestSupport.texts(listScreen("处方名称：高血压常用方").getWindow().getDecorView());
        // Each row's texts are joined by newlines in order: name, diagnosis, drug, quantity and
        // drug count.
        assertTrue(shown, shown.contains("处方名称：胃炎常用方\n适用诊断：慢性胃炎\n奥美拉唑肠溶胶囊\nx1\n共1种药品"));
        // Fixes the order of the rows: gastritis first, hypertension second, which row(host, 0)
        // and row(host, 1) in later tests depend on.
        assertTrue(shown.indexOf("胃炎常用方") < shown.indexOf("高血压常用方"));
    }

    @Test
    public void refusedListStopsLoadingAndAsksTheNextPageAfter() throws Exception {
        // The list path is refused and the page parameter of each request is collected in asked;
        // the test expects the last request to ask page 2.
        List<String> asked = TestSupport.refuse(backend, "/hotRecom/list", "page");
        // the home shortcut 空中药房 of a western-medicine doctor, then its tab 常用西药方
        SkyPharmacyActivity pharmacy = Robolectric.buildActivity(SkyPharmacyActivity.class,
                new Intent().putExtra("pharmacy_type", 1)).setup().get();
        ViewPager pager = pharmacy.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        // getPage(2) is the fragment behind that tab; its refresh layout is pulled directly
        // instead of by gestures.
        SmartRefreshLayout list = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(2).getView().findViewById(R.id.smartRefreshLayout);
        // Both pulls meet the refusal; only the page asked last is checked.
        TestSupport.pull(list, false, asked);
        TestSupport.pull(list, true, asked);
        assertEquals(asked.toString(), "2", asked.get(asked.size() - 1));
    }

    /**
     * The validation toasts appear during the click itself, so their text can be read with no
     * pumping.
     */
    private static String saveAndToast(Activity screen) {
        screen.findViewById(R.id.tv_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newPrescriptionIsCheckedSavedAndListed() throws Exception {
        FragmentActivity host = listScreen("高血压常用方");
        // Robolectric only records the start; the editor is built from that intent and kept as a
        // controller so that a drug can be delivered later with newIntent.
        host.findViewById(R.id.tv_add).performClick();
        ActivityController<CommonPrescriptionActivity> controller =
                Robolectric.buildActivity(CommonPrescriptionActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CommonPrescriptionActivity screen = controller.get();
        // Validation runs name, then diagnosis, then drugs; each message shows only once the
        // fields before it are filled.
        assertEquals("处方名不能为空", saveAndToast(screen));
        ((EditText) screen.findViewById(R.id.et_name)).setText("降压联合方");
        assertEquals("诊断不能为空", saveAndToast(screen));

        ViewGroup chips = screen.findViewById(R.id.flexBoxLayout);
        // The last chip in the flex box is the one that starts the diagnosis picker for a result.
        chips.getChildAt(chips.getChildCount() - 1).performClick();
        Intent diagnose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DiagnoseActivity.class.getName(), diagnose.getComponent().getClassName());
        // Stands in for the picker by returning an ArrayList of DiagnoseBean under the key
        // diagnosis.
        shadowOf(screen).receiveResult(diagnose, Activity.RESULT_OK,
                new Intent().putExtra("diagnosis", new ArrayList<>(Collections.singletonList(new DiagnoseBean("高血压")))));
        assertEquals("药品不能为空", saveAndToast(screen));

        screen.findViewById(R.id.tv_add).performClick();
        // The catalogue start is only checked; the drug is given its usage by building
        // UsageActivity directly.
        assertEquals(AllMedicineClassActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        DrugBean drug = new DrugBean();
        drug.setSkuId("102");
        drug.setName("氨氯地平片");
        UsageActivity usage = Robolectric.buildActivity(UsageActivity.class,
                new Intent().putExtra(UsageActivity.DRUG_INFO, drug)).setup().get();
        ((EditText) usage.findViewById(R.id.et_quantity)).setText("3");
        ((EditText) usage.findViewById(R.id.et_usage)).setText("口服，一次1片");
        // Confirming sets UsageActivity's result intent, whose DRUG_INFO holds the drug with
        // quantity 3 and the usage text.
        usage.findViewById(R.id.tv_usage_confirm).performClick();
        // the catalogue hands the drug with its usage back as CommonPrescriptionActivity.actionStart(ctx, drug) does
        controller.newIntent(new Intent(screen, CommonPrescriptionActivity.class)
                .putExtra(UsageActivity.DRUG_INFO, shadowOf(usage).getResultIntent().getSerializableExtra(UsageActivity.DRUG_INFO)));
        ((RecyclerView) screen.findViewById(R.id.rv_drug)).scrollToPosition(1); // below the header
        // The drug row is bound asynchronously, so the test waits for its usage label.
        TestSupport.pumpUntil(() -> TestSupport.texts(screen.getWindow().getDecorView()).contains("用法："));
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("用法：口服，一次1片\n")); // no note, nothing after the usage
        ((EditText) screen.findViewById(R.id.et_description)).setText("晨起服用");
        // The counter shows typed length over the limit of 100: the note has four characters,
        // hence 4/100.
        assertEquals("4/100", ((TextView) screen.findViewById(R.id.tv_length)).getText().toString());

        screen.findViewById(R.id.tv_save).performClick();
        // A new prescription closes the editor once saved, so finishing marks the save as
        // complete.
        TestSupport.pumpUntil(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The list in the host refreshes to show the new prescription, with x3 taken from the
        // quantity typed in UsageActivity.
        TestSupport.pumpUntil(() -> TestSupport.texts(host.getWindow().getDecorView()).contains("处方名称：降压联合方\n适用诊断：高血压\n氨氯地平片\nx3"));
    }

    /** Row {@code index} of the list's RecyclerView. */
    private static View row(FragmentActivity host, int index) {
        // getChildAt indexes attached child views, so this matches the adapter position only while
        // the list is scrolled to its top.
        return ((RecyclerView) host.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    @Test
    public void openedPrescriptionIsReadOnlyUntilEditThenSavedAgain() throws Exception {
        FragmentActivity host = listScreen("高血压常用方");
        // Row 1 is the hypertension prescription, by the order checked in
        // listShowsTheDoctorsCommonPrescriptions.
        row(host, 1).findViewById(R.id.tv_details).performClick();
        CommonPrescriptionActivity screen = Robolectric.buildActivity(CommonPrescriptionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText name = screen.findViewById(R.id.et_name);
        // The fields are filled when the prescription's details arrive, so the test waits for the
        // name.
        TestSupport.pumpUntil(() -> name.getText().toString().equals("高血压常用方"));
        String shown = TestSupport.texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("每日监测血压\n诊断\n高血压\n硝苯地平缓释片\nx2\n用法：口服，一次1片，一日2次"));
        // An opened prescription starts read-only: save is hidden and the name takes no focus.
        assertFalse(screen.findViewById(R.id.tv_save).isShown());
        assertFalse(name.isFocusable());

        // The second right item of the title bar switches the screen to edit mode, which shows the
        // save button.
        screen.findViewById(R.id.xc_id_titlebar_right2_layout).performClick();
        assertTrue(screen.findViewById(R.id.tv_save).isShown());
        name.setText("高血压加量方");
        screen.findViewById(R.id.tv_save).performClick();
        // An edited prescription stays open after saving, so the test waits on the toast rather
        // than on finishing; the hidden save button shows it is read-only again.
        TestSupport.pumpUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.findViewById(R.id.tv_save).isShown());
        TestSupport.pumpUntil(() -> TestSupport.texts(host.getWindow().getDecorView()).contains("处方名称：高血压加量方\n适用诊断：高血压"));
        // The old name is gone, so the save replaced the entry instead of adding one.
        assertFalse(TestSupport.texts(host.getWindow().getDecorView()).contains("高血压常用方"));
    }

    /** Confirms the dialog that asks first, once it shows {@code message}. */
    private static void confirm(String message) {
        // Checks the message first, so a different dialog fails the test before anything is
        // confirmed.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content);
        assertEquals(message, content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
    }

    @Test
    public void deletedPrescriptionIsGone() throws Exception {
        FragmentActivity host = listScreen("胃炎常用方");
        // Row 0 is the gastritis prescription.
        row(host, 0).findViewById(R.id.iv_remove).performClick();
        confirm("您确定要删除常用处方吗？");
        TestSupport.pumpUntil(() -> !TestSupport.texts(host.getWindow().getDecorView()).contains("胃炎常用方"));
        // A freshly built list also lacks it, so the delete reached the server and not only the
        // adapter.
        assertFalse(TestSupport.texts(listScreen("高血压常用方").getWindow().getDecorView()).contains("胃炎常用方"));
    }

    @Test
    public void usedPrescriptionFillsThePrescriptionSheetAfterAsking() throws Exception {
        RecomMedicineHelper helper = RecomMedicineHelper.getInstance();
        // The sheet is given one drug already, so using a prescription must first ask about
        // overwriting it.
        helper.setPatientDrugInfo(new PatientDrugInfo());
        helper.getPatientDrugInfo().getList().add(new DrugBean());
        helper.setPageFlag(RecomMedicineHelper.SHOW_BOX);
        FragmentActivity host = listScreen("高血压常用方");
        row(host, 1).findViewById(R.id.tv_selection).performClick();
        confirm("当前已有编辑中的处方，点击“继续”会用常用处方覆盖当前编辑中的处方，是否继续？");
        // The start follows the confirmation asynchronously; peek waits without consuming the
        // intent, which getNextStartedActivity then takes.
        TestSupport.pumpUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(RecommendActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        PatientDrugInfo sheet = helper.getPatientDrugInfo();
        // The sheet is replaced, not appended to: its one drug is the prescription's, with
        // quantity 2 and diagnosis hypertension.
        assertEquals(1, sheet.getList().size());
        assertEquals("硝苯地平缓释片", sheet.getList().get(0).getName());
        assertEquals("2", sheet.getList().get(0).getMedicineUsageBean().getQuantity());
        assertEquals("高血压", sheet.getDiagnoseBeanList().get(0).name);
    }
}
