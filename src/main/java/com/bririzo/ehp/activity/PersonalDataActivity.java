/*
 * Hosts the two certification steps as fragments in one container and switches between them by
 * hiding one and showing the other. initWidgets adds the details fragment and a
 * CameraPhotoFragment. The picture fragment is created on the first switch and registered as the
 * camera's listener, so taken photos reach it. getTakePhoto runs the inherited permission check.
 * The back-dialog flag is only stored here, for others to read through its getter.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bririzo.ehp.R;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.fragment.DoctorCertificationFragment;
import com.bririzo.ehp.fragment.DoctorPictureCertificationFragment;
import com.bririzo.ehp.view.TitleCommonLayout;

/** The doctor's personal data (step 1) and certification pictures (step 2), one fragment each. */
public class PersonalDataActivity extends BaseCameraPermissionActivity {

    private DoctorCertificationFragment certificationFragment;
    private DoctorPictureCertificationFragment pictureFragment;
    private boolean showBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_data);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "个人资料与认证");
        certificationFragment = new DoctorCertificationFragment();
        addFragment(R.id.xc_id_model_content, certificationFragment);
        // cameraPhotoFragment is not declared in this class; it is inherited from
        // BaseCameraPermissionActivity.
        cameraPhotoFragment = new CameraPhotoFragment();
        addFragment(R.id.xc_id_model_content, cameraPhotoFragment);
    }

    public void showDoctorPictureCertificationFragment() {
        hideFragment(certificationFragment);
        if (pictureFragment == null) {
            pictureFragment = new DoctorPictureCertificationFragment();
            // The listener is set when the fragment is created, so photos go to it from its first
            // display.
            cameraPhotoFragment.setOnCaremaSelectedFileListener(pictureFragment);
            addFragment(R.id.xc_id_model_content, pictureFragment);
        } else {
            // Later switches show the existing instance, so what was entered in it is kept.
            getSupportFragmentManager().beginTransaction().show(pictureFragment).commitAllowingStateLoss();
        }
    }

    public void showDoctorCertificationFragment() {
        hideFragment(pictureFragment);
        getSupportFragmentManager().beginTransaction().show(certificationFragment).commitAllowingStateLoss();
    }

    public void setShowBackDialog(boolean showBackDialog) {
        this.showBackDialog = showBackDialog;
    }

    public boolean isShowBackDialog() {
        return showBackDialog;
    }

    public void getTakePhoto() {
        checkPermission();
    }

    /** Results of screens the fragments started through this activity go on to the fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes started by the activity are below 65536, so the shift gives 0. For example, 100 >>
        // 16 is 0, while a fragment-encoded code such as 0x10064 gives 1.
        if ((requestCode >> 16) != 0) return; // a fragment's own request, already delivered
        // Both fragments get every such result, so each must ignore request codes it did not
        // start.
        for (Fragment fragment : new Fragment[]{certificationFragment, pictureFragment}) {
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
