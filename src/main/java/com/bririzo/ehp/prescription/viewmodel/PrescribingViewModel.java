/*
 * Backs the prescribing screen, where diagnoses are chosen and candidate prescriptions are listed.
 * initData sets the patient and type that every request reads, and setDiagnoseBeans fills the
 * diagnosis list that the paged requests send. Each request method forwards to
 * PrescribingRepository and passes one of the public LiveData fields as the destination, so the
 * screen observes those fields for results. Type 0 selects the plain lists and type 1 the Cn
 * lists; for any other type, getSumPrescriptionList does nothing.
 */
package com.bririzo.ehp.prescription.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.model.PrescriptionBean;
import com.bririzo.ehp.prescription.model.SumCnPrescriptionList;
import com.bririzo.ehp.prescription.model.SumPrescriptionList;
import com.bririzo.ehp.prescription.repository.PrescribingRepository;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.util.RecomMedicineHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 开处方页面viewModel
 */
public class PrescribingViewModel extends AndroidViewModel {

    private String patientId;

    /**
     * 0 sends summaries through the plain repository call and also copies diagnoses into
     * RecomMedicineHelper; 1 sends summaries through the Cn call.
     */
    private int type;

    private PrescribingRepository prescribingRepository;

    public MutableLiveData<ArrayList<DiagnoseBean>> diagnoseList = new MutableLiveData<>();

    public MutableLiveData<SumPrescriptionList> sumPrescriptionList = new MutableLiveData<>();

    public MutableLiveData<SumCnPrescriptionList> sumCnPrescriptionList = new MutableLiveData<>();

    /**
     * Each family has three paged lists, one per requestFrom value: 1 fills the recommend field, 2
     * the history field and 3 the common field.
     */
    public MutableLiveData<List<PrescriptionBean>> recommendPrescriptions = new MutableLiveData<>();

    public MutableLiveData<List<PrescriptionBean>> historyPrescriptions = new MutableLiveData<>();

    public MutableLiveData<List<PrescriptionBean>> commonPrescriptions = new MutableLiveData<>();

    public MutableLiveData<List<PrescriptionEntity>> recommendCnPrescriptions = new MutableLiveData<>();

    public MutableLiveData<List<PrescriptionEntity>> historyCnPrescriptions = new MutableLiveData<>();

    public MutableLiveData<List<PrescriptionEntity>> commonCnPrescriptions = new MutableLiveData<>();

    /**
     * The selected diagnoses sent with every paged list request; this one instance lives as long
     * as the ViewModel.
     */
    private ArrayList<DiagnoseBean> diagnoseBeans;

    public MutableLiveData<CommonPrescriptionBean> prescriptionBeanMutableLiveData = new MutableLiveData<>();


    public PrescribingViewModel(@NonNull Application application) {
        super(application);
        this.diagnoseBeans = new ArrayList<>();
        this.prescribingRepository = new PrescribingRepository();
    }

    public void getDiagnoseList() {
        prescribingRepository.getDiagnoseList(getApplication(), patientId, type, diagnoseList);
    }

    /**
     * requestFrom picks both the query argument and the target LiveData, and any value other than
     * 1, 2 or 3 sends nothing. The page size is fixed at 10; for example, page 2 with requestFrom
     * 2 asks for ten items of that page into historyPrescriptions.
     */
    public void getPrescriptionList(int page, int requestFrom) {
        if (requestFrom == 1) {
            prescribingRepository.getPrescriptionList(getApplication(), diagnoseBeans, patientId, page, 10, requestFrom, recommendPrescriptions);
        } else if (requestFrom == 2) {
            prescribingRepository.getPrescriptionList(getApplication(), diagnoseBeans, patientId, page, 10, requestFrom, historyPrescriptions);
        } else if (requestFrom == 3) {
            prescribingRepository.getPrescriptionList(getApplication(), diagnoseBeans, patientId, page, 10, requestFrom, commonPrescriptions);
        }
    }

    /**
     * Same dispatch as getPrescriptionList, but through the Cn repository call and the Cn LiveData
     * fields.
     */
    public void getCnPrescriptionList(int page, int requestFrom) {
        if (requestFrom == 1) {
            prescribingRepository.getCnPrescriptionList(getApplication(), diagnoseBeans, patientId, page, 10, requestFrom, recommendCnPrescriptions);
        } else if (requestFrom == 2) {
            prescribingRepository.getCnPrescriptionList(getApplication(), diagnoseBeans, patientId, page, 10, requestFrom, historyCnPrescriptions);
        } else if (requestFrom == 3) {
            prescribingRepository.getCnPrescriptionList(getApplication(), diagnoseBeans, patientId, page, 10, requestFrom, commonCnPrescriptions);
        }
    }

    public void getPrescriptionDetail(String prescriptionId, int prescriptionType) {
        // The id and type come from the caller rather than from fields, and the flag is true here
        // where WestPrescriptionShowViewModel passes false to the same call.
        prescribingRepository.getPrescriptionDetail(getApplication(), prescriptionId, patientId, prescriptionType, true, prescriptionBeanMutableLiveData);
    }

    /**
     * Uses the argument list, not diagnoseBeans, so the summary can cover diagnoses not yet stored
     * through setDiagnoseBeans.
     */
    public void getSumPrescriptionList(List<DiagnoseBean> diagnoseBeanList) {
        if (type == 0) {
            prescribingRepository.getAllPrescriptionList(getApplication(), patientId, diagnoseBeanList, sumPrescriptionList);
        } else if (type == 1) {
            prescribingRepository.getAllCnPrescriptionList(getApplication(), patientId, diagnoseBeanList, sumCnPrescriptionList);
        }
    }

    public void initData(String patientId, int type) {
        this.patientId = patientId;
        this.type = type;
    }

    public ArrayList<DiagnoseBean> getDiagnoseBeans() {
        return diagnoseBeans;
    }

    public void setDiagnoseBeans(List<DiagnoseBean> diagnoseBeans) {
        this.diagnoseBeans.clear();
        this.diagnoseBeans.addAll(diagnoseBeans);
        // Only type 0 also pushes the selection into the RecomMedicineHelper singleton, and it
        // passes the caller's list rather than the internal copy.
        if (type == 0) {
            RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseBeanList(diagnoseBeans);
        }
    }

    public int getType() {
        return type;
    }

    public String getPatientId() {
        return patientId;
    }
}
