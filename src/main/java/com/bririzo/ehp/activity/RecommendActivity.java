/*
 * Shows one patient's prescription sheet and lets the doctor edit it before sending. The sheet has
 * a header with date, name, age, sex, number and diagnosis, a list of up to five drugs with a
 * running total, and a footer with doctor and department. Its data comes from the shared
 * PatientDrugInfo in RecomMedicineHelper, and edits are written back before leaving, before adding
 * drugs and before building the save request. Sending first validates the drugs and patient
 * fields. It may then check stock and prompt, and then opens the fee sheet, whose send button
 * saves the prescription. The saved record is signed electronically, or forced past a signature
 * failure, and is then confirmed. On confirmation the apply-prescription list is refreshed, or a
 * chat message is stored locally and the chat screen opens.
 */
package com.bririzo.ehp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.drstrong.common.util.Watermark;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.RecommendAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.InventoryInfo;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.RecommendInfoV2;
import com.bririzo.ehp.model.RecommendMedicineResultBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.parse.Parse2InventoryInfo;
import com.bririzo.ehp.parse.Parser2RecomMedResultBean;
import com.bririzo.ehp.parse.Parser2SQRecommendInfo;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.NumUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.util.StringUtils;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.ArrayTextWheelAdapter;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.ConfirmDialog;
import com.bririzo.ehp.view.MedicalServiceFeeDialog;
import com.bririzo.ehp.view.SexChoiceDialog;
import com.bririzo.ehp.view.SignDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilInputMethod;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the sheet's views plus the working copies of the drug list, check map, chat model,
 * diagnosis list and recommend info. getData takes these from PatientDrugInfo, and
 * savePatientDrugInfo and saveRecommendInfo push the on-screen edits back.
 */
public class RecommendActivity extends DBActivity {

    /**
     * Set to this in initWidgets. It is used for toasts and dialogs, and network callbacks read
     * its isDestroy flag so they do not touch views after the screen is gone.
     */
    private XCBaseActivity mContext;

    /**
     * Request code passed when DiagnoseActivity is started. onActivityResult matches it to take
     * back the chosen diagnoses.
     */
    public static int REQUEST_CODE_DIAGNOSE = 0x65;

    private TitleCommonLayout title_common_layout;
    private ListView ordonnance_medicines_lv;
    private TextView ym_ordonnance_medicition_send;
    private TextView ym_ordonnance_medicines_add;
    private View ym_ordonnance_foot_view;

    private PatientDrugInfo patientDrugInfo;
    //处方笺页眉页脚
    private View ym_ordonnance_head_view;

    private RecommendAdapter recommendAdapter;
    /**
     * Replaced with the real screen width in initSetAgeDialog before the age dialog is built. The
     * 720 default only matters if that call is never reached.
     */
    private int mScreenWidth = 720;//默认设置成720,防止获取不到，则默认设置720；
    /**
     * getData replaces this empty list with the shared list, before the adapter is created on it
     * in initWidgets. The add button limits it to five drugs. The stock response is matched to it
     * by index, so its order must stay the same as the skuIds sent.
     */
    private List<DrugBean> mDrugBeanList = new ArrayList<>();

    private int checkSafeRecomNextTag;
    //编辑框处方日期
    private TextView ordonnance_patient_date;
    private TextView tv_recommend_tltle;
    private EditText ym_ordonnance_patient_name;
    private TextView ym_ordonnance_patient_age;
    private TextView ym_ordonnance_number;
    private TextView ym_ordonnance_patient_sex;
    private TextView ym_ordonnance_diacrisis_edt;
    private TextView sq_id_ordonnance_edit;
    private RelativeLayout ym_ordonnance_diacrisis_rl;
    //推荐处方生成的编号
    private String ordonnanceNumber = "";
    /**
     * Keyed by skuId. onNewIntent puts true for an added drug and the delete handler removes the
     * entry.
     */
    private Map<String, Boolean> checkDrugMap = new HashMap<>();
    /**
     * Taken from PatientDrugInfo in getData. setDataToViews replaces null with a new ChatModel, so
     * savePatientDrugInfo can always call methods on it.
     */
    private ChatModel chatModel;
    private TextView ym_ordonnance_doctor_name;
    private TextView ym_ordonnance_department_name;
    private TextView tv_set_age_cancel;
    private TextView tv_set_age_confirm;
    private SignDialog signDialog;
    private ConfirmDialog mSetAgeDialog;

    private TextView tv_total_price;
    //诊断数据
    private ArrayList<DiagnoseBean> diagnosisList = new ArrayList<>();
    /**
     * True while the edit button reads "编辑" and the per-drug edit rows are hidden. The edit button
     * and the last-drug delete path flip it.
     */
    private boolean isEdit = true;
    private boolean isRequestInitData = true;
    /**
     * Header data for the sheet. getData creates a fresh RecommendInfoV2 when none exists or its
     * title is blank, and the init request then fills it.
     */
    private RecommendInfo recommendInfo;

    private SexChoiceDialog sexChoiceDialog;

    private WheelView mWheelView; // 滚轮选择View
    /**
     * Time of the last accepted send click, in milliseconds. isFastClick compares against it.
     */
    private long lastClickTime;
    private CommonDialog mCommonDialog; // 用法用量错误Dialog
    private CommonDialog mInventoryInfoDialog; // 库存提示Dialog

    /**
     * Index of the drug whose usage is being edited, or -1 when no edit is pending.
     * onActivityResult consumes it and resets it.
     */
    private int editPosition = -1;
    /**
     * Read only when a silent stock check succeeds. If it is set, it is cleared and the loading
     * dialog is left open; otherwise the loading dialog is closed. Every failure path resets it to
     * false.
     */
    private boolean isActivityResult = false;

    private TextView tv_total_tip;
    private Dialog bottomDialog;
    private MedicalServiceFeeDialog medicalServiceFeeDialog;

