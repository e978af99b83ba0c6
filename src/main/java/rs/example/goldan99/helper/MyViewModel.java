/*
 * Keeps a map from string keys to int values and publishes every change through both a LiveData
 * and a StateFlow. Each update copies the current map from the LiveData, changes the copy and sets
 * that copy on both holders, so maps already handed out are not mutated here. The LiveData has no
 * value until the first change, while the flow starts with an empty map.
 */
package rs.example.goldan99.helper;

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
    private final MutableLiveData _dataMap = new MutableLiveData();
    private final MutableStateFlow _dataMapFlow = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());

    public final void clearDataMap() {
        this._dataMap.setValue(MapsKt.emptyMap());
        // LiveData.setValue must run on the main thread, so all three mutators share that rule.
        this._dataMapFlow.setValue(MapsKt.emptyMap());
    }

    public final LiveData getDataMap() {
        return this._dataMap;
    }

    public final StateFlow getDataMapFlow() {
        return this._dataMapFlow;
    }

    public final void removeDataMap(String key) {
        Objects.requireNonNull(key, "key");
        // getValue is null while no value was ever set, so it is treated as an empty map.
        Map map = (Map) this._dataMap.getValue();
        if (map == null) {
            map = MapsKt.emptyMap();
        }
        Map updated = MapsKt.toMutableMap(map);
        // Removing an absent key yields a map equal to the old one; the StateFlow skips equal
        // values, so only LiveData observers are notified.
        updated.remove(key);
        this._dataMap.setValue(updated);
        this._dataMapFlow.setValue(updated);
    }

    public final void updateDataMap(String key, int value) {
        Objects.requireNonNull(key, "key");
        Map map = (Map) this._dataMap.getValue();
        if (map == null) {
            map = MapsKt.emptyMap();
        }
        Map updated = MapsKt.toMutableMap(map);
        // Overwrites any existing value; with {"a"=1}, updateDataMap("a", 2) publishes {"a"=2}.
        updated.put(key, value);
        this._dataMap.setValue(updated);
        this._dataMapFlow.setValue(updated);
    }
}
