/*
 * Models one kitchen line held locally, keeping its linked child items as a JSON string that is
 * parsed on every read and rebuilt on every write. The list getter and the two setters are the
 * only code here that convert between that string and items. One setter takes local items, and the
 * other first converts cloud items through Mapper.copy. equals and flattenLinesList both work from
 * the parsed list, so they rely on the string holding valid JSON for a list of items.
 */
package com.zalvador.inzziikds.localdata.models;

import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.zalvador.inzziikds.utils.Mapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class KitchenItem {
    public long Id;
    public long KitchenTicketId;
    public TransactionItemDataType DataType;
    public String DataRandom;
    public String DataName;
    /**
     * Holds the linked items as JSON, and both null and an empty string mean there are no linked
     * items.
     */
    public String linkedKitchenItemsJson;
    public float Quantity;

    /**
     * Returns a fresh list on each call, so edits to the result do not reach this item until the
     * list is passed back to a setter.
     */
    public List<KitchenItem> getLinkedKitchenItemsList() {
        if (linkedKitchenItemsJson == null || linkedKitchenItemsJson.isEmpty()) {
            return new ArrayList<>();
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // KitchenItem objects rather than maps.
        Type ticketLinesListType = new TypeToken<List<KitchenItem>>() {
        }.getType();
        return new Gson().fromJson(linkedKitchenItemsJson, ticketLinesListType);
    }

    public void setLinkedKitchenItemsList(List<KitchenItem> items) {
        if (items == null || items.isEmpty()) {
            // Stores an empty string instead of null, which the getter reads back as an empty
            // list.
            linkedKitchenItemsJson = "";
        } else {
            linkedKitchenItemsJson = new Gson().toJson(items);
        }

    }

    public void setLinkedKitchenItemsListCloud(List<com.zalvador.inzziikds.dataservices.dataapi.models.KitchenItem> items) {
        if (items == null || items.isEmpty()) {
            linkedKitchenItemsJson = "";
        } else {

            List<KitchenItem> convertedList = new ArrayList<KitchenItem>();
            for (com.zalvador.inzziikds.dataservices.dataapi.models.KitchenItem item : items) {
                KitchenItem convertedItem = new KitchenItem();
                // Each cloud item is copied into a new local item before serializing, so the
                // stored JSON always has the local item's shape.
                Mapper.copy(item, convertedItem);
                convertedList.add(convertedItem);
            }

            linkedKitchenItemsJson = new Gson().toJson(convertedList);
        }

    }

    public KitchenItem() {
    }

    public KitchenItem(KitchenItem item) {
        Id = item.Id;
        KitchenTicketId = item.KitchenTicketId;
        DataType = item.DataType;
        DataRandom = item.DataRandom;
        DataName = item.DataName;
        Quantity = item.Quantity;
        linkedKitchenItemsJson = item.linkedKitchenItemsJson;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        KitchenItem line = (KitchenItem) o;

        // Only type, name and linked items decide equality, so Id, KitchenTicketId, DataRandom and
        // Quantity are ignored. Linked items are matched without regard to order through indexOf,
        // which calls this equals on each pair, so [A, B] equals [B, A].
        boolean isEqual = this.DataType == line.DataType && Objects.equals(this.DataName, line.DataName);
        if (isEqual) {
            List<KitchenItem> mods = getLinkedKitchenItemsList();
            List<KitchenItem> ModsToCheck = line.getLinkedKitchenItemsList();
            if (mods.size() != ModsToCheck.size()) {
                return false;
            }

            for (KitchenItem mod : mods) {
                if (ModsToCheck.indexOf(mod) > -1) {
                    continue;
                }

                isEqual = false;
                break;
            }
        }
        return isEqual;
    }

    public List<KitchenItem> flattenLinesList() {
        List<KitchenItem> list = new ArrayList<>();
        List<KitchenItem> mods = getLinkedKitchenItemsList();
        // The list starts with this item itself, not a copy, followed by copies of each linked
        // item. Deeper links stay inside the JSON and are not expanded, so an item with two linked
        // items yields three entries.
        list.add(this);
        if (mods.size() > 0) {
            for (KitchenItem mod : mods) {
                list.add(new KitchenItem(mod));
            }
        }

        return list;
    }

}
