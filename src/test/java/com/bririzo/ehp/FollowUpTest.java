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
import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.activity.FollowUpServiceActivity;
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
}
