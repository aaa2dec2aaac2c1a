/*
 * Holds the patient id, prescription id and type for one Cn prescription detail screen, and asks
 * PrescribingRepository to load that prescription into a LiveData the screen observes. initData
 * must run before getPrescriptionDetail, because the request reads the fields that initData sets.
 * The diagnosis list is kept apart and is changed only through setDiagnoseBeans.
 */
package com.bririzo.ehp.prescription.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.repository.PrescribingRepository;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 中医处方详情页面
 */
public class CnPrescriptionShowViewModel extends AndroidViewModel {

    private String patientId;

    private String prescriptionId;

    /**
     * Public so the screen can observe it; getPrescriptionDetail passes it to the repository as
     * the target for the loaded PrescriptionEntity.
     */
    public MutableLiveData<PrescriptionEntity> prescriptionBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Stays 0 until initData sets it, and is passed to the repository unchanged.
     */
    private int type = 0;

    private PrescribingRepository prescribingRepository;

    /**
     * Created once in the constructor and never replaced, so a reference from getDiagnoseBeans
     * keeps seeing later updates.
     */
    private ArrayList<DiagnoseBean> diagnoseBeans;

    public CnPrescriptionShowViewModel(@NonNull Application application) {
        super(application);
        this.diagnoseBeans = new ArrayList<>();
        this.prescribingRepository = new PrescribingRepository();
    }

    public void initData(String patientId, String prescriptionId, int type) {
        this.patientId = patientId;
        this.prescriptionId = prescriptionId;
        this.type = type;
    }

    public void getPrescriptionDetail() {
        // Fields are read at call time, so calling this before initData sends null ids and type 0.
        prescribingRepository.getCnPrescriptionDetail(getApplication(), prescriptionId, patientId, type, prescriptionBeanMutableLiveData);
    }

    public ArrayList<DiagnoseBean> getDiagnoseBeans() {
        return diagnoseBeans;
    }

    public void setDiagnoseBeans(List<DiagnoseBean> diagnoseBeans) {
        // Clears and copies rather than reassigning, which keeps existing references to the list
        // valid; a null argument throws at addAll after the list has already been emptied.
        this.diagnoseBeans.clear();
        this.diagnoseBeans.addAll(diagnoseBeans);
    }

    public int getType() {
        return type;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }
}
