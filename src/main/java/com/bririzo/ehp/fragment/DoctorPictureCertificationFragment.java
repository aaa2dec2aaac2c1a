/*
 * Collects a doctor's licence number and avatar, work permit and licence images, and posts them in
 * one multipart request. Tapping an image slot stores a slot code in index and opens a bottom
 * dialog. The picked file returns through onCaremaSelectedFile or onActivityResult request 66, and
 * index picks the File field and view it fills; the avatar first goes through a crop screen
 * (request 1000). When the stored auth status is "2", the earlier submission is loaded and the
 * Allowsubmission flags are preset, so unchanged images need not be resent. A successful upload
 * changes stored statuses, deletes the sent files and opens a success screen.
 */
package com.bririzo.ehp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.emoji.util.UtilScreen;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ClipImageActivity;
import com.bririzo.ehp.activity.IdentitySubmitSuccessActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.AuthDataInfo;
import com.bririzo.ehp.parse.Parse2AuthData;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.FileUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.ConfirmDialog;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;
import com.xiaocoder.android.fw.general.util.UtilFiles;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.view.XCRoundedImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Needs its host to be a PersonalDataActivity, because the take-photo, back and success paths cast
 * getActivity() to it.
 */
public class DoctorPictureCertificationFragment extends DBFragment implements CameraPhotoFragment.OnCaremaSelectedFileListener {
    private EditText        et_number;
    private ImageView       iv_id_card;
    private ImageView       iv_delete_card;
    private TextView        tv_commit;
    private TextView        tv_back;
    private ImageView       iv_id_card2;
    private ImageView       iv_delete_id_card2;
    private XCRoundedImageView iv_head;
    private ImageView       iv_delete_head;
    private ImageView       iv_work_permit;          //工作证
    private ImageView       iv_work_permit_bg;
    private ImageView       iv_delete_id_card;
    private ImageView       iv_qualifications;       //执照
    private ImageView       iv_qualifications_bg;
    private ImageView       iv_delete_qualification;
    private ImageView       iv_qualifications_2;
    private ImageView       iv_qualifications_2_bg;
    private ImageView       iv_delete_qualification2;
    private EditText        et_qualifications;       //证书number
    private ConfirmDialog   mUploadDialog;
    /**
     * Each File holds the image picked for its slot, or for a licence the cached server copy set
     * by setData; null means the slot has nothing new to send.
     */
    private File            headFile;
    private File            workPermitFile;
    private File            qualificationFile;            //行医证1
    private File            qualificationFile2;           //行医证2
    private String          licenseNumber;                //证书number
    private File            idCardFile;
    private File            idCardFile2;
    private ImageView          iv_work_permit_example;
    private ImageView          iv_qualifications_example;
    /**
     * True when a slot counts as filled. A pick sets it; for avatar, work permit and both
     * licences, initWidgets also sets it when auth status is "2". That slot's delete button clears
     * it. uploadInfo accepts a null File for a slot whose flag is true.
     */
    private boolean            isHeadAllowsubmission;
    private boolean            isWorkPermitAllowsubmission;
    private boolean            isQualificationAllowsubmission;
    private boolean            isQualification2Allowsubmission;
    private boolean            isIdCardFileAllowsubmission;
    private boolean            isIdCardFile2Allowsubmission;
    /**
     * Slot code set by onClick before the picker dialog opens: 1 avatar, 2 work permit, 3 and 4
     * licences, 5 ID front, 6 ID back. It is read when the picked file returns, so it must not
     * change in between.
     */
    private int                index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.activity_identity_authentication);
    }

    @Override
    public void initWidgets() {
        // The response of getAuthData reaches setData, which uses the view fields assigned below.
        // These four flags are set whether or not that response succeeds, so those slots pass the
        // checks in uploadInfo without new files.
        if ("2".equals(UtilSP.getAuthStatus())) {
            getAuthData();
            isWorkPermitAllowsubmission = true;
            isQualificationAllowsubmission = true;
            isQualification2Allowsubmission = true;
            isHeadAllowsubmission = true;
        }
        et_number = getViewById(R.id.et_number);
        iv_id_card = getViewById(R.id.iv_card_permit);
        iv_delete_card = getViewById(R.id.iv_delete_card);
        iv_id_card2 = getViewById(R.id.iv_id_card2);
        iv_delete_id_card2 = getViewById(R.id.iv_delete_id_card2);
        iv_head = getViewById(R.id.iv_head);
        iv_delete_head = getViewById(R.id.iv_delete_head);
        iv_work_permit = getViewById(R.id.iv_work_permit);
        iv_work_permit_bg = getViewById(R.id.iv_work_permit_bg);
        iv_delete_id_card = getViewById(R.id.iv_delete_id_card);
        iv_qualifications = getViewById(R.id.iv_qualifications);
        iv_qualifications_bg = getViewById(R.id.iv_qualifications_bg);
        iv_delete_qualification = getViewById(R.id.iv_delete_qualification);
        iv_qualifications_2 = getViewById(R.id.iv_qualifications_2);
        iv_qualifications_2_bg = getViewById(R.id.iv_qualifications_2_bg);
        iv_delete_qualification2 = getViewById(R.id.iv_delete_qualification2);
        et_qualifications = getViewById(R.id.et_qualifications);
        tv_back = getViewById(R.id.tv_back);
        tv_commit = getViewById(R.id.tv_commit);
        iv_work_permit_example = getViewById(R.id.iv_work_permit_example);
        iv_qualifications_example = getViewById(R.id.iv_qualifications_example);

        // A full-width dialog with the photo-source layout, pinned to the bottom. Outside taps
        // don't close it, so it ends only through one of its three buttons.
        mUploadDialog = new ConfirmDialog(getContext(), UtilScreen.getScreenWidthPx(getContext()), 245, R.layout.pop_window_photo, R.style.xc_s_dialog);
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView photoUpload = mUploadDialog.findViewById(R.id.xc_id_pop_photoUpload);
        TextView localAlbum = mUploadDialog.findViewById(R.id.xc_id_pop_localAlbum);
        TextView cancel = mUploadDialog.findViewById(R.id.xc_id_pop_cancel);
        photoUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PersonalDataActivity)getActivity()).getTakePhoto();
                mUploadDialog.dismiss();
            }
        });
        localAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker; the chosen image is routed by index when it comes back.
                ToJumpHelp.toJumpSelctImgsActivity(getActivity(), 1, 2, false, true, false, true);
                mUploadDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadDialog.dismiss();
            }
        });
    }

    @Override
    public void listeners() {
        // The fragment is the click listener for every slot, delete button and text button, and
        // onClick dispatches on the view id.
        iv_id_card.setOnClickListener(this);
        iv_id_card2.setOnClickListener(this);
        iv_delete_card.setOnClickListener(this);
        iv_delete_id_card2.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_delete_head.setOnClickListener(this);
        iv_work_permit.setOnClickListener(this);
        iv_delete_id_card.setOnClickListener(this);
        iv_qualifications.setOnClickListener(this);
        iv_delete_qualification.setOnClickListener(this);
        iv_qualifications_2.setOnClickListener(this);
        iv_delete_qualification2.setOnClickListener(this);
        // et_qualifications has no case in onClick, so its clicks fall through to default.
        et_qualifications.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        iv_work_permit_example.setOnClickListener(this);
        iv_qualifications_example.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_card_permit: // 身份证
                // Slot code 5; the dialog's choice later fills idCardFile and iv_id_card.
                index = 5;
                mUploadDialog.show();
                break;
            case R.id.iv_delete_card: // 删除身份证
                // Each delete case nulls the File, restores the empty look, hides its own delete
                // button and clears the flag, so uploadInfo treats the slot as empty again.
                idCardFile = null;
                iv_delete_card.setVisibility(View.GONE);
                isIdCardFileAllowsubmission = false;
                iv_id_card.setImageResource(R.mipmap.ic_idcard);
                break;
            case R.id.iv_delete_head: // 删除头像
                headFile = null;
                iv_head.setImageResource(R.mipmap.ic_select_picture);
                iv_delete_head.setVisibility(View.GONE);
                isHeadAllowsubmission = false;
                break;
            case R.id.iv_delete_id_card: // 删除工作证
                workPermitFile = null;
                // Slots with a separate background view clear the image and show that background
                // instead of setting a placeholder resource.
                iv_work_permit.setImageDrawable(null);
                iv_work_permit_bg.setVisibility(View.VISIBLE);
                iv_delete_id_card.setVisibility(View.GONE);
                isWorkPermitAllowsubmission = false;
                break;
            case R.id.iv_delete_id_card2: // 删除身份证反面
                idCardFile2 = null;
                iv_delete_id_card2.setVisibility(View.GONE);
                isIdCardFile2Allowsubmission = false;
                iv_id_card2.setImageResource(R.mipmap.ic_idcard2);
                break;
            case R.id.iv_delete_qualification: // 删除行医证1
                qualificationFile = null;
                iv_qualifications.setImageDrawable(null);
                iv_qualifications_bg.setVisibility(View.VISIBLE);
                iv_delete_qualification.setVisibility(View.GONE);
                isQualificationAllowsubmission = false;
                break;
            case R.id.iv_delete_qualification2: // 删除行医证2
                qualificationFile2 = null;
                iv_qualifications_2.setImageDrawable(null);
                iv_qualifications_2_bg.setVisibility(View.VISIBLE);
                iv_delete_qualification2.setVisibility(View.GONE);
                isQualification2Allowsubmission = false;
                break;
            case R.id.iv_head: // 头像
                index = 1;
                mUploadDialog.show();
                break;
            case R.id.iv_id_card2: // 身份证反面
                index = 6;
                mUploadDialog.show();
                break;
            case R.id.iv_qualifications: // 行医证1
                index = 3;
                mUploadDialog.show();
                break;
            case R.id.iv_qualifications_2: // 行医证2
                index = 4;
                mUploadDialog.show();
                break;
            case R.id.iv_qualifications_example: // 行医证示例
                // Shows a bundled sample image in the image viewer, using the drawable URI form
                // built by getPath.
                ArrayList<String> licenceExamplePaths = new ArrayList<String>();
                licenceExamplePaths.add(getPath(R.mipmap.ic_practising));
                ToJumpHelp.toJumpChatImageShowActivity(getContext(), licenceExamplePaths, 0);
                break;
            case R.id.iv_work_permit: // 工作证
                index = 2;
                mUploadDialog.show();
                break;
            case R.id.iv_work_permit_example: // 工作证示例
                ArrayList<String> workPermitExamplePaths = new ArrayList<String>();
                workPermitExamplePaths.add(getPath(R.mipmap.ic_job));
                ToJumpHelp.toJumpChatImageShowActivity(getContext(), workPermitExamplePaths, 0);
                break;
            case R.id.tv_back:
                ((PersonalDataActivity)getActivity()).showDoctorCertificationFragment();
                break;
            case R.id.tv_commit: // 提交
                // Validation and sending happen in uploadInfo. The licence number is trimmed
                // before its blank check, so surrounding spaces are never sent.
                uploadInfo(et_qualifications.getText().toString().trim(), qualificationFile, qualificationFile2, headFile, workPermitFile);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the server copies of the avatar, work permit and licences. For licences it also points
     * the File fields at the image loader's disc cache once a licence has loaded, so an unchanged
     * licence can be resent as a file.
     */
    public void setData(AuthDataInfo authDataInfoInfo) {
        // Avatar and work permit are shown from their URLs with delete buttons visible, but their
        // File fields stay null. The preset flags are what let them pass uploadInfo.
        XCApplication.displayImage(authDataInfoInfo.getAvatar(), iv_head);
        iv_delete_head.setVisibility(View.VISIBLE);
        XCApplication.displayImage(authDataInfoInfo.getEmcard(), iv_work_permit);
        iv_work_permit.setVisibility(View.VISIBLE);
        iv_work_permit_bg.setVisibility(View.GONE);
        iv_delete_id_card.setVisibility(View.VISIBLE);
        // With no licence URLs this returns early, so the licence views and the licence number
        // field keep their layout state.
        if (CollectionUtil.isBlank(authDataInfoInfo.getMedicalLicense().getUrls())) {
            return;
        }
        iv_delete_qualification.setVisibility(View.VISIBLE);
        iv_qualifications_bg.setVisibility(View.GONE);
        // Builds the shared loader on first use, with its cache in a directory from UtilFiles; the
        // disc-cache lookups below depend on it.
        if (XCApplication.base_imageloader == null) {
            XCApplication.base_imageloader = XCImageLoaderHelper.getInitedImageLoader(
                    XCImageLoaderHelper.getImageLoaderConfiguration(getActivity(),
                            UtilFiles.createDirInside("", getActivity())));
        }
        if (authDataInfoInfo.getMedicalLicense().getUrls().size() > 0) {
            if (authDataInfoInfo.getMedicalLicense().getUrls().get(0) != null) {
                iv_delete_qualification.setVisibility(View.VISIBLE);
                // The loader writes the cache entry while it loads, so its File is taken once the
                // licence has loaded.
                XCApplication.base_imageloader.displayImage(authDataInfoInfo.getMedicalLicense().getUrls().get(0), iv_qualifications, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        qualificationFile = XCApplication.base_imageloader.getDiscCache().get(imageUri);
                    }
                });
                iv_qualifications_bg.setVisibility(View.GONE);
            }
            // A second URL fills the second licence slot the same way. A list with one URL leaves
            // that slot empty.
            if (authDataInfoInfo.getMedicalLicense().getUrls().size() > 1) {
                if (authDataInfoInfo.getMedicalLicense().getUrls().get(1) != null) {
                    iv_delete_qualification2.setVisibility(View.VISIBLE);
                    XCApplication.base_imageloader.displayImage(authDataInfoInfo.getMedicalLicense().getUrls().get(1), iv_qualifications_2, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // onLoadingComplete runs only when the image loads, so on failure
                            // qualificationFile2 keeps its earlier value.
                            qualificationFile2 = XCApplication.base_imageloader.getDiscCache().get(imageUri);
                        }
                    });
                    iv_qualifications_2_bg.setVisibility(View.GONE);
                }
            }
        }
        // The licence number is filled only when at least one licence URL exists, because of the
        // early return above.
        et_qualifications.setText(authDataInfoInfo.getMedicalLicense().getLicenseNumber());
    }

    @Override
    public void onCaremaSelectedFile(File file) {
        // Same routing as the album branch of onActivityResult, but the camera file is used as
        // given.
        switch (index) {
            case 1: // 头像
                // The avatar goes to the crop screen. Its result comes back as request 1000 in
                // onActivityResult, which sets headFile and the flag.
                Intent intent = new Intent(getContext(), ClipImageActivity.class);
                intent.putExtra("file", file);
                startActivityForResult(intent, 1000);
                break;
            case 2: // 工作证
                // The File is kept for upload and decoded at full size for the preview; the flag
                // marks the slot as filled.
                workPermitFile = file;
                iv_delete_id_card.setVisibility(View.VISIBLE);
                iv_work_permit.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                iv_work_permit_bg.setVisibility(View.GONE);
                isWorkPermitAllowsubmission = true;
                break;
            case 3: // 从业资格
                qualificationFile = file;
                iv_delete_qualification.setVisibility(View.VISIBLE);
                iv_qualifications.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                iv_qualifications_bg.setVisibility(View.GONE);
                isQualificationAllowsubmission = true;
                break;
            case 4: // 从业2资格
                qualificationFile2 = file;
                iv_delete_qualification2.setVisibility(View.VISIBLE);
                iv_qualifications_2.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                iv_qualifications_2_bg.setVisibility(View.GONE);
                isQualification2Allowsubmission = true;
                break;
            case 5: // 身份证
                idCardFile = file;
                iv_delete_card.setVisibility(View.VISIBLE);
                iv_id_card.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                isIdCardFileAllowsubmission = true;
                break;
            case 6: // 身份证反面
                idCardFile2 = file;
                iv_delete_id_card2.setVisibility(View.VISIBLE);
                iv_id_card2.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                isIdCardFile2Allowsubmission = true;
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: licence number, avatar, work permit, licences. The first failure shows a
     * toast and returns without sending. A slot passes when its flag is true or its File is
     * non-null, and only non-null Files go into params, so a preset flag keeps the server copy.
     */
    private void uploadInfo(String licenseNumber, final File qualification, final File qualification2, final File head, final File workPermit) {
        final RequestParams params = new RequestParams();
        try {
            // 执业证书编码，必传
            if (UtilString.isBlank(licenseNumber)) {
                shortToast("请输入执业证书编码");
                return ;
            }
            // 头像
            if (!isHeadAllowsubmission && head == null) {
                shortToast("请上传个人头像");
                return;
            }
            if (head != null) {
                params.put("avatar", head);
            }
            // 工作证
            if (!isWorkPermitAllowsubmission && workPermit == null) {
                shortToast("请上传工作证");
                return;
            }
            if (workPermit != null) {
                params.put("emCard", workPermit);
            }
            // 执业证&补充证明
            if (!isQualificationAllowsubmission && !isQualification2Allowsubmission && qualification == null && qualification2 == null) {
                shortToast("你好像还没有上传执业证");
                return;
            }
            if (qualification != null) {
                params.put("medical", qualification);
            }
            if (qualification2 != null) {
                params.put("supplyMedical", qualification2);
            }
            // 证书编码
            params.put("number", licenseNumber);
        } catch (Exception e) {
            shortToast(e.getMessage());
            e.printStackTrace();
            return;
        }

        XCHttpAsyn.postAsyn(true, getContext(), AppConfig.getHostUrl(AppConfig.doctorLicence_upload), params, new XCHttpResponseHandler() {

         public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
             super.onSuccess(statusCode, headers, responseBody);
             // result_boolean is read after super.onSuccess has processed the response body.
             if (result_boolean) {
                 try {
                     // Marks the upload as done ("1") and sets auth status to "0". That also stops
                     // initWidgets from preloading server data on the next visit.
                     UtilSP.setDoctorUploadStatus("1");
                     UtilSP.setAuthStatus("0");
                     if (getActivity() != null) {
                         // Sent files are deleted. A licence File taken from setData is the image
                         // loader's cache entry, so that cached copy is removed too.
                         if (head != null) head.delete();
                         if (workPermit != null) workPermit.delete();
                         if (qualification != null) qualification.delete();
                         if (qualification2 != null) qualification2.delete();
                         // finish() only schedules closing, so getActivity() still returns the
                         // activity when the success screen starts on the next line.
                         getActivity().finish();
                         IdentitySubmitSuccessActivity.actionStart(getActivity(), ((PersonalDataActivity)getActivity()).isShowBackDialog());
                     }
                 } catch (Exception e) {
                     // A failure here is only logged; the statuses set above stay changed.
                     e.printStackTrace();
                 }
             }
         }

            @Override
            public void onFinish() {
                super.onFinish();
                // Passes the response code and message to the shared handler whenever a body was
                // parsed, whether or not the upload succeeded.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network or HTTP failure: the form keeps every File and flag, so the user can
                // press commit again.
                XCApplication.longToast("上传失败，请重新上传");
            }

        });
    }

    public String getPath(int id) {
        return "drawable://" + id;
    }

    private void getAuthData() {
        // Fetches the earlier submission with empty params; a response without success leaves the
        // views as laid out.
        XCHttpAsyn.postAsyn(false, getContext(), AppConfig.getHostUrl(AppConfig.user_authData), new RequestParams(), new XCHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (!result_boolean) {
                    return;
                }
                AuthDataInfo authDataInfoInfo = new AuthDataInfo();
                // Parses the result into a fresh AuthDataInfo and shows it through setData.
                new Parse2AuthData(authDataInfoInfo).parseJson(result_bean);
                setData(authDataInfoInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg());
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request 1000 is the avatar crop, and only result code 1 is accepted. The cropped
            // image is read from the fixed CLIPHEAD_NAME path in the chat photo directory, not
            // from data.
            if (1000 == requestCode) {
                if (1 != resultCode) return;

                File imgPath = new File(UtilFiles.createDirInAndroid(XCConfig.CHAT_PHOTO_DIR, getContext()), ClipImageActivity.CLIPHEAD_NAME);
                // A missing crop file leaves the avatar, headFile and the flag as they were.
                if (!imgPath.isFile()) {
                    return;
                }
                headFile = imgPath;
                iv_head.setVisibility(View.VISIBLE);
                iv_delete_head.setVisibility(View.VISIBLE);
                iv_head.setImageBitmap(BitmapFactory.decodeFile(imgPath.getAbsolutePath()));
                isHeadAllowsubmission = true;
            } else {
                // 返回的文件转换成上传方式
                if (66 == requestCode) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // The picked image arrives as one File under "outputList".
                        if (null != data.getSerializableExtra("outputList")) {
                            File output = (File) data.getSerializableExtra("outputList");
                            if (null != output) {
                                // The converted file is used only for the avatar crop; the other
                                // slots store and decode output itself.
                                File file = FileUtil.ChangeImgsToUploadFile(output);
                                switch (index) {
                                    case 1: // 头像
                                        Intent intent = new Intent(getContext(), ClipImageActivity.class);
                                        intent.putExtra("file", file);
                                        startActivityForResult(intent, 1000);
                                        break;
                                    case 2: // 工作证
                                        workPermitFile = output;
                                        iv_delete_id_card.setVisibility(View.VISIBLE);
                                        iv_work_permit_bg.setVisibility(View.GONE);
                                        iv_work_permit.setImageBitmap(BitmapFactory.decodeFile(output.getAbsolutePath()));
                                        isWorkPermitAllowsubmission = true;
                                        break;
                                    case 3: // 从业资格
                                        qualificationFile = output;
                                        iv_delete_qualification.setVisibility(View.VISIBLE);
                                        iv_qualifications_bg.setVisibility(View.GONE);
                                        iv_qualifications.setImageBitmap(BitmapFactory.decodeFile(output.getAbsolutePath()));
                                        isQualificationAllowsubmission = true;
                                        break;
                                    case 4: // 从业2资格
                                        qualificationFile2 = output;
                                        iv_delete_qualification2.setVisibility(View.VISIBLE);
                                        iv_qualifications_2_bg.setVisibility(View.GONE);
                                        iv_qualifications_2.setImageBitmap(BitmapFactory.decodeFile(output.getAbsolutePath()));
                                        isQualification2Allowsubmission = true;
                                        break;
                                    case 5: // 身份证
                                        idCardFile = output;
                                        iv_delete_card.setVisibility(View.VISIBLE);
                                        iv_id_card.setImageBitmap(BitmapFactory.decodeFile(output.getAbsolutePath()));
                                        isIdCardFileAllowsubmission = true;
                                        break;
                                    case 6: // 身份证反面
                                        idCardFile2 = output;
                                        iv_delete_id_card2.setVisibility(View.VISIBLE);
                                        iv_id_card2.setImageBitmap(BitmapFactory.decodeFile(output.getAbsolutePath()));
                                        isIdCardFile2Allowsubmission = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // Decoding a large image can run out of memory, and the error is only logged. Fields
            // assigned before the decode keep their values: in case 2 workPermitFile stays set
            // while the flag stays false, and uploadInfo still accepts the slot because the File
            // is non-null.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
