/*
 * Lists done tickets from the activity-scoped TicketsViewModel in side-by-side columns sized from
 * the configured column count, using TicketItemAdapter. Tapping a ticket's action button calls
 * changeTicketStatus with true. On success the row at the tapped position is rebound; on failure a
 * toast is shown if the fragment still has a context. The adapter is created with the fragment and
 * reattached to each new view in onViewCreated.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.databinding.FragmentManageRecallBinding;
import com.zalvador.inzziikds.repository.callbacks.FetchDataCallback;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

public class ManageRecallFragment extends Fragment {
    private TicketsViewModel ticketsViewModel;
    private FragmentManageRecallBinding binding;

    private TicketItemAdapter ticketItemAdapter = new TicketItemAdapter(true, false);

    public static ManageRecallFragment newInstance() {
        return new ManageRecallFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_recall, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ticketsViewModel = new ViewModelProvider(requireActivity()).get(TicketsViewModel.class);

        // Sets each card's width to (width - columns * 16) / columns, leaving 16 px per column for
        // spacing; a width of 1000 with 4 columns gives (1000 - 64) / 4 = 234. ColumnsCount must
        // be positive for this division.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireContext(), FlexDirection.COLUMN){
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                int width = getWidth();
                int columns = ConfigurationManager.getConfig().getViewProperty().ColumnsCount;
                int columnWidth = ((width - columns * 16) / columns);

                lp.width = columnWidth;
                return true;
            }
        };

        binding.rvTickets.setLayoutManager(layoutManager);
        binding.rvTickets.setAdapter(ticketItemAdapter);

        // The position comes from the adapter at tap time and is reused to rebind that row after
        // the update.
        ticketItemAdapter.setOnTicketActionListener((ticket, position) -> {
            ticketsViewModel.changeTicketStatus(ticket,true, new FetchDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean dataResult) {
                    ticketItemAdapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // The callback may arrive after the fragment is detached; the null check skips
                    // the toast then instead of failing.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.unable_to_update_ticket_status, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        // Shows the same done list that feeds the ready grid on the other screen.
        ticketsViewModel.listTicketsDone.observe(getViewLifecycleOwner(), ticketEntities ->
                ticketItemAdapter.submitList(ticketEntities));
    }

}
