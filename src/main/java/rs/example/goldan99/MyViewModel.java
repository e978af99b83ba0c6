/*
 * ViewModel that keeps one map of string keys to int values and publishes it both as LiveData and
 * as a StateFlow. Each change copies the current map, edits the copy and sets that same new object
 * on both holders. Observers of either holder therefore see identical contents, and a map already
 * published is not mutated.
 */
package rs.example.goldan99;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class MyViewModel extends ViewModel {

    private final MutableLiveData<Map> _dataMap = new MutableLiveData<>();

    private final MutableStateFlow _dataMapFlow = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());

    public LiveData<Map> getDataMap() {
        return _dataMap;
    }

    public StateFlow getDataMapFlow() {
        return _dataMapFlow;
    }

    public void updateDataMap(String key, int value) {

        Objects.requireNonNull(key, "key");
        // Before the first update the LiveData holds null, so an empty map becomes the starting
        // point.
        Map current = _dataMap.getValue() != null ? _dataMap.getValue() : MapsKt.emptyMap();
        Map updated = MapsKt.toMutableMap(current);
        updated.put(key, value);

        // MutableLiveData.setValue must be called on the main thread, so every method that writes
        // to the map must be called there too.
        _dataMap.setValue(updated);
        _dataMapFlow.setValue(updated);

    }

    public void removeDataMap(String key) {

        Objects.requireNonNull(key, "key");

        Map current = _dataMap.getValue() != null ? _dataMap.getValue() : MapsKt.emptyMap();
        Map updated = MapsKt.toMutableMap(current);

        // Removing an absent key still produces an equal map. StateFlow skips a value equal to its
        // current one, while LiveData still notifies its observers.
        updated.remove(key);

        _dataMap.setValue(updated);
        _dataMapFlow.setValue(updated);
    }

    public void clearDataMap() {
        _dataMap.setValue(MapsKt.emptyMap());
        _dataMapFlow.setValue(MapsKt.emptyMap());
    }
}
