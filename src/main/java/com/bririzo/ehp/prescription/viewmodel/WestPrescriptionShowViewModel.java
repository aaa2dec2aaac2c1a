/*
 * Holds the patient id, prescription id and type for a prescription detail screen, and forwards
 * one detail request to PrescribingRepository, targeting a LiveData that the screen observes.
 * initData must come before getPrescriptionDetail, because the request reads the fields that
 * initData sets.
 */
package com.bririzo.ehp.prescription.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.repository.PrescribingRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 西医处方详情页面
 */
public class WestPrescriptionShowViewModel extends AndroidViewModel {

    private String patientId;

    private String prescriptionId;

    public MutableLiveData<CommonPrescriptionBean> prescriptionBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Takes initData's prescriptionType and stays 0 until that call.
     */
    private int type = 0;

    private PrescribingRepository prescribingRepository;
    /**
     * Created once in the constructor, so the list returned by getDiagnoseBeans stays the same
     * object.
     */
    private ArrayList<DiagnoseBean> diagnoseBeans;

    public WestPrescriptionShowViewModel(@NonNull Application application) {
        super(application);
        this.diagnoseBeans = new ArrayList<>();
        this.prescribingRepository = new PrescribingRepository();
    }

    public void initData(String patientId, String prescriptionId, int prescriptionType) {
        this.patientId = patientId;
        this.prescriptionId = prescriptionId;
        this.type = prescriptionType;
    }

    public void getPrescriptionDetail() {
        // Passes false for the flag that PrescribingViewModel sets to true, and reads ids at call
        // time, so before initData they are null.
        prescribingRepository.getPrescriptionDetail(getApplication(), prescriptionId, patientId, type, false, prescriptionBeanMutableLiveData);
    }

    public ArrayList<DiagnoseBean> getDiagnoseBeans() {
        return diagnoseBeans;
    }

    public void setDiagnoseBeans(List<DiagnoseBean> diagnoseBeans) {
        // Clear then copy keeps existing references valid; a null argument throws after the list
        // is emptied.
        this.diagnoseBeans.clear();
        this.diagnoseBeans.addAll(diagnoseBeans);
    }

    public int getType() {
        return type;
    }
}
