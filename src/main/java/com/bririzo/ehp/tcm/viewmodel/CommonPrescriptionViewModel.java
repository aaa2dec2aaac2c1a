/*
 * Exposes the common-prescription list to the UI as LiveData that reloads whenever a new search
 * keyword is set, and forwards delete requests to the repository. setKeywords feeds keywords, and
 * the switchMap swaps in the repository's LiveData for that keyword, dropping the previous query's
 * source.
 */
package com.bririzo.ehp.tcm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.repository.CommonPrescriptionRepository;

import java.util.List;

public class CommonPrescriptionViewModel extends AndroidViewModel {


    private CommonPrescriptionRepository commonPrescriptionRepository = new CommonPrescriptionRepository();
    private MutableLiveData<String> keywords = new MutableLiveData<>();
    public MutableLiveData<Boolean> delete = new MutableLiveData<>();
    public LiveData<List<PrescriptionEntity>> PrescriptionEntityList = Transformations.switchMap(keywords,
            new Function<String, LiveData<List<PrescriptionEntity>>>() {
                @Override
                public LiveData<List<PrescriptionEntity>> apply(String input) {
                    return commonPrescriptionRepository.getCommonPrescriptionList(getApplication(), input);
                }
            });

    public CommonPrescriptionViewModel(@NonNull Application application) {
        super(application);
    }

    public void delPrescription(int groupId) {
        // The public delete LiveData is handed to the repository together with the id; callers
        // observe delete rather than a return value.
        commonPrescriptionRepository.delPrescription(getApplication(), groupId, delete);
    }

    public void setKeywords(String keywords) {
        this.keywords.setValue(keywords);
    }
}
