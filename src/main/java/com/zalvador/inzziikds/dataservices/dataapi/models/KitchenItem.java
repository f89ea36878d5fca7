/*
 * A kitchen ticket line holding a type, name and quantity, with LinkedKitchenItems nesting further
 * lines into a tree.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

import java.util.List;

public class KitchenItem {
    public TransactionItemDataType DataType;
    public String DataName;
    public float Quantity;
    public String DataRandom;

    public List<KitchenItem> LinkedKitchenItems;
}
