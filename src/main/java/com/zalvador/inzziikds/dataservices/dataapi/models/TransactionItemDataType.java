/*
 * Transaction item types, each tied to an integer code; getValue and getByValue convert between a
 * constant and its code.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

public enum TransactionItemDataType {
    Plu(4096),
    Modifier(4108),
    Addon(4121),
    Discount(4104),
    Correction(4105),
    Tender(4100),
    Drawer(4102),
    Pora(4106),
    Tax(4101),
    KpMessage(4129),
    DepartmentSplit(16395);

    /**
     * Fixed per constant at declaration, and getByValue lists the same numbers, so a new constant
     * also needs a matching case there.
     */
    private final int value;

    private TransactionItemDataType(int value) {
        this.value = value;
    }

    public int getValue() { return this.value; }

    /**
     * Codes must match exactly, so 4121 gives Addon and 16395 gives DepartmentSplit, while any
     * unlisted code returns null.
     */
    public static TransactionItemDataType getByValue(int value) {
        switch (value) {
            case 4096: return Plu;
            case 4108: return Modifier;
            case 4121: return Addon;
            case 4104: return Discount;
            case 4105: return Correction;
            case 4100: return Tender;
            case 4102: return Drawer;
            case 4106: return Pora;
            case 4101: return Tax;
            case 4129: return KpMessage;
            case 16395: return DepartmentSplit;
            default: return null;
        }
    }
}
