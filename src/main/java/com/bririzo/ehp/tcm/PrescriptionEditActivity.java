/*
 * Builds and saves a reusable herbal prescription. The user adds medicine rows to a list, types a
 * name, picks a match from a suggestion popup that sits just above the soft keyboard, and enters a
 * dosage; totals are recomputed on every change. Group, way, time and taboo choices come from
 * bottom dialogs, which the view model's LiveData lists fill. Saving checks the fields in a fixed
 * order and rejects conflicting medicine pairs. It then fills the view model's PrescriptionEntity
 * and submits it; an addResult of "true" closes the screen. mData is shared with the row adapter
 * and mSearchData with the suggestion adapter, and the medicineAdd flag decides whether a new row
 * may be added or rows dragged.
 */
package com.bririzo.ehp.tcm;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.base.DBActivity;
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
import com.bririzo.ehp.tcm.viewmodel.PrescriptionEditViewModel;
import com.bririzo.ehp.util.CalcUtils;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.CommonInputDialog;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 新建处方
 */
public class PrescriptionEditActivity extends DBActivity {

    private TitleCommonLayout   titleCommonLayout;
    /**
     * Request code used when opening DiagnoseActivity; onActivityResult only handles results that
     * carry this code.
     */
    public static final int  TO_DIAGNOSIS = 1001;
    private RecyclerView           mRecyclerView;
    private ChineseMedicineAdapter chineseMedicineAdapter;   //中药
    /**
     * The same list instance is handed to ChineseMedicineAdapter, so adding or removing through
     * either one changes both. The last element is always the row that is currently being named.
     */
    private List<MedicineDetailEntity> mData  = new ArrayList<>();
    /**
     * Backing list of the suggestion adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current results.
     */
    private List<MedicineDetailEntity> mSearchData  = new ArrayList<>();
    private TextView               footerTextView;
    /**
     * True when there are no rows or the last row has a chosen medicine. The footer sets it false
     * after appending a blank row, and picking a suggestion sets it true again. It also switches
     * row dragging on and off.
     */
    private boolean                medicineAdd = true;
    /**
     * Starts at 2, the value the thd process option sets; the egp option sets 1. It is sent as the
     * prescription's dosage type.
     */
    private int                    dosageType  = 2;

    private RadioGroup mModeRg;
    private RadioGroup mTypeRg;
    private LinearLayout mContainer;
    private UsageDialog     mGroupUsageDialog;                       //分组
    private UsageDialog     mWayUsageDialog;                         //用法
    private UsageDialog     mTimeUsageDialog;                        //时间
    private UsageTabooDialog mTabooUsageDialog;                      //忌口


    private TextView        mDiagnoseTv;            //诊断
    private TextView        mGroupTv;               //分组
    private TextView        mWayTv;                 //方式
    private TextView        mTimeTv;                //时间
    private TextView        mTabooTv;               //忌口

    private TextView        mTabooShowTv;           //忌口的文本控件

