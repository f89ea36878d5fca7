/*
 * Shows ticket totals from the activity-scoped TicketsViewModel in a two-column flexbox grid. The
 * adapter is made once in the constructor. The view is inflated through data binding in
 * onCreateView, then onViewCreated attaches the layout manager, the adapter and the totals
 * observer, and asks the view model to compute totals. onDestroyView detaches the adapter and
 * drops the binding.
 */
package com.zalvador.inzziikds.ui.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.databinding.FragmentTotalsBinding;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

public class TotalsFragment extends Fragment {

    private TotalsAdapter totalsAdapter;
    private FragmentTotalsBinding binding;
    private TicketsViewModel ticketsViewModel;

    public static TotalsFragment newInstance() {
        return new TotalsFragment();
    }

    public TotalsFragment() {
        // Made once per fragment instance, so the adapter and its submitted list outlive view
        // recreation.
        totalsAdapter = new TotalsAdapter(false, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_totals, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so fragments of the same activity get the same view model
        // instance.
        ticketsViewModel = new ViewModelProvider(requireActivity()).get(TicketsViewModel.class);

        FlexboxLayoutManager manager = new FlexboxLayoutManager(requireContext(), FlexDirection.COLUMN) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // Every child is given half of the list width less 80 px, so a 1080 px list gives
                // (1080 - 80) / 2 = 500 px per item; returning true accepts the overwritten
                // params.
                lp.width = (int) (getWidth()-(2*40)) / 2;
                return true;
            }
        };

        binding.rvTickets.setLayoutManager(manager);
        binding.rvTickets.setAdapter(totalsAdapter);

        // Bound to the view lifecycle, so the observer stops when the view is destroyed, and each
        // new list is diffed by the adapter.
        ticketsViewModel.ticketsTotals.observe(getViewLifecycleOwner(), result -> totalsAdapter.submitList(result));

        // Runs on every view creation, after the observer has been registered.
        ticketsViewModel.calcTotalTickets();
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter before the binding lets the RecyclerView let go of the adapter,
        // which the fragment keeps.
        binding.rvTickets.setAdapter(null);
        binding = null;
        super.onDestroyView();
    }
}
