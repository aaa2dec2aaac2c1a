/*
 * Exposes a prescription display entity that reloads from
 * CommonPrescriptionRepository.getPrescriptionShow each time setKeywords supplies a value while
 * prescriptionShowEntity is observed.
 */
package com.bririzo.ehp.tcm.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bririzo.ehp.tcm.entity.PrescriptionShowEntity;
import com.bririzo.ehp.tcm.repository.CommonPrescriptionRepository;

public class PrescriptionShowViewModel extends AndroidViewModel {

    // initialized here so it exists before the switchMap field below is built
    private MutableLiveData<String> keywords = new MutableLiveData<>();

    public PrescriptionShowViewModel(Application application) {
        super(application);
    }

    public void setKeywords(String keywords) {
        this.keywords.setValue(keywords);
    }

    public LiveData<PrescriptionShowEntity> prescriptionShowEntity = Transformations
            .switchMap(keywords, new Function<String, LiveData<PrescriptionShowEntity>>() {
                @Override
                public LiveData<PrescriptionShowEntity> apply(String input) {
                    // A new repository is created for every keyword change rather than held in a
                    // field.
                    CommonPrescriptionRepository repository = new CommonPrescriptionRepository();
                    return repository.getPrescriptionShow(getApplication(), input);
                }
            });

}
