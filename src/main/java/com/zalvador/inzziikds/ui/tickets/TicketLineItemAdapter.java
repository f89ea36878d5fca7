/*
 * Shows a plain, non-paged list of KitchenItem rows, each with a quantity field and a name colored
 * by item type and night mode. setItems replaces the whole list and rebinds every row.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.databinding.TicketLineItemBinding;
import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.zalvador.inzziikds.localdata.models.KitchenItem;

import java.util.List;

public class TicketLineItemAdapter extends RecyclerView.Adapter<TicketLineItemAdapter.TicketLineItemHolder> {

    /**
     * Stays null until setItems is called; getItemCount treats null as an empty list.
     */
    private List<KitchenItem> items;

    public List<KitchenItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference and triggers a full rebind with no item-level diffing.
     */
    public void setItems(List<KitchenItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TicketLineItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TicketLineItemBinding item = TicketLineItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketLineItemHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketLineItemHolder holder, int position) {
        KitchenItem item = items.get(position);

        // Only PLU rows show a quantity, and the raw value is concatenated without NumberUtils
        // formatting, so Quantity 2 gives "2 X ". Other rows clear the field so a reused view
        // drops an old quantity.
        if(item.DataType == TransactionItemDataType.Plu)
            holder.binding.tvQuantity.setText(item.Quantity + " X ");
        else
            holder.binding.tvQuantity.setText("");

        // An undefined night mode matches neither case and leaves the quantity color as it was.
        switch (holder.itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                holder.binding.tvQuantity.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                holder.binding.tvQuantity.setTextColor(holder.itemView.getResources().getColor(R.color.black));
                break;
        }

        // Modifier, add-on and KpMessage names get their own colors, and every other type follows
        // the theme text color.
        if(item.DataType == TransactionItemDataType.Modifier){
            holder.binding.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.modifier));
        }else if(item.DataType == TransactionItemDataType.Addon){
            holder.binding.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.supplement));
        }else if(item.DataType == TransactionItemDataType.KpMessage){
            holder.binding.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.kp_message));
        }else{
            switch (holder.itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    holder.binding.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    holder.binding.tvName.setTextColor(holder.itemView.getResources().getColor(R.color.black));
                    break;
            }
        }

        holder.binding.tvName.setText(item.DataName);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds only the binding; these rows have no click handling.
     */
    protected class TicketLineItemHolder extends RecyclerView.ViewHolder{
        public TicketLineItemBinding binding;
        public TicketLineItemHolder(TicketLineItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
