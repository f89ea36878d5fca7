/*
 * Binds kitchen tickets into cards that each show a status header and a nested list of the
 * ticket's lines. The header is red with the "waiting" text for Pending tickets and green with "in
 * production" for every other status, and its text size is derived from the configured ticket
 * header font size. Each bind builds a fresh line adapter for the card's inner RecyclerView, and
 * all inner lists share one view pool held by this adapter. A tap on a card hands the ticket at
 * the holder's current position to the item click listener.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.configuration.models.ViewProperty;
import com.zalvador.inzziikds.databinding.TotalItemBinding;
import com.zalvador.inzziikds.dataservices.dataapi.models.KitchenTicketStatus;
import com.zalvador.inzziikds.localdata.models.KitchenTicket;

public class TotalsAdapter extends ListAdapter<KitchenTicket, TotalsAdapter.TicketItemHolder> {

    /**
     * Read by the holder's click handler at tap time; while null, taps are ignored.
     */
    protected OnItemClickListener<KitchenTicket> listener;
    protected OnTicketActionListener actionListener;

    /**
     * One pool for the inner line list of every card, so line views scrolled away in one card can
     * be reused by another.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    boolean isRecall = false;
    boolean ignoreHeader = false;

    public TotalsAdapter()
    {
        super(KitchenTicket.DIFF_CALLBACK);
    }

    /**
     * Both flags are stored as given; the no-argument constructor leaves them false.
     */
    public TotalsAdapter(boolean isRecall, boolean ignoreHeader) {
        super(KitchenTicket.DIFF_CALLBACK);
        this.isRecall = isRecall;
        this.ignoreHeader = ignoreHeader;
    }

    public void setOnItemClickListener(OnItemClickListener<KitchenTicket> listener) {
        this.listener = listener;
    }

    public void setOnTicketActionListener(OnTicketActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public TicketItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TotalItemBinding view = TotalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketItemHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketItemHolder holder, int position) {
        // A null item returns early and leaves the holder showing what it was last bound with.
        KitchenTicket item = getItem(position);
        if (item == null)
            return;

        Resources resources = holder.itemView.getResources();

        // Dark background for the card when night mode is active
        int nightMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            holder.binding.cardTicketLinearLayout.setBackgroundColor(holder.itemView.getResources()
                    .getColor(R.color.recycler_view_dark_background));
        }

        // These defaults stand for every status except Pending, which overrides both below.
        Integer headerCardColor = resources.getColor(R.color.green);
        String headerName = holder.itemView.getResources().getString(R.string.in_production);

        if (item.Status == KitchenTicketStatus.Pending) {
            headerCardColor = resources.getColor(R.color.holo_red);
            headerName = holder.itemView.getResources().getString(R.string.waiting);
        }

        ViewProperty viewProperty = ConfigurationManager.getConfig().getViewProperty();

        holder.binding.headerCard.setCardBackgroundColor(headerCardColor);
        holder.binding.tvHeaderOrderTypeName.setText(headerName);
        // The header uses one and a half times the configured size, so a TicketHeaderFontSize of
        // 20 gives 30 sp.
        holder.binding.tvHeaderOrderTypeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewProperty.TicketHeaderFontSize * 1.5f);
        holder.binding.tvHeaderOrderTypeName.setTextColor(resources.getColor(R.color.white));

        // A new layout manager and line adapter are made on every bind and replace whatever a
        // recycled holder held before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.binding.rvLines.getContext());
        final TotalLineItemAdapter totalLineItemAdapter = new TotalLineItemAdapter();
        holder.binding.rvLines.setLayoutManager(layoutManager);
        // The listener removes itself on its first global layout, so it refreshes the line adapter
        // only once, after the inner list has gone through a layout pass.
        holder.binding.rvLines
                .getViewTreeObserver()
                .addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.binding.rvLines.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        totalLineItemAdapter.notifyDataSetChanged();
                    }
                });

        // The adapter is attached before its items are set, and the shared pool is set after both.
        holder.binding.rvLines.setAdapter(totalLineItemAdapter);
        totalLineItemAdapter.setItems(item.Lines);
        holder.binding.rvLines.setRecycledViewPool(this.viewPool);
    }

    /**
     * Declared as an inner class so its click handler can reach the adapter's listener and
     * getItem.
     */
    protected class TicketItemHolder extends RecyclerView.ViewHolder {
        public TotalItemBinding binding;

        public TicketItemHolder(TotalItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            itemView.setOnClickListener(view -> {
                // NO_POSITION comes back while the holder has no valid adapter position, and the
                // check keeps getItem from being called with it.
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getItem(position));
                }
            });
        }
    }
}
