/*
 * Shows each KitchenTicket as a card with an order heading, a header colour picked from its
 * delivery type, and an action button labelled from its status or, in recall mode, a fixed recall
 * label. Submitted lists are diffed with KitchenTicket.DIFF_CALLBACK, so only changed rows are
 * rebound. Each holder wires its taps once at creation and reads the listener fields at click
 * time, so listeners set after holders exist still take effect. On a tap, the holder looks up the
 * current item by its binding position and hands it to the click or action listener.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.databinding.ManageOdsItemBinding;
import com.zalvador.inzziikds.localdata.models.KitchenTicket;

public class ManageOdsAdapter extends
        ListAdapter<KitchenTicket, ManageOdsAdapter.OdsItemHolder> {
    /**
     * Read on each card tap; while null, card taps do nothing.
     */
    protected OnItemClickListener<KitchenTicket> listener;
    /**
     * Read on each button tap; while null, button taps do nothing.
     */
    protected OnTicketActionListener actionListener;
    /**
     * When true, every row's button reads recall whatever the ticket status.
     */
    boolean isRecall = false;

    public void setOnItemClickListener(OnItemClickListener<KitchenTicket> listener) {
        this.listener = listener;
    }

    public void setOnTicketActionListener(OnTicketActionListener listener) {
        this.actionListener = listener;
    }

    public ManageOdsAdapter() {
        // The diff callback lets submitList work out which rows were added, moved or changed
        // instead of redrawing the whole list.
        super(KitchenTicket.DIFF_CALLBACK);
    }

    public ManageOdsAdapter(boolean isRecall) {
        super(KitchenTicket.DIFF_CALLBACK);
        this.isRecall = isRecall;
    }

    @NonNull
    @Override
    public OdsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the card the parent's layout params while leaving
        // the attaching to RecyclerView.
        ManageOdsItemBinding binding = ManageOdsItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new OdsItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull OdsItemHolder holder, int position) {
        KitchenTicket ticket = getItem(position);
        // A null item returns before any text is set, so the recycled holder keeps whatever it
        // showed last.
        if(ticket == null){
            return;
        }
        Resources resources = holder.itemView.getResources();
        // These defaults stay when no case matches, such as Deliver with no online number: empty
        // heading and colour 0, which is fully transparent.
        String orderType = "";
        String actionText = "";
        Integer headerColor = 0;
        // A zero online number selects the in-store format, where the number shown depends on
        // type: receipt number for DirectSell, FastfoodNumber for EatIn and Takeaway, PbNumber for
        // Table. For example, EatIn with FastfoodNumber 12 gives the order label, " #12", then the
        // eat-in label on a second line.
        if(ticket.OnlineOrderNumber == 0){
            switch (ticket.DeliveryType) {
                case DirectSell:
                    orderType = resources.getString(R.string.order) + " #" + ticket.ReceiptNumber;
                    headerColor = holder.itemView.getResources().getColor(R.color.header_direct_sell);
                    break;
                case EatIn:
                    orderType = resources.getString(R.string.order) + " #" + ticket.FastfoodNumber + "\n" + resources.getString(R.string.eat_in);
                    headerColor = holder.itemView.getResources().getColor(R.color.header_eat_in);
                    break;
                case Takeaway:
                    orderType = resources.getString(R.string.order) + " #" + ticket.FastfoodNumber + "\n" + resources.getString(R.string.take_away);
                    headerColor = holder.itemView.getResources().getColor(R.color.header_takeaway);
                    break;
                case Table:
                    orderType = resources.getString(R.string.table) + " #" + ticket.PbNumber;
                    headerColor = holder.itemView.getResources().getColor(R.color.header_table);
                    break;
                default:
                    break;
            }
        } else {
            // Online tickets always show the online number after ":#" and the type after " - ", so
            // Deliver with number 57 gives the order label, ":#57 - ", then the delivery label.
            // Unknown types show just the number with the eat-in colour.
            switch (ticket.DeliveryType) {
                case EatIn:
                    orderType =  resources.getString(R.string.order) + ":#" + ticket.OnlineOrderNumber + " - " + resources.getString(R.string.eat_in);
                    headerColor = holder.itemView.getResources().getColor(R.color.header_eat_in);
                    break;
                case Takeaway:
                    orderType =  resources.getString(R.string.order) + ":#" + ticket.OnlineOrderNumber + " - " + resources.getString(R.string.take_away);
                    headerColor = holder.itemView.getResources().getColor(R.color.header_takeaway);
                    break;
                case Deliver:
                    orderType =  resources.getString(R.string.order) + ":#" + ticket.OnlineOrderNumber + " - " + resources.getString(R.string.delivery);
                    headerColor = holder.itemView.getResources().getColor(R.color.header_delivery);
                    break;
                case Pickup:
                    orderType =  resources.getString(R.string.order) + ":#" + ticket.OnlineOrderNumber + " - " + resources.getString(R.string.pickup);
                    headerColor = holder.itemView.getResources().getColor(R.color.header_pickup);
                    break;
                default:
                    orderType =  resources.getString(R.string.order) + ":#" + ticket.OnlineOrderNumber;
                    headerColor = holder.itemView.getResources().getColor(R.color.header_eat_in);
                    break;
            }
        }
        if(!isRecall) {
            // The label names the next step for the ticket: None or Pending offers start,
            // Preparing offers done, Ready offers taken, and any other status shows "-".
            switch (ticket.Status) {
                case None:
                case Pending:
                    actionText = resources.getString(R.string.start);
                    break;
                case Preparing:
                    actionText = resources.getString(R.string.done);
                    break;
                case Ready:
                    actionText = resources.getString(R.string.taken);
                    break;
                default:
                    actionText = "-";
                    break;
            }
        } else {
            actionText = resources.getString(R.string.recall);
        }

        holder.binding.tvNumber.setText(orderType);
        holder.binding.tvNumber.setBackgroundColor(headerColor);
        holder.binding.btAction.setText(actionText);
    }

    /**
     * Kept non-static so its click handlers can reach the adapter's listener fields and getItem.
     */
    protected class OdsItemHolder extends RecyclerView.ViewHolder {
        public ManageOdsItemBinding binding;

        public OdsItemHolder(ManageOdsItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or the adapter is
                    // updating; the check keeps getItem from being called with it.
                    int position = getBindingAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getItem(position));
                    }
                }
            });

            binding.btAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (actionListener != null && position != RecyclerView.NO_POSITION) {
                        // The position is passed along so the caller can rebind just this row once
                        // the status change finishes.
                        actionListener.onActionClick(getItem(position), position);
                    }
                }
            });
        }
    }
}
