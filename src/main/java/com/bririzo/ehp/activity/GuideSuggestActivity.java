/*
 * Collects a guidance text for one questionnaire send and posts it to the server.
 * startGuideSuggestAc puts the surveySendId into the intent and starts this screen for a result.
 * The submit button trims the text, refuses an empty one and posts the text with the id. When
 * checkCode accepts the response, an EventBus event asks guide lists to reload, the result is set
 * and the screen closes. Otherwise the screen stays open with the typed text kept.
 */
package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/** The doctor writes a guidance for a submitted questionnaire and sends it; returns "RESULT_OK"="成功". */
public class GuideSuggestActivity extends DBActivity {

    private static final String SURVEY_SEND_ID = "surveySendId";
    private EditText et_suggest;

    /**
     * The caller's requestCode comes back with the result, so the caller can tell this screen's
     * result from others.
     */
    public static void startGuideSuggestAc(Activity activity, String surveySendId, int requestCode) {
        Intent intent = new Intent(activity, GuideSuggestActivity.class);
        intent.putExtra(SURVEY_SEND_ID, surveySendId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_suggest);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout title_bar = getViewById(R.id.title_bar);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, "审核意见");
        et_suggest = getViewById(R.id.et_suggest);
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_submit).setOnClickListener(v -> requestSubmit());
    }

    private void requestSubmit() {
        // Trims first, so text made only of spaces counts as empty and is never sent.
        String suggestion = et_suggest.getText().toString().trim();
        if (suggestion.isEmpty()) {
            shortToast("请输入审核意见");
            return;
        }
        RequestParams params = new RequestParams();
        // The id is read from the intent at submit time; it is whatever startGuideSuggestAc
        // stored.
        params.put("surveySendId", getIntent().getStringExtra(SURVEY_SEND_ID));
        params.put("suggestion", suggestion);
        XCHttpAsyn.postAsyn(true, this, AppConfig.getHostUrl("/surveynew/guide"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(GuideSuggestActivity.this, getCode(), getMsg())) {
                    // The refresh event is posted before finishing, so listening list screens
                    // reload whether or not the caller reads the result.
                    EventBus.getDefault().post(new EventBean.EventRefreshGuideList(true));
                    setResult(RESULT_OK, new Intent().putExtra("RESULT_OK", "成功"));
                    finish();
                }
            }
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
