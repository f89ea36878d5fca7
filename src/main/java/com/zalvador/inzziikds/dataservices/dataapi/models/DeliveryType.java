/*
 * Order delivery types, each with a display string and an integer code; the codes run 0 to 4 and
 * then jump to 100 for DirectSell.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

public enum DeliveryType {
    Deliver("Deliver",0),
    Pickup("Pickup",1),
    Table("Table",2),
    EatIn("EatIn",3),
    Takeaway("Takeaway",4),
    DirectSell("DirectSell",100);

    private final String stringValue;
    private final int intValue;

    private DeliveryType(String toString, int value) {
        stringValue = toString;
        intValue = value;
    }

    public int getValue() { return this.intValue; }

    public String toString() { return this.stringValue; }

    /**
     * Reverses getValue: 100 gives DirectSell, while 5 to 99 or any other unlisted code gives
     * null.
     */
    public static DeliveryType getByValue(int value) {
        switch (value) {
            case 0: return Deliver;
            case 1: return Pickup;
            case 2: return Table;
            case 3: return EatIn;
            case 4: return Takeaway;
            case 100: return DirectSell;
            default: return null;
        }
    }
}
