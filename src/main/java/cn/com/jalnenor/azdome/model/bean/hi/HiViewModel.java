package cn.com.jalnenor.azdome.model.bean.hi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the Hi camera's microphone state for the live screen: true when the mic is on.
 */
public class HiViewModel extends ViewModel {

    private final MutableLiveData<Boolean> current = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCurrent() {
        return current;
    }
}
