/*
 * Pairs this device with a POS screen and then hands off to MainActivity. On creation it makes
 * sure a hardware id exists, generating and saving a random UUID if the stored one is blank, and
 * shows that id as text and as a QR code. It then polls KitchenPrintJobRepo.CheckScreen with the
 * id every INTERVAL milliseconds until the screen reports Active. Once active, it saves the
 * returned token and auto-refresh flag, then checks location and Bluetooth permissions before
 * starting MainActivity. Both permission callbacks call isPermissionsReady again, so the launch
 * resumes after each grant, and onDestroy removes any pending poll.
 */
package com.zalvador.inzziikds.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.zalvador.inzziikds.BaseActivity;
import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.configuration.ConfigurationManager;
import com.zalvador.inzziikds.dataservices.dataapi.models.CheckConnectedScreenResponse;
import com.zalvador.inzziikds.repository.dataapi.KitchenPrintJobRepo;
import com.zalvador.inzziikds.utils.Misctool;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class StartupActivity extends BaseActivity {
    private Handler handler = new Handler();
    private static final long INTERVAL = 30000; // 30 seconds
    private final ActivityResultLauncher<String[]> locationPermissionRequest =
            registerForActivityResult(new ActivityResultContracts
                            .RequestMultiplePermissions(), result -> {
                        // getOrDefault returns a boxed Boolean, so the null checks guard the
                        // unboxing; both fine and coarse must be granted to continue.
                        Boolean fineLocationGranted = result.getOrDefault(
                                Manifest.permission.ACCESS_FINE_LOCATION, false);
                        Boolean coarseLocationGranted = result.getOrDefault(
                                Manifest.permission.ACCESS_COARSE_LOCATION, false);
                        if (fineLocationGranted != null && fineLocationGranted
                                && coarseLocationGranted != null && coarseLocationGranted) {
                            // Fine and coarse location access granted.
                            Toast.makeText(this,getResources().getString(R.string.permission_bluetooth_success), Toast.LENGTH_SHORT).show();
                            // Re-enters the permission chain, which now moves on to the Bluetooth
                            // check or launches MainActivity.
                            isPermissionsReady();
                        } else {
                            // Location access not fully granted.
                            Toast.makeText(this,getResources().getString(R.string.permission_bluetooth_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
            );

    private final ActivityResultLauncher<String[]> requestBluetoothPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts
                            .RequestMultiplePermissions(), result -> {
                        Boolean bluetoothConnect = result.getOrDefault(
                                Manifest.permission.BLUETOOTH_CONNECT, false);
                        Boolean bluetoothScan = result.getOrDefault(
                                Manifest.permission.BLUETOOTH_SCAN, false);
                        if (bluetoothConnect != null && bluetoothConnect
                                && bluetoothScan != null && bluetoothScan) {
                            // Bluetooth connect and scan access granted.
                            Toast.makeText(this,getResources().getString(R.string.permission_bluetooth_success), Toast.LENGTH_SHORT).show();
                            // Re-runs the chain; if location and Bluetooth are both granted,
                            // MainActivity starts here.
                            isPermissionsReady();
                        } else {
                            // Bluetooth access not fully granted.
                            Toast.makeText(this,getResources().getString(R.string.permission_bluetooth_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
            );

    ImageView IvImage;
    SurfaceView qrCodeScanner;
    TextView qrCodeText;

    /**
     * Requests at most one permission group per call, location first and Bluetooth only once
     * location is held, and returns false while either is missing. Granting happens asynchronously
     * in the launcher callbacks, which call isPermissionsReady and so come back here.
     */
    private boolean isPermissionsGranted() {
        if (!Misctool.isAccessFineCoarseLocationPermissionGranted(this)) {
            // Location is requested only after the user accepts this explanation dialog; choosing
            // No closes the application instead.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this). setIcon(android.R.drawable.ic_dialog_info).
                    setTitle(getResources().getString(R.string.activity_startUp_DialogAlertTitle))
                    .setMessage(getResources().getString(R.string.activity_startUp_DialogAlertMessage))
                    .setPositiveButton(getResources().getString(R.string.activity_startUp_DialogAlertYes), (dialog1, id) -> locationPermissionRequest.launch(new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    })).setNegativeButton(getResources().getString(R.string.activity_startUp_DialogAlertNo), (dialog12, id) -> Misctool.closeApplication(this));
            dialog.show();
            return false;
        }
        if (!Misctool.isBluetoothConnectScanPermissionGranted(this)) {
            requestBluetoothPermissionLauncher.launch(new String[] {
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            });
            return false;
        }
        return true;
    }

    private void generateAndDisplayQRCode(String input) {
        // Set the text of your TextView to the UUID
        qrCodeText.setText(input);

        // Masking uiMode keeps only the night bits; when night mode is undefined the text keeps
        // its layout color.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                qrCodeText.setTextColor(getResources().getColor(R.color.white));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                qrCodeText.setTextColor(getResources().getColor(R.color.black));
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        // Generate and display barcode
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        try {
            // Use BarcodeEncoder to generate a QR code BitMatrix
            BitMatrix bitMatrix = barcodeEncoder.encode(input, BarcodeFormat.QR_CODE, 400, 400);

            // Create a Bitmap from the BitMatrix
            Bitmap bitmap =         Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);

            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                for (int y = 0; y < bitMatrix.getHeight(); y++) {
                    // Each set module becomes a black pixel and each unset one a white pixel.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
                }
            }

            // Draw the Bitmap centered on the SurfaceView
            qrCodeScanner.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        int left = (canvas.getWidth() - bitmap.getWidth()) / 2;
                        int top = (canvas.getHeight() - bitmap.getHeight()) / 2;
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(bitmap, left, top, null);
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        } catch (WriterException e) {
            // If encoding fails, only the text is shown and no QR is drawn.
            e.printStackTrace();
        }
    }

    private KitchenPrintJobRepo kitchenPrintJobRepo = null;
    /**
     * The same Runnable instance is posted every time, so removeCallbacks in onDestroy can find
     * and remove the pending one.
     */
    private final Runnable fetchRunnable = this::fetchPeriodically;
    private boolean stopFetching = false;

    private void fetchPeriodically() {
        // Once activation has been seen, any poll that was already queued does nothing.
        if (stopFetching) { // Check the flag first
            return;
        }

        boolean isReadyToGo = false;

        try {
            // Calling get() on the future blocks until CheckScreen completes.
            CheckConnectedScreenResponse response = kitchenPrintJobRepo.CheckScreen(ConfigurationManager.getConfig().getHardwareUniqueId()).get();
            if (response != null && response.Active) {
                ConfigurationManager.getConfig().setToken(response.Token);
                // A screen name beginning with a dot turns auto-refresh on, so ".Kitchen" gives
                // true and "Kitchen" gives false.
                ConfigurationManager.getConfig().setIsAutoRefresh(response.Name.startsWith("."));
                ConfigurationManager.save(this);
                isReadyToGo = true;
                stopFetching = true;  // Set the flag to true
            }
        } catch (ExecutionException | InterruptedException e) {
            // A failed check counts as not ready, so the poll below is rescheduled.
            Toast.makeText(this, getResources().getString(R.string.screen_not_connected_to_pos), Toast.LENGTH_LONG).show();
        }

        if (!isReadyToGo) {
            // Reschedules itself and shows the QR views in place of IvImage, so the code stays
            // visible until the screen is activated.
            handler.postDelayed(fetchRunnable, INTERVAL);
            IvImage.setVisibility(View.GONE);
            qrCodeScanner.setVisibility(View.VISIBLE);
            qrCodeText.setVisibility(View.VISIBLE);
        }
        else
        {
            // The poll has stopped, so leaving this activity now depends only on the permission
            // checks.
            isPermissionsReady();
        }
    }

    /**
     * Called by the poll and by both permission callbacks. When a permission is missing it returns
     * and waits for a callback to call it again, so MainActivity starts only once everything has
     * been granted.
     */
    public void isPermissionsReady() {
        if (!isPermissionsGranted()) return;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_startup);
        IvImage = findViewById(R.id.IvImage);
        qrCodeScanner = findViewById(R.id.qrCodeScanner);
        qrCodeText = findViewById(R.id.qrCodeText);
        kitchenPrintJobRepo = new KitchenPrintJobRepo(getApplication());
        String uuid = ConfigurationManager.getConfig().getHardwareUniqueId();
        // A null, empty or whitespace-only id is replaced and saved, so later launches show the
        // same id and QR code.
        if (uuid == null || uuid.trim().equals("")) {
            uuid = UUID.randomUUID().toString();
            ConfigurationManager.getConfig().setHardwareUniqueId(uuid);
            ConfigurationManager.save(this);
        }
        // The QR is set up before the first poll, which runs synchronously inside onCreate; later
        // polls go through the handler.
        generateAndDisplayQRCode(uuid);
        fetchPeriodically();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued poll so none runs against a destroyed activity.
        handler.removeCallbacks(fetchRunnable);
    }

    /**
     * Runs a single readiness check. When the check fails it shows the QR views; when it succeeds
     * it opens MainActivity directly, without saving the token or checking permissions the way
     * fetchPeriodically does.
     */
    private void ReadyToGo() {
        if (!IsReadyToGo()) {
            IvImage.setVisibility(View.GONE);
            qrCodeScanner.setVisibility(View.VISIBLE);
            qrCodeText.setVisibility(View.VISIBLE);
            return;
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Makes sure a hardware id exists in the same way onCreate does, then makes one blocking
     * CheckScreen call. It returns true only for a non-null, Active response; an exception shows a
     * toast and returns false.
     */
    private boolean IsReadyToGo()
    {
        String uuid = ConfigurationManager.getConfig().getHardwareUniqueId();
        if (uuid == null || uuid.trim().equals("")) {
            uuid = UUID.randomUUID().toString();
            ConfigurationManager.getConfig().setHardwareUniqueId(uuid);
            ConfigurationManager.save(this);
        }
        try {
            CheckConnectedScreenResponse response =  kitchenPrintJobRepo.CheckScreen(uuid).get();
            if (response != null && response.Active)
                return true;

        } catch (ExecutionException | InterruptedException e) {
            Toast.makeText(this, getResources().getString(R.string.screen_not_connected_to_pos), Toast.LENGTH_LONG).show();
            return false;
        }
        return false;
    }
}
