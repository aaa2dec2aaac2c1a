/*
 * Robolectric tests of MainActivity with a stored doctor and no backend started. They check the
 * default tab, the shape of the first-run guide picture, and the id and token that the settings
 * screen opened from mine_sp_info shows.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bririzo.ehp.activity.SpInfoActivity;
import com.bririzo.ehp.view.guideView.GuideSubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // With no tabTag extra, the js_id_tab_item3_rl tab starts selected.
        assertTrue(activity.findViewById(R.id.js_id_tab_item3_rl).isSelected());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the proportions of the guide's 640 × 1136 design
    public void firstRunGuideShowsItsPictureInItsOwnShape() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted main-looper work so the guide is added and its picture sized.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup.LayoutParams size = guidePicture(activity.getWindow().getDecorView()).getLayoutParams();
        // The picture's width over height must match 279/120, about 2.325, within 0.05, so it is
        // not stretched to the screen.
        assertEquals(279f / 120f, (float) size.width / size.height, 0.05f); // yy_d_guide_home_item1 is 279 × 120
    }

    /**
     * Depth-first search for the first GuideSubView; the loop condition ends at once for a view
     * that is not a ViewGroup, and null means none was found.
     */
    private static GuideSubView guidePicture(View view) {
        if (view instanceof GuideSubView) return (GuideSubView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GuideSubView found = guidePicture(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void doctorPageOpensStoredSettings() {
        // tabTag "3" opens on the tab holding the mine_sp_info row.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tabTag", "3")).setup().get();
        activity.findViewById(R.id.mine_sp_info).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpInfoActivity.class.getName(), next.getComponent().getClassName());
        SpInfoActivity info = Robolectric.buildActivity(SpInfoActivity.class, next).setup().get();
        String text = TestSupport.texts(info.getWindow().getDecorView());
        // The id and token must be the ones storeDoctor stored, as BackendServer defines them.
        assertTrue(text, text.contains("医生ID：" + BackendServer.DOCTOR_ID));
        assertTrue(text, text.contains("用户token：" + BackendServer.TOKEN));
    }
}
