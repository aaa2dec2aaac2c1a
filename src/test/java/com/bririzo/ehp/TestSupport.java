package com.bririzo.ehp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.MedicalServiceFeeDialog;
import com.bririzo.ehp.view.SignDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The backend replacement, the stored doctor and main-looper pumping, shared by the tests. */
public class TestSupport {

    /** Starts the backend replacement on a free port and points the app at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(AppConfig.SERVER_SETTING, backend.url());
        return backend;
    }

    /**
     * Stores the signed-in doctor the way a signed-in install holds it, in a fresh process: the
     * event bus, the sheet helper and lifecycle's view-model factory (holding its Application) that
     * an earlier test left behind are dropped.
     */
    public static void storeDoctor() {
        try {
            for (String[] singleton : new String[][]{{"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                    {"com.bririzo.ehp.util.RecomMedicineHelper", "instance"},
                    {"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance"}}) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UtilSP.put(UtilSP.USER_ID, BackendServer.DOCTOR_ID);
        UtilSP.put(UtilSP.USER_TOKEN, BackendServer.TOKEN);
        UtilSP.put(UtilSP.IS_LOGIN, true);
    }

    /** Signs as a doctor does: fetches the page the dialog was given and makes the call its button makes. */
    public static void sign(SignDialog dialog) throws Exception {
        String url = shadowOf((WebView) dialog.findViewById(R.id.wv_sign)).getLastLoadedUrl();
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher button = Pattern.compile("<button onclick=\"esign\\.signCallBack\\('(.*)'\\)\">").matcher(page);
        if (!button.find()) throw new AssertionError(page);
        dialog.signCallBack(button.group(1).replace("&quot;", "\""));
    }

    /** Answers the fee sheet that a prescription's send opens: the medical service fee collected or not, then 发送. */
    public static void sendFeeSheet(boolean collect) throws InterruptedException {
        pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof MedicalServiceFeeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CheckBox) sheet.findViewById(R.id.cb_collect)).setChecked(collect);
        sheet.findViewById(R.id.tv_send).performClick();
    }

    /** Runs the main looper, letting its clock run too, until {@code done} holds; fails after 30 s. */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Makes the backend refuse {@code path}; each request it refuses adds to the list returned the
     * values it sent for {@code params}, joined by ':'.
     */
    public static List<String> refuse(BackendServer backend, String path, String... params) {
        List<String> asked = new CopyOnWriteArrayList<>();
        backend.route(path, r -> {
            StringJoiner sent = new StringJoiner(":");
            for (String param : params) sent.add(String.valueOf(r.param(param)));
            asked.add(sent.toString());
            throw new BackendServer.Refusal("1", "服务繁忙");
        });
        return asked;
    }

    /**
     * Pulls {@code list} down to refresh (or up, to load more, with {@code more}) and waits until the
     * server was asked (the refused path adds to {@code asked}) and the list is at rest again.
     */
    public static void pull(SmartRefreshLayout list, boolean more, List<String> asked) throws InterruptedException {
        int before = asked.size();
        if (more) list.autoLoadMore(); else list.autoRefresh();
        pumpUntil(() -> asked.size() > before);
        pumpUntil(() -> list.getState() == RefreshState.None);
    }

    /** Lets the screen settle as a user would before the next step: list headers finish their animation. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The texts of the shown TextViews under {@code view}, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
