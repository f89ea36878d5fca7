/*
 * Lets the user choose a Bluetooth device and returns the choice to the parent fragment manager as
 * a fragment result under BLUETOOTH_REQUEST_CODE. The device list adapter is built with this
 * dialog as its ListInteractionListener, and BluetoothController receives that adapter. The
 * listener methods here update the list's loading state, the button icon and the pairing progress
 * dialog. Tapping a paired device returns its address at once; tapping an unpaired one starts
 * pairing, and the result is sent when endLoadingWithDialog reports success or failure.
 */
package com.zalvador.inzziikds.ui.settings;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.customcontrols.progressdialog.CustomProgressDialog;
import com.zalvador.inzziikds.peripherals.bluetooth.BluetoothController;
import com.zalvador.inzziikds.peripherals.bluetooth.view.DeviceRecyclerViewAdapter;
import com.zalvador.inzziikds.peripherals.bluetooth.view.ListInteractionListener;
import com.zalvador.inzziikds.peripherals.bluetooth.view.RecyclerViewProgressEmptySupport;
import com.zalvador.inzziikds.utils.Misctool;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class BluetoothFinderDialog extends DialogFragment implements ListInteractionListener<BluetoothDevice> {
    /**
     * The three keys name the success flag, device address and printerName entries in the result
     * bundle.
     */
    public static final String BLUETOOTH_MODEL_RESULT_KEY = "BLUETOOTH_MODEL_RESULT_KEY";
    public static final String BLUETOOTH_MAC_RESULT_KEY = "BLUETOOTH_MAC_RESULT_KEY";
    public static final String BLUETOOTH_ITEM_RESULT_KEY = "BLUETOOTH_ITEM_RESULT_KEY";
    /**
     * Key under which the result is posted; the parent must listen with this exact string.
     */
    public static final String BLUETOOTH_REQUEST_CODE = "11000";
    public static final String BLUETOOTH_REQUEST_TAG = "BLUETOOTH_REQUEST_TAG";
    private FloatingActionButton fab;
    // Views
    private DeviceRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerViewProgressEmptySupport recyclerView;
    private CustomProgressDialog bondingCustomProgressDialog;
    // Models
    private BluetoothController bluetooth;
    /**
     * Sent unchanged in every result under BLUETOOTH_ITEM_RESULT_KEY; nothing in this class
     * assigns it.
     */
    public String printerName;
    public static BluetoothFinderDialog newInstance() {
        return new BluetoothFinderDialog();
    }
    /**
     * Posts the outcome and dismisses this dialog, so each call ends the selection. Failures pass
     * an empty address.
     */
    private void sendResult(boolean result, String MacAddress) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BluetoothFinderDialog.BLUETOOTH_MODEL_RESULT_KEY, result);
        bundle.putString(BluetoothFinderDialog.BLUETOOTH_MAC_RESULT_KEY, MacAddress);
        bundle.putString(BluetoothFinderDialog.BLUETOOTH_ITEM_RESULT_KEY, printerName);
        getParentFragmentManager().setFragmentResult(BluetoothFinderDialog.BLUETOOTH_REQUEST_CODE, bundle);
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the default dialog; its content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bluetooth_finder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content area is given a minimum size of 70% of the screen; a 1080x1920 display gives
        // 756x1344.
        int width = (int)(getActivity().getResources().getDisplayMetrics().widthPixels);
        int height = (int)(getActivity().getResources().getDisplayMetrics().heightPixels);

        getView().findViewById(R.id.main_content).setMinimumWidth((int) (width * 0.7));
        getView().findViewById(R.id.main_content).setMinimumHeight((int) (height * 0.7));

        recyclerViewAdapter = new DeviceRecyclerViewAdapter(this);

        // The empty and progress views are attached before the adapter so the list can switch
        // between them as loading starts and ends.
        recyclerView = (RecyclerViewProgressEmptySupport)getView().findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View emptyView = getView().findViewById(R.id.empty_list);
        recyclerView.setEmptyView(emptyView);
        ProgressBar progressBar = getView().findViewById(R.id.progressBar);
        recyclerView.setProgressView(progressBar);

        recyclerView.setAdapter(recyclerViewAdapter);
        /*
         * Si el dispositivo no tiene Bluetooth.
         */
        if (!requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            AlertDialog alertDialog = new AlertDialog.Builder(requireContext()).create();
            alertDialog.setTitle(getResources().getString(R.string.dialog_BluetoothFinder_message_bluetoothNotAvailableTitle));
            alertDialog.setMessage(getResources().getString(R.string.dialog_BluetoothFinder_message_bluetoothNotAvailableMessage));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.global_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        bluetooth = new BluetoothController(getActivity(), Misctool.getBluetoothAdapter(requireActivity()), recyclerViewAdapter);
        fab = (FloatingActionButton)getView().findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * 1. Si el bluetooth esta apagado, encenderlo y programar el descubrimiento.
                 * 2. Si no, iniciar o cancelar el descubrimiento segun su estado actual.
                 */

                if (!bluetooth.isBluetoothEnabled()) {
                    Snackbar.make(view, getResources().getString(R.string.dialog_BluetoothFinder_message_enablingBluetooth), Snackbar.LENGTH_SHORT)
                            .setBackgroundTint(getResources().getColor(R.color.blue_500))
                            .show();
                    bluetooth.turnOnBluetoothAndScheduleDiscovery();

                } else {
                    if (!bluetooth.isDiscovering()) {
                        Snackbar.make(view, getResources().getString(R.string.dialog_BluetoothFinder_message_deviceDiscoveryStarted), Snackbar.LENGTH_SHORT)
                                .setBackgroundTint(getResources().getColor(R.color.blue_500))
                                .show();
                        bluetooth.startDiscovery();

                    } else {
                        Snackbar
                                .make(view, getResources().getString(R.string.dialog_BluetoothFinder_message_deviceDiscoveryStopped), Snackbar.LENGTH_SHORT)
                                .setBackgroundTint(getResources().getColor(R.color.blue_500))
                                .show();
                        bluetooth.cancelDiscovery();
                    }
                }
            }
        });
    }

    /**
     * Evento de la lista: Se hizo clic en un elemento.
     */

    @Override
    public void onItemClick(BluetoothDevice device) {


        Log.d(BLUETOOTH_REQUEST_TAG, "Item clicked : " + BluetoothController.deviceToString(device));

        // An already-paired device needs no bonding, so its address is returned immediately and
        // this dialog closes.
        if (bluetooth.isAlreadyPaired(device)) {
            Log.d(BLUETOOTH_REQUEST_TAG, "Device already paired!");
            Toast.makeText(getContext(), getResources().getString(R.string.dialog_BluetoothFinder_message_deviceAlreadyPaired), Toast.LENGTH_SHORT).show();
            sendResult(true, device.getAddress());
        } else {
            Log.d(BLUETOOTH_REQUEST_TAG, "Device not paired. Pairing.");

            // pair returns whether a pairing dialog should be shown. On true, the progress dialog
            // is kept in a field so endLoadingWithDialog can close it; on false, only a toast
            // appears and this dialog stays open.
            boolean showPairingWithDeviceDialog = bluetooth.pair(device);

            String deviceName = BluetoothController.getDeviceName(device);

            if (showPairingWithDeviceDialog) {
                Log.d(BLUETOOTH_REQUEST_TAG, "Showing pairing dialog");

                bondingCustomProgressDialog = CustomProgressDialog.show(getContext(), "", getResources().getString(R.string.dialog_BluetoothFinder_message_pairingWithDevice, deviceName), true, false);

            } else {
                Log.d(BLUETOOTH_REQUEST_TAG, "Error while pairing with device " + deviceName + "!");
                Toast.makeText(getContext(), getResources().getString(R.string.dialog_BluetoothFinder_message_errorWhilePairingWithDevice, deviceName), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Evento del descubrimiento. Se empezo a buscar dispositivos.
     */

    @Override
    public void startLoading() {
        // Shows the list's progress view and switches the button to its searching icon.
        recyclerView.startLoading();
        fab.setImageResource(R.drawable.ic_bluetooth_searching);
    }

    /**
     * Evento del descubrimiento. Se finalizo la busqueda de dispositivos.
     */

    @Override
    public void endLoading(boolean partialResults) {
        recyclerView.endLoading();
        // When partialResults is true, the searching icon stays because discovery is treated as
        // still running.
        if (!partialResults) {
            fab.setImageResource(R.drawable.ic_bluetooth);
        }
    }

    /**
     * Evento de vinculacion de dispositivos. El vinculamiento ha terminado.
     */

    @Override
    public void endLoadingWithDialog(boolean error, BluetoothDevice device) {
        // Acts only while a pairing progress dialog from onItemClick is open, so bonding events
        // from other sources are ignored. The view is looked up before sendResult dismisses this
        // dialog.
        if (bondingCustomProgressDialog != null) {
            String message;
            View view = getView().findViewById(R.id.main_content);
            String deviceName = BluetoothController.getDeviceName(device);
            if (error) {
                message = getResources().getString(R.string.dialog_BluetoothFinder_message_failedPairingWithDevice, deviceName);
                sendResult(false, "");
            } else {
                message = getResources().getString(R.string.dialog_BluetoothFinder_message_successfullyPairedWithDevice, deviceName);
                sendResult(true, device.getAddress());
            }
            bondingCustomProgressDialog.dismiss();
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            // Clearing the field makes a repeated bonding event for the same attempt do nothing.
            bondingCustomProgressDialog = null;
        }
    }


}
