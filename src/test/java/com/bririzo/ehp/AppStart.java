/*
 * Boots the app the way a device launcher would: it resolves the launcher activity through the
 * package manager instead of naming a class, then reports what that activity's first screen shows
 * after three seconds of wall-clock time.
 */
package com.bririzo.ehp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (bin/start): runs the backend replacement, stores the signed-in doctor,
 * launches the manifest's launcher activity under Robolectric and prints the texts of its first
 * screen; with native graphics (x86_64) it also saves target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to this app's package, so only its own launcher activities match.
        // The first match is taken, and get(0) throws if the manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        // The wait ends on time alone, not on any screen content. Only loading that finishes
        // within these three seconds shows in the printed texts or the image.
        long until = System.currentTimeMillis() + 3000;
        TestSupport.pumpUntil(() -> System.currentTimeMillis() > until);

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + start.getName() + " ==\n" + TestSupport.texts(screen));
        // Drawing gives real pixels only under native graphics, and the property must read exactly
        // "NATIVE".
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The size comes from the layout done by setup(). A screen of zero width or height
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target directory has to exist
            // there.
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/first-screen.png");
        }
        backend.stop();
    }
}
