package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.activity.FollowUpServiceActivity;
import com.bririzo.ehp.activity.GuideSuggestActivity;
import com.bririzo.ehp.activity.PatientInfoAActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of tab {@code page} of the activity's ViewPager. */
    private static RecyclerView tabList(Activity activity, int pager, int page) {
        Fragment fragment = ((FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(pager)).getAdapter()).getPage(page);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) out.append(TestSupport.texts(list.getChildAt(i))).append("|");
        return out.toString();
    }

    @Test
    public void serviceListsAnsweredQuestionnairesAndOpensThem() throws Exception {
        FollowUpServiceActivity activity = start(FollowUpServiceActivity.class, new Intent());
        RecyclerView toGuide = tabList(activity, R.id.fs_viewPager, 0);
        RecyclerView guided = tabList(activity, R.id.fs_viewPager, 1);
        TestSupport.pumpUntil(() -> rows(toGuide).contains("张三") && rows(guided).contains("李四"));
        assertFalse(rows(toGuide).contains("李四"));
        assertTrue(rows(guided).contains("查看随访"));

        View row = toGuide.getChildAt(0);
        row.findViewById(R.id.btn_continue).performClick();
        assertTrue(next(activity, FollowUpPreviewActivity.class).getStringExtra("loadurl").contains("/h5/quesAnsr/"));
        row.findViewById(R.id.btn_pause).performClick();
        assertEquals("30001", next(activity, PatientInfoAActivity.class).getStringExtra("patientId"));
    }

    @Test
    public void guidanceFromThePreviewMovesTheQuestionnaireToGuided() throws Exception {
        FollowUpServiceActivity service = start(FollowUpServiceActivity.class, new Intent());
        RecyclerView toGuide = tabList(service, R.id.fs_viewPager, 0);
        RecyclerView guided = tabList(service, R.id.fs_viewPager, 1);
        TestSupport.pumpUntil(() -> toGuide.getChildCount() == 2 && guided.getChildCount() == 1);
        toGuide.getChildAt(0).performClick();

        FollowUpPreviewActivity preview = start(FollowUpPreviewActivity.class, next(service, FollowUpPreviewActivity.class));
        View guide = preview.findViewById(R.id.sh_guide_idea_btn);
        TestSupport.pumpUntil(() -> guide.getVisibility() == View.VISIBLE);
        String url = ((com.tencent.smtt.sdk.WebView) preview.findViewById(R.id.prv_webview)).getUrl();
        assertTrue(url, url.endsWith("/h5/quesAnsr/1003"));
        guide.performClick();

        Intent ask = next(preview, GuideSuggestActivity.class);
        GuideSuggestActivity suggest = start(GuideSuggestActivity.class, ask);
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("注意低盐饮食");
        suggest.findViewById(R.id.tv_submit).performClick();
        TestSupport.pumpUntil(suggest::isFinishing);
        Intent result = shadowOf(suggest).getResultIntent();
        assertEquals("成功", result.getStringExtra("RESULT_OK"));

        shadowOf(preview).receiveResult(ask, Activity.RESULT_OK, result);
        assertEquals(View.GONE, guide.getVisibility());
        TestSupport.pumpUntil(() -> toGuide.getChildCount() == 1 && guided.getChildCount() == 2);
    }
}
