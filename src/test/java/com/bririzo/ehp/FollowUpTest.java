/*
 * Robolectric tests of the follow-up features against a fresh backend with a stored doctor. They
 * cover questionnaires waiting for guidance and those already guided, guidance from the answer
 * preview, follow-up plans (create, delete, use), sending a questionnaire at a chosen time, a
 * patient's follow-up list and plan detail, result notices, and lists whose requests are refused.
 * start, next and tabList build activities from recorded intents and reach the lists inside
 * ViewPager tabs. rows and TestSupport.texts turn what is on screen into text for assertions.
 * Several tests open a patient's list first and then watch it change after actions taken
 * elsewhere.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.activity.EditPlanActivity;
import com.bririzo.ehp.activity.FollowAndQuestionnaireActivity;
import com.bririzo.ehp.activity.FollowPlanResultActivity;
import com.bririzo.ehp.activity.PatientFollowUpPlanDetailActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.activity.FollowUpPlanActivity;
import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.activity.FollowUpServiceActivity;
import com.bririzo.ehp.activity.GuideSuggestActivity;
import com.bririzo.ehp.activity.PatientInfoAActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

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

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its first requests are
        // already sent on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Consumes the recorded start, so two calls read two different starts; if nothing was
        // started, the call on null fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of tab {@code page} of the activity's ViewPager. */
    private static RecyclerView tabList(Activity activity, int pager, int page) {
        // The fragment comes from the tab adapter, so its view exists only once the ViewPager has
        // created that page.
        Fragment fragment = ((FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(pager)).getAdapter()).getPage(page);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Only attached children are read, so rows shows what is laid out, joined with a bar after
        // each row.
        for (int i = 0; i < list.getChildCount(); i++) out.append(TestSupport.texts(list.getChildAt(i))).append("|");
        return out.toString();
    }

    @Test
    public void serviceListsAnsweredQuestionnairesAndOpensThem() throws Exception {
        FollowUpServiceActivity activity = start(FollowUpServiceActivity.class, new Intent());
        RecyclerView toGuide = tabList(activity, R.id.fs_viewPager, 0);
        RecyclerView guided = tabList(activity, R.id.fs_viewPager, 1);
        // Both tabs load separately, so the test waits until each shows its own patient.
        TestSupport.pumpUntil(() -> rows(toGuide).contains("张三") && rows(guided).contains("李四"));
        assertFalse(rows(toGuide).contains("李四"));
        assertTrue(rows(guided).contains("查看随访"));

        View row = toGuide.getChildAt(0);
        // Continue opens the preview of the patient's answers; the other button on the same row
        // opens that patient's page.
        row.findViewById(R.id.btn_continue).performClick();
        assertTrue(next(activity, FollowUpPreviewActivity.class).getStringExtra("loadurl").contains("/h5/quesAnsr/"));
        row.findViewById(R.id.btn_pause).performClick();
        assertEquals("30001", next(activity, PatientInfoAActivity.class).getStringExtra("patientId"));
    }

    /** The icon resource of row {@code index} of a patient's follow-up list. */
    private static int typeIcon(FollowAndQuestionnaireActivity list, int index) {
        View row = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(index);
        // Returns 0 while the row is not laid out yet, so pumpUntil comparisons keep waiting
        // instead of failing.
        return row == null ? 0 : shadowOf(((ImageView) row.findViewById(R.id.iv_type_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void refusedListsStopLoadingAndAskTheNextPageAfter() throws Exception {
        // Requests to this path are refused and their status and page are recorded as status:page.
        List<String> asked = TestSupport.refuse(backend, "/surveynew/sendlist", "status", "page");
        FollowUpServiceActivity service = start(FollowUpServiceActivity.class, new Intent());
        for (int tab = 0; tab < 2; tab++) {
            SmartRefreshLayout list = (SmartRefreshLayout) tabList(service, R.id.fs_viewPager, tab).getParent();
            TestSupport.pull(list, false, asked);
            TestSupport.pull(list, true, asked);
            // Tab 0 asks with status 2 and tab 1 with status 3; after a refused refresh and
            // load-more, each must last ask page 2, giving 2:2 and 3:2.
            assertEquals(asked.toString(), (tab == 0 ? "2" : "3") + ":2", asked.get(asked.size() - 1));
        }

        // The plan list is refused as well; here only a refresh is pulled, with no page checked.
        List<String> askedPlans = TestSupport.refuse(backend, "/survey/plan/list");
        FollowUpPlanActivity plans = start(FollowUpPlanActivity.class, new Intent().putExtra(FollowUpPlanActivity.class.getName(), "30001"));
        TestSupport.pull((SmartRefreshLayout) tabList(plans, R.id.viewPager, 0).getParent(), false, askedPlans);
    }

    @Test
    public void guidanceFromThePreviewMovesTheQuestionnaireToGuided() throws Exception {
        FollowAndQuestionnaireActivity patient = patientList("30001", 2); // open too: it follows the guidance
        // Row 1 starts with the submitted icon; the last wait expects it to turn into the guided
        // icon.
        assertEquals(R.mipmap.submitted_icon, typeIcon(patient, 1));
        FollowUpServiceActivity service = start(FollowUpServiceActivity.class, new Intent());
        RecyclerView toGuide = tabList(service, R.id.fs_viewPager, 0);
        RecyclerView guided = tabList(service, R.id.fs_viewPager, 1);
        // Before guidance there are two questionnaires to guide and one guided; the final wait
        // expects one and two.
        TestSupport.pumpUntil(() -> toGuide.getChildCount() == 2 && guided.getChildCount() == 1);
        toGuide.getChildAt(1).performClick();

        FollowUpPreviewActivity preview = start(FollowUpPreviewActivity.class, next(service, FollowUpPreviewActivity.class));
        View guide = preview.findViewById(R.id.sh_guide_idea_btn);
        // The guidance button shows only once the preview has loaded the answer.
        TestSupport.pumpUntil(() -> guide.getVisibility() == View.VISIBLE);
        String url = ((com.tencent.smtt.sdk.WebView) preview.findViewById(R.id.prv_webview)).getUrl();
        assertTrue(url, url.endsWith("/h5/quesAnsr/1001"));
        guide.performClick();

        Intent ask = next(preview, GuideSuggestActivity.class);
        GuideSuggestActivity suggest = start(GuideSuggestActivity.class, ask);
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("注意低盐饮食");
        suggest.findViewById(R.id.tv_submit).performClick();
        TestSupport.pumpUntil(suggest::isFinishing);
        Intent result = shadowOf(suggest).getResultIntent();
        // GuideSuggestActivity reports success through the RESULT_OK extra of its result intent.
        assertEquals("成功", result.getStringExtra("RESULT_OK"));

        shadowOf(preview).receiveResult(ask, Activity.RESULT_OK, result);
        // Receiving the result hides the guidance button at once, with no pumping.
        assertEquals(View.GONE, guide.getVisibility());
        TestSupport.pumpUntil(() -> toGuide.getChildCount() == 1 && guided.getChildCount() == 2);
        TestSupport.pumpUntil(() -> typeIcon(patient, 1) == R.mipmap.guideed);
    }

    private static FollowUpPlanActivity plans(String patientId) throws Exception {
        FollowUpPlanActivity plans = start(FollowUpPlanActivity.class,
                new Intent().putExtra(FollowUpPlanActivity.class.getName(), patientId));
        // The plan list is ready once the known hypertension plan appears; settling lets the rows
        // finish laying out before tests click them.
        TestSupport.pumpUntil(() -> rows(tabList(plans, R.id.viewPager, 0)).contains("高血压术后随访"));
        TestSupport.settle();
        return plans;
    }

    /** Opens the plan in row {@code index} of the plan list. */
    private static EditPlanActivity open(FollowUpPlanActivity plans, int index) throws Exception {
        tabList(plans, R.id.viewPager, 0).getChildAt(index).performClick();
        EditPlanActivity edit = start(EditPlanActivity.class, next(plans, EditPlanActivity.class));
        // The use button shows only after the plan's detail has loaded.
        TestSupport.pumpUntil(() -> edit.findViewById(R.id.tv_use).isShown());
        return edit;
    }

    @Test
    public void newPlanIsListedAndADeletedOneIsGone() throws Exception {
        FollowUpPlanActivity plans = plans("30001");
        plans.findViewById(R.id.tv_add).performClick();
        EditPlanActivity edit = start(EditPlanActivity.class, next(plans, EditPlanActivity.class));
        edit.findViewById(R.id.tv_FollowUpScale_select).performClick();
        RecyclerView scales = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The scale picker dialog fills asynchronously with four scales; the second is chosen.
        TestSupport.pumpUntil(() -> scales.getChildCount() == 4);
        scales.getChildAt(1).performClick();
        ((EditText) edit.findViewById(R.id.et_plan_name)).setText("糖尿病季度随访");
        edit.findViewById(R.id.radiobutton_02).performClick();
        RecyclerView days = edit.findViewById(R.id.recyclerView);
        ((EditText) days.getChildAt(1).findViewById(R.id.et_day)).setText("90");
        edit.findViewById(R.id.tv_ok).performClick();
        TestSupport.pumpUntil(edit::isFinishing);
        TestSupport.pumpUntil(() -> rows(tabList(plans, R.id.viewPager, 0)).contains("糖尿病季度随访"));
        TestSupport.settle();

        // The new plan appears in row 1, after the existing plan.
        edit = open(plans, 1);
        String detail = TestSupport.texts(edit.getWindow().getDecorView());
        // The detail shows the chosen scale, the plan type set by radiobutton_02 and the typed day
        // 90.
        assertTrue(detail, detail.contains("随访量表：糖尿病随访问卷") && detail.contains("随访计划：药品签收") && detail.contains("第1次： 第90"));
        ((com.bririzo.ehp.view.TitleCommonLayout) edit.findViewById(R.id.title_bar)).getXc_id_titlebar_right2_layout().performClick();
        // Deleting asks first; the right button confirms, and the list shrinks back to one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
        TestSupport.pumpUntil(edit::isFinishing);
        TestSupport.pumpUntil(() -> tabList(plans, R.id.viewPager, 0).getChildCount() == 1);
    }

    @Test
    public void usingAPlanWithAnUnansweredQuestionnaireAsksToContinue() throws Exception {
        FollowUpPlanActivity plans = plans("30001");
        EditPlanActivity edit = open(plans, 0);
        edit.findViewById(R.id.tv_use).performClick();
        TestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Patient 30001 already has an unanswered questionnaire, so using the plan asks whether to
        // keep sending.
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("继续发送"));
        ask.findViewById(R.id.dialog_common_right).performClick();
        // Confirming closes both the editor and the plan list.
        TestSupport.pumpUntil(() -> edit.isFinishing() && plans.isFinishing());
    }

    @Test
    public void planUsedForAPatientWithNoEarlierSendIsRecordedWhole() throws Exception {
        FollowUpPlanActivity plans = plans("30005");
        // Patient 30005 has no earlier send, so the plan is used with no question and the plan
        // list closes.
        open(plans, 0).findViewById(R.id.tv_use).performClick();
        TestSupport.pumpUntil(plans::isFinishing);
        String shown = rows(patientList("30005", 1).findViewById(R.id.recyclerView));
        // The patient's single row shows the whole plan with none of its two questionnaires
        // answered yet.
        assertTrue(shown, shown.contains("高血压术后随访") && shown.contains("0/2"));
    }

    private static void clickText(View view, String text) {
        // Walks the whole view tree and clicks every TextView whose text equals text exactly, so a
        // dialog button can be pressed by its label alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static FollowAndQuestionnaireActivity patientList(String patientId, int rows) throws Exception {
        FollowAndQuestionnaireActivity list = start(FollowAndQuestionnaireActivity.class,
                new Intent().putExtra(PatientFollowUpPlanDetailActivity.PATIENT_ID, patientId));
        // Waits on the adapter's count, not on child views, so rows not laid out still count.
        TestSupport.pumpUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void questionnaireFoundByKeywordIsSentAtThePickedTime() throws Exception {
        FollowUpPlanActivity plans = plans("30001");
        ((ViewPager) plans.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView list = tabList(plans, R.id.viewPager, 1);
        TestSupport.pumpUntil(() -> rows(list).contains("睡眠质量量表"));
        View page = (View) list.getParent().getParent();
        EditText search = page.findViewById(R.id.et_search);
        search.setText("糖尿病");
        // The search runs from the keyboard's search action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.pumpUntil(() -> !rows(list).contains("睡眠质量量表"));
        page.findViewById(R.id.tv_send).performClick();
        // Sending with no questionnaire picked only shows a toast.
        assertEquals("请选择要发送的问卷", ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).performClick();
        TextView time = page.findViewById(R.id.tv_time);
        time.performClick();
        // Confirms the time picker with its preset values.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The time is shown as two-digit month-day and hour:minute, with seconds always 00.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        page.findViewById(R.id.tv_send).performClick();
        TestSupport.pumpUntil(plans::isFinishing);
        // The patient's list grows from two to three entries, one of them the sent questionnaire.
        assertTrue(rows(patientList("30001", 3).findViewById(R.id.recyclerView)).contains("糖尿病随访问卷"));
    }

    @Test
    public void patientsFollowUpsOpenThePlanDetailAndTheFilledQuestionnaire() throws Exception {
        FollowAndQuestionnaireActivity list = patientList("30001", 2);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        String plan = TestSupport.texts(rows.getChildAt(0));
        assertTrue(plan, plan.contains("1/2") && plan.contains("血压偏高") && !plan.contains("患者未提交")); // of send 1003, answered
        rows.getChildAt(1).performClick();
        WebviewBean page = (WebviewBean) next(list, WebViewActivity.class).getSerializableExtra("webviewBean");
        // Row 1 is an answered questionnaire, opened in a web view at its answer page.
        assertTrue(page.getUrl().endsWith("/h5/quesAnsr/1001"));

        rows.getChildAt(0).performClick();
        PatientFollowUpPlanDetailActivity detail = start(PatientFollowUpPlanDetailActivity.class, next(list, PatientFollowUpPlanDetailActivity.class));
        RecyclerView numbers = detail.findViewById(R.id.recyclerView);
        // The plan detail lists two sends.
        TestSupport.pumpUntil(() -> numbers.getChildCount() == 2);
        String text = TestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("高血压术后随访") && text.contains("创建时间："));
        numbers.getChildAt(1).performClick();
        // The second send has no answer, so clicking it starts nothing.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        numbers.getChildAt(0).performClick();
        page = (WebviewBean) next(detail, WebViewActivity.class).getSerializableExtra("webviewBean");
        // The first send opens the answer page of send 1003, as in the plan row checked above.
        assertTrue(page.getUrl().endsWith("/h5/quesAnsr/1003"));
    }

    @Test
    public void resultNoticeOpensItsQuestionnaire() throws Exception {
        FollowPlanResultActivity notices = start(FollowPlanResultActivity.class, new Intent());
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        TestSupport.pumpUntil(() -> list.getChildCount() == 3);
        // Notices begin with their date and the patient's submission line.
        assertTrue(rows(list), rows(list).startsWith("2024-06-0"));
        assertTrue(rows(list), rows(list).contains("张三已提交《高血压随访问卷》\n"));
        // The content line of a notice opens the preview with the questionnaire's title and answer
        // URL.
        list.getChildAt(0).findViewById(R.id.content_line).performClick();
        Intent preview = next(notices, FollowUpPreviewActivity.class);
        assertEquals("高血压随访问卷", preview.getStringExtra("title"));
        assertTrue(preview.getStringExtra("loadurl").endsWith("/h5/quesAnsr/1003"));
    }

    @Test
    public void patientPageListsRefusedByTheServerStopRefreshing() throws Exception {
        for (String path : new String[]{"/surveynew/patientSendList", "/paMessage/followUpList"}) {
            // Both patient lists opened from the patient page are refused.
            TestSupport.refuse(backend, path);
        }
        PatientInfoAActivity page = start(PatientInfoAActivity.class, new Intent().putExtra("patientId", "30001"));
        for (int row : new int[]{R.id.patient_follow_questionnaire, R.id.patient_follow_result}) {
            page.findViewById(row).performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            // The two rows open different activities, so the class is read from each recorded
            // intent.
            Activity list = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // Clears earlier toasts so the wait sees only this list's busy message.
            ShadowToast.reset();
            TestSupport.pumpUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.settle();
            // A refresh state of None after settling means the refused load did not leave the list
            // spinning.
            assertEquals(RefreshState.None, ((SmartRefreshLayout) list.findViewById(R.id.smartRefreshLayout)).getState());
        }
    }

    @Test
    public void patientPageListsOnlyThatPatientsResults() throws Exception {
        PatientInfoAActivity page = start(PatientInfoAActivity.class, new Intent().putExtra("patientId", "30002"));
        page.findViewById(R.id.patient_follow_result).performClick();
        FollowPlanResultActivity notices = start(FollowPlanResultActivity.class, next(page, FollowPlanResultActivity.class));
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Waits for the first rows, then checks that exactly one notice, for this patient, is
        // listed.
        TestSupport.pumpUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertTrue(rows(list), rows(list).contains("李四已提交《用药依从性量表》"));
    }
}
