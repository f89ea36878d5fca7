/*
 * Lifecycle states of a kitchen ticket, each with a display string and an integer code from 0 to
 * 4.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

public enum KitchenTicketStatus {
    None("None",0),
    Pending("Pending",1),
    Preparing("Preparing",2),
    Ready("Ready",3),
    Taken("Taken",4);

    private final String stringValue;
    private final int intValue;

    private KitchenTicketStatus(String toString, int value) {
        stringValue = toString;
        intValue = value;
    }

    public int getValue() { return this.intValue; }

    public String toString() { return this.stringValue; }

    /**
     * Reverses getValue, so 2 gives Preparing; codes outside 0 to 4 give null.
     */
    public static KitchenTicketStatus getByValue(int value) {
        switch (value) {
            case 0: return None;
            case 1: return Pending;
            case 2: return Preparing;
            case 3: return Ready;
            case 4: return Taken;
            default: return null;
        }
    }
}
