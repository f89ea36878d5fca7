/*
 * Holds one kitchen ticket as stored locally, with its header fields and its KitchenItem lines. It
 * also provides a DiffUtil callback that tells list updates whether two tickets are the same entry
 * and whether that entry changed.
 */
package com.zalvador.inzziikds.localdata.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class KitchenTicket {
    public static DiffUtil.ItemCallback<KitchenTicket> DIFF_CALLBACK = new DiffUtil.ItemCallback<KitchenTicket>() {
        @Override
        public boolean areItemsTheSame(@NonNull KitchenTicket oldItem, @NonNull KitchenTicket newItem) {
            // Two tickets count as one entry only when both Id and KPNumber match, so the same Id
            // with another KPNumber is a separate entry.
            return oldItem.Id == newItem.Id && oldItem.KPNumber == newItem.KPNumber;
        }

        @Override
        public boolean areContentsTheSame(@NonNull KitchenTicket oldItem, @NonNull KitchenTicket newItem) {
            // Content sameness relies on equals, which checks only Id, Register, KPNumber, Status
            // and DeliveryType, so a change limited to Lines, names or times counts as unchanged
            // content.
            return oldItem.equals(newItem);
        }
    };
    public long Id;

    public long TransactionNumber;
    public short Register;
    public int ReceiptNumber;
    public short KPNumber;

    public String ClerkName;
    public com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus Status;
    public Date Date;

    public String PbNumber;
    public int PbLevel;
    public com.zalvador.inzziikds.dataservices.dataapi.models.DeliveryType DeliveryType;
    public int NumberOfGuests;
    public String CustomerName;
    public Date TakenDateTime;
    public Date DoneDateTime;

    public Date EstimatedDeliveryDateTime;

    public int FastfoodNumber;

    /**
     * Starts as an empty list, so lines can be added without a null check.
     */
    public List<KitchenItem> Lines = new ArrayList<>();

    public int OnlineOrderNumber;

    public boolean Changed;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        KitchenTicket ticket = (KitchenTicket) o;

        return this.Id == ticket.Id &&
                this.Register == ticket.Register &&
                this.KPNumber == ticket.KPNumber &&
                this.Status == ticket.Status &&
                this.DeliveryType == ticket.DeliveryType;
    }
}
