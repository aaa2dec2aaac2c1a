/*
 * Shows one switch for whether the signed-in user has authorized assistant chat and keeps it in
 * step with the server. listeners() reads the current setting from the host server and sets the
 * switch. Flipping the switch posts the new value, with the user id and token, to the chat server.
 * The switch stays in the requested state on success and goes back on failure. In both requests,
 * onFinish passes the result code and message to GeneralReqExceptionProcess when a response bean
 * was parsed.
 */
package com.bririzo.ehp.activity;

import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.view.XCSwitchButton;

import org.apache.http.Header;

public class AsChatSettingActivity extends DBActivity {
    TitleCommonLayout titlebar;

    XCSwitchButton mSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aschat_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        // The left title button closes the screen through myFinish.
        titlebar = getViewById(R.id.xc_id_model_titlebar);
        titlebar.setTitleCenter(true, "聊天开关");
        titlebar.setTitleLeft(true, "");
        titlebar.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myFinish();
            }
        });

        mSwitchButton = getViewById(R.id.switch_button_as);
        // Each open or close gesture sends one authorize request with the matching value.
        mSwitchButton.setSlideListener(new XCSwitchButton.SwitchButtonListener() {
            @Override
            public void open() {
                authorize(true);
            }

            @Override
            public void close() {
                authorize(false);
            }
        });
    }

    @Override
    public void listeners() {
        // Loads the server's setting so the switch starts from it rather than from its layout
        // state.
        getAuthorize();

    }

    @Override
    public void onNetRefresh() {

    }

    /**
     * 授权
     *
     * @param isAssistant
     */
    private void authorize(final boolean isAssistant) {
        // The query is built by joining the values straight into the URL, so isAuthorize appears
        // as "true" or "false"; the post body is empty.
        XCHttpAsyn.postAsync(this, AppConfig.getChatUrl(
                "/authorize/assistent?" +
                "doctorId=" + UtilSP.getUserId() +
                "&isAuthorize=" + isAssistant +
                "&token=" + UtilSP.getUserToken()), "", new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The base handler runs first; result_boolean and result_bean are only read after
                // it.
                super.onSuccess(statusCode, headers, responseBody);

                // On failure the switch goes back to the earlier state, the opposite of the one
                // asked for.
                if (result_boolean) {
                    mSwitchButton.setState(isAssistant);
                } else {
                    mSwitchButton.setState(!isAssistant);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // checkCode runs only when a response bean exists, so a request with no parsed
                // body skips it.
                if (result_bean != null) {

                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());

                }
            }
        });
    }

    /**
     * 是否授权
     */
    private void getAuthorize() {
        // Unlike authorize, no user id or token is added here; the request goes to the host URL
        // with empty parameters.
        XCHttpAsyn.getAsyn(this, AppConfig.getHostUrl(
                "/user/whetherAuthorizeAssistent"),
                new RequestParams(), new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        if (result_boolean) {
                            // Reads the first element of the "data" boolean list, so a successful
                            // response needs at least one value there.
                            boolean isAssistant = result_bean.getBooleanList("data").get(0);
                            if (isAssistant) {
                                mSwitchButton.setState(true);
                            } else {
                                mSwitchButton.setState(false);
                            }
                        } else {
                            // A failed query shows the switch as off.
                            mSwitchButton.setState(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        if (result_bean != null) {

                            GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                        }
                    }
                });
    }


}
