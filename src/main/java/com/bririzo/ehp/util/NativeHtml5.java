package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.fragment.DoctorCertificationFragment;
import com.bririzo.ehp.model.DoctorInfoBean;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;

/** The object the app's H5 pages reach as "JSBridge" in the activity showing them. */
public class NativeHtml5 {

    /** Patient and doctor data the diagnosis page reads. */
    public static DrCaseVOBean drCaseVOBean;

    private Activity activity;

    public static NativeHtml5 newInstance(Activity activity) {
        NativeHtml5 nativeHtml5 = new NativeHtml5();
        nativeHtml5.activity = activity;
        return nativeHtml5;
    }

    /** Opens a web link in the app (a notice's link); an empty link opens nothing. */
    public void webToAppPage(String url) {
        if (TextUtils.isEmpty(url)) return;
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(url)));
    }

    /** The select-hospital page's choice: hands the hospital to the personal-data screen and closes the page. */
    @JavascriptInterface
    public void selectHospital(String hospitalId, String hospital) {
        DoctorInfoBean.DataEntity chosen = new DoctorInfoBean.DataEntity();
        chosen.setHospitalId(hospitalId);
        chosen.setHospital(hospital);
        activity.sendBroadcast(new Intent(DoctorCertificationFragment.REFRESH_HOSPITAL_NAME)
                .setPackage(activity.getPackageName()).putExtra("HOSPITAL", chosen));
        activity.finish();
    }
}
