/*
 * Launches the system camera to write a full-size photo into a new app file. If the camera returns
 * OK and the file exists, that file is passed to the registered listener. getTakePhoto must run
 * first, since it creates the target file that onActivityResult checks.
 */
package com.bririzo.ehp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.util.UtilFiles;

import java.io.File;

/** Takes a photo with the camera app (no view of its own) and hands the file to its listener. */
public class CameraPhotoFragment extends Fragment {

    public interface OnCaremaSelectedFileListener {
        void onCaremaSelectedFile(File file);
    }

    private static final int TAKE_PHOTO = 1;
    private OnCaremaSelectedFileListener listener;
    /**
     * Null until getTakePhoto runs; it is kept between launch and result so the result handler
     * knows which file to check.
     */
    private File photo;

    public void setOnCaremaSelectedFileListener(OnCaremaSelectedFileListener listener) {
        this.listener = listener;
    }

    public void getTakePhoto() {
        photo = new File(UtilFiles.createDirInAndroid(XCConfig.CHAT_PHOTO_DIR, getContext()), "photo_" + System.currentTimeMillis() + ".jpg");
        // FileProvider needs a provider declared with this authority, the package name plus
        // ".fileprovider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", photo);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a missing file or no listener ends here silently; isFile confirms
        // the camera actually wrote the photo.
        if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK && photo != null && photo.isFile() && listener != null) {
            listener.onCaremaSelectedFile(photo);
        }
    }
}
