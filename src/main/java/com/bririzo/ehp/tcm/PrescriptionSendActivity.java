/*
 * Builds and edits a herbal prescription: herb rows with dose and price, diagnoses shown as chips,
 * usage fields, taboos, advice and, when saving, a group. Form state flows both ways with
 * PrescriptionSendViewModel: its LiveData fills the form and the option dialogs, and edits push
 * search keywords, totals and group requests back. Typing a herb name sends a keyword to the view
 * model, and its results appear in a popup pinned above the soft keyboard. Picking one completes
 * the last row, and only then may another row be added. Saving validates the form, builds a
 * PrescriptionEntity, stores it in the PrescriptionSendEntityManager singleton, and then either
 * saves it through the view model or opens PrescriptionDetailActivity.
 */
package com.bririzo.ehp.tcm;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.tcm.adapter.ChineseMedicineAdapter;
import com.bririzo.ehp.tcm.adapter.ChineseMedicineNameAdapter;
import com.bririzo.ehp.tcm.dialog.UsageDialog;
import com.bririzo.ehp.tcm.dialog.UsageTabooDialog;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;
import com.bririzo.ehp.tcm.entity.ConflictEntity;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionSendEntityManager;
import com.bririzo.ehp.tcm.entity.Summation;
import com.bririzo.ehp.tcm.entity.Usage;
import com.bririzo.ehp.tcm.viewmodel.PrescriptionSendViewModel;
import com.bririzo.ehp.util.CalcUtils;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.CommonInputDialog;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrescriptionSendActivity extends DBActivity {

    /**
     * Request code for DiagnoseActivity; onActivityResult acts only on a result that carries this
     * code together with RESULT_OK.
     */
    public static final int TO_DIAGNOSIS = 1001;
    private TitleCommonLayout titleCommonLayout;
    private RecyclerView mRecyclerView;
    private ChineseMedicineAdapter chineseMedicineAdapter;
    /**
     * Herb rows. The same list object is handed to ChineseMedicineAdapter, so every change here
     * must be followed by an adapter notify call. The last row is the one the name popup fills.
     */
    private List<MedicineDetailEntity> mData = new ArrayList<>();
    /**
     * Search results for the herb name being typed. The list object is shared with
     * ChineseMedicineNameAdapter, so it is cleared and refilled in place, never replaced.
     */
    private List<MedicineDetailEntity> mSearchData = new ArrayList<>();
    private LinearLayout mContainer;

    private RecyclerView mMedicineRecyclerView;
    View popupView;
    private ChineseMedicineNameAdapter chineseMedicineNameAdapter;
    private EditText     mNameEt;
    private TextView     mDiagnoseTv;
    private FlexboxLayout mFblDiagnose;

    private TextView mGroupTv;
    private TextView mWayTv;
    private TextView mTimeTv;
    private TextView mTabooTv;
    private TextView mTabooShowTv;
    private RadioGroup mModeRg;
    private RadioButton mInRb;
    private RadioButton mOutRb;
    private RadioGroup mTypeRg;
    private RadioButton mThdRb;
    private RadioButton mEgpRb;
    private EditText    mPostsNum;
    private TextView mSummationTv;
    private EditText     mAdviceShowTv;
    private TextView mSaveTv;

    private TextView   thdTextView;
    private TextView footerTextView;

    private UsageDialog      mWayUsageDialog;
    private UsageDialog      mTimeUsageDialog;
    private UsageDialog      mGroupUsageDialog;
    private UsageTabooDialog mTabooUsageDialog;

    /**
     * Gate for the add-row footer. It is true when no row is waiting for a name, and false from
     * the moment a blank row is added until a search result is picked for it. Dragging is switched
     * on and off together with it, so rows cannot be reordered while one is unnamed.
     */
    private boolean medicineAdd = true;
    /**
     * 2 matches the radio button checked when a loaded prescription has dosage type 2; the
     * process-type listener sets 1 for the other button.
     */
    private int dosageType = 2;
    /**
     * Sent as the usage mode when saving. The mode radio listener switches it between the two
     * strings, and a loaded prescription picks its radio button by comparing against the first
     * one.
     */
    private String mode = "内服";
    /**
     * Read from the intent in initWidgets. 1 shows the group row and saves through the view model;
     * 2 hides the group row and moves on to the detail screen. Any other value leaves the layout
     * as inflated and skips both branches after the entity is stored.
     */
    private int jumpType = 0;
    /**
     * Id of the chosen group, or -1 when none is chosen; the group list observer uses it to
     * pre-check the matching entry.
     */
    private int groupid  = -1;
    private int patientId = -1;
    private int recomSource;

    private PrescriptionSendViewModel prescriptionSendViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_prescription_send);
        super.onCreate(savedInstanceState);
        initData();
        // The decor view lays out again whenever the soft keyboard opens or closes, which is what
        // lets KeyboardOnGlobalChangeListener show and hide the herb-name popup.
        getWindow().getDecorView()
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
    }

    @Override
    public void initWidgets() {

        // Each of these three extras defaults to -1 when absent.
        jumpType = getIntent().getIntExtra("prescription_type", -1);
        patientId = getIntent().getIntExtra("prescription_patientId", -1);
        recomSource = getIntent().getIntExtra("recomSource", -1);

        mWayUsageDialog = new UsageDialog(this, 2);
        mTimeUsageDialog = new UsageDialog(this, 3);
        mTabooUsageDialog = new UsageTabooDialog(this);
        mGroupUsageDialog = new UsageDialog(this, 3);

        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);
        titleCommonLayout.setTitleCenter(true, "处方开具");

        mRecyclerView = findViewById(R.id.rv_prescription_medicine_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Rows are laid out from the bottom end, and this layout manager reports that it cannot
        // scroll vertically, so the list never scrolls on its own.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mContainer = findViewById(R.id.container);
        mNameEt = findViewById(R.id.et_prescription_name);
        // Prescription names are cut to at most 20 characters as they are typed.
        mNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mDiagnoseTv = findViewById(R.id.et_prescription_diagnose);
        mGroupTv = findViewById(R.id.et_prescription_group);
        mFblDiagnose = getViewById(R.id.fbl_prescribing_diagnose);
        mWayTv = findViewById(R.id.tv_prescription_way);
        mTimeTv = findViewById(R.id.tv_prescription_time);
        mTabooTv = findViewById(R.id.tv_prescription_taboo);
        mTabooShowTv = findViewById(R.id.tv_prescription_taboo_show);
        mModeRg = findViewById(R.id.rg_mode_type);
        mInRb = findViewById(R.id.rb_mode_in);
        mOutRb = findViewById(R.id.rb_mode_out);
        mTypeRg = findViewById(R.id.rg_process_type);
        mThdRb = findViewById(R.id.rb_process_type_thd);
        mEgpRb = findViewById(R.id.rb_process_type_egp);
        mPostsNum = findViewById(R.id.et_prescription_posts_num);
        mSummationTv = findViewById(R.id.tv_prescription_summation);
        mAdviceShowTv = findViewById(R.id.et_prescription_advice);
        mSaveTv = findViewById(R.id.tv_prescription_save);
        // Only values 1 and 2 change the layout. 1 shows the group row with a "保存" button; 2 hides
        // the group row with a "下一步" button.
        if (jumpType == 1) {
            findViewById(R.id.tv_prescription_group).setVisibility(View.VISIBLE);
            findViewById(R.id.et_prescription_group).setVisibility(View.VISIBLE);
            mSaveTv.setText("保存");
        } else if (jumpType == 2) {
            findViewById(R.id.tv_prescription_group).setVisibility(View.GONE);
            findViewById(R.id.et_prescription_group).setVisibility(View.GONE);
            mSaveTv.setText("下一步");
        }
        thdTextView = findViewById(R.id.tv_item_chinese_medicine_thd);

        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated once with no parent and kept for the life of the activity. closePopupWindow
        // discards the PopupWindow, but the next one is built around this same view and its list.
        popupView = inflater.inflate(R.layout.item_chinese_medicine_response, null);
        mMedicineRecyclerView = popupView.findViewById(R.id.rv_chinese_medicine_response_name);
        footerTextView = findViewById(R.id.tv_prescription_medicine_add);
    }

    @Override
    public void listeners() {
        chineseMedicineAdapter = new ChineseMedicineAdapter(R.layout.item_chinese_medicine, mData);
        // Drag starts enabled because no unnamed row exists yet; the drag listener only animates
        // the row background.
        chineseMedicineAdapter.getDraggableModule().setDragEnabled(true);
        chineseMedicineAdapter.getDraggableModule().setOnItemDragListener(listener);
        //设置item左右滑动的方向标志
        chineseMedicineAdapter
            .getDraggableModule()
            .getItemTouchHelperCallback()
            .setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        footerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses a new row while the last one still has no herb picked, so at most one
                // unnamed row exists and it is always the last.
                if (!medicineAdd) {
                    shortToast("请先输入药材");
                    return;
                }
                // The previous row must have a dose, and that dose must not be one of the zero
                // spellings listed here. For example, "0.00" is refused while "0.5" passes.
                if (mData.size() > 0) {
                    if (mData.get(mData.size() - 1).getDecoctionGram() == null) {
                        shortToast("请先输入剂量");
                        return;
                    }
                    if (mData.get(mData.size() - 1).getDecoctionGram() != null && (
                        "0".equals(mData.get(mData.size() - 1).getDecoctionGram())
                        || "0.".equals(mData.get(mData.size() - 1).getDecoctionGram())
                        || "0.0".equals(mData.get(mData.size() - 1).getDecoctionGram())
                        || "0.00"
                               .equals(mData.get(mData.size() - 1).getDecoctionGram()))) {
                        shortToast("请输入正确的剂量");
                        return;
                    }
                }
                // Appends a blank entity and notifies only the inserted position. The row stays
                // locked (medicineAdd false, drag off) until the name popup fills it.
                MedicineDetailEntity newMedicine = new MedicineDetailEntity();
                mData.add(newMedicine);
                chineseMedicineAdapter.notifyItemInserted(mData.size() - 1);
                medicineAdd = false;
                chineseMedicineAdapter.getDraggableModule().setDragEnabled(false);
            }
        });
        chineseMedicineAdapter.setOnTextChangeListener(
            new ChineseMedicineAdapter.OnTextChangeListener() {
                @Override
                public void onNameTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count
                ) {
                    // Only non-empty text becomes a trimmed search keyword. The results reach the
                    // popup through the MedicineDetailEntityList observer set up in initData.
                    if (!TextUtils.isEmpty(s)) {
                        prescriptionSendViewModel.setKeywords(s.toString().trim());
                    }
                }

                @Override
                public void onTextChanged(
                    final int position,
                    String decoctionGram,
                    String gram,
                    String price
                ) {
                    // The adapter reports the edited row by position. The three strings are stored
                    // on that entity, both totals are recomputed over every row, and then the
                    // summary line is redrawn.
                    mData.get(position).setDecoctionGram(decoctionGram);
                    mData.get(position).setGram(gram);
                    mData.get(position).setPrice(price);
                    prescriptionSendViewModel.setTotalGram(getTotalGram());
                    prescriptionSendViewModel.setTotalPrice(getTotalPrice());
                    setSummationText();
                }

                @Override
                public void onError(String message) {
                    shortToast(message);
                }

                @Override
                public void onFocusChange(boolean hasFocus) {
                    // Leaving the name field empties the suggestions, so the popup no longer
                    // offers results for a stale keyword.
                    if (!hasFocus) {
                        mSearchData.clear();
                        if (chineseMedicineNameAdapter != null) {
                            chineseMedicineNameAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        );
        mGroupUsageDialog.setOnUsageDialogClickListener(
            new UsageDialog.OnUsageDialogClickListener() {
                @Override
                public void onSaveClick(BottomDialogEntity entity) {
                    // Writes the picked group into the view model's entity and into groupid, so
                    // the next group list marks the same entry.
                    PrescriptionEntity prescriptionEntity = prescriptionSendViewModel.getPrescriptionEntity();
                    prescriptionEntity.setGroupName(entity.getName());
                    prescriptionEntity.setGroupId(entity.getId());
                    groupid = entity.getId();
                    mGroupTv.setText(entity.getName());
                }

                @Override
                public void onItemClick(BottomDialogEntity entity) {
                    // An item click in the group dialog opens the dialog for naming a new group. A
                    // successful add makes the addGroup observer request the list again.
                    showGroupAddDialog();
                }
            }
        );
        chineseMedicineAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_chinese_medicine_delete) {
                    // Removes by object rather than by position, then recomputes the totals. The
                    // add gate reopens unless the new last row is still waiting for a name, and
                    // dragging follows the gate.
                    chineseMedicineAdapter.remove(mData.get(position));
                    prescriptionSendViewModel.setTotalGram(getTotalGram());
                    prescriptionSendViewModel.setTotalPrice(getTotalPrice());
                    setSummationText();
                    if (mData.size() == 0) {
                        medicineAdd = true;
                    } else {
                        medicineAdd = !mData.get(mData.size() - 1).isNameEdit();
                    }
                    chineseMedicineAdapter.getDraggableModule().setDragEnabled(medicineAdd);
                }
            }
        });
        mRecyclerView.setAdapter(chineseMedicineAdapter);
        mDiagnoseTv.setOnClickListener(this);
        mGroupTv.setOnClickListener(this);
        mWayTv.setOnClickListener(this);
        mTimeTv.setOnClickListener(this);
        mTabooTv.setOnClickListener(this);
        mTabooShowTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mode holds the label that addCommonPrescription puts into Usage.
                switch (checkedId) {
                    case R.id.rb_mode_in:
                        mode = "内服";
                        break;
                    case R.id.rb_mode_out:
                        mode = "外敷";
                        break;

                    default:
                        break;
                }
            }
        });
        mTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The chosen process type is what the saved prescription carries as dosageType.
                dosageType = checkedId == R.id.rb_process_type_egp ? 1 : 2;
            }
        });
        // The way and time dialogs only copy the chosen name into their text view. That text is
        // what gets saved and what the option-list observers match on.
        mWayUsageDialog.setOnUsageDialogClickListener(
            new UsageDialog.OnUsageDialogClickListener() {
                @Override
                public void onSaveClick(BottomDialogEntity entity) {
                    mWayTv.setText(entity.getName());
                }

                @Override
                public void onItemClick(BottomDialogEntity entity) {
                }
            }
        );
        mTimeUsageDialog.setOnUsageDialogClickListener(
            new UsageDialog.OnUsageDialogClickListener() {
                @Override
                public void onSaveClick(BottomDialogEntity entity) {
                    mTimeTv.setText(entity.getName());
                }

                @Override
                public void onItemClick(BottomDialogEntity entity) {
                }
            }
        );
        mTabooUsageDialog.setOnUsageDialogClickListener(
            new UsageTabooDialog.OnUsageDialogClickListener() {
                @Override
                public void onSaveClick(List<BottomDialogEntity> entityList) {
                    // Several taboos are joined by getTabooString into one comma-separated string,
                    // which is both saved and used to re-check items in the taboo list.
                    mTabooShowTv.setText(getTabooString(entityList));
                }
            }
        );
        if (mPostsNum != null) {
            mPostsNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after
                ) {
                }

                @Override
                public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count
                ) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Strips leading zeros from the post count. Trace: "05" has length 2 and
                    // starts with "0", so its first character goes and "5" remains. "00" becomes
                    // "0"; that edit runs this watcher again, and the lone "0" is then cleared to
                    // empty.
                    String str = s.toString().trim();
                    int length = s.length();
                    if (str.equals("0")) {
                        s.clear();
                    }
                    if (length > 1) {
                        if (str.startsWith("0")) {
                            s.replace(0, 1, "");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // DiagnoseActivity receives the current diagnoses. Its answer comes back in
            // onActivityResult under TO_DIAGNOSIS.
            case R.id.et_prescription_diagnose:
                myStartActivityForResult(
                    DiagnoseActivity.newIntent(
                        PrescriptionSendActivity.this,
                        prescriptionSendViewModel.getDiagnoseBeans(),
                        "-1"
                    ),
                    TO_DIAGNOSIS
                );
                break;
            case R.id.et_prescription_group:
                // Requests the group list with -1 before showing the dialog. The GroupEntityList
                // observer then fills the dialog and pre-checks groupid.
                prescriptionSendViewModel.setGroup(-1);
                mGroupUsageDialog.show();
                break;
            case R.id.tv_prescription_way:
                mWayUsageDialog.show();
                break;
            case R.id.tv_prescription_time:
                mTimeUsageDialog.show();
                break;
            case R.id.tv_prescription_taboo:
            case R.id.tv_prescription_taboo_show:
                mTabooUsageDialog.show();
                break;
            // Save and "next step" share this button; jumpType decides the path inside
            // addCommonPrescription.
            case R.id.tv_prescription_save:
                addCommonPrescription();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty list replaces the diagnoses and rebuilds the chips, and an empty or null
        // list clears both. A result without the "diagnosis" extra changes nothing.
        if (resultCode == RESULT_OK && requestCode == TO_DIAGNOSIS) {
            if (data != null && data.getSerializableExtra("diagnosis") != null) {
                ArrayList<DiagnoseBean> diagnoseBeans = (ArrayList<DiagnoseBean>) data.getSerializableExtra(
                    "diagnosis");
                if (diagnoseBeans != null && diagnoseBeans.size() > 0) {
                    prescriptionSendViewModel.setDiagnoseBeans(diagnoseBeans);
                    setDiagnoseView(prescriptionSendViewModel.getDiagnoseBeans());
                } else if (diagnoseBeans == null || diagnoseBeans.size() == 0) {
                    prescriptionSendViewModel.getDiagnoseBeans().clear();
                    mFblDiagnose.removeAllViews();
                }
            }
        }
    }

    private void initData() {

        // 标记中药处方开具状态
        UtilSP.setMedicalRecordTCMState(1);

        // The view model is scoped to this activity through the application factory, so every
        // observer and handler here works on one shared instance.
        prescriptionSendViewModel =
            new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(
                getApplication())).get(PrescriptionSendViewModel.class);
        prescriptionSendViewModel.setType(jumpType);
        // 页面类型
        prescriptionSendViewModel.setPageType(getIntent().getIntExtra("prescription_pageType", -1));
        prescriptionSendViewModel.setPatientId(patientId);
        // Fills every form field from a delivered prescription, appends its diagnoses and herb
        // rows, and recomputes the totals. It also copies the group back into the view model's
        // entity and into groupid. Checking the radio buttons here also runs their group
        // listeners, which sets dosageType and mode. The way, time and taboo lists are requested
        // last, after their text views hold the saved values, so the list observers can match
        // against them.
        prescriptionSendViewModel.prescriptionEntityData.observe(
            PrescriptionSendActivity.this,
            new Observer<PrescriptionEntity>() {
                @Override
                public void onChanged(PrescriptionEntity prescriptionEntity) {
                    mNameEt.setText(prescriptionEntity.getName());
                    if (prescriptionEntity.getDosageType() == 2) {
                        mThdRb.setChecked(true);
                    } else {
                        mEgpRb.setChecked(true);
                    }
                    if (prescriptionEntity.getUsage().getMode().equals("内服")) {
                        mInRb.setChecked(true);
                    } else {
                        mOutRb.setChecked(true);
                    }
                    prescriptionSendViewModel.getDiagnoseBeans()
                        .addAll(prescriptionEntity.getDiagnoses());
                    setDiagnoseView(prescriptionSendViewModel.getDiagnoseBeans());
                    mGroupTv.setText(prescriptionEntity.getGroupName());
                    groupid = prescriptionEntity.getGroupId();
                    prescriptionSendViewModel.getPrescriptionEntity()
                        .setGroupName(prescriptionEntity.getGroupName());
                    prescriptionSendViewModel.getPrescriptionEntity()
                        .setGroupId(prescriptionEntity.getGroupId());
                    mPostsNum.setText(prescriptionEntity.getUsage().getPostsNum());
                    mWayTv.setText(prescriptionEntity.getUsage().getTakeMode());
                    mTimeTv.setText(prescriptionEntity.getUsage().getTakeTime());
                    mTabooShowTv.setText(prescriptionEntity.getTaboo());
                    mAdviceShowTv.setText(prescriptionEntity.getAdvice());
                    mData.addAll(prescriptionEntity.getMedicineDetails());
                    if (chineseMedicineAdapter == null) {
                        chineseMedicineAdapter = new ChineseMedicineAdapter(R.layout.item_chinese_medicine, mData);
                    }
                    chineseMedicineAdapter.setType(2);
                    chineseMedicineAdapter.notifyDataSetChanged();
                    prescriptionSendViewModel.setTotalGram(getTotalGram());
                    prescriptionSendViewModel.setTotalPrice(getTotalPrice());
                    setSummationText();
                    prescriptionSendViewModel.setWay(1);
                    prescriptionSendViewModel.setTime(2);
                    prescriptionSendViewModel.setTaboo(3);
                }
            }
        );
        prescriptionSendViewModel.MedicineDetailEntityList.observe(
            PrescriptionSendActivity.this,
            new Observer<List<MedicineDetailEntity>>() {
                @Override
                public void onChanged(List<MedicineDetailEntity> medicineDetailEntities) {
                    // Copies the results into mSearchData in place. The name adapter exists only
                    // after the popup has been shown once, hence the null check.
                    if (medicineDetailEntities != null) {
                        mSearchData.clear();
                        mSearchData.addAll(medicineDetailEntities);
                        if (chineseMedicineNameAdapter != null) {
                            chineseMedicineNameAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        );
        prescriptionSendViewModel.GroupEntityList.observe(
            PrescriptionSendActivity.this,
            new Observer<List<BottomDialogEntity>>() {
                @Override
                public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                    // defaultPoi stays -1 when no entry has the id held in groupid. The matching
                    // entry is also flagged as checked before the list reaches the dialog.
                    int defaultPoi = -1;
                    for (int i = 0; i < bottomDialogEntities.size(); i++) {
                        if (groupid == bottomDialogEntities.get(i).getId()) {
                            defaultPoi = i;
                            bottomDialogEntities.get(i).setChecked(true);
                            break;
                        }
                    }
                    mGroupUsageDialog.setCurrentPosition(defaultPoi);
                    mGroupUsageDialog.updata(bottomDialogEntities);
                }
            }
        );


        prescriptionSendViewModel.WayEntityList.observe(
            PrescriptionSendActivity.this,
            new Observer<List<BottomDialogEntity>>() {
                @Override
                public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                    // Preselects by display name: the entry whose name equals the current mWayTv
                    // text, so a saved way string picks its item. It stays -1 when nothing
                    // matches.
                    int defaultPoi = -1;
                    for (int i = 0; i < bottomDialogEntities.size(); i++) {
                        if (mWayTv.getText()
                            .toString()
                            .equals(bottomDialogEntities.get(i)
                                .getName())) {
                            defaultPoi = i;
                            bottomDialogEntities.get(i).setChecked(true);
                            break;
                        }
                    }
                    mWayUsageDialog.setCurrentPosition(defaultPoi);
                    mWayUsageDialog.updata(bottomDialogEntities);
                }
            }
        );
        prescriptionSendViewModel.TimeEntityList.observe(
            PrescriptionSendActivity.this,
            new Observer<List<BottomDialogEntity>>() {
                @Override
                public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                    // Same name match as the way list, against the current mTimeTv text.
                    int defaultPoi = -1;
                    for (int i = 0; i < bottomDialogEntities.size(); i++) {
                        if (mTimeTv.getText()
                            .toString()
                            .equals(bottomDialogEntities.get(i)
                                .getName())) {
                            defaultPoi = i;
                            bottomDialogEntities.get(i).setChecked(true);
                            break;
                        }
                    }
                    mTimeUsageDialog.setCurrentPosition(defaultPoi);
                    mTimeUsageDialog.updata(bottomDialogEntities);
                }
            }
        );
        prescriptionSendViewModel.TabooEntityList.observe(
            PrescriptionSendActivity.this,
            new Observer<List<BottomDialogEntity>>() {
                @Override
                public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                    // Taboos can be several, so every item whose name occurs anywhere in the
                    // comma-joined taboo text is flagged, and no single current position is set.
                    for (BottomDialogEntity item : bottomDialogEntities) {
                        if (mTabooShowTv.getText()
                            .toString()
                            .contains(item.getName())) {
                            item.setChecked(true);
                        }
                    }
                    mTabooUsageDialog.updata(bottomDialogEntities);
                }
            }
        );
        prescriptionSendViewModel.editResult.observe(
            PrescriptionSendActivity.this,
            new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // The view model reports a finished save as the string "true". The keyboard
                    // popup is dismissed before the activity finishes.
                    if (s.equals("true")) {
                        closePopupWindow();
                        finish();
                    }
                }
            }
        );
        prescriptionSendViewModel.addGroup.observe(
            PrescriptionSendActivity.this,
            new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // After a group is created, the group list is requested again with -1, which
                    // refreshes the dialog through the GroupEntityList observer.
                    if (aBoolean) {
                        prescriptionSendViewModel.setGroup(-1);
                    }
                }
            }
        );
        // An id of -1 marks a new prescription: the diagnoses come from the intent and the option
        // lists are requested right away. Otherwise only the id is passed on, and the lists are
        // requested once the prescription observer has filled the form.
        int id = getIntent().getIntExtra("prescription_id", -1);
        if (id == -1) {
            prescriptionSendViewModel.getDiagnoseBeans().addAll(
                getIntent().getParcelableArrayListExtra("prescription_diagnoses"));
            setDiagnoseView(prescriptionSendViewModel.getDiagnoseBeans());
            prescriptionSendViewModel.setWay(1);
            prescriptionSendViewModel.setTime(2);
            prescriptionSendViewModel.setTaboo(3);
        } else {
            prescriptionSendViewModel.setId(id);
        }
    }

    @Override
    public void onNetRefresh() {

    }

    /**
     * Shows the suggestion popup at the given offsets, or only moves it when it is already
     * showing. Picking an item completes the last herb row, unless that herb's id is already among
     * the rows.
     */
    private void showKeyboardTopPopupWindow(int screenWidth, int height) {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            updateKeyboardTopPopupWindow(screenWidth, height);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMedicineRecyclerView.setLayoutManager(layoutManager);
        if (chineseMedicineNameAdapter == null) {
            chineseMedicineNameAdapter =
                new ChineseMedicineNameAdapter(R.layout.item_chinese_medicine_response_name, mSearchData);
        }
        mMedicineRecyclerView.setAdapter(chineseMedicineNameAdapter);
        if (mSoftKeyboardTopPopupWindow == null) {
            // Created focusable but then set not focusable, with INPUT_METHOD_NEEDED. This way the
            // herb-name field keeps its focus and the keyboard while the popup sits over it.
            mSoftKeyboardTopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        chineseMedicineNameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The add-row gate keeps the only unnamed row at the end, so the pick is written
                // there: id, name, gram price and coefficient. The row is then marked as no longer
                // editing its name, and the suggestions are emptied.
                if (checkMedicineExist(mSearchData.get(position).getId())) {
                    shortToast("您已添加该药材，请重新选择");
                } else {
                    MedicineDetailEntity medicineDetailEntity = mData.get(mData.size() - 1);
                    medicineDetailEntity.setId(mSearchData.get(position).getId());
                    medicineDetailEntity.setName(mSearchData.get(position).getName());
                    medicineDetailEntity.setGramPrice(mSearchData.get(position).getGramPrice());
                    medicineDetailEntity.setCoefficient(mSearchData.get(position).getCoefficient());
                    medicineDetailEntity.setNameEdit(false);
                    chineseMedicineAdapter.notifyItemChanged(mData.size() - 1);
                    mSearchData.clear();
                    adapter.notifyDataSetChanged();
                    // Naming the row reopens the add footer and re-enables dragging.
                    medicineAdd = true;
                    chineseMedicineAdapter.getDraggableModule().setDragEnabled(true);
                }
            }
        });
        mSoftKeyboardTopPopupWindow.setTouchable(true);
        mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
        mSoftKeyboardTopPopupWindow.setFocusable(false);
        mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With Gravity.BOTTOM the y offset is measured upward from the bottom of the window, so
        // passing the keyboard height places the popup just above the keyboard.
        mSoftKeyboardTopPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, screenWidth, height);
    }

    /**
     * Moves an open popup to new offsets while keeping its current width and height.
     */
    private void updateKeyboardTopPopupWindow(int screenWidth, int height) {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.update(screenWidth, height, mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
        }
    }

    /**
     * Nulls the window after dismissing it, so the next keyboard opening builds a fresh
     * PopupWindow around popupView.
     */
    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            mSoftKeyboardTopPopupWindow = null;
        }
    }

    private PopupWindow mSoftKeyboardTopPopupWindow;

    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //DecorView是window中的最顶层view，可以从window中通过getDecorView获取到DecorView。
            //通过DecorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
            View decorView = getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            //获取DecorView的高度
            int screenHeight = decorView.getHeight();
            int screenWidth = decorView.getWidth();
            //计算软键盘的高度
            int keyboardHeight = screenHeight - r.bottom;

            // The keyboard counts as open when the hidden strip exceeds one fifth of the decor
            // height. Example: a decor view 2000 px high whose visible frame ends at 1200 gives
            // 800, above the 400 threshold, so the popup shows with y 800 and x half the width
            // (540 for 1080 px). A gap of 100 px counts as closed and dismisses it.
            boolean isShowKeyboard = Math.abs(keyboardHeight) > screenHeight / 5;
            if (isShowKeyboard) {
                showKeyboardTopPopupWindow(screenWidth / 2, keyboardHeight);
            } else {
                closePopupWindow();
            }
        }
    }

    OnItemDragListener listener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            // Fades the dragged row from white to light grey over 300 ms. ValueAnimator.ofArgb
            // needs API 21, so older devices get no fade.
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            int colorFrom = Color.rgb(255, 255, 255);
            int colorTo = Color.rgb(245, 245, 245);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator valueAnimator = ValueAnimator.ofArgb(colorFrom, colorTo);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
                valueAnimator.setDuration(300);
                valueAnimator.start();
            }
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // Reverses the start animation, fading grey back to white when the row is dropped.
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            int colorFrom = Color.rgb(245, 245, 245);
            int colorTo = Color.rgb(255, 255, 255);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator valueAnimator = ValueAnimator.ofArgb(colorFrom, colorTo);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
                valueAnimator.setDuration(300);
                valueAnimator.start();
            }
        }
    };

    /**
     * Joins names with "," and no trailing separator. An empty list gives an empty string, which
     * addCommonPrescription then rejects as missing taboos.
     */
    private String getTabooString(List<BottomDialogEntity> entityList) {
        StringBuilder tabooString = new StringBuilder();
        for (BottomDialogEntity bottomDialogEntity : entityList) {
            if (tabooString.length() > 0) {
                tabooString.append(",");
            }
            tabooString.append(bottomDialogEntity.getName());
        }
        return tabooString.toString();
    }

    /**
     * Reads both totals from the view model, so callers must set them there first. With 3 rows and
     * totals "25.50" and "12.00", the line reads "共3味、25.50克、12.00元".
     */
    private void setSummationText() {
        StringBuilder builder = new StringBuilder();
        builder.append("共").append(mData.size()).append("味、").append(prescriptionSendViewModel.getTotalGram()).append("克、").append(prescriptionSendViewModel.getTotalPrice()).append("元");
        mSummationTv.setText(builder);
    }

    /**
     * Starts from "0.00" and folds each row's dose into the running sum through
     * CalcUtils.addString, always with 2 as the last argument. A null or blank dose counts as "0",
     * so for doses "10", null and "5.5" the added values are 10, 0 and 5.5.
     */
    private String getTotalGram() {
        String allGrams = "0.00";
        for (MedicineDetailEntity medicineDetailEntity : mData) {
            allGrams = CalcUtils.addString((medicineDetailEntity.getDecoctionGram() != null && !medicineDetailEntity.getDecoctionGram()
                .trim()
                .equals(("")) ? medicineDetailEntity.getDecoctionGram() : "0"), allGrams, 2);
        }
        return allGrams;
    }

    /**
     * Same accumulation as getTotalGram, over each row's price instead of its dose.
     */
    private String getTotalPrice() {
        String allTotalPrice = "0.00";
        for (MedicineDetailEntity medicineDetailEntity : mData) {
            allTotalPrice = CalcUtils.addString((medicineDetailEntity.getPrice() != null && !medicineDetailEntity.getPrice()
                .trim()
                .equals(("")) ? medicineDetailEntity.getPrice() : "0"), allTotalPrice, 2);
        }
        return allTotalPrice;
    }

    /**
     * Matches on herb id alone, so the same herb cannot be picked twice, whichever row already
     * holds it.
     */
    private boolean checkMedicineExist(int id) {
        for (MedicineDetailEntity medicineDetailEntity : mData) {
            if (id == medicineDetailEntity.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: name, a named
     * last row, doses, herb conflicts, diagnoses, taboos, post count, way and time. Only after all
     * of them pass is the entity built.
     */
    private void addCommonPrescription() {
        if (TextUtils.isEmpty(mNameEt.getText()
            .toString())) {
            shortToast("处方名称不能为空");
            return;
        }
        // The add-row gate only lets a new row follow a named one, so the last row is the only one
        // that can still be unnamed.
        if (mData.size() == 0 || mData.get(mData.size() - 1)
            .getName()
            .equals("")) {
            shortToast("请填写完整药材信息");
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if ("".equals(mData.get(i)
                .getDecoctionGram())) {
                shortToast("请填写药材剂量");
                return;
            }
        }
        for (MedicineDetailEntity medicineDetailEntity : mData) {
            if (medicineDetailEntity.getDecoctionGram() == null) {
                shortToast("请填写完整药材信息");
                return;
            }
            // The zero spellings "0", "0.", "0.0" and "0.00" count as no dose, as does an empty
            // string; a value such as "0.5" passes.
            if ("0".equals(medicineDetailEntity.getDecoctionGram()) || "0.".equals(medicineDetailEntity.getDecoctionGram()) || "0.0".equals(
                medicineDetailEntity.getDecoctionGram()
            ) || "0.00".equals(medicineDetailEntity.getDecoctionGram()) || "".equals(
                medicineDetailEntity.getDecoctionGram())) {
                shortToast("请输入正确的剂量");
                return;
            }
        }
        // Conflicts stop the save before the diagnosis and usage checks. checkConflict has just
        // refilled conflictEntities, which the dialog reads.
        if (checkConflict(mData)) {
            showConflictDialog();
            return;
        }
        if (TextUtils.isEmpty(prescriptionSendViewModel.getDiagnosisString(prescriptionSendViewModel.getDiagnoseBeans()))) {
            shortToast("请填写诊断信息");
            return;
        }
        if (TextUtils.isEmpty(mTabooShowTv.getText()
            .toString())) {
            shortToast("请填写服用禁忌");
            return;
        }
        if (TextUtils.isEmpty(mPostsNum.getText()
            .toString())) {
            shortToast("请填写帖数");
            return;
        }
        if (TextUtils.isEmpty(mWayTv.getText()
            .toString())) {
            shortToast("请填写服用方式");
            return;
        }
        if (TextUtils.isEmpty(mTimeTv.getText()
            .toString())) {
            shortToast("请填写服用时间");
            return;
        }

        // Fills the view model's own entity in place, so a group name and id set earlier through
        // the group dialog or a loaded prescription are kept.
        PrescriptionEntity prescriptionEntity = prescriptionSendViewModel.getPrescriptionEntity();
        prescriptionEntity.setId(getIntent().getIntExtra("prescription_id", -1));
        prescriptionEntity.setName(mNameEt.getText()
            .toString());
        // Expects the stored user id to be a decimal integer string; Integer.parseInt throws
        // NumberFormatException otherwise.
        prescriptionEntity.setDoctorId(Integer.parseInt(UtilSP.getUserId()));
        prescriptionEntity.setDosageType(dosageType);
        prescriptionEntity.setMedicineDetails(mData);
        prescriptionEntity.setDiagnoses(prescriptionSendViewModel.getDiagnoseBeans());
        prescriptionEntity.setDiagnoseString(prescriptionSendViewModel.getDiagnosisString(
            prescriptionSendViewModel.getDiagnoseBeans()));
        prescriptionEntity.setTaboo(mTabooShowTv.getText()
            .toString());
        prescriptionEntity.setAdvice(mAdviceShowTv.getText()
            .toString());
        Usage usage = new Usage();
        usage.setMode(mode);
        usage.setPostsNum(mPostsNum.getText()
            .toString());
        usage.setTakeMode(mWayTv.getText()
            .toString());
        usage.setTakeTime(mTimeTv.getText()
            .toString());
        prescriptionEntity.setUsage(usage);
        Summation summation = new Summation();
        summation.setGrams(prescriptionSendViewModel.getTotalGram());
        summation.setNum(Integer.toString(mData.size()));
        summation.setPrices(prescriptionSendViewModel.getTotalPrice());
        // The total is the visible summary text, for example "共3味、25.50克、12.00元", saved alongside
        // the separate count, grams and prices.
        summation.setTotal(mSummationTv.getText()
            .toString());
        prescriptionEntity.setSummation(summation);
        // The entity is stored in the singleton on both paths. The detail activity's intent
        // carries only recomSource.
        PrescriptionSendEntityManager.getInstance()
            .setPrescriptionEntity(prescriptionEntity);
        if (jumpType == 1) {
            prescriptionSendViewModel.setPrescriptionEntity();
        } else if (jumpType == 2) {
            Intent intent = new Intent(PrescriptionSendActivity.this, PrescriptionDetailActivity.class);
            intent.putExtra("recomSource", recomSource);
            startActivity(intent);
        }
    }

    /**
     * Filled by checkConflict and read by showConflictDialog, so the dialog always describes the
     * most recent check.
     */
    private ArrayList<ConflictEntity> conflictEntities = new ArrayList<>();

    /**
     * For each row whose id has an entry in the singleton's conflict map, every row in the list,
     * that row included, is tested against its set of conflicting ids. Example: a map {1: {2}}
     * with rows of ids 1 and 2 yields one pair, the name of 1 with the name of 2. If the map also
     * holds {2: {1}}, the reverse pair is added as well.
     */
    private boolean checkConflict(List<MedicineDetailEntity> detailEntityList) {
        boolean isConflict = false;
        conflictEntities.clear();
        for (MedicineDetailEntity medicineDetailEntity : detailEntityList) {
            if (PrescriptionSendEntityManager.getInstance()
                .getAllelopathyMed()
                .containsKey(medicineDetailEntity.getId())) {
                for (MedicineDetailEntity otherMedicine : detailEntityList) {
                    Set<Integer> conflictMedIdSet =
                        PrescriptionSendEntityManager.getInstance().getAllelopathyMed().get(medicineDetailEntity.getId());
                    if (conflictMedIdSet.contains(otherMedicine.getId())) {
                        ConflictEntity conflictEntity = new ConflictEntity();
                        conflictEntity.setName(medicineDetailEntity.getName());
                        conflictEntity.setConflictName(otherMedicine.getName());
                        conflictEntities.add(conflictEntity);
                        isConflict = true;
                    }
                }
            }
        }
        return isConflict;
    }

    /**
     * Joins the pairs as "A与B" separated by "、" and ends the message with "相冲请修改处方". The single
     * button only dismisses the dialog, leaving the rows to be edited.
     */
    private void showConflictDialog() {
        StringBuilder builder = new StringBuilder();
        for (ConflictEntity conflictEntity : conflictEntities) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(conflictEntity.getName()).append("与").append(conflictEntity.getConflictName());
        }
        builder.append("相冲请修改处方");
        CommonDialog dialog = new CommonDialog(PrescriptionSendActivity.this, builder.toString(), "", "确定") {
            @Override
            public void confirmBtn() {
                dismiss();
            }
        };
        dialog.show();
    }


    /**
     * A blank or whitespace-only name shows a toast and keeps the dialog open. Otherwise the view
     * model adds the group, and its addGroup result refreshes the group list.
     */
    private void showGroupAddDialog() {
        CommonInputDialog dialog = new CommonInputDialog(PrescriptionSendActivity.this, "取消", "确认") {
            @Override
            public void confirmBtn(String groupName) {
                if (TextUtils.isEmpty(groupName.trim())) {
                    shortToast("请输入分组名称");
                } else {
                    prescriptionSendViewModel.addPrescriptionGroup(groupName);
                    dismiss();
                }
            }

            @Override
            public void cancelBtn() {
                super.cancelBtn();
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Rebuilds every chip from the given list each time, so calling it again does not duplicate
     * chips.
     */
    private void setDiagnoseView(List<DiagnoseBean> diagnoseBeans) {
        mFblDiagnose.removeAllViews();
        for (DiagnoseBean diagnoseBean : diagnoseBeans) {
            TextView tv = new TextView(PrescriptionSendActivity.this);
            tv.setBackground(getResources().getDrawable(R.drawable.bg_prescription_diagnose));
            tv.setText(diagnoseBean.name);
            tv.setTextColor(getResources().getColor(R.color.c_white_ffffff));
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            // Padding and margins here are raw pixels, while setTextSize(14) is in sp.
            tv.setPadding(24, 8, 24, 8);
            mFblDiagnose.addView(tv);
            // The cast holds because addView has just given the chip FlexboxLayout's own layout
            // params; the margins are then set on that same object.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.rightMargin = 12;
            layoutParams.leftMargin = 12;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 15;
        }
    }
}
