/*
 * Loads stored configuration values into a settings screen and writes each control's changes
 * straight back through ConfigurationManager, saving after every accepted change. onViewCreated
 * fixes the order: prepareSelectors builds the connection-type dropdown, fillView copies the
 * stored values into the views, and only then does assignViewActions attach listeners, so filling
 * text fields and switches triggers no saves. Picking a connection type clears or enables the
 * printer address and port fields and toggles the Bluetooth search card, whose dialog returns a
 * device address through a fragment result. A language change is remembered and, when the fragment
 * detaches, restarts the activity in a fresh task.
 */
package com.zalvador.inzziikds.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.configuration.models.ConnectionType;
import com.zalvador.inzziikds.configuration.models.ViewProperty;
import com.zalvador.inzziikds.databinding.FragmentTicketSettingsBinding;
import com.zalvador.inzziikds.repository.callbacks.SingleItemOfDataCallback;
import com.zalvador.inzziikds.utils.ApplicationUtils;
import com.zalvador.inzziikds.utils.EntityHelper;
import com.zalvador.inzziikds.utils.InputFilterMinMax;
import com.zalvador.inzziikds.utils.LocalManager;

import it.sephiroth.android.library.numberpicker.NumberPicker;

import java.util.Arrays;
import java.util.List;

public class TicketSettingsFragment extends Fragment {
    public final static String REQUEST_CODE = "TICKET_SETTINGS_REQUEST_CODE";
    public final static String REQUEST_TAG = "TICKET_SETTINGS_TAG";
    public final static String MODEL_RESULT = "MODEL_RESULT";
    public final static String DATA_RESULT = "DATA_RESULT";
    FragmentTicketSettingsBinding binding;
    DropdownItemSelector<ConnectionType> connectionTypeSelector;
    /**
     * Set only when the user picks a language different from the saved preference; onDetach reads
     * it to decide on a restart.
     */
    boolean needToRefreshUI = false;
    public TicketSettingsFragment() {
        // Required empty public constructor
    }

