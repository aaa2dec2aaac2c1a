/*
 * Handles password recovery by phone: a verification code is requested, then the server checks the
 * phone and code before the user moves on to ResetPasswordActivity with the phone number.
 * Requesting a code takes two calls. First the server time is fetched; its value becomes the t
 * parameter of the SMS request, which is signed with an MD5 over the parameters in alphabetical
 * order plus AppConfig.SECRET_KEY. A successful send starts a one-second countdown on the Timer
 * created in onCreate, which keeps the get-code button disabled until it reaches zero. onDestroy
 * cancels that Timer.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.view.ClearEditText;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilMd5;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class ForgetActivity extends DBActivity {
    private ClearEditText et_username;//用户名  输入 手机号
    private ClearEditText et_vcode;//验证码
    private TitleCommonLayout title_common_layout;//头部
    private TextView bt_next,tv_get_vcode;//下一步
    /**
     * Seconds left on the countdown. startTimer resets it to 60, and each one-second tick lowers
     * it by one.
     */
    int mTime = 60;
    TimerTask mTask;
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget);
        super.onCreate(savedInstanceState);
        // One Timer serves every countdown this screen starts; it is cancelled in onDestroy.
        mTimer = new Timer();
    }

    @Override
    public void initWidgets() {
        title_common_layout = getViewById(R.id.xc_id_model_titlebar);
        title_common_layout.setTitleLeft(true,null);
        title_common_layout.setTitleCenter(true, "忘记密码");
        et_username = getViewById(R.id.et_username);
        et_vcode = getViewById(R.id.et_vcode);
        tv_get_vcode = getViewById(R.id.tv_get_vcode);
        bt_next = getViewById(R.id.bt_next);

    }

    @Override
    public void listeners() {
        tv_get_vcode.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    /*获取当前的时间*/
    private void getCurtentTime(final String phone){
        //{"msg":"获取成功","code":"success","data":[1507555747104],"error":false}
        try {
            RequestParams params = new RequestParams();
            // The try covers only building and sending the request; the callback runs later,
            // outside it. The phone number is not checked here: requestVcode rejects a blank one
            // only after the time has come back.
            XCHttpAsyn.postAsyn(false, ForgetActivity.this, AppConfig.getHostUrl("/time.jsp"), params, new XCHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    if (result_boolean) {// 请求接口成功
                        // The first element of data is the server's current time, so t comes from
                        // the server's clock and not the device's.
                        long curtentTime = (long) ((List) result_bean.get("data")).get(0);
                        // "2" is the action type this screen sends. It appears both as a parameter
                        // and inside the signed string.
                        requestVcode(phone, "2", curtentTime +"");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*获取验证码*/
    private void requestVcode(final String phone, String actionType, String curtentTime) {
        if (UtilString.isBlank(phone)){
            shortToast("手机号不能为空！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phoneNum", phone);
        params.put("actionType", actionType);
        params.put("t", curtentTime);
        // The signed text is the three parameters joined as name=value pairs with "&" in
        // alphabetical order, followed directly by the key. Changing any value, or the order,
        // changes the hash.
        params.put("sign", UtilMd5.MD5Encode(
                "actionType=" +  actionType + "&phoneNum=" + phone + "&t=" + curtentTime + AppConfig.SECRET_KEY));
        XCHttpAsyn.postAsyn(ForgetActivity.this, AppConfig.getHostUrl(AppConfig.sendSms), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {// 请求接口成功
                    // The countdown starts only when the server accepts the send, so a failed
                    // request leaves the button usable.
                    startTimer();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(ForgetActivity.this, getCode(), getMsg());
                }
            }
        });
    }

    /*启动 倒计时*/
    private void startTimer() {
        // The button is disabled so that further taps cannot send more requests while the
        // countdown runs.
        tv_get_vcode.setEnabled(false);
        mTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick fires at once and shows 60s, then each second
                        // shows one less, down to 1s. The next tick finds 0, re-enables the button
                        // with 重新获取 and cancels this task, leaving mTime at -1.
                        if (mTime <= 0) {
                            tv_get_vcode.setEnabled(true);
                            tv_get_vcode.setText("重新获取");
                            tv_get_vcode.setTextColor(getResources().getColor(R.color.c_3C60ED));
                            mTask.cancel();
                        } else {
                            tv_get_vcode.setText(mTime + "s后重新获取");
                            tv_get_vcode.setTextColor(getResources().getColor(R.color.c_A1A1A1));
                        }
                        mTime--;
                    }
                });
            }
        };
        // mTime is reset before scheduling so that the immediate first tick reads 60, even if an
        // earlier countdown ran.
        mTime = 60;
        // The task runs at once and then every 1000 ms. Its view updates are posted to the UI
        // thread because the Timer thread must not touch views.
        mTimer.schedule(mTask,0,1000);
    }

    /*停止 计时器*/
    private void stopTimer() {
        if (mTimer != null) {
            // purge removes cancelled tasks, then cancel ends the Timer's thread; after this the
            // Timer cannot schedule anything again.
            mTimer.purge();
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //获取时间
            case R.id.tv_get_vcode:{
                getCurtentTime(et_username.getText().toString().trim());
                break;
            }
            case R.id.bt_next:{
                // Both fields are trimmed first, so input made only of spaces counts as blank.
                if (UtilString.isBlank(et_username.getText().toString().trim())) {
                    XCApplication.base_log.shortToast("请输入手机号后重试！");
                    return;
                }
                if (UtilString.isBlank(et_vcode.getText().toString().trim())) {
                    XCApplication.base_log.shortToast("请输入验证码后重试！");
                    return;
                }

                // nextStep sends the trimmed phone and code to the forgotten-password validation
                // endpoint.
                nextStep(et_username.getText().toString().trim(), et_vcode.getText().toString().trim(), AppConfig.getHostUrl(AppConfig.login_validateForgetPwd));
                break;
            }
            default:
                break;
        }

    }

    private void nextStep(final String username, String vcode, String url) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", username);//用户名
        params.put("verifyCode", vcode);//验证码
        XCHttpAsyn.postAsyn(false, ForgetActivity.this, url, params, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {// 请求接口成功
                    Intent intent = new Intent();
                    intent.putExtra("USERNAME", username);
                    intent.setClass(ForgetActivity.this, ResetPasswordActivity.class);
                    // On success the phone number goes to the reset screen as USERNAME, and this
                    // screen closes so Back does not return to it.
                    myStartActivity(intent);
                    myFinish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(ForgetActivity.this, getCode(), getMsg());
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    @Override
    public void onNetRefresh() {

    }

}
