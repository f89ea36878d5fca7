/*
 * Shows the KitchenItem rows of a totals list as a quantity field and a name, sized from the
 * configured ticket line font size. Text color is first set from night mode. Then, only when
 * add-ons in totals are enabled, the name is recolored by item type. setItems replaces the whole
 * list and rebinds every row.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.configuration.models.ViewProperty;
import com.zalvador.inzziikds.databinding.TotalLineItemBinding;
import com.zalvador.inzziikds.dataservices.dataapi.models.TransactionItemDataType;
import com.zalvador.inzziikds.localdata.models.KitchenItem;
import com.zalvador.inzziikds.utils.NumberUtils;

import java.util.List;

public class TotalLineItemAdapter extends RecyclerView.Adapter<TotalLineItemAdapter.TotalLineItemHolder> {
    /**
     * Stays null until setItems is called, and getItemCount reports 0 until then.
     */
    private List<KitchenItem> kitchenItemList;

    public List<KitchenItem> getItems() {
        return this.kitchenItemList;
    }

    /**
     * Stores the caller's list reference and rebinds every row.
     */
    public void setItems(List<KitchenItem> items) {
        this.kitchenItemList = items;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TotalLineItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TotalLineItemBinding item = TotalLineItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
       return new TotalLineItemHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull TotalLineItemAdapter.TotalLineItemHolder holder, int position) {
        KitchenItem item = kitchenItemList.get(position);
        // A null entry in the list is not bound.
        if(item == null) {
            return;
        }

        Resources resources = holder.itemView.getResources();

        // Both fields start in the theme text color, and an undefined night mode leaves them
        // unchanged.
        switch (holder.itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                holder.binding.tvTotalLine.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                holder.binding.tvTotalLine.setTextColor(holder.itemView.getResources().getColor(R.color.black));
                holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.black));

                break;
        }

        // With this option off, the name keeps the theme color set above for every type. With it
        // on, modifier, add-on and KpMessage rows take their own colors and all other types get
        // the theme color again.
        if(ConfigurationManager.getConfig().getAddOnsInTotals())
        {
        if(item.DataType == TransactionItemDataType.Modifier) {
            holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.modifier));
        }else if(item.DataType == TransactionItemDataType.Addon) {
            holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.supplement));
        }else if(item.DataType == TransactionItemDataType.KpMessage) {
            holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.kp_message));
        }else{
            switch (holder.itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    holder.binding.tvTotalLine2.setTextColor(holder.itemView.getResources().getColor(R.color.black));
                    break;
            }
        }
    }

        // The view settings are read on every bind, so a changed font size applies on the next
        // rebind. Both fields share the ticket line size, in sp.
        ViewProperty viewProperty = ConfigurationManager.getConfig().getViewProperty();
        holder.binding.tvTotalLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketLineFontSize);
        holder.binding.tvTotalLine2.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketLineFontSize);

        // A whole quantity shows without decimals, a fractional one with one decimal. Non-PLU rows
        // clear the field, so a reused row drops its old quantity.
        if(item.DataType == TransactionItemDataType.Plu)
            holder.binding.tvTotalLine.setText(NumberUtils.ConvertQuantityToString(item.Quantity) + " x ");
        else
            holder.binding.tvTotalLine.setText("");

        // The name is set as is for every item type.
        holder.binding.tvTotalLine2.setText(item.DataName);
    }

    @Override
    public int getItemCount() {
        return kitchenItemList == null ? 0 : kitchenItemList.size();
    }

    /**
     * Holds only the binding; total rows have no click handling.
     */
    class TotalLineItemHolder extends RecyclerView.ViewHolder
    {

        public TotalLineItemBinding binding;

        public TotalLineItemHolder(TotalLineItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
