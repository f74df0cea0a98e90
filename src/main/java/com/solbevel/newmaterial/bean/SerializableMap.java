/*
 * Holds a reference to a string-to-string map; setMap stores the given map itself, not a copy.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放进 Intent 的 Map
 */
public class SerializableMap implements Serializable {
    /**
     * Serializing the holder succeeds only if the map instance stored here is itself serializable,
     * such as a HashMap.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