    private TextView        mSummationTv;           //合计
    private EditText        mPostsNum;              //贴数
    private EditText        mNameEt;                //处方名
    private EditText        mAdviceShowTv;          //开方说明
    private TextView        mSaveTv;                //药方保存
    private String          mode   = "内服";             //服用方式：内服/外敷
    /**
     * -1 means no group has been chosen yet; when the group list refreshes, the entry with this id
     * is shown as checked.
     */
    private int             groupid   = -1;           //当前选中的分组id
    private PrescriptionEditViewModel mViewModel;
    private TextView thdTextView;
    private TextView egpTextView;
    private RecyclerView mMedicineRecyclerView;
    private ChineseMedicineNameAdapter chineseMedicineNameAdapter;
    /**
     * Set to null on dismissal, so the next time the keyboard opens a new PopupWindow is built
     * around the same popupView.
     */
    private PopupWindow mSoftKeyboardTopPopupWindow;
    /**
     * Inflated once in initWidgets and reused by every PopupWindow that is created later.
     */
    View popupView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prescription_edit);
        super.onCreate(savedInstanceState);
        //初始化数据
        initData();
        // Global layout callbacks fire on every layout pass, including when the soft keyboard
        // opens or closes; they drive the suggestion popup.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
    }

    @Override
    public void initWidgets() {

        mGroupUsageDialog = new UsageDialog(this, 3);
        mWayUsageDialog =  new UsageDialog(this,2);
        mTimeUsageDialog = new UsageDialog(this, 3);
        mTabooUsageDialog = new UsageTabooDialog(this);

        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);
        titleCommonLayout.setTitleCenter(true, "常用方添加");
        mRecyclerView = findViewById(R.id.rv_prescription_medicine_list);
        // The list itself never scrolls vertically and nested scrolling is also off, so all rows
        // are laid out at full height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Rows are stacked from the bottom of the list.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mContainer = findViewById(R.id.container);
        mNameEt = findViewById(R.id.et_prescription_name);
        // The prescription name is capped at 20 characters.
        mNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mDiagnoseTv = findViewById(R.id.et_prescription_diagnose);
        mGroupTv = findViewById(R.id.et_prescription_group);
        mWayTv = findViewById(R.id.tv_prescription_way);
        mTimeTv = findViewById(R.id.tv_prescription_time);
        mTabooTv = findViewById(R.id.tv_prescription_taboo);
        mTabooShowTv = findViewById(R.id.tv_prescription_taboo_show);
        mModeRg = findViewById(R.id.rg_mode_type);
        mTypeRg = findViewById(R.id.rg_process_type);

        mPostsNum = findViewById(R.id.et_prescription_posts_num);
        mSummationTv = findViewById(R.id.tv_prescription_summation);
        mAdviceShowTv = findViewById(R.id.et_prescription_advice);

        mSaveTv = findViewById(R.id.tv_prescription_save);
        thdTextView = findViewById(R.id.tv_item_chinese_medicine_thd);
        egpTextView = findViewById(R.id.tv_item_chinese_medicine_egp);
        // Inflated without a parent because it becomes the content of a PopupWindow, not part of
        // the activity's view tree.
        popupView = getLayoutInflater().inflate(R.layout.item_chinese_medicine_response, null);
        mMedicineRecyclerView = popupView.findViewById(R.id.rv_chinese_medicine_response_name);


    }

    @Override
    public void listeners() {
        chineseMedicineAdapter = new ChineseMedicineAdapter(R.layout.item_chinese_medicine, mData);
        chineseMedicineAdapter.getDraggableModule().setDragEnabled(true);
        chineseMedicineAdapter.getDraggableModule().setOnItemDragListener(listener);
        // Rows may be dragged (while medicineAdd allows it), and swipe move flags are set to START
        // and END.
        chineseMedicineAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        footerTextView = findViewById(R.id.tv_prescription_medicine_add);
        footerTextView.setText("点击添加药材");
        footerTextView.setTextColor(Color.parseColor("#ff3a5af5"));
        footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        footerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before a new row can be added, the previous row must have a chosen name and a
                // dosage that is not null and not a zero spelling. For example, a last row with
                // "0.0" is rejected while "0.5" passes; an empty string is not caught here but is
                // rejected on save.
                if(!medicineAdd) {
                    shortToast("请先输入药材");
                    return;
                }
                if(mData.size() > 0) {
                    if(mData.get(mData.size() - 1).getDecoctionGram() == null) {
                        shortToast("请先输入剂量");
                        return;
                    }
                    if(mData.get(mData.size()-1).getDecoctionGram() != null && ("0".equals(mData.get(mData.size() - 1).getDecoctionGram()) || "0.".equals(mData.get(mData.size() - 1).getDecoctionGram()) || "0.0".equals(mData.get(mData.size() - 1).getDecoctionGram()) || "0.00".equals(mData.get(mData.size() - 1).getDecoctionGram()))) {
                        shortToast("请输入正确的剂量");
                        return;
                    }
                }

                MedicineDetailEntity medicineDetailEntity = new MedicineDetailEntity();
                // Appends a blank entity and notifies only the new last position. Adding and
                // dragging then stay blocked until a suggestion is picked for this row.
                mData.add(medicineDetailEntity);
                chineseMedicineAdapter.notifyItemInserted(mData.size() - 1);
                medicineAdd = false;
                chineseMedicineAdapter.getDraggableModule().setDragEnabled(medicineAdd);
            }
        });

        chineseMedicineAdapter.setOnTextChangeListener(new ChineseMedicineAdapter.OnTextChangeListener() {
            @Override
            public void onNameTextChanged(CharSequence s, int start, int before, int count) {

                // Empty name text is ignored, so clearing the field keeps the last keyword;
                // otherwise the trimmed text becomes the view model's search keyword.
                if(!TextUtils.isEmpty(s)) {
                    mViewModel.setKeywords(s.toString().trim());
                }
            }

            @Override
            public void onTextChanged(int position, String decoctionGram, String gram, String totalPrice) {
                // The adapter reports a row's dosage, gram and price strings. Totals are
                // recomputed over all rows and stored in the view model before setSummationText
                // reads them back, so this order must be kept.
                mData.get(position).setDecoctionGram(decoctionGram);
                mData.get(position).setGram(gram);
                mData.get(position).setPrice(totalPrice);
                mViewModel.setTotalGram(getTotalGram());
                mViewModel.setTotalPrice(getTotalPrice());
                setSummationText();
            }

            @Override
            public void onError(String error) {
                shortToast(error);
            }

            @Override
            public void onFocusChange(boolean hasFocus) {

                // When the name field loses focus, the suggestions are emptied so stale matches do
                // not stay in the popup.
                if(!hasFocus) {
                    mSearchData.clear();
                    if(chineseMedicineNameAdapter != null) {
                        chineseMedicineNameAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        chineseMedicineAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_chinese_medicine_delete) {
                    // Removal is by object from the shared list. Totals are then recomputed, and
                    // adding stays blocked if the row that is now last is still in name-edit mode.
                    chineseMedicineAdapter.remove(mData.get(position));

                    mViewModel.setTotalGram(getTotalGram());
                    mViewModel.setTotalPrice(getTotalPrice());
                    setSummationText();
                    if(mData.size() == 0) {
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

        // The chosen text is stored in the Usage mode field on save.
        mModeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mode_in:
                        mode = "内服";
                        break;
                    case R.id.rb_mode_out:
                        mode = "外敷";
                        break;
                    default:break;
                }
            }
        });

        // Switching the process type hides or shows the thd column header, tells the adapter the
        // type, and rebinds every row.
        mTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.rb_process_type_egp:
                        dosageType = 1;
                        thdTextView.setVisibility(View.GONE);
                        chineseMedicineAdapter.setType(1);
                        chineseMedicineAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_process_type_thd:
                        dosageType = 2;
                        thdTextView.setVisibility(View.VISIBLE);
                        chineseMedicineAdapter.setType(2);
                        chineseMedicineAdapter.notifyDataSetChanged();
                        break;
                    default:break;
                }
            }
        });

        mGroupUsageDialog.setOnUsageDialogClickListener(new UsageDialog.OnUsageDialogClickListener() {
            @Override
            public void onSaveClick(BottomDialogEntity item) {
                //保存用户选中的分组
                PrescriptionEntity entity =  mViewModel.getPrescriptionEntity();
                // Writes the chosen group straight into the view model's entity and remembers its
                // id so later group-list refreshes can mark it as checked.
                entity.setGroupName(item.getName());
                entity.setGroupId(item.getId());
                groupid = item.getId();
                mGroupTv.setText(item.getName());

            }

            @Override
            public void onItemClick(BottomDialogEntity item) {
                //弹出新建分组弹窗
                showGroupAddDialog();
            }
        });
        mWayUsageDialog.setOnUsageDialogClickListener(new UsageDialog.OnUsageDialogClickListener() {
            @Override
            public void onSaveClick(BottomDialogEntity item) {
               // Saving marks the chosen way entry as checked and shows its name; clicking an
               // entry unchecks it.
               item.setChecked(true);
                mWayTv.setText(item.getName());
            }

            @Override
            public void onItemClick(BottomDialogEntity item) {
               item.setChecked(false);
            }
        });
        mTimeUsageDialog.setOnUsageDialogClickListener(new UsageDialog.OnUsageDialogClickListener() {
            @Override
            public void onSaveClick(BottomDialogEntity item) {
                    mTimeTv.setText(item.getName());
            }

            @Override
            public void onItemClick(BottomDialogEntity item) {

            }
        });
        mTabooUsageDialog.setOnUsageDialogClickListener(new UsageTabooDialog.OnUsageDialogClickListener() {
            @Override
            public void onSaveClick(List<BottomDialogEntity> items) {
                // The selected taboo names are joined with commas; an empty selection leaves the
                // text empty, which save then rejects.
                String tabooString = getTabooString(items);
                mTabooShowTv.setText(tabooString);
            }
        });
        if(mPostsNum != null) {
            mPostsNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A lone "0" is cleared and a leading zero is stripped. Each edit re-runs the
                    // watcher, so typing "007" becomes "07" and then "7"; because the length is
                    // read before clearing, the clear case never falls through to the replace.
                    String temp = editable.toString().trim();
                    int stringLength = editable.length();
                    if(temp.equals("0")) {
                        editable.clear();
                    }
                    if(stringLength > 1 && temp.startsWith("0")) {
                        editable.replace(0, 1, "");
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_prescription_save: //保存的时候存文本框内命名之后的名称，以及中药名和对应重量
                addCommonPrescription();
                break;
            case R.id.et_prescription_diagnose:
                // Passes the current diagnoses to DiagnoseActivity; the new list comes back
                // through onActivityResult.
                myStartActivityForResult(DiagnoseActivity.newIntent(PrescriptionEditActivity.this, mViewModel.getDiagnoseBeanList(), ""), TO_DIAGNOSIS);
                break;
            case R.id.tv_prescription_way:
                mWayUsageDialog.show();
                break;
            case R.id.tv_prescription_time:
                mTimeUsageDialog.show();
                break;
            case R.id.et_prescription_group:
                // Requests the group list again, the same call the addGroup observer makes, before
                // showing the dialog.
                mViewModel.setGroup(-1);
                mGroupUsageDialog.show();
                break;
            case R.id.tv_prescription_taboo_show:
            case R.id.tv_prescription_taboo:
                mTabooUsageDialog.show();
                break;
            default:break;

        }
    }

    @Override
    public void onNetRefresh() {

    }

    // 拖动监听
    OnItemDragListener listener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            // Fades the dragged row's background from white to light grey over 300 ms;
            // onItemDragEnd plays the reverse. Both are guarded by the SDK check because
            // ValueAnimator.ofArgb requires API 21.
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            int startColor = Color.rgb(245, 245, 245);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator v = ValueAnimator.ofArgb(Color.WHITE, startColor);
                v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                    }
                });
                v.setDuration(300);
                v.start();
            }
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            int startColor = Color.rgb(245, 245, 245);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ValueAnimator v = ValueAnimator.ofArgb(startColor, Color.WHITE);
                v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                    }
                });
                v.setDuration(300);
                v.start();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful diagnosis result is handled; a missing intent or missing extra leaves
        // the current diagnoses unchanged.
        if(resultCode == RESULT_OK && requestCode == TO_DIAGNOSIS) {
            if(intent != null) {
                if(intent.getSerializableExtra("diagnosis") == null) {
                    return;
                }
                ArrayList diagnosisEntities = (ArrayList) intent.getSerializableExtra("diagnosis");
                if(diagnosisEntities == null) {
                    return;
                }
                // The list is stored in the view model first, then the view model formats it for
                // the diagnosis field.
                mViewModel.setDiagnosisEntities(diagnosisEntities);
                mDiagnoseTv.setText(mViewModel.getDiagnosisString(diagnosisEntities));
            }
        }
    }

    private void initData() {
        UtilSP.setMedicalRecordTCMState(1);
        // Gets the view model scoped to this activity through the application factory.
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(PrescriptionEditViewModel.class);

        mViewModel.MedicineDetailEntityList.observe(this, new Observer<List<MedicineDetailEntity>>() {
            @Override
            public void onChanged(List<MedicineDetailEntity> data) {
                // Refills the shared list in place. The suggestion adapter only exists once the
                // popup has been shown, so the notify call is skipped until then.
                if(data != null) {
                    mSearchData.clear();
                    mSearchData.addAll(data);

                    if(chineseMedicineNameAdapter != null) {
                        chineseMedicineNameAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mViewModel.GroupEntityList.observe(this, new Observer<List<BottomDialogEntity>>() {
            @Override
            public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                //在弹窗中勾选当前已选中的分组
                for(BottomDialogEntity entity  :  bottomDialogEntities){
                    if(entity.getId()==groupid){
                        entity.setChecked(true);
                        break;
                    }
                }

                mGroupUsageDialog.updata(bottomDialogEntities);

            }
        });

        // Each option list is requested once at start-up, and its observer passes every result to
        // the matching dialog.
        mViewModel.setWay(1);
        mViewModel.WayEntityList.observe(this, new Observer<List<BottomDialogEntity>>() {
            @Override
            public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                mWayUsageDialog.updata(bottomDialogEntities);


            }
        });
        mViewModel.setTime(2);
        mViewModel.TimeEntityList.observe(this, new Observer<List<BottomDialogEntity>>() {
            @Override
            public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
               mTimeUsageDialog.updata(bottomDialogEntities);

            }
        });
        mViewModel.setTaboo(3);
        mViewModel.TabooEntityList.observe(this, new Observer<List<BottomDialogEntity>>() {
            @Override
            public void onChanged(List<BottomDialogEntity> bottomDialogEntities) {
                mTabooUsageDialog.updata(bottomDialogEntities);

            }
        });

        //新建常用方的结果在这里返回
        mViewModel.addResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // Only "true" counts as success; the keyboard popup is dismissed before the
                // activity finishes, and any other value leaves the screen open.
                if(data.equals("true")){
                    closePopupWindow();
                    finish();
                }
            }
        });

        //新建分组之后再重新刷新一遍
        mViewModel.addGroup.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                if(flag) {
                    // After a new group is added, the group list is requested again so the dialog
                    // shows it.
                    mViewModel.setGroup(-1);
                }
            }
        });

    }

    /**
     * Treats the keyboard as open when the gap between the decor view's bottom and the visible
     * frame's bottom is more than a fifth of the decor height. For example, with a height of 2000
     * and r.bottom of 1200 the gap is 800, which is above 400, so the popup is shown 800 px up
     * from the bottom.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            View decorView = getWindow().getDecorView();

            //获取当前界面可视部分
            PrescriptionEditActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int decorViewHeight = decorView.getHeight();
            int decorViewWidth = decorView.getWidth();
            int bottomHeight = (decorViewHeight - r.bottom);

            boolean visible = Math.abs(bottomHeight) > decorViewHeight / 5;
            if(visible) {
                // The x offset is half the decor width and the y offset is the gap, so with
                // Gravity.BOTTOM the popup sits just above the keyboard.
                showKeyboardTopPopupWindow(decorViewWidth/2, bottomHeight);
            } else {
                closePopupWindow();
            }
        }
    }

    private void showKeyboardTopPopupWindow(int width, int height) {
        // If the popup is already showing, it is only moved, which avoids building it again on
        // every layout pass.
        if(mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            updateKeyboardTopPopupWindow(width, height);
            return;
        }

        // A new horizontal layout manager is attached each time the popup opens.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PrescriptionEditActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMedicineRecyclerView.setLayoutManager(layoutManager);

        // The adapter is created only once, over mSearchData, and survives popup dismissals.
        if(chineseMedicineNameAdapter == null) {
            chineseMedicineNameAdapter = new ChineseMedicineNameAdapter(R.layout.item_chinese_medicine_response_name, mSearchData);
        }
        mMedicineRecyclerView.setAdapter(chineseMedicineNameAdapter);
        if(mSoftKeyboardTopPopupWindow == null) {
            mSoftKeyboardTopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        chineseMedicineNameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Picking a suggestion fills the last row, which is the blank row the footer
                // appended, so mData must not be empty here. A medicine id that is already in the
                // list is rejected. On success the row's name editing is switched off, the
                // suggestions are cleared, and adding and dragging are allowed again.
                if(checkMedicineExist(mSearchData.get(position).getId())) {
                    shortToast("您已添加该药材，请重新选择");
                    return;
                }
                MedicineDetailEntity entity = mData.get(mData.size() - 1);
                entity.setId(mSearchData.get(position).getId());
                entity.setName(mSearchData.get(position).getName());
                entity.setGramPrice(mSearchData.get(position).getGramPrice());
                entity.setCoefficient(mSearchData.get(position).getCoefficient());
                entity.setNameEdit(false);
                //点击之后关闭名称编辑
                chineseMedicineAdapter.notifyItemChanged(mData.size() - 1);
                mSearchData.clear();
                adapter.notifyDataSetChanged();
                medicineAdd = true;
                chineseMedicineAdapter.getDraggableModule().setDragEnabled(medicineAdd);
            }
        });
        mSoftKeyboardTopPopupWindow.setTouchable(true);
        mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
        // Focusable is switched off after the constructor set it to true, so typing stays in the
        // row's EditText; INPUT_METHOD_NEEDED lets the popup sit alongside the keyboard.
        mSoftKeyboardTopPopupWindow.setFocusable(false);
        mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mSoftKeyboardTopPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, width, height);
    }

    private void updateKeyboardTopPopupWindow(int width, int height) {
        if(mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            // Moves the popup to the new offsets and keeps its current width and height.
            mSoftKeyboardTopPopupWindow.update(width, height, mSoftKeyboardTopPopupWindow.getWidth(), mSoftKeyboardTopPopupWindow.getHeight());
        }
    }

    private void closePopupWindow() {
        if(mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            // Set to null so that showKeyboardTopPopupWindow builds a fresh window next time.
            mSoftKeyboardTopPopupWindow = null;
        }
    }

    //分组添加弹窗
    private void showGroupAddDialog() {
        CommonInputDialog dialog = new CommonInputDialog(PrescriptionEditActivity.this, "取消", "确认") {
            @Override
            public void confirmBtn(String input) {
                // Blank or whitespace-only names are rejected and the dialog stays open; otherwise
                // the untrimmed input is sent and the dialog closes.
                if(TextUtils.isEmpty(input.trim())) {
                    shortToast("请输入分组名称");
                    return;
                }
                mViewModel.addPrescriptionGroup(input);
                this.dismiss();
            }

            @Override
            public void cancelBtn() {
                super.cancelBtn();
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private String getTabooString(List<BottomDialogEntity> data) {
        StringBuilder builder = new StringBuilder();
        // Joins the names with commas; for example, two entries give "A,B", and an empty list
        // gives an empty string.
        for(BottomDialogEntity entity : data) {
            if(builder.length() > 0) {
                builder.append(",");
            }
            builder.append(entity.getName());
        }
        return builder.toString();
    }

    //检查当前添加的药品是否已经存在（返回true为已存在）
    private boolean checkMedicineExist(int id) {
        // Linear scan over every row, including the blank row being named.
        for(MedicineDetailEntity entity : mData) {
            if(id == entity.getId()) {
                return true;
            }
        }
        return false;

    }

    //设置合计文本
    private void setSummationText() {
        // For example, three rows with totals 30.00 and 12.50 produce "合计：共3味、30.00克、12.50元". The
        // count includes a blank row that has not been named yet.
        StringBuilder builder = new StringBuilder();
        builder.append("合计：").append("共")
                .append(mData.size())
                .append("味、")
                .append(mViewModel.getTotalGram())
                .append("克、")
                .append(mViewModel.getTotalPrice()).append("元");
                mSummationTv.setText(builder);
    }

    //获取药品的总重量
    private String getTotalGram() {
        // Adds the dosage strings of every row through CalcUtils with a scale argument of 2,
        // counting null or blank values as "0"; rows "10", "" and "5.5" therefore add 10, 0 and
        // 5.5.
        String total = "0.00";

        for(MedicineDetailEntity entity : mData) {
            String gram = (entity.getDecoctionGram() != null && !entity.getDecoctionGram().trim().equals("")) ? entity.getDecoctionGram() : "0";
            total = CalcUtils.addString(gram, total, 2);
        }
        return total;
    }
    //获取合计的药品总价格
    private String getTotalPrice() {
        // Same summation as getTotalGram, but over each row's total price.
        String total = "0.00";
        for(MedicineDetailEntity entity : mData) {
            String price = (entity.getPrice() != null && (!entity.getPrice().trim().equals(""))) ? entity.getPrice() : "0";
            total = CalcUtils.addString(price, total , 2);
        }
        return total;
    }

    private void addCommonPrescription() {
        // Checks are made in this order: name, group, medicine rows, conflicts, taboo, number of
        // doses, way, time. The first failure shows a toast and stops.
        if(TextUtils.isEmpty(mNameEt.getText().toString())) {
            shortToast("处方名称不能为空");
            return;
        }
        if(TextUtils.isEmpty(mGroupTv.getText().toString())) {
            shortToast("请选择分组");
            return;
        }
        if(mData.size() != 0) {
            // Only the last row's name is checked, because earlier rows had to be named before the
            // footer allowed another row.
            if(!mData.get(mData.size() - 1).getName().equals("")) {
                //判断每一个条目是否有剂量没填写
                for( MedicineDetailEntity  medicineDetailEntity : mData){
                    if(medicineDetailEntity.getDecoctionGram() == null) {
                        shortToast("请填写完整药材信息");
                        return;
                    }
                    // Unlike the footer check, an empty dosage string is also rejected here,
                    // alongside the zero spellings.
                    if("0".equals(medicineDetailEntity.getDecoctionGram()) || "0.".equals(medicineDetailEntity.getDecoctionGram()) || "0.0".equals(medicineDetailEntity.getDecoctionGram()) || "0.00".equals(medicineDetailEntity.getDecoctionGram()) || "".equals(medicineDetailEntity.getDecoctionGram())) {
                        shortToast("请输入正确的剂量");
                        return;
                    }
                }
            } else {
                shortToast("请填写完整药材信息");
                return;
            }
        } else {
            shortToast("请填写完整药材信息");
            return;
        }

        if(checkConflict(mData)) {
            showConflictDialog();
            return;
        }

        if(TextUtils.isEmpty(mTabooShowTv.getText().toString())){
            shortToast("请填写服用禁忌");
            return;
        }
        if(TextUtils.isEmpty(mPostsNum.getText().toString())){
            shortToast("请填写帖数");
            return;
        }
        if(TextUtils.isEmpty(mWayTv.getText().toString())){
            shortToast("请填写服用方式");
            return;
        }
        if(TextUtils.isEmpty(mTimeTv.getText().toString())){
            shortToast("请填写服用时间");
            return;
        }
        PrescriptionEntity entity = mViewModel.getPrescriptionEntity();
        entity.setName(mNameEt.getText().toString());
        entity.setDoctorId(Integer.parseInt(UtilSP.getUserId()));
        entity.setDosageType(dosageType);
        entity.setMedicineDetails(mData);
        entity.setDiagnoses(mViewModel.getDiagnoseBeanList());
        entity.setTaboo(mTabooShowTv.getText().toString());
        entity.setAdvice(mAdviceShowTv.getText().toString());
        Usage usage = new Usage();
        usage.setMode(mode);
        usage.setPostsNum(mPostsNum.getText().toString());
        usage.setTakeMode(mWayTv.getText().toString());
        usage.setTakeTime(mTimeTv.getText().toString());
        entity.setUsage(usage);
        Summation summation = new Summation();
        // The summation uses the totals last stored in the view model, which are updated on every
        // dosage change and row deletion.
        summation.setGrams(mViewModel.getTotalGram());
        summation.setNum(Integer.toString(mData.size()));
        summation.setPrices(mViewModel.getTotalPrice());
        entity.setSummation(summation);

        // Submits the filled entity; the outcome arrives through the addResult observer.
        mViewModel.setPrescriptionEntity();

    }

    /**
     * Filled by checkConflict and read by showConflictDialog, so checkConflict must run first.
     */
    private ArrayList<ConflictEntity> conflictEntities = new ArrayList<>();

    /**
     * For each row whose id has an entry in the conflict map, every row, including itself, is
     * tested against that id's conflict set. If the map lists B under A and A under B, both "A与B"
     * and "B与A" are recorded.
     */
    private boolean checkConflict(List<MedicineDetailEntity> data) {

        conflictEntities.clear();
        boolean hasConflict = false;
        for(MedicineDetailEntity entity : data) {
            //如果包含当前这个药材，就需要判断当前这个药材和其他药材是否冲突
            if(PrescriptionSendEntityManager.getInstance().getAllelopathyMed().containsKey(entity.getId())) {
                for(MedicineDetailEntity innerEntity : data) {
                    // The same set is looked up again on every pass of the inner loop;
                    // requireNonNull throws if the map holds the key with a null value.
                    Set<Integer> conflictIds = PrescriptionSendEntityManager.getInstance().getAllelopathyMed().get(entity.getId());
                    Objects.requireNonNull(conflictIds);
                    if(conflictIds.contains(innerEntity.getId())) {
                        ConflictEntity conflictEntity = new ConflictEntity();
                        conflictEntity.setName(entity.getName());
                        conflictEntity.setConflictName(innerEntity.getName());
                        conflictEntities.add(conflictEntity);
                        hasConflict = true;
                    }
                }
            }
        }
        return hasConflict;

    }
    private void showConflictDialog() {
        // Joins the pairs with "、" and adds the closing prompt; for example, one pair gives
        // "A与B相冲请修改处方".
        StringBuilder sb = new StringBuilder();
        for(ConflictEntity entity : conflictEntities) {
            if(sb.length() > 0) {
                sb.append("、");
            }
            sb.append(entity.getName()).append("与").append(entity.getConflictName());
        }
        sb.append("相冲请修改处方");
        CommonDialog dialog = new CommonDialog(this, sb.toString(), "", "确定") {
            @Override
            public void confirmBtn() {
                this.dismiss();
            }
        };
        dialog.show();
    }
}
