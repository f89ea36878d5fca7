/*
 * Kitchen ticket as returned by the screen ticket calls, holding header data, status, delivery
 * type and its item lines. DIFF_CALLBACK lets a RecyclerView adapter work out list updates. Rows
 * match by Id together with KPNumber, and their contents are compared through equals.
 */
package com.zalvador.inzziikds.dataservices.dataapi.models;

import androidx.recyclerview.widget.DiffUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class KitchenTicket {
    public long Id;
    public String ClerkName;
    public long TransactionNumber;
    public short KPNumber;
    public int NumberOfGuests;
    public String PbNumber;
    public int PbLevel;
    public int FastfoodNumber;
    public String CustomerName;
    public Date Date;
    public int ReceiptNumber;
    public short Register;
    public int OnlineOrderNumber;
    public Date TakenDateTime;
    public Date DoneDateTime;
    public Date EstimatedDeliveryDateTime;
    public DeliveryType DeliveryType;
    public KitchenTicketStatus Status;
    /**
     * Starts as an empty list, so a ticket built with new never holds null here.
     */
    public List<KitchenItem> KitchenItems = new ArrayList<>();

    public static DiffUtil.ItemCallback<KitchenTicket> DIFF_CALLBACK = new DiffUtil.ItemCallback<KitchenTicket>() {


        @Override
        public boolean areItemsTheSame(KitchenTicket oldItem, KitchenTicket newItem) {
            // The same Id on another KPNumber counts as a different row, so Id 7 on KP 1 and Id 7
            // on KP 2 are two entries.
            return (oldItem.Id == newItem.Id) && oldItem.KPNumber == newItem.KPNumber;
        }

        @Override
        public boolean areContentsTheSame(KitchenTicket oldItem, KitchenTicket newItem) {
            return oldItem.equals(newItem);
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        KitchenTicket other = (KitchenTicket) obj;

        // Only Id, KPNumber, Status and DeliveryType are compared, so a change limited to items,
        // names or times does not mark a row's content as changed.
        return (this.Id == other.Id) && (this.KPNumber == other.KPNumber) && (this.Status == other.Status) && (this.DeliveryType == other.DeliveryType);
    }
}
