package rs.example.goldan99;

import a6.s_2;
import a6.u_2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Map;

import n6.i_2;

public final class MyViewModel extends ViewModel {

    private final MutableLiveData<Map> _dataMap = new MutableLiveData<>();

    private final y6.d_2 _dataMapFlow = new y6.g_2(s_2.f);

    public LiveData<Map> getDataMap() {
        return _dataMap;
    }

    public y6.e_2 getDataMapFlow() {
        return _dataMapFlow;
    }

    public void updateDataMap(String key, int value) {

        i_2.e(key, "key");
        Map current = _dataMap.getValue() != null ? _dataMap.getValue() : s_2.f;
        Map updated = u_2.R(current);
        updated.put(key, value);

        _dataMap.setValue(updated);
        ((y6.g_2) _dataMapFlow).b(updated);

    }

    public void removeDataMap(String key) {

        i_2.e(key, "key");

        Map current = _dataMap.getValue() != null ? _dataMap.getValue() : s_2.f;
        Map updated = u_2.R(current);

        updated.remove(key);

        _dataMap.setValue(updated);
        ((y6.g_2) _dataMapFlow).b(updated);
    }

    public void clearDataMap() {
        _dataMap.setValue(s_2.f);
        ((y6.g_2) _dataMapFlow).b(s_2.f);
    }
}
