/*
 * Shows two two-column grids from the activity-scoped TicketsViewModel: ready tickets from
 * listTicketsDone, with buttons labelled by status, and taken tickets from listTicketsTaken, in
 * recall mode. Because the view model belongs to the activity, its lists are shared with other
 * fragments in the same activity. A button tap asks the view model to change the ticket's status.
 * On success the tapped row is rebound; on failure a toast is shown.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.databinding.FragmentManageOdsBinding;
import com.zalvador.inzziikds.repository.callbacks.FetchDataCallback;

public class ManageOdsFragment extends Fragment {
    private TicketsViewModel ticketsViewModel;
    private FragmentManageOdsBinding binding;

    private ManageOdsAdapter readyItemAdapter = new ManageOdsAdapter();
    /**
     * Recall mode makes every button in the taken grid read recall.
     */
    private ManageOdsAdapter takenItemAdapter = new ManageOdsAdapter(true);

    public static ManageOdsFragment newInstance() {
        return new ManageOdsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_ods, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched here rather than in onCreate, so it is ready before the listeners and observers
        // below use it.
        ticketsViewModel = new ViewModelProvider(requireActivity()).get(TicketsViewModel.class);

        // Forces each card's height to a quarter of the RecyclerView's height and returns true so
        // the params are accepted; a height of 800 px gives 200 px cards, four rows of two per
        // screen.
        GridLayoutManager readyLayoutManager = new GridLayoutManager(requireContext(), 2) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                int height = getHeight();

                lp.height = height / 4;
                return true;
            }
        };

        binding.rvReady.setLayoutManager(readyLayoutManager);
        binding.rvReady.setAdapter(readyItemAdapter);

        readyItemAdapter.setOnTicketActionListener((ticket, position) -> {
            ticketsViewModel.changeTicketStatus(ticket, new FetchDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean dataResult) {
                    // Rebinds the row at the position captured at click time, so its button label
                    // reflects the new status.
                    readyItemAdapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Posting through runOnUiThread keeps the toast on the main thread whichever
                    // thread the callback runs on.
                    requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), getString(R.string.unable_to_update_ticket_status), Toast.LENGTH_SHORT).show());
                }
            });
        });

        GridLayoutManager takenLayoutManager = new GridLayoutManager(requireContext(), 2) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                int height = getHeight();

                lp.height = height / 4;
                return true;
            }
        };

        binding.rvTaken.setLayoutManager(takenLayoutManager);
        binding.rvTaken.setAdapter(takenItemAdapter);

        takenItemAdapter.setOnTicketActionListener((ticket, position) -> {
            // Unlike the ready grid, this passes true, the same form the recall screen uses.
            ticketsViewModel.changeTicketStatus(ticket, true, new FetchDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean dataResult) {
                    takenItemAdapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), getString(R.string.unable_to_update_ticket_status), Toast.LENGTH_SHORT).show());
                }
            });
        });

        // Observers tied to the view lifecycle detach when the view is destroyed, so a recreated
        // view does not stack duplicate observers.
        ticketsViewModel.listTicketsDone.observe(getViewLifecycleOwner(), ticketEntities -> readyItemAdapter.submitList(ticketEntities));
        ticketsViewModel.listTicketsTaken.observe(getViewLifecycleOwner(), ticketEntities -> takenItemAdapter.submitList(ticketEntities));
    }

}