    public static TicketSettingsFragment newInstance() {
        TicketSettingsFragment fragment = new TicketSettingsFragment();
        return fragment;
    }
    private ArrayAdapter<LocalManager.Local> spLanguageListAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ticket_settings, container, false);
        return binding.getRoot();
    }

    /**
     * The list is put into the LiveData here, and getItemsValue reads that value directly, so
     * fillView can resolve the stored type right after this returns without waiting for the
     * observer.
     */
    private void prepareSelectors() {
        final MutableLiveData<List<ConnectionType>> items = new MutableLiveData<>();
        connectionTypeSelector =
                new DropdownItemSelector<ConnectionType>(
                        ConnectionType.class,
                        requireContext(),
                        getViewLifecycleOwner(),
                        binding.spConnectionType,
                        items,
                        "name",
                        "name");
        items.setValue(Arrays.asList(ConnectionType.values()));
        // Both callbacks are empty; the observer still rebuilds the adapter whenever the list
        // changes.
        connectionTypeSelector.fetchData(new SingleItemOfDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
        // Runs only on a user click in the dropdown, not when fillView sets the selection, so
        // these field resets apply only to changes made on screen.
        connectionTypeSelector.setSelectItemListener(() -> {
            // Read before any branch clears the field, so the Bluetooth and Wifi branches can
            // carry the typed address over.
            final String oldAddress = binding.edPrinterAddress.getEditText().getText() != null ? binding.edPrinterAddress.getEditText().getText().toString() : null;
            if(connectionTypeSelector.getSelectedItem() == ConnectionType.None){
                // These setText calls run the address and port watchers attached in
                // assignViewActions, which save only text that passes their checks.
                binding.edPrinterAddress.getEditText().setText("");
                binding.edPrinterAddress.setEnabled(false);
                binding.edPrinterPort.getEditText().setText("");
                binding.edPrinterPort.setEnabled(false);
                binding.cvSearch.setVisibility(View.GONE);
            }else if (connectionTypeSelector.getSelectedItem() == ConnectionType.Bluetooth){
                binding.edPrinterAddress.getEditText().setText(oldAddress);
                binding.edPrinterAddress.setEnabled(true);
                binding.edPrinterPort.getEditText().setText("");
                binding.edPrinterPort.setEnabled(true);
                binding.cvSearch.setVisibility(View.VISIBLE);
            }else if (connectionTypeSelector.getSelectedItem() == ConnectionType.Wifi){
                final String newAddress = (oldAddress.trim().equals("")? "127.0.0.1":oldAddress);
                binding.edPrinterAddress.getEditText().setText(newAddress);
                binding.edPrinterAddress.setEnabled(true);
                binding.edPrinterPort.getEditText().setText("");
                binding.edPrinterPort.setEnabled(true);
                binding.cvSearch.setVisibility(View.GONE);
            }
            // The chosen type is stored after the fields are updated, whichever branch ran, and
            // saved at once.
            ConfigurationManager.getConfig().setConnectionType(connectionTypeSelector.getSelectedItem());
            ConfigurationManager.save(requireContext());
        });
    }

    /**
     * Runs before assignViewActions, so setting these texts and switch states does not feed back
     * into saves.
     */
    private void fillView() {
        binding.edWarningPeriod.getEditText().setText(ConfigurationManager.getConfig().getWarningPeriod().toString());
        binding.edLatePeriod.getEditText().setText(ConfigurationManager.getConfig().getLatePeriod().toString());
        binding.edAutoDonePeriod.getEditText().setText(ConfigurationManager.getConfig().getAutoDonePeriod().toString());
        binding.edAutoDonePeriodSeconds.getEditText().setText(ConfigurationManager.getConfig().getAutoDonePeriodSeconds().toString());
        binding.edAutoTakenPeriod.getEditText().setText(ConfigurationManager.getConfig().getAutoTakenPeriod().toString());
        binding.swPrintOrderInfoAtTop.setChecked(ConfigurationManager.getConfig().getPrintOrderInfoAtTop());
        binding.swPrintOrderInfoAtBottom.setChecked(ConfigurationManager.getConfig().getPrintOrderInfoAtBottom());
        binding.swAddOnsInTotals.setChecked(ConfigurationManager.getConfig().getAddOnsInTotals());

        spLanguageListAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, LocalManager.getLocals());
        spLanguageListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spLanguage.setAdapter(spLanguageListAdapter);
        // Finds the locale whose Code field equals the saved language preference and selects its
        // index in the same getLocals list that backs the adapter.
        final LocalManager.Local currentlocale = EntityHelper.findInList(LocalManager.getLocals(), "Code", LocalManager.getLanguagePref(requireContext()));
        binding.spLanguage.setSelection(LocalManager.getLocals().indexOf(currentlocale));
        // Resolves the stored connection type to the list's constant by name; the list was filled
        // in prepareSelectors, so it is available here.
        ConnectionType selectedConnectionType = connectionTypeSelector.getItemsValue().stream()
                .filter(x -> x.name().equals(ConfigurationManager.getConfig().getConnectionType().name()))
                .findFirst()
                .orElse(null);
        connectionTypeSelector.setSelectedItemForEnum(selectedConnectionType);
        // Shows the search card only for Bluetooth, matching what the select listener does for a
        // user pick.
        if(connectionTypeSelector.getSelectedItem() == ConnectionType.Bluetooth){
            binding.cvSearch.setVisibility(View.VISIBLE);
        }else{
            binding.cvSearch.setVisibility(View.GONE);
        }
        // Address and port keep their stored values here even for type None, because no watcher or
        // select listener clears them during the fill.
        binding.edPrinterAddress.getEditText().setText(ConfigurationManager.getConfig().getPrinterAddress());
        binding.edPrinterPort.getEditText().setText(ConfigurationManager.getConfig().getPrinterPort().toString());

        // The font sizes are cast to int for the pickers; the picker listeners write the int
        // progress back into the same fields.
        binding.npColumnsCount.setProgress(ConfigurationManager.getConfig().getViewProperty().ColumnsCount);
        binding.npTicketHeaderFontSize.setProgress((int) ConfigurationManager.getConfig().getViewProperty().TicketHeaderFontSize);
        binding.npTicketLinesFontSize.setProgress((int) ConfigurationManager.getConfig().getViewProperty().TicketLineFontSize);
    }

    /**
     * Every handler below edits the shared config from ConfigurationManager.getConfig() and saves
     * it immediately, so each accepted keystroke or toggle is persisted.
     */
    private void assignViewActions() {
        binding.edWarningPeriod.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that IsInteger rejects is skipped, so the stored period keeps its last
                // accepted value until the field holds a valid number again; the other numeric
                // watchers follow the same rule.
                if(ApplicationUtils.IsInteger(editable.toString())){
                    ConfigurationManager.getConfig().setWarningPeriod(Integer.valueOf(editable.toString()));
                    ConfigurationManager.save(requireContext());
                }
            }
        });

        binding.edLatePeriod.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(ApplicationUtils.IsInteger(editable.toString())){
                    ConfigurationManager.getConfig().setLatePeriod(Integer.valueOf(editable.toString()));
                    ConfigurationManager.save(requireContext());
                }
            }
        });


        binding.edAutoDonePeriod.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(ApplicationUtils.IsInteger(editable.toString())){
                    ConfigurationManager.getConfig().setAutoDonePeriod(Integer.valueOf(editable.toString()));
                    ConfigurationManager.save(requireContext());
                }
            }
        });

        binding.edAutoDonePeriodSeconds.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(ApplicationUtils.IsInteger(editable.toString())){
                    ConfigurationManager.getConfig().setAutoDonePeriodSeconds(Integer.valueOf(editable.toString()));
                    ConfigurationManager.save(requireContext());
                }
            }
        });

        binding.edAutoTakenPeriod.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(ApplicationUtils.IsInteger(editable.toString())){
                    ConfigurationManager.getConfig().setAutoTakenPeriod(Integer.valueOf(editable.toString()));
                    ConfigurationManager.save(requireContext());
                }
            }
        });
        // Each toggle saves at once; this also fires for setChecked calls made after this point.
        binding.swPrintOrderInfoAtTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConfigurationManager.getConfig().setPrintOrderInfoAtTop(b);
                ConfigurationManager.save(requireContext());
            }
        });

        binding.swPrintOrderInfoAtBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConfigurationManager.getConfig().setPrintOrderInfoAtBottom(b);
                ConfigurationManager.save(requireContext());
            }
        });

        binding.swAddOnsInTotals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConfigurationManager.getConfig().setAddOnsInTotals(b);
                ConfigurationManager.save(requireContext());
            }
        });

        binding.spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                LocalManager.Local currentlocale = (LocalManager.Local) adapterView.getItemAtPosition(pos);
                // A Spinner reports its current selection once it is laid out, not only on user
                // picks; returning when the code equals the saved preference keeps that first
                // callback from setting the restart flag.
                if(LocalManager.getLanguagePref(requireContext()).equals(currentlocale.Code)){
                    return;
                }
                // Stores the new locale and flags a restart; the screen itself is rebuilt only
                // when onDetach relaunches the activity.
                LocalManager.setNewLocale(requireActivity(), currentlocale.Code);
                needToRefreshUI = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        binding.edPrinterAddress.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only text that IsValidIP accepts is saved; an address returned by the Bluetooth
                // search is saved directly in the result listener below.
                if(ApplicationUtils.IsValidIP(editable.toString())){
                    ConfigurationManager.getConfig().setPrinterAddress(editable.toString());
                    ConfigurationManager.save(requireContext());
                }
            }
        });

        binding.edPrinterPort.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(ApplicationUtils.IsInteger(editable.toString())){
                    ConfigurationManager.getConfig().setPrinterPort(Integer.valueOf(editable.toString()));
                    ConfigurationManager.save(requireContext());
                }
            }
        });

        // Registering the result listener on each click replaces any earlier listener for the same
        // key, so repeated taps leave a single handler.
        binding.btSearch.setOnClickListener(view -> {
            final FragmentManager fragmentManager = getParentFragmentManager();

            // do not use already shown dialog
            if (fragmentManager.findFragmentByTag("BLUETOOTH_REQUEST_TAG") != null) {
                return;
            }

            // create and show new one
            final BluetoothFinderDialog dialog = BluetoothFinderDialog.newInstance();
            dialog.printerName = "KDS PRINTER";

            // Bound to this fragment's view lifecycle. The dialog must set its result under the same key
            // "11000" for this listener to run.
            fragmentManager.setFragmentResultListener(
                    "11000",
                    getViewLifecycleOwner(),
                    (requestCode, data) -> {
                        // Only a true success flag leads to reading the MAC, storing it, saving,
                        // and then showing it; setting the text also runs the address watcher.
                        if (data.getBoolean("BLUETOOTH_MODEL_RESULT_KEY", false)) {
                            final String bluetoothMac = data.getString("BLUETOOTH_MAC_RESULT_KEY");
                            data.getString("BLUETOOTH_ITEM_RESULT_KEY");

                            ConfigurationManager.getConfig().setPrinterAddress(bluetoothMac);
                            ConfigurationManager.save(requireContext());

                            binding.edPrinterAddress.getEditText().setText(bluetoothMac);
                        }
                    }
            );

            // Shown under the tag checked above, so a second tap while the dialog is open does
            // nothing.
            dialog.show(fragmentManager.beginTransaction(), "BLUETOOTH_REQUEST_TAG");
        });

        binding.npColumnsCount.setNumberPickerChangeListener(new NumberPicker.OnNumberPickerChangeListener() {
            @Override
            public void onProgressChanged(NumberPicker numberPicker, int i, boolean b) {
                // Each picker reads its progress, updates that field on the config's ViewProperty,
                // sets the object back and saves; the two font-size pickers below do the same for
                // their own fields.
                int columnsCount = numberPicker.getProgress();
                ViewProperty viewProperty = ConfigurationManager.getConfig().getViewProperty();
                viewProperty.ColumnsCount = columnsCount;
                ConfigurationManager.getConfig().setViewProperty(viewProperty);
                ConfigurationManager.save(requireContext());
            }

            @Override
            public void onStartTrackingTouch(NumberPicker numberPicker) {

            }

            @Override
            public void onStopTrackingTouch(NumberPicker numberPicker) {

            }
        });
        binding.npTicketHeaderFontSize.setNumberPickerChangeListener(new NumberPicker.OnNumberPickerChangeListener() {
            @Override
            public void onProgressChanged(NumberPicker numberPicker, int i, boolean b) {
                int ticketHeaderFontSize = numberPicker.getProgress();
                ViewProperty viewProperty = ConfigurationManager.getConfig().getViewProperty();
                viewProperty.TicketHeaderFontSize = ticketHeaderFontSize;
                ConfigurationManager.getConfig().setViewProperty(viewProperty);
                ConfigurationManager.save(requireContext());
            }

            @Override
            public void onStartTrackingTouch(NumberPicker numberPicker) {

            }

            @Override
            public void onStopTrackingTouch(NumberPicker numberPicker) {

            }
        });
        binding.npTicketLinesFontSize.setNumberPickerChangeListener(new NumberPicker.OnNumberPickerChangeListener() {
            @Override
            public void onProgressChanged(NumberPicker numberPicker, int i, boolean b) {
                int ticketLineFontSize = numberPicker.getProgress();
                ViewProperty viewProperty = ConfigurationManager.getConfig().getViewProperty();
                viewProperty.TicketLineFontSize = ticketLineFontSize;
                ConfigurationManager.getConfig().setViewProperty(viewProperty);
                ConfigurationManager.save(requireContext());
            }

            @Override
            public void onStartTrackingTouch(NumberPicker numberPicker) {

            }

            @Override
            public void onStopTrackingTouch(NumberPicker numberPicker) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prepareSelectors must come first because fillView reads connectionTypeSelector, and
        // fillView must precede assignViewActions so the initial values are not saved back.
        prepareSelectors();
        fillView();
        assignViewActions();
        // Installed last, after the stored seconds value has already been filled into the field.
        binding.edAutoDonePeriodSeconds.getEditText().setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(needToRefreshUI){
            // Relaunches the hosting activity's own intent with NEW_TASK and CLEAR_TASK, clearing
            // the task so its screens are built again after setNewLocale.
            startActivity(requireActivity().getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

    }
}