    /**
     * Each time the screen starts it refreshes stock silently, with no prompt, and shows any
     * pending diagnose-delete message once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Passing false fills stock fields into the drugs without showing shortage or off-sale
        // prompts. An empty drug list sends nothing.
        requestGetInventoryInfo(false);
        if (!TextUtils.isEmpty(RecomMedicineHelper.getInstance().getPatientDrugInfo().getDiagnoseDeleteTip())) {
            XCApplication.base_log.longToast(
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().getDiagnoseDeleteTip());
            // Clearing the tip after the toast keeps it from showing again on the next onStart.
            RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseDeleteTip("");
        }
    }

    /**
     * Redraws the list on return from other screens, so changes they made to the shared drug beans
     * appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the recom name on the shared info when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomName("");
    }

    /**
     * When a new intent reaches this instance with a DrugBean under DRUG_INFO, the drug is
     * appended, marked checked by its skuId and the total recomputed. The list itself is redrawn
     * by onResume, which follows onNewIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DrugBean drugBean = (DrugBean) intent.getSerializableExtra(UsageActivity.DRUG_INFO);
        // An intent without a drug, such as one from the plain launch, leaves the sheet unchanged.
        if (drugBean == null) {
            return;
        }
        // A non-empty list needs the edit button, which may have been hidden when the last drug
        // was removed.
        sq_id_ordonnance_edit.setVisibility(View.VISIBLE);
        mDrugBeanList.add(drugBean);
        checkDrugMap.put(drugBean.getSkuId(), true);
        computeTotalPrice();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. The same flag is used in
     * every launch variant.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts the drug under DRUG_INFO. Only onNewIntent reads that extra, so it takes effect when
     * the intent reaches an existing instance.
     */
    public static void launch(Context context, DrugBean drugBean) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(UsageActivity.DRUG_INFO, drugBean);
        context.startActivity(intent);
    }

    /**
     * Stores the flag under the ApplyPrescriptionActivity class name. After a successful confirm,
     * requestSendRecommendMedicine reads it to finish and refresh that list instead of opening the
     * chat.
     */
    public static void launch(Context context, boolean isFromApplyPrescription) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ApplyPrescriptionActivity.class.getName(), isFromApplyPrescription);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend);
        //调用父类的方法的时候，子类设置的布局文件已经设置好了，调用父类的方法的目的就是把子类设置的布局文件设置进来
        super.onCreate(savedInstanceState);
    }


    /**
     * Loads the working state from the shared helper. It also fires the init request when the
     * header data is missing or marked as a draft to reload.
     */
    private void getData() {
        patientDrugInfo = RecomMedicineHelper.getInstance().getPatientDrugInfo();
        recommendInfo = patientDrugInfo.getRecommendInfo();
        // Keeps the default empty list when no diagnoses were stored, so setDiagnosisText and
        // createJson can still loop over it.
        if (patientDrugInfo.getDiagnoseBeanList() != null) {
            diagnosisList = (ArrayList<DiagnoseBean>) patientDrugInfo.getDiagnoseBeanList();//获取诊断传递过来的数据
        }
        // For example, a stored info whose title is "" counts as missing. It is replaced by a new
        // RecommendInfoV2 and requestInitData fills it asynchronously.
        if (recommendInfo == null || UtilString.isBlank(recommendInfo.getTitle())) {
            recommendInfo = new RecommendInfoV2();
            requestInitData();
        } else {
            // An existing info flagged as a draft is kept for now but refetched. The response is
            // parsed into this same object.
            if (recommendInfo.isRequestDraftBox()) {
                requestInitData();
            }
        }
        //药品信息
        mDrugBeanList = patientDrugInfo.getList();
        // The check map and chat model are taken after the init request is started.
        // requestInitData reads the patient id from patientDrugInfo directly, not from these
        // fields.
        checkDrugMap = patientDrugInfo.getCheckDrugMap();
        chatModel = patientDrugInfo.getChatModel();
    }

    // 计算总金额
    private void computeTotalPrice() {
        // Hides the total when there are no drugs. Otherwise it adds up, for each drug, the sale
        // price converted by NumUtil.yuan2FenBigDecimal times its quantity.
        if (CollectionUtil.isBlank(mDrugBeanList)) {
            tv_total_price.setVisibility(View.GONE);
            return;
        }
        tv_total_price.setVisibility(View.VISIBLE);
        // The sum is kept as a long and formatted once by StringUtils.getMoneyString. For example,
        // if the conversion gives 1250 for a price and the quantity is "2", that drug adds 2500.
        long totalPrice = 0L;
        for (DrugBean drugBean : mDrugBeanList) {
            totalPrice +=
                    NumUtil.yuan2FenBigDecimal(UtilString.toDouble(drugBean.getSalePrice()))
                            * UtilString.toLong(drugBean.getMedicineUsageBean().getQuantity());
        }
        // The label is built from a fixed prefix, the currency sign and the formatted amount.
        tv_total_price.setText("总金额：" + "¥ " + StringUtils.getMoneyString(totalPrice));
    }

    /**
     * Order matters here. getData must run before any view is filled, and the adapter is created
     * on the list getData chose. setDataToViews runs after the adapter exists because it registers
     * the adapter's listener, and the total is computed last, once its label has been found in the
     * footer.
     */
    @Override
    public void initWidgets() {
        // Must be set before getData, because requestInitData passes mContext to the HTTP call.
        mContext = this;
        getData();
        UtilSP.setMedicalRecordTCMState(0);// 恢复中医病历
        title_common_layout = getViewById(R.id.title_common_layout);
        /**
         * 处方笺界面
         */
        //处方笺推荐的药品列表view
        ordonnance_medicines_lv = getViewById(R.id.ym_ordonnance_medicines_lv);
        //处方笺发送按钮
        ym_ordonnance_medicition_send = getViewById(R.id.ym_ordonnance_medicition_send);
        //添加药品按钮
        ym_ordonnance_medicines_add = findViewById(R.id.ym_ordonnance_medicines_add);

        //将处方笺的头布局和尾布局添加到listView中
        ym_ordonnance_head_view = getLayoutInflater().inflate(R.layout.view_ordonnance_head218, null);

        //处方日期
        ordonnance_patient_date = ym_ordonnance_head_view.findViewById(R.id.ordonnance_patient_date);
        //推荐标题
        tv_recommend_tltle =  ym_ordonnance_head_view.findViewById(R.id.tv_recommend_tltle);
        //获取要编辑的患者姓名
        ym_ordonnance_patient_name =  ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_patient_name);
        //获取要编辑的患者年龄
        ym_ordonnance_patient_age =  ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_patient_age);
        //处方单编号
        ym_ordonnance_number =  ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_number);
        //患者性别
        ym_ordonnance_patient_sex =  ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_patient_sex);
        //诊断内容
        ym_ordonnance_diacrisis_edt =  ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_diacrisis_edt);
        //编辑按钮
        sq_id_ordonnance_edit =  ym_ordonnance_head_view
                .findViewById(R.id.sq_id_ordonnance_edit);
        ym_ordonnance_diacrisis_rl =  ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_diacrisis_rl);
        //开始状态显示编辑
        sq_id_ordonnance_edit.setVisibility(View.VISIBLE);
        //处方页脚布局
        ym_ordonnance_foot_view = getLayoutInflater().inflate(R.layout.dialog_ordonnance_foot, null);
        ym_ordonnance_doctor_name = ym_ordonnance_foot_view.findViewById(R.id.ym_ordonnance_doctor_name);
        ym_ordonnance_department_name = ym_ordonnance_foot_view.findViewById(R.id.ym_ordonnance_department_name);
        //总金额
        tv_total_price = ym_ordonnance_foot_view.findViewById(R.id.tv_total_price);
        tv_total_tip = ym_ordonnance_foot_view.findViewById(R.id.tv_total_tip);
        // The user name is drawn as a watermark over the sheet's background frame.
        FrameLayout fl_water_bg = findViewById(R.id.fl_water_bg);
        Watermark.getInstance().show(UtilSP.getUserName(), fl_water_bg);

        // Header and footer are attached before setAdapter, which older ListView versions require.
        ordonnance_medicines_lv.addHeaderView(ym_ordonnance_head_view);
        ordonnance_medicines_lv.addFooterView(ym_ordonnance_foot_view);

        title_common_layout.getXc_id_titlebar_center_textview().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title_common_layout.setTitleLeft(true, null);
        title_common_layout.setTitleCenter(true, "处方详情");
        //推荐返回列表是返回处方选药界面，不是选药一级分类界面
        title_common_layout.getXc_id_titlebar_left_layout()
                           .setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // The title's back arrow goes through the same save-and-finish
                                   // path as the system back key.
                                   returnToChoiceMedicineActivity();
                               }
                           });

        //发送处方笺的选择弹框
        medicalServiceFeeDialog = new MedicalServiceFeeDialog(this);
        medicalServiceFeeDialog.getWindow().setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        // The fee sheet's send button is the only caller of requestSave shown here. createJson
        // later reads the chosen fee state from this dialog through getCollectStatus.
        medicalServiceFeeDialog.setSendBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medicalServiceFeeDialog.dismiss();
                requestSave();
            }
        });
        //处理性别弹框
        sexChoiceDialog = new SexChoiceDialog(this);
        sexChoiceDialog.getWindow().setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        // Only the label changes here. saveRecommendInfo later turns the text into the gender
        // code.
        sexChoiceDialog.setSexChangeListener(new SexChoiceDialog.SexChangeListener() {
            @Override
            public void onSexChange(String sex) {
                ym_ordonnance_patient_sex.setText(sex);
            }
        });

        // 处方笺药品listview的Adapter
        recommendAdapter = new RecommendAdapter(mContext, mDrugBeanList);
        // The adapter holds the list object chosen in getData. Later adds, removes and
        // replacements on mDrugBeanList show after notifyDataSetChanged.
        ordonnance_medicines_lv.setAdapter(recommendAdapter);
        setDataToViews();

        //设置Age的弹框
        initSetAgeDialog();
        // Runs after setDataToViews, so a restored drug list shows its total on first display.
        computeTotalPrice();
    }

    /**
     * Builds the wheel entries in order: 4 week entries, 12 month entries and 120 year entries,
     * 136 in all. Index 0 is "1周", 4 is "1个月", 16 is "1岁" and 135 is "120岁". The unit strings are
     * the same ones saveAge looks for.
     */
    private List<String> getAgeData() {
        List<String> ageData = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            ageData.add(i + "周");
        }
        for (int i = 1; i < 13; i++) {
            ageData.add(i + "个月");
        }
        // Years stop at 120, which matches the over-120 fallback in the dialog's show handler.
        for (int i = 1; i < 121; i++) {
            ageData.add(i + "岁");
        }
        return ageData;
    }

    /**
     * Builds the bottom age picker once. Confirm writes the chosen entry to the age label and into
     * recommendInfo. Opening the picker scrolls the wheel to the stored age.
     */
    private void initSetAgeDialog() {
        final List<String> ageData = getAgeData();
        // The measured width replaces the 720 default before the dialog is sized with it.
        mScreenWidth = ScreenUtil.getScreenWidthPx(this);
        mSetAgeDialog =
                new ConfirmDialog(this, mScreenWidth, R.layout.dialog_roll_select, R.style.xc_s_dialog);
        // Touching outside does not close the picker, so only cancel or confirm closes it.
        mSetAgeDialog.setCanceledOnTouchOutside(false);
        Window window = mSetAgeDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        window.setGravity(Gravity.BOTTOM);
        tv_set_age_cancel = mSetAgeDialog.findViewById(R.id.tv_set_price_cancel);
        tv_set_age_confirm = mSetAgeDialog.findViewById(R.id.tv_set_price_confirm);
        mWheelView = mSetAgeDialog.findViewById(R.id.wheelview);
        // 设置是否循环播放
        mWheelView.setCyclic(false);
        // 添加文字
        mWheelView.setAdapter(new ArrayTextWheelAdapter<>(ageData));
        tv_set_age_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetAgeDialog.dismiss();
            }
        });
        tv_set_age_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem is an index into the same ageData list that the wheel adapter
                // shows.
                ym_ordonnance_patient_age.setText(ageData.get(mWheelView.getCurrentItem()));
                // Saving right away keeps recommendInfo in step with the label, since the show
                // handler reads recommendInfo the next time the picker opens.
                saveAge();
                mSetAgeDialog.dismiss();
            }
        });
        // 打开Dialog初始化滚轮默认位置
        mSetAgeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // For example, age "3" with unit "个月" gives "3个月". That string matches index 6,
                // which is 4 week entries plus the third month entry.
                String age = recommendInfo.getPatientAge() + recommendInfo.getPatientAgeUnit();
                // A stored age above 120, or a blank combined string, starts the wheel at "1岁".
                if ((UtilString.toInt(recommendInfo.getPatientAge()) > 120) || UtilString.isBlank(age)) {
                    age = "1岁";
                }
                // Entries are unique, so at most one index matches. If none matches, the wheel
                // keeps its previous position.
                for (int i = 0; i < ageData.size(); i++) {
                    if (age.equals(ageData.get(i))) {
                        mWheelView.setCurrentItem(i);
                    }
                }
            }
        });
    }

    /**
     * Fills the header and footer from recommendInfo and registers the list's delete and edit
     * callbacks. It runs from initWidgets and again when the init request succeeds.
     */
    private void setDataToViews() {
        //推荐标题
        tv_recommend_tltle.setText(recommendInfo.getTitle());
        // savePatientDrugInfo dereferences the chat model, so a missing one is replaced with an
        // empty model here.
        if (chatModel == null) {
            chatModel = new ChatModel();
        }
        String patientSex = recommendInfo.getPatientGender();
        String resultPatientSex = "";
        // Appending "" turns a null gender into "null", which matches neither code and leaves the
        // sex label blank.
        patientSex = patientSex + "";
        // Gender code "1" shows 男 and "0" shows 女. Any other value shows an empty label, which
        // send validation then rejects.
        if ("1".equals(patientSex)) {
            resultPatientSex = "男";
        } else if ("0".equals(patientSex)) {
            resultPatientSex = "女";
        }
        // Every field below shares one try block. If recomTime is not a number, parseLong throws
        // and none of the later fields in the block, including the diagnosis text, are set.
        try {
            String time = recommendInfo.getRecomTime();
            // recomTime is read as epoch milliseconds and shown as the 时间 prefix followed by year,
            // month and day separated by slashes.
            time = DateFormat.format("时间：yyyy/MM/dd", Long.parseLong(time)).toString();
            ordonnance_patient_date.setText(time);
            ym_ordonnance_patient_name.setText(recommendInfo.getPatientName());
            ym_ordonnance_patient_age.setText(recommendInfo.getPatientAge() + recommendInfo.getPatientAgeUnit());
            // The serial number is kept in a field so savePatientDrugInfo can copy it into the
            // chat model.
            ordonnanceNumber = recommendInfo.getSerialNumber();
            ym_ordonnance_number.setText("编号：" + ordonnanceNumber);
            ym_ordonnance_patient_sex.setText(resultPatientSex);
            ym_ordonnance_doctor_name.setText(recommendInfo.getDoctorName());
            ym_ordonnance_department_name.setText(recommendInfo.getDepartmentName());
            setDiagnosisText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter reports the view and list position. The view's tag holds the DrugBean for
        // that row.
        recommendAdapter.setRecommendAdapterOnClickListener(new RecommendAdapter.RecommendAdapterOnClickListener() {

            //删除药品点击事件
            @Override
            public void OnRemoveClickListener(final View v, final int position) {
                // Deletion only happens after the confirmation dialog's confirm button.
                new CommonDialog(RecommendActivity.this.mContext, "请确认是否删除", "取消", "确认") {
                    @Override
                    public void confirmBtn() {
                        // The bean is unchecked and dropped from both the list and the check map,
                        // so other pickers see it as unselected.
                        DrugBean drugBean = (DrugBean) v.getTag();
                        drugBean.setCheck(false);
                        // Removes by the adapter position, so the position must index
                        // mDrugBeanList directly.
                        mDrugBeanList.remove(position);
                        checkDrugMap.remove(drugBean.getSkuId());
                        // When the last drug is removed, edit mode is reset and the edit button is
                        // hidden. onNewIntent shows it again when a drug is added.
                        if (CollectionUtil.isBlank(mDrugBeanList)) {
                            isEdit = true;
                            sq_id_ordonnance_edit.setText("编辑");
                            recommendAdapter.hideEdtLinearLayout();
                            sq_id_ordonnance_edit.setVisibility(View.GONE);
                        }
                        recommendAdapter.notifyDataSetChanged();
                        computeTotalPrice();
                        dismiss();
                    }
                }.show();
            }

            @Override
            public void OnEditUsageDataClickListener(View view, int position) {
                // Remembered so onActivityResult can put the edited drug back at the same index.
                editPosition = position;
                DrugBean drugBean = (DrugBean) view.getTag();
                //使用用法用量页面标志为
                RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.RECOM_MEDICINE);
                // UsageActivity edits this drug. The edited bean comes back through
                // onActivityResult under UsageActivity.REQUEST_CODE_USAGE.
                UsageActivity.launch(RecommendActivity.this, drugBean);
            }
        });
    }


    /**
     * Every click below is routed to onClick, which tells them apart by view id.
     */
    @Override
    public void listeners() {
        ym_ordonnance_medicines_add.setOnClickListener(this);
        ym_ordonnance_medicition_send.setOnClickListener(this);
        sq_id_ordonnance_edit.setOnClickListener(this);
        ym_ordonnance_patient_sex.setOnClickListener(this);
        ym_ordonnance_diacrisis_rl.setOnClickListener(this);
        ym_ordonnance_patient_age.setOnClickListener(this);
        tv_total_tip.setOnClickListener(this);
    }

    /**
     * Guards against calls before initWidgets has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 签名完成后确认发送处方，成功后跳转到聊天界面
     */
    private void sendToChatDetailActivity() {
        // The list, chat model, diagnosis text and serial number are written back first. The
        // confirm request and the chat message built after it read from patientDrugInfo.
        savePatientDrugInfo();
        // This chat model now carries the recomId stored by requestSave, and the force flag if it
        // was set.
        requestSendRecommendMedicine(patientDrugInfo.getChatModel());
    }

    /***
     * 保存数据并关闭当前页面
     */
    private void returnToChoiceMedicineActivity() {
        // Saves header and drug edits into the shared objects, then finishes. An exception skips
        // myFinish, so the screen stays open.
        try {
            saveRecommendInfo();
            savePatientDrugInfo();
            myFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the on-screen state into the shared PatientDrugInfo. The diagnosis text is trimmed
     * before it is stored on the chat model.
     */
    private void savePatientDrugInfo() {
        patientDrugInfo.setList(mDrugBeanList);
        patientDrugInfo.setChatModel(chatModel);
        // getChatModel here returns the model just set, which setDataToViews made non-null.
        patientDrugInfo.getChatModel().setDiagnosis(ym_ordonnance_diacrisis_edt.getText().toString().trim());
        patientDrugInfo.getChatModel().setSerialNumber(ordonnanceNumber);
    }

    /**
     * Copies the name, age and sex labels into recommendInfo.
     */
    private void saveRecommendInfo() {
        // 保存推荐信息数据值
        recommendInfo.setPatientName(ym_ordonnance_patient_name.getText().toString().trim());
        saveAge();
        // Only "女" maps to 0. Any other text, including a blank label, is stored as gender 1.
        int gender = "女".equals(ym_ordonnance_patient_sex.getText().toString().trim()) ? 0 : 1;
        recommendInfo.setPatientGender(gender + "");
    }

    /**
     * Splits the age label into number and unit using the units the wheel produces. It checks 周,
     * then 个月, then 岁. For example, "3个月" sets unit "个月" and the age from
     * UtilString.getStringWithoutLast.
     */
    private void saveAge() {
        String age = ym_ordonnance_patient_age.getText().toString().trim();
        // Text with none of the three units leaves the stored age and unit as they were.
        if (age.contains("周")) {
            recommendInfo.setPatientAgeUnit("周");
            recommendInfo.setPatientAge(UtilString.getStringWithoutLast(age, "周"));
        } else if (age.contains("个月")) {
            recommendInfo.setPatientAgeUnit("个月");
            recommendInfo.setPatientAge(UtilString.getStringWithoutLast(age, "个月"));
        } else if (age.contains("岁")) {
            recommendInfo.setPatientAgeUnit("岁");
            recommendInfo.setPatientAge(UtilString.getStringWithoutLast(age, "岁"));
        }
    }

    /**
     * Handles the add, send, edit-toggle, sex, diagnosis, age and total-tip clicks.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ym_ordonnance_medicines_add) {
            // With five drugs already listed, adding is refused.
            if (mDrugBeanList.size() == 5) {
                shortToast("药品不能超过5个");
                return;
            }
            // Edits are saved before leaving for the medicine picker, so they survive while
            // another screen is shown.
            saveRecommendInfo();
            savePatientDrugInfo();
            // Hides the keyboard first, using the diagnosis field as the anchor.
            UtilInputMethod.hiddenInputMethod(ym_ordonnance_diacrisis_edt, mContext);
            //修改处方添加药品的标志位
            RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.RECOM_MEDICINE);
            ToJumpHelp.toJumpAllMedicineClassActivity(this);
        } else if (id == R.id.ym_ordonnance_medicition_send) {
            // Taps within one second of the last accepted send are ignored.
            if (isFastClick()) {
                return;
            }
            // The checks below run in order, and the first failure shows its toast and stops. The
            // order is: at least one drug, usage filled for every drug, diagnosis not blank and
            // free of emoji, then age, name and sex not blank.
            if (mDrugBeanList.size() < 1) {
                mContext.shortToast("药品为空请添加药品");
                return;
            }
            // 检测药品用法用量
            if (!checkUsage()) {
                return;
            }
            // The diagnosis text is trimmed for the blank check, but the emoji check below uses
            // the untrimmed text.
            if (UtilString.isBlank(ym_ordonnance_diacrisis_edt.getText()
                                                              .toString()
                                                              .trim())) {
                mContext.shortToast("请完整填写患者信息后提交");
                return;
            }

            //过滤诊断内容的是否有表情符号等特殊符号
            if (StringUtils.containsEmoji(ym_ordonnance_diacrisis_edt.getText()
                                                                     .toString())) {
                mContext.shortToast("诊断内容不能包含有特殊字符");
                return;
            }

            // Age, name and sex share one message, so the toast does not say which field is
            // missing.
            if (UtilString.isBlank(ym_ordonnance_patient_age.getText()
                                                            .toString()
                                                            .trim())) {
                mContext.shortToast("请完整填写患者信息后提交");
                return;
            }

            if (UtilString.isBlank(ym_ordonnance_patient_name.getText()
                                                             .toString()
                                                             .trim())) {

                mContext.shortToast("请完整填写患者信息后提交");
                return;
            }


            if (UtilString.isBlank(ym_ordonnance_patient_sex.getText()
                                                            .toString()
                                                            .trim())) {
                mContext.shortToast("请完整填写患者信息后提交");
                return;
            }

            // All checks passed. The send continues through the stock check, or straight to the
            // fee sheet.
            checkInventoryInfo();
        } else if (id == R.id.sq_id_ordonnance_edit) {
            // Switches between showing and hiding the per-row edit controls. The button text shows
            // the action the next tap will take.
            if (isEdit) {
                sq_id_ordonnance_edit.setText("完成");
                isEdit = false;
                recommendAdapter.showEdtLinearLayout();
            } else {
                sq_id_ordonnance_edit.setText("编辑");
                isEdit = true;
                recommendAdapter.hideEdtLinearLayout();
                //如果药品为空则隐藏编辑按钮
                if (mDrugBeanList.size() == 0) {
                    // Leaving edit mode with an empty list hides the button, the same as the
                    // last-drug delete path.
                    sq_id_ordonnance_edit.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.ym_ordonnance_patient_sex) {
            // The dialog is preset to the current label so it opens on that choice.
            sexChoiceDialog.setSexString(ym_ordonnance_patient_sex.getText()
                                                                  .toString()
                                                                  .trim());
            sexChoiceDialog.show();
        } else if (id == R.id.ym_ordonnance_diacrisis_rl) {
            // The doctor, department, patient and current gender and age are passed to the
            // diagnose page through the static NativeHtml5.drCaseVOBean. chatModel must already
            // hold a UserPatient here.
            DrCaseVOBean drCaseVOBean = new DrCaseVOBean();
            drCaseVOBean.setDoctorId(UtilSP.getUserId());
            drCaseVOBean.setDepartment(UtilSP.getFirstDepartmentName());
            drCaseVOBean.setPatientId(chatModel.getUserPatient()
                                               .getPatientId());
            // Saving first makes the gender and age read just below reflect any unsaved label
            // edits.
            saveRecommendInfo();
            drCaseVOBean.setGender(recommendInfo.getPatientGender());
            drCaseVOBean.setAge(recommendInfo.getPatientAge());
            drCaseVOBean.setAgeUnit(recommendInfo.getPatientAgeUnit());
            NativeHtml5.drCaseVOBean = drCaseVOBean;

            // The drug skuIds are joined with a trailing comma that is then cut off. For example,
            // two drugs "a" and "b" give "a,b".
            String skuIds = "";
            for (DrugBean drugBean : mDrugBeanList) {
                skuIds += drugBean.getSkuId() + ",";
            }
            skuIds = UtilString.getStringWithoutLast(skuIds);
            // The current diagnoses and skuIds go to the diagnose page. Its result returns under
            // REQUEST_CODE_DIAGNOSE, and the page opens with a slide-up animation.
            startActivityForResult(DiagnoseActivity.newIntent(this, diagnosisList, skuIds), REQUEST_CODE_DIAGNOSE);
            overridePendingTransition(R.anim.activity_open_up, R.anim.activity_no_move);
        } else if (id == R.id.ym_ordonnance_patient_age) {
            mSetAgeDialog.show();
        } else if (id == R.id.tv_total_tip) {
            showTipDialog();
        }
    }

    /***
     * 判断是否需要调用库存接口
     */
    private void checkInventoryInfo() {
        // With the check flag set, stock is fetched and any problem is shown before sending.
        // Without it, the fee choice that leads to saving opens directly.
        if (patientDrugInfo.isCheckInventoryInfo()) {
            // Only this branch reaches the call, so the flag passed is always true and the stock
            // check runs in prompt mode.
            requestGetInventoryInfo(patientDrugInfo.isCheckInventoryInfo());
        } else {
            toSend();
        }
    }

    /**
     * Shows a one-button message listing what is wrong.
     */
    public void showCheckUsageDialog(String errorString) {
        // The dialog is built once and reused. Its text is reset before every show because the
        // constructor text would otherwise be stale.
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(mContext, errorString, "", "知道了") {

                @Override
                public void confirmBtn() {
                    mCommonDialog.dismiss();
                }

            };
        }
        mCommonDialog.setContentStr(errorString);// 重设文字
        mCommonDialog.show();
    }

    /**
     * 库存异常提示
     *
     * @param typeFlag   1 药品下架  2 库存不足
     * @param drugString 同种类型药品名拼接，eg：****等药品
     */
    public void showInventoryInfoDialog(final int typeFlag, String drugString) {
        String tipInfo;
        if (1 == typeFlag) {
            tipInfo = "当前处方中的" + drugString + "已下架，请确认是否继续发送该处方？";
        } else {
            tipInfo = "当前处方中的" + drugString + "库存不足，请确认是否继续发送该处方？";
        }

        // Built once and reused like the usage dialog. Its confirm button always continues to
        // toSend, whatever message it is showing.
        if (mInventoryInfoDialog == null) {
            mInventoryInfoDialog = new CommonDialog(mContext, tipInfo, "取消", "继续发送") {
                @Override
                public void cancelBtn() {
                    dismiss();
                }

                @Override
                public void confirmBtn() {
                    toSend();
                    mInventoryInfoDialog.dismiss();
                }
            };
        }
        mInventoryInfoDialog.setContentStr(tipInfo);
        mInventoryInfoDialog.show();
    }

    /**
     * 检测用法用量
     * 先补充完整药品的用法用量信息
     */
    private boolean checkUsage() {
        // 检测数据
        StringBuilder stringBuilder = new StringBuilder();
        // A drug is listed when both its backup note and its usage text are blank. The names are
        // separated by newlines. For example, drugs B and C with neither give "B\nC".
        boolean isFirst = true;
        for (DrugBean drugBean : mDrugBeanList) {
            if ((UtilString.isBlank(drugBean.getMedicineUsageBean().getBakUp()))
                    && (UtilString.isBlank(drugBean.getMedicineUsageBean().getUsages()))) {
                String drugName = drugBean.getName();
                if (isFirst) {
                    isFirst = false;
                } else {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(drugName);
            }
        }
        String errorString = stringBuilder.toString();
        if (!UtilString.isBlank(errorString)) {
            showCheckUsageDialog("以下药品未填写用法用量，请先补充：\n" + errorString);
            return false;
        }
        return true;
    }

    /***
     * 请求库存数据
     * @param isShowInventoryInfoDialog  是否需要显示对应的库存提示框
     */
    public void requestGetInventoryInfo(final boolean isShowInventoryInfoDialog) {
        // With no drugs there is nothing to check, so no request is made and, in prompt mode, no
        // dialog appears.
        if (CollectionUtil.isBlank(mDrugBeanList)) {
            return;
        }
        // Builds two comma lists in the same drug order, with skuIds and quantities paired by
        // position. For example, two drugs give "s1,s2" and "2,1".
        String skuIds = "";
        String nums = "";
        for (DrugBean drugBean : mDrugBeanList) {
            String skuId = drugBean.getSkuId();
            String quantity = drugBean.getMedicineUsageBean().getQuantity();
            skuIds += skuId + ",";
            nums += quantity + ",";
        }
        skuIds = UtilString.getStringWithoutLast(skuIds);
        nums = UtilString.getStringWithoutLast(nums);
        final RequestParams params = new RequestParams();
        params.put("skuIds", skuIds);
        params.put("nums", nums);
        // The patient id comes from the shared chat model, which must hold a UserPatient.
        params.put("patientId", patientDrugInfo.getChatModel()
                                               .getUserPatient()
                                               .getPatientId());
        // The response list is read by the same index as mDrugBeanList. If it is shorter, get(i)
        // throws, and the catch below closes the loading dialog.
        XCHttpAsyn.postAsyn(mContext, AppConfig.getHostUrl(AppConfig.inventory_info), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        // Skipped if the screen was destroyed during the request.
                        if (result_boolean && !mContext.isDestroy) {
                            List<InventoryInfo> inventoryInfoList
                                    = new Parse2InventoryInfo().parse(result_bean);
                            // 库存异常提示框拼接数据
                            String drugName = "";
                            // presellTag counts shortage drugs and unSaleTag counts off-sale
                            // drugs. drugName holds the first matching name, with "等药品" appended
                            // on the second match.
                            int presellTag = 0;
                            int unSaleTag = 0;
                            try {
                                // 填充库存数据到药品数据
                                for (int i = 0; i < mDrugBeanList.size(); i++) {
                                    // Stock, presell, sale and limit fields go into each drug's
                                    // InventoryInfo. The sale flag and dosage fields are also set
                                    // on the drug itself.
                                    mDrugBeanList.get(i)
                                                 .getInventoryInfo()
                                                 .setStockNum(inventoryInfoList.get(i).getStockNum());
                                    mDrugBeanList.get(i)
                                                 .getInventoryInfo()
                                                 .setIsPresell(inventoryInfoList.get(i).getIsPresell());
                                    mDrugBeanList.get(i)
                                                 .getInventoryInfo()
                                                 .setIsShort(inventoryInfoList.get(i).getIsShort());
                                    mDrugBeanList.get(i)
                                                 .getInventoryInfo()
                                                 .setPresellInfo(inventoryInfoList.get(i).getPresellInfo());
                                    mDrugBeanList.get(i)
                                                 .getInventoryInfo()
                                                 .setSale(inventoryInfoList.get(i).isSale());

                                    mDrugBeanList.get(i)
                                            .getInventoryInfo()
                                            .setIslimit(inventoryInfoList.get(i).getIslimit());

                                    mDrugBeanList.get(i)
                                            .getInventoryInfo()
                                            .setPatientLimitInfo(inventoryInfoList.get(i).getPatientLimitInfo());

                                    mDrugBeanList.get(i)
                                            .getInventoryInfo()
                                            .setSkuLimitInfo(inventoryInfoList.get(i).getSkuLimitInfo());

                                    mDrugBeanList.get(i)
                                            .setSale(inventoryInfoList.get(i).isSale());

                                    mDrugBeanList.get(i)
                                                 .setSixtyDosage(inventoryInfoList.get(i)
                                                                                         .getSixtyDosage());
                                    mDrugBeanList.get(i)
                                                 .setDosageMonth(inventoryInfoList.get(i)
                                                                                        .getDosageMonth());
                                    mDrugBeanList.get(i)
                                                 .setDosageWeek(inventoryInfoList.get(i)
                                                                                        .getDosageWeek());

                                    // Only the category found first in list order is counted,
                                    // because each branch requires the other counter to be zero.
                                    // For example, [short X, short Y] gives shortage "X等药品", while
                                    // [off-sale Z, short X] gives off-sale "Z".
                                    if (isShowInventoryInfoDialog) {
                                        if ((unSaleTag == 0) && ("1".equals(inventoryInfoList.get(i)
                                                                                                .getIsShort()))) {
                                            //优先展示该类错误
                                            presellTag++;
                                            if (presellTag == 1) {
                                                drugName = mDrugBeanList.get(i)
                                                                               .getName();
                                            } else if (presellTag == 2) {
                                                drugName = drugName + "等药品";
                                            }
                                        } else if ((presellTag == 0) && !inventoryInfoList.get(i)
                                                                                                .isSale()) {
                                            unSaleTag++;
                                            if (unSaleTag == 1) {
                                                drugName = mDrugBeanList.get(i)
                                                                               .getName();
                                            } else if (unSaleTag == 2) {
                                                // When the second off-sale drug is also short, the
                                                // counter is undone. That drug adds neither a second
                                                // count nor the "等药品" suffix.
                                                if (!"1".equals(inventoryInfoList.get(i).getIsShort())) {
                                                    drugName = drugName + "等药品";
                                                } else {
                                                    unSaleTag--;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Shortage takes priority over off-sale. If neither was found,
                                // sending continues without a stock prompt.
                                if (isShowInventoryInfoDialog) {
                                    // When a prompt is shown, the loading dialog is closed and
                                    // sending waits for the prompt's continue button.
                                    if (presellTag > 0) {
                                        showInventoryInfoDialog(2, drugName);
                                        XCHttpAsyn.closeLoadingDialog();
                                    } else if (unSaleTag > 0) {
                                        showInventoryInfoDialog(1, drugName);
                                        XCHttpAsyn.closeLoadingDialog();
                                    } else {
                                        // With no stock problem found, sending goes straight to
                                        // the fee sheet.
                                        toSend();
                                    }
                                } else {
                                    // In silent mode this only refreshes data. The flag decides
                                    // whether the loading dialog is closed here.
                                    if (isActivityResult) {
                                        isActivityResult = false;
                                    } else {
                                        XCHttpAsyn.closeLoadingDialog();
                                    }
                                }
                                // Redraws the list so the new stock fields show.
                                recommendAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // Any error while applying the response clears the flag and the
                                // loading dialog, so the screen is not left blocked.
                                isActivityResult = false;
                                XCHttpAsyn.closeLoadingDialog();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        isActivityResult = false;
                    }

                    @Override
                    public void onFinish() {
                        // When the base code check reports a problem, the flag and the loading
                        // dialog are cleared as well.
                        if (!GeneralReqExceptionProcess.checkCode(mContext, getCode(), getMsg())) {
                            isActivityResult = false;
                            XCHttpAsyn.closeLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Does not call super. Back always saves edits and closes through
     * returnToChoiceMedicineActivity.
     */
    @Override
    public void onBackPressed() {
        returnToChoiceMedicineActivity();
    }

    /**
     * Builds a new full-width bottom sheet each time the total-price tip is tapped. Its cancel
     * button closes it.
     */
    private void showTipDialog() {
        //设置弹出框的布局和效果
        bottomDialog = new Dialog(this, R.style.xc_s_dialog);
        // The layout is inflated without a parent, so it has no layout params until setContentView
        // attaches it.
        View contentView = LayoutInflater.from(this)
                                         .inflate(R.layout.dialog_recommend_tip, null);
        TextView tv_dialog_cancel = contentView.findViewById(R.id.tv_dialog_cancel);

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        bottomDialog.setContentView(contentView);
        // Read only after setContentView, which gives the view layout params, so the width can be
        // set to the screen width.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Objects.requireNonNull(bottomDialog.getWindow())
               .setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow()
                    .setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        bottomDialog.show();
    }

    /**
     * Builds the save request body from the current labels, the diagnoses, the fee choice and the
     * drug items. An exception stops it and returns the fields added so far.
     */
    private JSONObject createJson(PatientDrugInfo patientDrugInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Writes the name, age and sex labels into recommendInfo first, so the fields below
            // match what is on screen.
            saveRecommendInfo();

            final UserPatient mUserPatient = patientDrugInfo.getChatModel()
                                                            .getUserPatient();
            jsonObject.put("patientAge", recommendInfo.getPatientAge());
            jsonObject.put("patientAgeUnit", recommendInfo.getPatientAgeUnit());
            jsonObject.put("patientGender", recommendInfo.getPatientGender());
            jsonObject.put("patientId", mUserPatient.getPatientId());
            jsonObject.put("patientName", recommendInfo.getPatientName());
            // originRecom is only sent when the stored recommend info has one.
            if (!TextUtils.isEmpty(patientDrugInfo.getRecommendInfo().getOriginRecom())) {
                jsonObject.put("originRecom", patientDrugInfo.getRecommendInfo()
                                                             .getOriginRecom());
            }
            // The body is stamped with the current time in milliseconds.
            jsonObject.put("timestamp", System.currentTimeMillis());
            // requireId "" or "0" sends requireId 0 with type 1. Any other value, for example
            // "57", is sent as is with type 2.
            if (!"".equals(patientDrugInfo.getChatModel().getRequireId())
                    && !"0".equals(patientDrugInfo.getChatModel().getRequireId())) {
                jsonObject.put("requireId", patientDrugInfo.getChatModel()
                                                           .getRequireId());
                jsonObject.put("type", 2);
            } else {
                jsonObject.put("requireId", 0);
                jsonObject.put("type", 1);
            }
            // Only the diagnosis names are sent, in list order.
            JSONArray jsonArray = new JSONArray();
            for (DiagnoseBean bean : diagnosisList) {
                jsonArray.put(bean.name);
            }
            jsonObject.put("diagnosis", jsonArray);
            // The fee choice made on the sheet whose send button started this save.
            jsonObject.put("collectStatus", medicalServiceFeeDialog.getCollectStatus());

            jsonObject.put("items", getDrugInfoJsonArray());
        } catch (Exception e) {
            // The debug toast signals the failure, and the partial object is still returned and
            // sent.
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("创建json异常");
        }
        return jsonObject;
    }

    /**
     * Turns each drug into one item object holding its usage and dosage fields.
     */
    private JSONArray getDrugInfoJsonArray() {
        // Writes the screen state into patientDrugInfo first, since the loop reads the list back
        // from there.
        savePatientDrugInfo();
        List<DrugBean> list = this.patientDrugInfo.getList();
        JSONArray itemJsonArray = new JSONArray();
        try {
            for (DrugBean drugBean : list) {
                JSONObject item = new JSONObject();
                item.put("backup", drugBean.getMedicineUsageBean()
                                           .getBakUp()); //通用说明
                item.put("commonName", drugBean.getCommonName());
                item.put("productId", drugBean.getId());//药品通用id
                item.put("productName", drugBean.getName());//处方笺药品名称
                item.put("quantity", drugBean.getMedicineUsageBean()
                                                   .getQuantity());
                // The skuId comes from the drug's usage bean, not from the DrugBean's own skuId.
                item.put("skuId", drugBean.getMedicineUsageBean()
                                                  .getSkuId());
                item.put("usage", drugBean.getMedicineUsageBean()
                                                .getUsages());  //使用说明

                item.put("dosageCount", drugBean.getMedicineUsageBean()
                                                         .getDosageCount());  //剂量
                item.put("dosageCycle", drugBean.getMedicineUsageBean()
                                                         .getDosageCycle());  //剂量单位周期
                item.put("dosageCycleUnit",
                        drugBean.getMedicineUsageBean()
                                .getDosageCycleUnit()); //剂量单位的单位周期

                item.put("drugCycle", drugBean.getMedicineUsageBean()
                                                        .getDrugCycle());  //用药周期
                item.put("drugCycleUnit",
                        drugBean.getMedicineUsageBean()
                                .getDrugCycleUnit());  //用药周期的单位周期
                item.put("eachDosageCount",
                        drugBean.getMedicineUsageBean()
                                .getEachDosageCount());  //单次剂量
                item.put("eachDoseUnit",
                        drugBean.getMedicineUsageBean()
                                .getEachDoseUnit());  //单次剂量单位
                item.put("quantityUnit",
                        drugBean.getMedicineUsageBean()
                                .getQuantityUnit());  //药品出库数量的单位
                item.put("usageMethod", drugBean.getMedicineUsageBean()
                                                          .getUsageMethod());  // 使用方法(0 外用 1内服)
                item.put("usageTime", drugBean.getMedicineUsageBean()
                                                        .getUsageTime());  // 使用时间
                // An exception stops the loop, and only the items built so far are returned.
                item.put("containUsageDetail", drugBean.isContainUsageDetail());
                itemJsonArray.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemJsonArray;
    }

    /**
     * 请求处方初始化数据
     */
    public void requestInitData() {
        // Asks the server for this patient's initial sheet data. The patient id is read from
        // patientDrugInfo, because getData calls this before the chatModel field is set.
        RequestParams requestParams = new RequestParams();
        requestParams.put("patientId", patientDrugInfo.getChatModel()
                                                      .getUserPatient()
                                                      .getPatientId());
        XCHttpAsyn.postAsyn(mContext, AppConfig.getTuijianUrl(AppConfig.prescriptionInit), requestParams,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        // On success the response is parsed into the existing recommendInfo. The
                        // views are refilled and the info is stored back on the shared object.
                        if (result_boolean && !mContext.isDestroy) {
                            //请求成功解析推荐的数据
                            isRequestInitData = false;
                            new Parser2SQRecommendInfo(recommendInfo).parseJson(result_bean);
                            setDataToViews();
                            patientDrugInfo.setRecommendInfo(recommendInfo);
                        } else {
                            isRequestInitData = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The response code is only checked when a result was parsed.
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(mContext, getCode(), getMsg());
                        }
                    }
                });
    }

    /**
     * Creates a new sign dialog for each save and wires its three outcomes. A good sign result
     * confirms the send, while an error or bad code offers a forced send.
     */
    public void initSignDialog() {
        signDialog = new SignDialog(this);
        signDialog.setSignAction(new SignDialog.onSignAction() {
            @Override
            public void onSignCallBack(String data) {
                try {
                    // A result that does not parse is caught, so the sign dialog stays open.
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // "100000" is the only code treated as a successful signature.
                    if ("100000".equals(code)) {
                        shortToast("电子签名成功");
                        sendToChatDetailActivity();
                    } else {
                        showSignExceptionDialog();
                    }
                    if (null != signDialog && signDialog.isShowing()) {
                        signDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDialogCancel() {
                if (null != signDialog && signDialog.isShowing()) {
                    signDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError() {
                showSignExceptionDialog();
                if (null != signDialog && signDialog.isShowing()) {
                    signDialog.dismiss();
                }
            }
        });
    }

    /**
     * 保存处方，成功后调起电子签名
     */
    public void requestSave() {
        // The body is built before the request, so the fee choice and labels are read at this
        // moment.
        final JSONObject params = createJson(patientDrugInfo);
        // The doctor id and token are sent in the query string, and the JSON body as a string.
        XCHttpAsyn.postAsync(true, true, mContext,
                AppConfig.getTuijianUrl(AppConfig.recomSave + "?doctorId=" + UtilSP.getUserId() +
                        "&token=" + UtilSP.getUserToken()),
                params.toString(), new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        try {
                            // The recomId from the first data entry is stored on the chat model,
                            // and the confirm request sends it later.
                            if (result_boolean && !mContext.isDestroy) {
                                //保存数据成功后调起电子签名
                                patientDrugInfo.getChatModel()
                                              .setRecommandId(result_bean.getList("data")
                                                                                   .get(0)
                                                                                   .getString("recomId"));
                                String esignLink = result_bean.getList("data")
                                                                    .get(0)
                                                                    .getString("esignLink");
                                // Without a sign link, the exception dialog lets the doctor send
                                // anyway or stop.
                                if (TextUtils.isEmpty(esignLink)) {
                                    showSignExceptionDialog();
                                } else {
                                    initSignDialog();
                                    signDialog.setUrl(result_bean.getList("data")
                                                                 .get(0)
                                                                 .getString("esignLink"));
                                    signDialog.show();
                                }
                                // Closed on every success path, whether the sign dialog or the
                                // exception dialog is shown.
                                XCHttpAsyn.closeLoadingDialog();
                            }
                        } catch (Exception e) {
                            XCHttpAsyn.closeLoadingDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A failing code closes the loading dialog.
                        if (!GeneralReqExceptionProcess.checkCode(mContext, getCode(), getMsg())) {
                            XCHttpAsyn.closeLoadingDialog();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_DIAGNOSE) {
            //把诊断数据单独保存到patientDrugInfo中
            diagnosisList = (ArrayList<DiagnoseBean>) data.getSerializableExtra("diagnosis");
            // The returned list replaces the old one, and both the label and the shared info are
            // updated.
            setDiagnosisText();
            patientDrugInfo.setDiagnoseBeanList(diagnosisList);
        } else if (requestCode == UsageActivity.REQUEST_CODE_USAGE) {
            DrugBean drugBean = (DrugBean) data.getSerializableExtra(UsageActivity.DRUG_INFO);
            // The edited drug replaces the one at editPosition, which is then reset. With no
            // pending edit, only the total and list are refreshed.
            if (editPosition != -1 && mDrugBeanList.get(editPosition) != null) {
                mDrugBeanList.remove(editPosition);
                mDrugBeanList.add(editPosition, drugBean);
                editPosition = -1;
            }
            computeTotalPrice();
            notifyDataSetChanged();
        }
    }

    /**
     * Joins the diagnosis names with commas and no trailing comma. For example, ["A","B"] gives
     * "A,B" and an empty list gives "", which send validation rejects.
     */
    private void setDiagnosisText() {
        String diagnosisText = "";
        for (int i = 0; i < diagnosisList.size(); i++) {
            if (i == diagnosisList.size() - 1) {
                diagnosisText += diagnosisList.get(i).name;
            } else {
                diagnosisText += diagnosisList.get(i).name + ",";
            }
        }
        ym_ordonnance_diacrisis_edt.setText(diagnosisText);
    }

    /**
     * 防止多次点击
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 1000 ms of the last accepted one is rejected without moving the timer.
        // With clicks at 0, 600 and 1100 ms, only the one at 600 is rejected.
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void showSignExceptionDialog() {
        // Labels are passed cancel first, as in the other CommonDialog calls here. The "继续发送"
        // button therefore runs cancelBtn, which closes, marks the chat model as forced and sends.
        // "暂不发送" runs confirmBtn and only closes.
        new CommonDialog(this, "电子签名异常，是否继续发送处方", "继续发送", "暂不发送") {
            @Override
            public void confirmBtn() {
                dismiss();
            }

            @Override
            public void cancelBtn() {
                dismiss();
                // The force flag travels on the chat model into the confirm request's "force"
                // parameter.
                patientDrugInfo.getChatModel()
                               .setForce(true);
                sendToChatDetailActivity();
            }
        }.show();
    }

    /***
     * 保存并发送处方
     */
    private void toSend() {
        // The doctor first chooses whether a medical service fee is collected; the sheet's send
        // button saves. A loading dialog left by the stock check is closed first.
        XCHttpAsyn.closeLoadingDialog();
        // The fee sheet's send button then calls requestSave.
        medicalServiceFeeDialog.show();
    }

    /**
     * Confirms the saved prescription by recomId and force flag. The parameter shadows the
     * chatModel field.
     */
    private void requestSendRecommendMedicine(final ChatModel chatModel) {
        final RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        params.put("recomId", chatModel.getRecommandId());
        params.put("force", chatModel.isForce());
        XCHttpAsyn.postAsyn(true, this, AppConfig.getTuijianUrl(AppConfig.recomConfirm), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        // A failed result does nothing here beyond the code check in onFinish.
                        if (result_boolean) {
                            //从申请处方列表过来的，批量推荐不需要进入聊天页面
                            if (getIntent().getBooleanExtra(ApplyPrescriptionActivity.class.getName(), false)) {
                                // When launched from the apply-prescription list, the screen
                                // closes and an event asks that list to refresh. No chat message
                                // is stored.
                                myFinish();
                                //更新申请列表数据
                                EventBus.getDefault().post(new EventBean.EventRefreshPrescriptionList(true));
                                return;
                            }
                            // 保存消息数据
                            ChatModel recommendChatModel =
                                    PackMsgUtil.packRecommandMedicineMsg(patientDrugInfo);
                            // The send time, message id, status and session fields come from the
                            // confirm response.
                            RecommendMedicineResultBean resultBean = new RecommendMedicineResultBean();
                            new Parser2RecomMedResultBean(resultBean).parseJson(result_bean);
                            // data中设置信息
                            recommendChatModel.setMsgTime(resultBean.getSendTime());
                            recommendChatModel.setMessageId(resultBean.getMessageId());
                            recommendChatModel.setRecommandStatus(resultBean.getCheckingStatus());
                            recommendChatModel.setSessionId(resultBean.getSessionId());
                            recommendChatModel.setSessionBeginTime(resultBean.getBeginTime());
                            recommendChatModel.getChatSession().setConsultSourceType(resultBean.getConsultSourceType());
                            // 封装json数据库保存
                            recommendChatModel.setSessionJson(IMCreateJsonUtil.createSessionJson(recommendChatModel));
                            // The session and content JSON are built after the fields above are
                            // set, because both are read from the model.
                            recommendChatModel.setContent(IMCreateJsonUtil.createMedicineJson(recommendChatModel));
                            // The message is stored in a database named per doctor and patient,
                            // and also in the H5 message store, before the chat opens.
                            ChatModelDb.getInstance(getApplicationContext(),
                                    UtilSP.getIMDetailDbName(UtilSP.getUserId(),
                                            recommendChatModel.getUserPatient()
                                                                              .getPatientId()))
                                       .insert(recommendChatModel);
                            //增加插入h5的数据库
                            InsertMsg2JsDbUtil.insert(getApplicationContext(), recommendChatModel);
                            //跳转聊天界面
                            ChatUtil.launchChatDetail(RecommendActivity.this,
                                    recommendChatModel.getUserPatient()
                                                                                   .getPatientId(),
                                    null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The code check runs for both success and failure responses.
                        GeneralReqExceptionProcess.checkCode(RecommendActivity.this, getCode(), getMsg());
                    }
                });
    }

    /**
     * This screen has no action for the base class's net-refresh hook.
     */
    @Override
    public void onNetRefresh() {

    }


    /**
     * 请求诊断数据
     */
    private void requestDiagnose() {
        // Loads diagnosis suggestions for this patient, western diagnoses only.
        RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        params.put("patientId", patientDrugInfo.getChatModel().getUserPatient().getPatientId());
        params.put("ifChinese", 0);// 是否是中医诊断 0:西医诊断 1:中医诊断
        XCHttpAsyn.getAsyn(this, AppConfig.getRecordUrl("/record/recomDiagnosisList"), params, new
                XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                        super.onSuccess(statusCode, headers, rawJsonData);
                        if (result_boolean) {
                            List<XCJsonBean> diagnosis = result_bean.getList("data");
                            for (XCJsonBean bean : diagnosis) {
                                DiagnoseBean diagnoseBean = new DiagnoseBean();
                                diagnoseBean.id = bean.getInt("id");
                                diagnoseBean.name = bean.getString("name");
                                // Results are added after any existing entries rather than
                                // replacing them, and the label is then refreshed.
                                diagnosisList.add(diagnoseBean);
                            }
                            setDiagnosisText();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The code is only checked when a result was parsed.
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(RecommendActivity.this, getCode(), getMsg());
                        }
                    }
                });
    }
}
