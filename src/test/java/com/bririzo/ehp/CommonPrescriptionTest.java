package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bririzo.ehp.fragment.CommonPrescriptionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonPrescriptionTest {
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

    /** The tab "常用西药方" in a plain host, once its first page is shown. */
    private static FragmentActivity listScreen(String text) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommonPrescriptionFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.pumpUntil(() -> TestSupport.texts(host.getWindow().getDecorView()).contains(text));
        return host;
    }

    @Test
    public void listShowsTheDoctorsCommonPrescriptions() throws Exception {
        String shown = TestSupport.texts(listScreen("处方名称：高血压常用方").getWindow().getDecorView());
        assertTrue(shown, shown.contains("处方名称：胃炎常用方\n适用诊断：慢性胃炎\n奥美拉唑肠溶胶囊\nx1\n共1种药品"));
        assertTrue(shown.indexOf("胃炎常用方") < shown.indexOf("高血压常用方"));
    }
}
