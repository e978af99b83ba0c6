package rs.example.goldan99.helper;

import a6.s_2;
import a6.u_2;

import androidx.lifecycle.e1_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import java.util.Map;

import n6.i_2;

import y6.d_2;
import y6.e_2;
import y6.g_2;

/**
 * Holds a string-to-int map published twice, to an observable holder and to a flow. Each change
 * publishes a new map.
 */
public final class MyViewModel extends e1_2 {
    private final g0_2 _dataMap = new g0_2();
    private final d_2 _dataMapFlow = new g_2(s_2.f);

    public final void clearDataMap() {
        this._dataMap.e(s_2.f);
        ((g_2) this._dataMapFlow).b(s_2.f);
    }

    public final f0_2 getDataMap() {
        return this._dataMap;
    }

    public final e_2 getDataMapFlow() {
        return this._dataMapFlow;
    }

    public final void removeDataMap(String key) {
        i_2.e(key, "key");
        // The f0_2.k sentinel means no value was ever set, so it is treated as an empty map.
        Object current = this._dataMap.e;
        if (current == f0_2.k) {
            current = null;
        }
        Map map = (Map) current;
        if (map == null) {
            map = s_2.f;
        }
        Map updated = u_2.R(map);
        updated.remove(key);
        this._dataMap.e(updated);
        ((g_2) this._dataMapFlow).b(updated);
    }

    public final void updateDataMap(String key, int value) {
        i_2.e(key, "key");
        Object current = this._dataMap.e;
        if (current == f0_2.k) {
            current = null;
        }
        Map map = (Map) current;
        if (map == null) {
            map = s_2.f;
        }
        Map updated = u_2.R(map);
        updated.put(key, value);
        // Both holders receive the same map, keeping them in step.
        this._dataMap.e(updated);
        ((g_2) this._dataMapFlow).b(updated);
    }
}
