/*
 * Lists the two screen types, each with a display name and an integer code; the lookup methods
 * turn either form back into a constant.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

import java.util.ArrayList;
import java.util.List;

public enum ConnectedScreenType {
    KDS("KDS",0),
    ODS("ODS",1);

    private final String name;
    private final int intValue;

    private ConnectedScreenType(String name, int value) {
        this.name = name;
        intValue = value;
    }

    public String toString() {
        return this.name;
    }

    public int getValue() {
        return this.intValue;
    }

    /**
     * Builds a fresh list of display names in declaration order, giving ["KDS", "ODS"].
     */
    public static List<String> getTypes() {
        List<String> types = new ArrayList<>();
        for (ConnectedScreenType type : ConnectedScreenType.values()) {
            types.add(type.toString());
        }
        return types;
    }

    public static ConnectedScreenType getByValue(int value) {
        switch (value) {
            case 0: return KDS;
            case 1: return ODS;
            // Codes other than 0 and 1 return null, so callers must check for null.
            default: return null;
        }
    }
    
    public static ConnectedScreenType getConnectedScreenType(String value) {
        // Calls equals on value, so a null argument throws NullPointerException; matching is
        // case-sensitive, so "kds" returns null.
        if(value.equals(KDS.name)) return KDS;
        else if(value.equals(ODS.name)) return ODS;
        else return null;
    }
}
