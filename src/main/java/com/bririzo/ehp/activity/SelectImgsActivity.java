/*
 * Opens the system content picker for an image, copies the chosen picture into a new JPEG file in
 * the chat photo directory, and returns that File to the caller as the "outputList" extra with
 * RESULT_OK.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bririzo.ehp.base.DBActivity;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.util.UtilFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The album picker: the system's picture chooser; the picture comes back as a File under "outputList". */
public class SelectImgsActivity extends DBActivity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start: after recreation the pending picker result
        // still arrives in onActivityResult, so launching again would open a second chooser.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing Intent or a missing Uri skips the copy, so no result is set and the
        // caller gets RESULT_CANCELED.
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The millisecond timestamp keeps file names apart between picks, giving names like
            // album_<ms>.jpg.
            File file = new File(UtilFiles.createDirInAndroid(XCConfig.CHAT_PHOTO_DIR, this), "album_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                setResult(RESULT_OK, new Intent().putExtra("outputList", file));
            } catch (Exception e) {
                shortToast("图片读取失败");
            }
        }
        // Runs for every outcome, so the activity never stays on screen after the picker returns.
        finish();
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
