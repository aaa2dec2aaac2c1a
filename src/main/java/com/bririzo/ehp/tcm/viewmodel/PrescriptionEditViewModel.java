/*
 * Holds the state of the prescription edit screen: the prescription being built, its diagnoses,
 * running totals and several option lists driven by LiveData. Each setter such as setKeywords,
 * setWay or setGroup pushes a value into a private MutableLiveData, and the matching switchMap
 * calls the repository to load medicines, option lists or groups. Saving takes the same path.
 * Callers fill the entity obtained from getPrescriptionEntity, then call setPrescriptionEntity,
 * whose switchMap passes it to addCommonPrescription and exposes the reply as addResult.
 */
package com.bririzo.ehp.tcm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;
import com.bririzo.ehp.tcm.entity.DiagnosisEntity;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.repository.CommonPrescriptionRepository;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionEditViewModel extends AndroidViewModel {

    private CommonPrescriptionRepository commonPrescriptionRepository = new CommonPrescriptionRepository();
    private MutableLiveData<String> keywords = new MutableLiveData<>();
    private MutableLiveData<Integer> group = new MutableLiveData<>();
    private MutableLiveData<Integer> way = new MutableLiveData<>();
    private MutableLiveData<Integer> time = new MutableLiveData<>();
    private MutableLiveData<Integer> taboo = new MutableLiveData<>();
    private MutableLiveData<PrescriptionEntity> prescriptionEntityMutableLiveData = new MutableLiveData<>();
    /**
     * The single prescription instance edited for the life of this ViewModel;
     * getPrescriptionEntity hands out this same reference, and setPrescriptionEntity submits it.
     */
    private PrescriptionEntity prescriptionEntity = new PrescriptionEntity();
    /**
     * Diagnoses are held as DiagnosisEntity; setDiagnosisEntities and getDiagnoseBeanList convert
     * to and from DiagnoseBean.
     */
    private List<DiagnosisEntity> diagnosisEntities=new ArrayList<>();
    /**
     * The totals are plain strings that start at "0"; they are only stored and returned here,
     * never computed.
     */
    private String mTotalGram ="0";
    private String mTotalPrice="0";



    public PrescriptionEditViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<MedicineDetailEntity>> MedicineDetailEntityList = Transformations.switchMap(keywords,
            new Function<String, LiveData<List<MedicineDetailEntity>>>() {
                @Override
                public LiveData<List<MedicineDetailEntity>> apply(String input) {
                    return commonPrescriptionRepository.getChineseMedicineList(getApplication(), input);
                }
            });
    /**
     * Way, time and taboo all call getChineseEnumList with the int given to their setter, so that
     * int alone selects which option list the repository loads.
     */
    public LiveData<List<BottomDialogEntity>> WayEntityList = Transformations.switchMap(way,
            new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                @Override
                public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                    return commonPrescriptionRepository.getChineseEnumList(getApplication(), input);
                }
            });

    public LiveData<List<BottomDialogEntity>> TimeEntityList = Transformations.switchMap(time,
            new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                @Override
                public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                    return commonPrescriptionRepository.getChineseEnumList(getApplication(), input);
                }
            });

    public LiveData<List<BottomDialogEntity>> TabooEntityList = Transformations.switchMap(taboo,
            new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                @Override
                public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                    return commonPrescriptionRepository.getChineseEnumList(getApplication(), input);
                }
            });
    /**
     * apply ignores the group value, so each setGroup call simply reloads the group list.
     */
    public LiveData<List<BottomDialogEntity>> GroupEntityList = Transformations.switchMap(group,
            new Function<Integer, LiveData<List<BottomDialogEntity>>>() {
                @Override
                public LiveData<List<BottomDialogEntity>> apply(Integer input) {
                    return commonPrescriptionRepository.getGroupList(getApplication());
                }
            });

    public LiveData<String> addResult = Transformations.switchMap(prescriptionEntityMutableLiveData,
            new Function<PrescriptionEntity, LiveData<String>>() {
                @Override
                public LiveData<String> apply(PrescriptionEntity input) {
                    return commonPrescriptionRepository.addCommonPrescription(getApplication(), input);
                }
            });

    /**
     * Handed to the repository by addPrescriptionGroup; callers observe it instead of a return
     * value.
     */
    public MutableLiveData<Boolean> addGroup = new MutableLiveData<>();

    public void setKeywords(String keywords) {
        this.keywords.setValue(keywords);
    }

    public void setGroup(int group) {
        this.group.setValue(group);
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



    /**
     * Pushes the held prescriptionEntity, the same instance every time, into the trigger so
     * addResult requests a save. Set its fields through getPrescriptionEntity before calling this.
     */
    public void setPrescriptionEntity() {
        this.prescriptionEntityMutableLiveData.setValue(prescriptionEntity);
    }


    public List<DiagnosisEntity> getDiagnosisEntities() {
        return diagnosisEntities;
    }

    /**
     * Clears the list before copying, so the list ends up mirroring diagnoses exactly. Passing
     * null throws a NullPointerException after the clear, leaving the list empty.
     */
    public void setDiagnosisEntities(List<DiagnoseBean> diagnoses) {
        diagnosisEntities.clear();
        for(DiagnoseBean item:diagnoses){
            DiagnosisEntity diagnosisEntity = new DiagnosisEntity();
            diagnosisEntity.setName(item.name);
            diagnosisEntity.setId(item.id);
            diagnosisEntities.add(diagnosisEntity);
        }
    }

    /**
     * Builds a new list of new DiagnoseBean copies on each call, so changing the result leaves
     * diagnosisEntities untouched.
     */
    public ArrayList<DiagnoseBean> getDiagnoseBeanList(){
        ArrayList<DiagnoseBean> tmpDiagnoses = new ArrayList<>();
        for(DiagnosisEntity item:diagnosisEntities){
            DiagnoseBean diagnose = new DiagnoseBean();
            diagnose.name=item.getName();
            diagnose.id=item.getId();
            tmpDiagnoses.add(diagnose);
        }
        return tmpDiagnoses;
    }

    public PrescriptionEntity getPrescriptionEntity() {
        return prescriptionEntity;
    }

    /**
     * Joins names with commas and no spaces, so names A and B give "A,B". A null or empty list
     * gives "".
     */
    public String getDiagnosisString(List<DiagnoseBean> diagnoses){
        if(diagnoses==null) return "";
        StringBuilder sb = new StringBuilder();
        for(DiagnoseBean item:diagnoses){
            if(sb.length()>0){
                sb.append(",");
            }
            sb.append(item.name);
        }
        return sb.toString();
    }

    public void addPrescriptionGroup(String groupName) {
        commonPrescriptionRepository.addPrescriptionGroup(getApplication(), groupName, addGroup);
    }

    public String getTotalGram() {
        return mTotalGram;
    }

    public void setTotalGram(String totalGram) {
        mTotalGram = totalGram;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        mTotalPrice = totalPrice;
    }
}
