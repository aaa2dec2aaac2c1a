/*
 * Backs a prescription-sending screen. Each setter pushes a value into a private MutableLiveData
 * trigger, and a matching public LiveData built with Transformations.switchMap asks
 * CommonPrescriptionRepository for a fresh result whenever that trigger changes while the public
 * LiveData is observed. The id trigger loads prescription detail, keywords searches medicines,
 * way, time and taboo fetch enumeration lists, group fetches the group list, and
 * setPrescriptionEntity submits an edit. Plain fields hold state the view reads back: the working
 * PrescriptionEntity, a diagnosis list, and totals kept as strings.
 */
package com.bririzo.ehp.tcm.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.repository.CommonPrescriptionRepository;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionSendViewModel extends AndroidViewModel {
    private CommonPrescriptionRepository commonPrescriptionRepository;
    private MutableLiveData<String> keywords;
    private MutableLiveData<Integer> id;
    private MutableLiveData<Integer> way;
    private MutableLiveData<Integer> time;
    private MutableLiveData<Integer> taboo;
    private MutableLiveData<Integer> group;
    private MutableLiveData<PrescriptionEntity> prescriptionEntityMutableLiveData;
    private PrescriptionEntity prescriptionEntity;
    private ArrayList<DiagnoseBean> diagnoseBeans;
    /**
     * Totals are kept as text and start at "0"; nothing here computes them, they are only stored
     * for the caller to read back.
     */
    private String mTotalGram = "0";
    private String mTotalPrice = "0";

    /**
     * type, pageType and patientId are read inside the id switchMap when it runs, not captured at
     * setId time, so set them before calling setId; patientId stays -1 until setPatientId is
     * called.
     */
    int type = 0;
    int pageType = 0;
    int patientId = -1;

    public LiveData<PrescriptionEntity> prescriptionEntityData;

    public LiveData<List<BottomDialogEntity>> GroupEntityList;
    public LiveData<List<MedicineDetailEntity>> MedicineDetailEntityList;
    public LiveData<List<BottomDialogEntity>> WayEntityList;
    public LiveData<List<BottomDialogEntity>> TimeEntityList;
    public LiveData<List<BottomDialogEntity>> TabooEntityList;
    public LiveData<String> editResult;
    public MutableLiveData<Boolean> addGroup = new MutableLiveData<>();


    public PrescriptionSendViewModel(Application application) {
        super(application);
        commonPrescriptionRepository = new CommonPrescriptionRepository();
        keywords = new MutableLiveData<>();
        id = new MutableLiveData<>();
        way = new MutableLiveData<>();
        time = new MutableLiveData<>();
        taboo = new MutableLiveData<>();
        group = new MutableLiveData<>();
        prescriptionEntityMutableLiveData = new MutableLiveData<>();
        prescriptionEntity = new PrescriptionEntity();
        diagnoseBeans = new ArrayList<>();

        prescriptionEntityData = Transformations
                .switchMap(id, new Function<Integer, LiveData<PrescriptionEntity>>() {
                    @Override
                    public LiveData<PrescriptionEntity> apply(Integer input) {
                        // Only type 2 takes the branch that passes patientId and pageType on; for
                        // any other type, such as the default 0, those two values are not used.
                        if (type == 2) {
                            return commonPrescriptionRepository.getCnPrescriptionDetail(getApplication(), input, patientId, pageType);
                        } else {
                            return commonPrescriptionRepository.getPrescriptionDetail(getApplication(), input);

                        }

                    }
                });


        // The group value itself is ignored, so setting any value, even the same number again,
        // triggers a new getGroupList call.
        GroupEntityList = Transformations
                .switchMap(group, new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                    @Override
                    public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                        return commonPrescriptionRepository.getGroupList(getApplication());
                    }
                });

        MedicineDetailEntityList = Transformations
                .switchMap(keywords, new Function<String, LiveData<List<MedicineDetailEntity>>>() {
                    @Override
                    public LiveData<List<MedicineDetailEntity>> apply(String input) {
                        return commonPrescriptionRepository.getChineseMedicineList(getApplication(), input);
                    }
                });

        // way, time and taboo feed the same repository call with their own value; keeping three
        // triggers means loading one list does not replace the other two.
        WayEntityList = Transformations
                .switchMap(way, new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                    @Override
                    public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                        return commonPrescriptionRepository.getChineseEnumList(getApplication(), input);
                    }
                });

        TimeEntityList = Transformations
                .switchMap(time, new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                    @Override
                    public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                        return commonPrescriptionRepository.getChineseEnumList(getApplication(), input);
                    }
                });

        TabooEntityList = Transformations
                .switchMap(taboo, new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                    @Override
                    public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                        return commonPrescriptionRepository.getChineseEnumList(getApplication(), input);
                    }
                });

        // Each setPrescriptionEntity call re-runs editCommonPrescription, even when it pushes the
        // same object again, because setValue notifies on every call.
        editResult = Transformations
                .switchMap(prescriptionEntityMutableLiveData, new Function<PrescriptionEntity, LiveData<String>>() {
                    @Override
                    public LiveData<String> apply(PrescriptionEntity input) {
                        return commonPrescriptionRepository.editCommonPrescription(getApplication(), input);
                    }
                });

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPatientId(int patientId){
        this.patientId = patientId;
    }

    public void setKeywords(String keywords) {
        this.keywords.setValue(keywords);
    }

    public void setWay(int way) {
        this.way.setValue(way);
    }

    public void setTime(int time) {
        this.time.setValue(time);
    }

    public void setTaboo(int taboo) {
        this.taboo.setValue(taboo);
    }

    public void setId(int id) {
        this.id.setValue(id);
    }

    public void setGroup(int group) {
        this.group.setValue(group);
    }

    /**
     * Every call hands the repository the same public addGroup instance rather than a new one.
     */
    public void addPrescriptionGroup(String group) {
        commonPrescriptionRepository.addPrescriptionGroup(getApplication(), group, addGroup);
    }

    public ArrayList<DiagnoseBean> getDiagnoseBeans() {
        return diagnoseBeans;
    }

    /**
     * Copies into the list owned here instead of keeping the caller's list, so a reference from
     * getDiagnoseBeans stays valid; because clear runs first, passing that same list back leaves
     * it empty.
     */
    public void setDiagnoseBeans(ArrayList<DiagnoseBean> diagnoseBeans) {
        this.diagnoseBeans.clear();
        this.diagnoseBeans.addAll(diagnoseBeans);
    }

    /**
     * Takes no argument: edit the object from getPrescriptionEntity first, then call this to
     * submit it through editResult.
     */
    public void setPrescriptionEntity() {
        this.prescriptionEntityMutableLiveData.setValue(prescriptionEntity);
    }

    public PrescriptionEntity getPrescriptionEntity() {
        return prescriptionEntity;
    }


    public String getTotalGram() {
        return mTotalGram;
    }

    public void setTotalGram(String mTotalGram) {
        this.mTotalGram = mTotalGram;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(String mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    /**
     * Joins names with commas and no spaces: names A and B give "A,B"; an empty list gives "" just
     * like null, and a null name is appended as "null".
     */
    public String getDiagnosisString(List<DiagnoseBean> diagnoseBeanList) {

        if (diagnoseBeanList == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (DiagnoseBean diagnoseBean : diagnoseBeanList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(diagnoseBean.name);
        }

        return builder.toString();
    }
}
