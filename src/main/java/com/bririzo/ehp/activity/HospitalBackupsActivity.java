/*
 * Lets a doctor fill in and submit a hospital filing: an ID number, a qualification certificate
 * number, and photos of the ID card front and back, a title certificate and up to two
 * qualification certificates. The stored doctor status picks the mode. Status "1", "2" or "3"
 * fetches the earlier filing from /record/detail and shows it, with "2" making the page read-only,
 * while any other status leaves blank placeholders. Tapping an image slot stores its slot number
 * in index and opens a bottom sheet; the photo comes back through the camera fragment callback or
 * through onActivityResult, and both read index to choose the file field and view to fill. Saving
 * validates through getRequestParams, asks for confirmation, posts to /record/apply, marks the
 * status as under review on success, and shows a dialog whose button routes by
 * HospitalBackupsBeanSP.TO_ACTIVITY.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.emoji.util.UtilScreen;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.parse.Parse2HospitalBackupsBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.FileUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.ConfirmDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 医院备案
 */
public class HospitalBackupsActivity extends BaseCameraPermissionActivity
        implements View.OnClickListener, CameraPhotoFragment.OnCaremaSelectedFileListener {
    private TitleCommonLayout titleCommonLayout;
    private TextView sx_id_save_text, tv_name, tv_number, tv_qualification_number, tv_text, tv_text2, tv_text3;
    private ImageView iv_id_card, iv_id_card2, iv_job_title, iv_qualification, iv_qualification_2, iv_delete_qualification, iv_delete_qualification2, iv_delete_job_title;
    private ImageView iv_delete_id_card, iv_delete_id_card2, iv_qualification_bg, iv_qualification_2_bg, iv_job_title_bg;
    private TextView tv_filing_agreement;
    private ImageView iv_job_title_example;
    private ImageView iv_qualification_example;
    private EditText et_number;
    private EditText et_qualification_number;
    private int signature_code = -1;
    /**
     * Image files to submit, one per slot; null means no file is held for that slot. The picker
     * callbacks set them, setData2Views points them at the image loader's disc-cache copies, and
     * the delete buttons clear them.
     */
    private File idCardFile;
    private File idCardFile2;
    private File qualificationFile;
    private File qualificationFile2;
    private File titleCertificate;
    /**
     * Per-slot flags that let getRequestParams accept a slot with no held file. Each is set true
     * whenever its slot shows an image and false by its delete button. The title certificate is
     * the exception: its flag starts true and is set true again on delete, so that slot is never
     * required.
     */
    private boolean isIdCardFileAllowsubmission;
    private boolean isIdCardFile2Allowsubmission;
    private boolean isQualificationAllowsubmission;
    private boolean isQualification2Allowsubmission;
    private boolean isTitleCertificateAllowsubmission = true;
    private ConfirmDialog mUploadDialog;
    /**
     * Slot chosen by the last image tap: 1 ID front, 2 ID back, 3 first qualification, 4 second
     * qualification, 5 title certificate. It must be set before the upload sheet opens, because
     * the camera and album results carry no slot of their own.
     */
    private int index;
    private CommonDialog commitDialog;
    private CommonDialog successDialog;
    private String viewFlag;//viewFlag: 1 审核中  2 审核通过 3 审核失败
    /**
     * Filled in place by requestBackupsData; it stays null until that method runs, which happens
     * only for status "1", "2" or "3".
     */
    Parse2HospitalBackupsBean backupsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filing);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        titleCommonLayout = findViewById(R.id.xc_id_model_titlebar);
        titleCommonLayout.setTitleLeft(true, "");
        titleCommonLayout.setTitleCenter(true, "互联网医院备案");
        tv_name = getViewById(R.id.tv_name);
        iv_id_card = getViewById(R.id.iv_work_permit);
        iv_delete_id_card = getViewById(R.id.iv_delete_id_card);
        iv_id_card2 = getViewById(R.id.iv_id_card2);
        iv_delete_id_card2 = getViewById(R.id.iv_delete_id_card2);
        iv_job_title = getViewById(R.id.iv_job_title);
        iv_job_title_bg = getViewById(R.id.iv_job_title_bg);
        iv_delete_job_title = getViewById(R.id.iv_delete_job_title);
        iv_qualification = getViewById(R.id.iv_qualification);
        iv_qualification_bg = getViewById(R.id.iv_qualification_bg);
        iv_delete_qualification = getViewById(R.id.iv_delete_qualification);
        iv_qualification_2 = getViewById(R.id.iv_qualification_2);
        iv_qualification_2_bg = getViewById(R.id.iv_qualification_2_bg);
        iv_delete_qualification2 = getViewById(R.id.iv_delete_qualification2);
        tv_filing_agreement = getViewById(R.id.tv_filing_agreement);
        sx_id_save_text = getViewById(R.id.sx_id_save_text);
        iv_job_title_example = getViewById(R.id.iv_job_title_example);
        iv_qualification_example = getViewById(R.id.iv_qualification_example);
        et_number = getViewById(R.id.et_number);
        tv_number = getViewById(R.id.tv_number);
        tv_text = getViewById(R.id.tv_text);
        tv_text2 = getViewById(R.id.tv_text2);
        tv_text3 = getViewById(R.id.tv_text3);

        et_qualification_number = getViewById(R.id.et_qualification_number);
        tv_qualification_number = getViewById(R.id.tv_qualification_number);

        // The camera fragment is added but kept hidden; a taken photo reaches
        // onCaremaSelectedFile, which reads index to pick the slot.
        cameraPhotoFragment = new CameraPhotoFragment();
        addFragment(R.id.xc_id_model_content, cameraPhotoFragment);
        hideFragment(cameraPhotoFragment);
        cameraPhotoFragment.setOnCaremaSelectedFileListener(this);
        // The dialogs must exist before any click, because onClick shows mUploadDialog without a
        // null check.
        initDialog();
        tv_name.setText(UtilSP.getUserName());
        viewFlag = UtilSP.getDoctorStatus();
        // Approved filing: the saved data is loaded. setData2Views later hides the save button
        // along with every editing control, so this VISIBLE only lasts until the response arrives.
        if ("2".equals(viewFlag)) {
            requestBackupsData();
            sx_id_save_text.setVisibility(View.VISIBLE);
        } else if ("3".equals(viewFlag)) {
            sx_id_save_text.setText("重新提交");
            requestBackupsData();
        } else if ("1".equals(viewFlag)) {
            requestBackupsData();
            sx_id_save_text.setText("审核中");
        } else {//未备案
            iv_id_card.setImageResource(R.mipmap.ic_idcard);
            iv_id_card2.setImageResource(R.mipmap.ic_idcard2);
        }

    }

    @Override
    public void listeners() {
        iv_id_card.setOnClickListener(this);
        iv_id_card2.setOnClickListener(this);
        iv_delete_id_card.setOnClickListener(this);
        iv_delete_id_card2.setOnClickListener(this);
        iv_job_title.setOnClickListener(this);
        iv_delete_job_title.setOnClickListener(this);
        iv_qualification.setOnClickListener(this);
        iv_delete_qualification.setOnClickListener(this);
        iv_qualification_2.setOnClickListener(this);
        iv_delete_qualification2.setOnClickListener(this);
        tv_filing_agreement.setOnClickListener(this);
        sx_id_save_text.setOnClickListener(this);
        iv_job_title_example.setOnClickListener(this);
        iv_qualification_example.setOnClickListener(this);
    }

    /**
     * Copies the fetched filing into the form. Each non-empty image URL is displayed, and its
     * delete button and flag are turned on, so that slot passes validation without a new photo. An
     * empty field leaves its slot as it was.
     */
    private void setData2Views() {

        if (!TextUtils.isEmpty(backupsBean.getIdCardUpUrl())) {
            XCApplication.displayImage(backupsBean.getIdCardUpUrl(), iv_id_card);
            iv_delete_id_card.setVisibility(View.VISIBLE);
            isIdCardFileAllowsubmission = true;
            // Reusing the loader's disc-cache file lets a server image be sent again. If the image
            // is not cached yet, the file does not exist and getRequestParams submits nothing.
            idCardFile = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getIdCardUpUrl());
        }
        if (!TextUtils.isEmpty(backupsBean.getIdCardDownUrl())) {
            XCApplication.displayImage(backupsBean.getIdCardDownUrl(), iv_id_card2);
            iv_delete_id_card2.setVisibility(View.VISIBLE);
            isIdCardFile2Allowsubmission = true;
            idCardFile2 = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getIdCardDownUrl());
        }
        if (!TextUtils.isEmpty(backupsBean.getTitleCertificateUrl())) {
            XCApplication.displayImage(backupsBean.getTitleCertificateUrl(), iv_job_title);
            iv_delete_job_title.setVisibility(View.VISIBLE);
            isTitleCertificateAllowsubmission = true;
            titleCertificate = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getTitleCertificateUrl());
            iv_job_title_bg.setVisibility(View.GONE);
        }
        // An empty number from the server leaves whatever the field already holds.
        if (!TextUtils.isEmpty(backupsBean.getIdCardNum())) {
            et_number.setText(backupsBean.getIdCardNum());
        }
        if (!TextUtils.isEmpty(backupsBean.getDoctorQuqlificationUp())) {
            XCApplication.displayImage(backupsBean.getDoctorQuqlificationUp(), iv_qualification);
            iv_delete_qualification.setVisibility(View.VISIBLE);
            isQualificationAllowsubmission = true;
            qualificationFile = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getDoctorQuqlificationUp());
            iv_qualification_bg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(backupsBean.getDoctorQuqlificationDown())) {
            XCApplication.displayImage(backupsBean.getDoctorQuqlificationDown(), iv_qualification_2);
            iv_delete_qualification2.setVisibility(View.VISIBLE);
            isQualification2Allowsubmission = true;
            qualificationFile2 = XCApplication.base_imageloader.getDiscCache().get(backupsBean.getDoctorQuqlificationDown());
            iv_qualification_2_bg.setVisibility(View.GONE);
        } else if ("2".equals(viewFlag)) {
            iv_qualification_2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(backupsBean.getQualificationNumber())) {
            et_qualification_number.setText(backupsBean.getQualificationNumber());
        }
        // Approved filings become read-only: both numbers move into plain text views, and every
        // delete button, placeholder background, hint text, example icon and the save button are
        // hidden. Image taps still work, but onClick opens the viewer instead of the upload sheet
        // in this state.
        if ("2".equals(viewFlag)) {
            tv_number.setText(backupsBean.getIdCardNum());
            tv_number.setVisibility(View.VISIBLE);
            et_number.setVisibility(View.GONE);
            tv_qualification_number.setText(backupsBean.getQualificationNumber());
            tv_qualification_number.setVisibility(View.VISIBLE);
            et_qualification_number.setVisibility(View.GONE);
            iv_delete_id_card.setVisibility(View.GONE);
            iv_delete_id_card2.setVisibility(View.GONE);
            iv_delete_job_title.setVisibility(View.GONE);
            iv_delete_qualification.setVisibility(View.GONE);
            iv_delete_qualification2.setVisibility(View.GONE);
            iv_qualification_2_bg.setVisibility(View.GONE);
            iv_qualification_bg.setVisibility(View.GONE);
            iv_job_title_bg.setVisibility(View.GONE);
            tv_text.setVisibility(View.GONE);
            tv_text2.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);
            iv_job_title_example.setVisibility(View.GONE);
            iv_qualification_example.setVisibility(View.GONE);
            sx_id_save_text.setVisibility(View.GONE);
        }
    }

    /**
     * 判断身份证号码是否符合格式
     *
     * @param idCardNum
     * @return
     */
    public boolean isIdCardNum(String idCardNum) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit or an X in either case. For
        // example, 17 digits plus "x" (18 characters) passes, while 16 digits matches neither
        // alternative. A null argument throws NullPointerException.
        if (!idCardNum.matches("^\\d{15}$|^\\d{17}[0-9Xx]$")) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }

    /**
     * 获取资料审核信息
     */
    private void requestBackupsData() {
        // A fresh bean is created before posting, so that parseJson fills an object that onClick
        // and setData2Views can read once the response arrives.
        backupsBean = new Parse2HospitalBackupsBean();
        // The detail request sends no parameters.
        RequestParams rp = new RequestParams();
        XCHttpAsyn.postAsyn(true, this, AppConfig.getHostUrl("/record/detail"), rp,
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Only a response the handler marks as successful is parsed and rendered;
                        // otherwise the form keeps its current state.
                        if (result_boolean) {
                            Parse2HospitalBackupsBean.parseJson(result_bean.getList("data"), backupsBean);
                            setData2Views();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // checkCode runs only when result_bean is non-null, that is, when a
                        // response body was parsed.
                        if (result_bean != null)
                            GeneralReqExceptionProcess.checkCode(HospitalBackupsActivity.this, getCode(), getMsg());
                    }
                }

        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilViewShow.destoryDialogs(commitDialog);
        UtilViewShow.destoryDialogs(successDialog);
        UtilViewShow.destoryDialogs(mUploadDialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete_id_card:
                // 身份证
                idCardFile = null;
                iv_delete_id_card.setVisibility(View.GONE);
                isIdCardFileAllowsubmission = false;
                iv_id_card.setImageResource(R.mipmap.ic_idcard);
                break;
            case R.id.iv_delete_id_card2:
                // 身份证反面
                idCardFile2 = null;
                iv_delete_id_card2.setVisibility(View.GONE);
                isIdCardFile2Allowsubmission = false;
                iv_id_card2.setImageResource(R.mipmap.ic_idcard2);
                break;
            // Unlike the other slots, deleting the title certificate leaves its flag true, so an
            // empty title slot still passes getRequestParams.
            case R.id.iv_delete_job_title:
                // 职称
                titleCertificate = null;
                // The title and qualification slots clear the image and show their background
                // view, whereas the ID slots restore a placeholder resource.
                iv_job_title.setImageDrawable(null);
                iv_delete_job_title.setVisibility(View.GONE);
                iv_job_title_bg.setVisibility(View.VISIBLE);
                isTitleCertificateAllowsubmission = true;
                break;
            case R.id.iv_delete_qualification:
                // 医师资格证
                qualificationFile = null;
                iv_qualification.setImageDrawable(null);
                iv_delete_qualification.setVisibility(View.GONE);
                iv_qualification_bg.setVisibility(View.VISIBLE);
                isQualificationAllowsubmission = false;
                break;
            case R.id.iv_delete_qualification2:
                // 医师资格证2
                qualificationFile2 = null;
                iv_qualification_2.setImageDrawable(null);
                iv_delete_qualification2.setVisibility(View.GONE);
                iv_qualification_2_bg.setVisibility(View.VISIBLE);
                isQualification2Allowsubmission = false;
                break;
            case R.id.iv_id_card2:
                //身份证反面 点击查看 或者上传
                if ("2".equals(viewFlag)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(backupsBean.getIdCardDownUrl());
                    ToJumpHelp.toJumpChatImageShowActivity(this, list, 0);
                } else {
                    // index tells the later camera or album result which slot to fill; the same
                    // pattern applies to every upload tap below.
                    index = 2;
                    mUploadDialog.show();
                }
                break;
            case R.id.iv_job_title:
                //职称证书 点击查看 或者上传
                if ("2".equals(viewFlag)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(backupsBean.getTitleCertificateUrl());
                    ToJumpHelp.toJumpChatImageShowActivity(this, list, 0);
                } else {
                    index = 5;
                    mUploadDialog.show();
                }
                break;
            case R.id.iv_job_title_example:
                //职称示例
                ArrayList<String> jobTitleExampleUrls = new ArrayList<>();
                jobTitleExampleUrls.add(getPath(R.mipmap.ic_title_job));
                ToJumpHelp.toJumpChatImageShowActivity(this, jobTitleExampleUrls, 0);
                break;
            case R.id.iv_qualification_example:
                //资格证书示例
                ArrayList<String> qualificationExampleUrls = new ArrayList<>();
                qualificationExampleUrls.add(getPath(R.mipmap.ic_qualifications));
                ToJumpHelp.toJumpChatImageShowActivity(this, qualificationExampleUrls, 0);
                break;
            case R.id.iv_qualification:
                //医师资格证1 点击查看 或者上传
                if ("2".equals(viewFlag)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(backupsBean.getDoctorQuqlificationUp());
                    ToJumpHelp.toJumpChatImageShowActivity(this, list, 0);
                } else {
                    index = 3;
                    mUploadDialog.show();
                }
                break;
            case R.id.iv_qualification_2:
                //医师资格证2 点击查看 或者上传
                if ("2".equals(viewFlag)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(backupsBean.getDoctorQuqlificationDown());
                    ToJumpHelp.toJumpChatImageShowActivity(this, list, 0);
                } else {
                    index = 4;
                    mUploadDialog.show();
                }
                break;
            case R.id.iv_work_permit:
                //身份证正面 点击查看 或者上传
                if ("2".equals(viewFlag)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(backupsBean.getIdCardUpUrl());
                    ToJumpHelp.toJumpChatImageShowActivity(this, list, 0);
                } else {
                    index = 1;
                    mUploadDialog.show();
                }
                break;
            case R.id.sx_id_save_text:
                //保存备案
                if ("1".equals(viewFlag))return;
                // getRequestParams runs here only to validate and show its toast. The params are
                // thrown away and built again by commitData after the user confirms, so the checks
                // and the file reads happen a second time then.
                if (getRequestParams() == null) return;
                showCommit();
                break;
            case R.id.tv_filing_agreement:
                ToJumpHelp.toJumpProtocolNetWorkHospitalProtocol(this,"");
                //备案协议
                break;
            default:
                break;
        }

    }

    @Override
    public void onCaremaSelectedFile(File imgsFile) {
        switch (index) {
            case 1:
                idCardFile = imgsFile;
                iv_delete_id_card.setVisibility(View.VISIBLE);
                iv_id_card.setImageBitmap(BitmapFactory.decodeFile(imgsFile.getAbsolutePath()));
                isIdCardFileAllowsubmission = true;
                break;
            case 2:
                idCardFile2 = imgsFile;
                iv_delete_id_card2.setVisibility(View.VISIBLE);
                iv_id_card2.setImageBitmap(BitmapFactory.decodeFile(imgsFile.getAbsolutePath()));
                isIdCardFile2Allowsubmission = true;
                break;
            case 3:
                qualificationFile = imgsFile;
                iv_delete_qualification.setVisibility(View.VISIBLE);
                iv_qualification_bg.setVisibility(View.GONE);
                iv_qualification.setImageBitmap(BitmapFactory.decodeFile(imgsFile.getAbsolutePath()));
                isQualificationAllowsubmission = true;
                break;
            case 4:
                qualificationFile2 = imgsFile;
                iv_delete_qualification2.setVisibility(View.VISIBLE);
                iv_qualification_2_bg.setVisibility(View.GONE);
                iv_qualification_2.setImageBitmap(BitmapFactory.decodeFile(imgsFile.getAbsolutePath()));
                isQualification2Allowsubmission = true;
                break;
            case 5:
                titleCertificate = imgsFile;
                iv_delete_job_title.setVisibility(View.VISIBLE);
                iv_job_title_bg.setVisibility(View.GONE);
                iv_job_title.setImageBitmap(BitmapFactory.decodeFile(imgsFile.getAbsolutePath()));
                isTitleCertificateAllowsubmission = true;
                break;
        }

    }

    /**
     * Posts the rebuilt params to /record/apply. On success the stored doctor status becomes "1",
     * so reopening the page shows it as under review and blocks saving; then the success dialog
     * appears.
     */
    private void commitData() {
        RequestParams rp = getRequestParams();
        // A null means validation failed and a toast has already been shown.
        if (rp == null) return;
        XCHttpAsyn.postAsyn(true, this, AppConfig.getHostUrl("/record/apply"), rp,
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {
                            UtilSP.setDoctorStatus("1");
                            showSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        dismissCommit();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // checkCode is consulted only when a response was parsed, and the
                        // confirmation dialog is dismissed whatever it returns. Together with
                        // onFailure, this means the dialog never stays open after the request
                        // ends.
                        if (result_bean != null
                                && GeneralReqExceptionProcess.checkCode(HospitalBackupsActivity.this, getCode(), getMsg())) {
                            dismissCommit();
                        } else {
                            dismissCommit();
                        }

                    }
                }

        );
    }

    /**
     * 获取备案参数
     */
    private RequestParams getRequestParams() {
        // Checks run in form order and stop at the first problem, with one toast and a null
        // return. For example, an empty ID number stops before any image is looked at.
        RequestParams rp = new RequestParams();
        try {
            //身份证
            if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
                shortToast("请填写身份证");
                return null;
            }
            rp.put("idNumber", et_number.getText().toString().trim());
            // A slot passes when its flag is true or a file is held. The flag is also true for an
            // image that exists only on the server; its file is the disc cache's copy, and if that
            // copy does not exist, adding it throws and the catch below submits nothing.
            if (!isIdCardFileAllowsubmission && idCardFile == null) {

                shortToast("请上传身份证");
                return null;
            } else {
                // A file part is added only when a file is held for the slot.
                if (idCardFile != null)
                    rp.put("idCardUp", idCardFile);
            }
            //身份证背面
            if (!isIdCardFile2Allowsubmission && idCardFile2 == null) {

                // The back side reuses the front side's message, so the toast does not say which
                // side is missing.
                shortToast("请上传身份证");
                return null;
            } else {
                if (idCardFile2 != null)
                    rp.put("idCardDown", idCardFile2);
            }
            //职称证书
            if (!isTitleCertificateAllowsubmission && titleCertificate == null) {

                shortToast("请上传职称证书");
                return null;
            } else {
                if (titleCertificate != null)
                    rp.put("titleCertificate", titleCertificate);
            }

            //医执证1(qualification)
            if (!isQualification2Allowsubmission && !isQualificationAllowsubmission && qualificationFile == null && qualificationFile2 == null) {

                // This check fails only when both qualification slots lack both a flag and a file.
                // For example, a doctor who gives only the second certificate passes, and only
                // supplyQualification is sent.
                shortToast("请上传医师资格证");
                return null;
            } else {
                if (qualificationFile != null)
                    rp.put("qualification", qualificationFile);
            }
            //医执证2
            if (qualificationFile2 != null)
                rp.put("supplyQualification", qualificationFile2);

            //医师资格证编号
            String num = et_qualification_number.getText().toString().trim();
            // The certificate number must be exactly 24 or 27 characters after trimming, whatever
            // the characters are. A 24-character entry passes; a 25-character or empty entry
            // fails.
            if (num.length() != 24 && num.length() != 27) {
                shortToast("请输入正确的资格证编号");
                return null;
            } else {
                rp.put("quaNumber", num);
            }
        } catch (Exception e) {
            // A held file that does not exist (a disc-cache copy not written yet or removed)
            // cannot be added, so nothing is submitted.
            e.printStackTrace();
            shortToast("图片读取失败，请重新上传");
            return null;
        }
        return rp;
    }

    /**
     * Builds the dialogs once from initWidgets. The commit and success dialogs are built only when
     * null, while the upload sheet is rebuilt on every call.
     */
    private void initDialog() {
        if (commitDialog == null)
            commitDialog = new CommonDialog(this, "审核通过前不可撤销,请再次确认资料真实性", "取消", "确定") {

                @Override
                public void confirmBtn() {
                    // An exception thrown while starting the request closes the confirmation
                    // dialog instead of leaving it open.
                    try {
                        commitData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissCommit();
                    }

                }

                @Override
                public void cancelBtn() {
                    super.cancelBtn();
                    dismissCommit();
                }
            };
        if (successDialog == null)
            successDialog = new CommonDialog(this, "资料审核通过后，执业备案由卫健委分批进行，预计在3~6个月内完成，期间您可以正常使用悦诊医生版", "", "知道了") {

                @Override
                public void confirmBtn() {
                    // The success button returns the user to where the filing started. "home" and
                    // "doctorMine" reopen MainActivity on tab "1" or "3", and "home" also sets
                    // MainActivity.IS_SHOWN_IDENTYFY_DIALOG. "recommendDetail" sets the
                    // recommendation source to 3 and launches RecommendActivity. Any other value
                    // only closes the dialog and stays on this page.
                    if ("home".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
                        Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
                        intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, true);
                        intent.putExtra("tabTag", "1");
                        startActivity(intent);
                        finish();
                    } else if ("doctorMine".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
                        Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
                        intent.putExtra("tabTag", "3");
                        startActivity(intent);
                        finish();
                    } else if ("recommendDetail".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
                        RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomSource(3);
                        RecommendActivity.launch(HospitalBackupsActivity.this);
                        finish();
                    }
                    dismissSuccess();
                }
            };
        // Bottom sheet for choosing a photo source, sized to the screen width with a height
        // argument of 245. Tapping outside does not close it, so the user must pick a source or
        // cancel.
        mUploadDialog = new ConfirmDialog(this, UtilScreen.getScreenWidthPx(this), 245, R.layout.pop_window_photo,
                R.style.xc_s_dialog);
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView photoUpload = mUploadDialog.findViewById(R.id.xc_id_pop_photoUpload);
        TextView localAlbum = mUploadDialog.findViewById(R.id.xc_id_pop_localAlbum);
        TextView cancelBtn = mUploadDialog.findViewById(R.id.xc_id_pop_cancel);
        photoUpload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
                // Taking a photo first goes through the base class's permission check.
                checkPermission();
            }
        });
        localAlbum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
                // 打开图片选择器
                ToJumpHelp.toJumpSelctImgsActivity(HospitalBackupsActivity.this, 1, 2, false, true, false, true);
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
            }
        });
    }

    /**
     * These show and dismiss helpers do nothing for a dialog that was never built.
     */
    private void dismissCommit() {
        if (commitDialog != null) commitDialog.dismiss();
    }

    private void showCommit() {
        if (commitDialog != null) commitDialog.show();
    }

    private void dismissSuccess() {
        if (successDialog != null) successDialog.dismiss();
    }

    private void showSuccess() {
        if (successDialog != null) successDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (66 == requestCode && resultCode == RESULT_OK && null != data) {
            try {
                if (data.getSerializableExtra("outputList") != null) {
                    File imgFile = (File) data.getSerializableExtra("outputList");
                    if (imgFile != null) {
                        File uploadFile = FileUtil.ChangeImgsToUploadFile(imgFile);
                        switch (index) {
                            case 1:
                                idCardFile = uploadFile;
                                iv_delete_id_card.setVisibility(View.VISIBLE);
                                XCApplication.displayImage("file://" + imgFile.getAbsolutePath(), iv_id_card);
                                isIdCardFileAllowsubmission = true;
                                break;
                            case 2:
                                idCardFile2 = uploadFile;
                                iv_delete_id_card2.setVisibility(View.VISIBLE);
                                XCApplication.displayImage("file://" + imgFile.getAbsolutePath(), iv_id_card2);
                                isIdCardFile2Allowsubmission = true;
                                break;
                            case 3:
                                qualificationFile = uploadFile;
                                iv_delete_qualification.setVisibility(View.VISIBLE);
                                iv_qualification_bg.setVisibility(View.GONE);
                                XCApplication.displayImage("file://" + imgFile.getAbsolutePath(), iv_qualification);
                                // This slot also decodes the full-size image synchronously and
                                // sets it directly, on top of the loader call just above.
                                iv_qualification.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                                isQualificationAllowsubmission = true;
                                break;
                            case 4:
                                qualificationFile2 = uploadFile;
                                iv_delete_qualification2.setVisibility(View.VISIBLE);
                                iv_qualification_2_bg.setVisibility(View.GONE);
                                XCApplication.displayImage("file://" + imgFile.getAbsolutePath(), iv_qualification_2);
                                isQualification2Allowsubmission = true;
                                break;
                            case 5:
                                titleCertificate = uploadFile;
                                iv_delete_job_title.setVisibility(View.VISIBLE);
                                iv_job_title_bg.setVisibility(View.GONE);
                                XCApplication.displayImage("file://" + imgFile.getAbsolutePath(), iv_job_title);
                                isTitleCertificateAllowsubmission = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (OutOfMemoryError error) {
                // Only OutOfMemoryError is caught here; the slot may already hold its new file
                // when the error occurs, and other throwables propagate.
                error.printStackTrace();
            }
        }
    }

    public String getPath(int id) {
        return "drawable://" + id;
    }

    /**
     * Routes "home" and "doctorMine" the same way as the success dialog does, but
     * "recommendDetail" does not reopen RecommendActivity here.
     */
    @Override
    public void onBackPressed() {
        // For any TO_ACTIVITY value other than "home" or "doctorMine" the back key just leaves the
        // page.
        if ("home".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
            Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
            intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, true);
            intent.putExtra("tabTag", "1");
            startActivity(intent);
            finish();
        } else if ("doctorMine".equals(HospitalBackupsBeanSP.TO_ACTIVITY)) {
            Intent intent = new Intent(HospitalBackupsActivity.this, MainActivity.class);
            intent.putExtra("tabTag", "3");
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetRefresh() {

    }
}
