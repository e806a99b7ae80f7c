/*
 * Scans barcodes with the camera and returns the first decoded text to the calling screen.
 * onCreate checks the camera permission, and scanning starts either at once or after the request
 * with code 10009 is granted; a refusal shows an alert that closes the screen. startScanning
 * attaches a presenter, starts its scan timeout, builds the result callback and sets up continuous
 * decoding for a fixed list of formats. A new decoded text ends the screen with RESULT_OK and a
 * "CODE" extra, while onScanTimeout ends it with RESULT_OK and no extra. Lifecycle methods pause
 * and resume the scanner view, and onDestroy detaches the presenter and drops the stored
 * references.
 */
package com.alrero.app.ui.activities.code_scanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.map.MapContract;
import app.ui.map.MapView;
import app.ui.binding.CodeScannerBinding;
import app.ui.alert.AlertDialogManager;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CodeScannerActivity extends BaseActivity implements MapView {
    public CodeScannerBinding binding;

    /**
     * Null until startScanning runs, so it stays null while permission is pending or refused;
     * onDestroy and onConfigurationChanged check for that.
     */
    public MapContract<MapView> presenter;
    public BeepManager beepManager;
    /**
     * Text of the last handled result, so repeated reports of the same code from continuous
     * decoding are handled only once.
     */
    public String lastCode;
    public BarcodeCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CodeScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        checkCameraPermission();
    }

    /**
     * Whether or not a rationale should be shown, the same request with code 10009 is made, and
     * the answer arrives in onRequestPermissionsResult.
     */
    public final void checkCameraPermission() {
// Checking the Permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
// Initiate Permissions Request
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10009);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10009);
            }
        } else {
            startScanning();
        }
    }

    public void startScanning() {
        presenter = new CodeScannerPresenter<>();
        presenter.onAttach(this);
        presenter.startScanTimeout();
        onStringResourcesFetched();
        // The callback has to exist before decodeContinuous is called below, which hands it to the
        // scanner view.
        createScanCallback();
        setAutoSyncEnabled(false);

        final List<BarcodeFormat> formats = Arrays.asList(
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.ITF,
                BarcodeFormat.MAXICODE,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.RSS_14,
                BarcodeFormat.RSS_EXPANDED,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
                BarcodeFormat.UPC_EAN_EXTENSION
        );

        binding.barcodeScanner.setStatusText("");
        // The decoder accepts only the listed formats, with no extra hints, UTF-8 as the character
        // set and the normal scan mode.
        binding.barcodeScanner.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats, null, "UTF-8", com.google.zxing.client.android.Intents.Scan.NORMAL_SCAN));
        // Continuous decoding keeps calling the callback with results, which is why lastCode
        // filters duplicates.
        binding.barcodeScanner.decodeContinuous(callback);

        binding.btnClose.setOnClickListener(view -> onCloseClick(view));

        beepManager = new BeepManager(this);

    }

    public final void createScanCallback() {
      callback = new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // A null text, or the same text as the previous result, is ignored; for example,
                // reading "ABC" twice handles only the first read.
                if (result.getText() != null && !result.getText().equals(lastCode)) {
                    lastCode = result.getText();
                    // update status text view
                    binding.barcodeScanner.setStatusText(result.getText());
                    // The beep manager is created at the end of startScanning; a result arriving
                    // before that would hit a null here.
                    beepManager.playBeepSoundAndVibrate();

                    // The caller receives the scanned text under the "CODE" key along with
                    // RESULT_OK.
                    final Intent data = new Intent();
                    data.putExtra("CODE", result.getText());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> list) {

            }
        };
    }

    public void triggerScan(View view) {
        // Uses the same callback as continuous scanning, so a single decode also ends the screen
        // with its result.
        binding.barcodeScanner.decodeSingle(callback);
    }

    public void pause(View view) {
        binding.barcodeScanner.pause();
    }

    public void resume(View view) {
        binding.barcodeScanner.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first, and reach the default handling only if the view
        // does not consume them or is null.
        return binding.barcodeScanner != null
                ? (binding.barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event))
                : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.barcodeScanner!= null) {
            binding.barcodeScanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.barcodeScanner != null) {
            binding.barcodeScanner.resume();
        }
        setAutoSyncEnabled(false);
    }

    public final void closeIfAllowed() {
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    private void onCloseClick(View v) {
        closeIfAllowed();
    }

    @Override
    public void onDestroy() {
        // The presenter is cleared before it is detached.
        if (null != presenter) {
            presenter.clear();
            presenter.onDetach();
        }
        presenter = null;
        // References are dropped so the callback and beep manager are not held after destruction.
        beepManager = null;
        lastCode = null;
        callback = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        // Notifies the presenter, when one exists, before the default handling.
        if (presenter != null) {
            presenter.handleConfigurationChange();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnectivityStateChanged(final  boolean isConnected) {
        onInternetConnectivityChanged(isConnected);
    }

    @Override
    public void onStringResourcesFetched() {
        binding.tvSuggestion.setText(AppDataManager.getInstance().getLocalizedString2("scanInstruction"));
    }

    @Override
    public void onScanTimeout() {
        // The result intent carries no "CODE" extra, which the caller can use to tell a timeout
        // from a scan.
        final Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10009) {
            // An empty results array, as Android returns when the request is interrupted, is
            // handled as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanning();
            } else {
                final Bundle paramsBundle = new Bundle();
                paramsBundle.putString("ERROR_TITLE", AppDataManager.getInstance().getLocalizedString2("cameraError"));
                paramsBundle.putString("ERROR_MESSAGE", AppDataManager.getInstance().getLocalizedString2("cameraPermissionMessage"));
                // The alert uses the "GENERIC_ERROR" type with the localized title and message,
                // and its dismissal callback closes the screen.
                AlertDialogManager.getInstance().showAlert(CodeScannerActivity.this, "GENERIC_ERROR",paramsBundle, params -> {
                    onErrorDismissed(params);
                }, 0);
            }
        }
    }

    /**
     * The dismissal parameters are not used; dismissing the alert always finishes the screen.
     */
    private void onErrorDismissed(Map params) {
        finish();
    }
}
