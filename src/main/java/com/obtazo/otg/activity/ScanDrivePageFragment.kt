/*
 * Lets the user verify a drive code by scanning a QR code or typing a serial number, then records
 * the outcome. Both buttons start a screen through the same result launcher, so camera scan,
 * manual entry and the camera-denied screen all end in one callback that reads the returned
 * string. The camera button checks the permission first and, if it is missing, requests it through
 * a second launcher. A valid code sets flags on the application object and on the activity-scoped
 * view model, and temporary codes also get their own dialogs.
 */
package com.obtazo.otg.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.qrcode.CameraPermissionDenyActivity
import com.obtazo.otg.activity.qrcode.EnterSerialNumberActivity
import com.obtazo.otg.activity.qrcode.QRCodeVerifier
import com.obtazo.otg.activity.qrcode.ScanQrCodeActivity
import com.obtazo.otg.utils.CommonAlertDialog

class ScanDrivePageFragment : Fragment(R.layout.scan_drive_page_view) {

    /**
     * Scoped to the host activity, so the verified state set here is shared with other fragments
     * of that activity.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Launchers are property initializers because they must be registered before the fragment is
     * created.
     */
    private val scanQrCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val scannedContent = result.data?.getStringExtra("extra_qr_code_result")
            // Canceled results, missing data or an empty string are ignored with no dialog.
            if (!scannedContent.isNullOrEmpty()) {
                val isValid = QRCodeVerifier.verify(scannedContent)
                // Computed whatever the validity, because it picks the dialog in both branches: a
                // valid temp code shows success, an invalid temp code shows the temp failure, and
                // an invalid non-temp code shows the generic error.
                val isTemp = QRCodeVerifier.isTempCode(scannedContent)
                if (isValid) {
                    // Mark verified
                    OTGApplication.getInstance().codeVerified = true
                    // Both application flags are written before the view model is notified, so
                    // observers of the view model see them already set.
                    OTGApplication.getInstance().verifiedWithTemp = isTemp
                    mainViewModel.setCodeVerified(true)
                    if (isTemp) {
                        showTempCodeSuccessDialog()
                    }
                } else {
                    if (isTemp) {
                        showTempCodeFailedDialog()
                    } else {
                        showQRCodeErrorDialog()
                    }
                }
            }
        }
    }

    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            scanQrCodeLauncher.launch(Intent(requireContext(), ScanQrCodeActivity::class.java))
        } else {
            // After a denial, false here typically means the system will no longer prompt, so the
            // user goes to the denied screen instead of getting a toast.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                scanQrCodeLauncher.launch(Intent(requireContext(), CameraPermissionDenyActivity::class.java))
            } else {
                Toast.makeText(requireContext(), "Camera permission is required", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatButton>(R.id.btnScanQrCode).setOnClickListener {
            // Skips the permission request when the camera is already granted.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                scanQrCodeLauncher.launch(Intent(requireContext(), ScanQrCodeActivity::class.java))
            } else {
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }

        view.findViewById<AppCompatButton>(R.id.btnEnterSerialNumber).setOnClickListener {
            // Uses the scan launcher, so an entered code is processed only if that screen returns
            // it under the same result extra.
            scanQrCodeLauncher.launch(Intent(requireContext(), EnterSerialNumberActivity::class.java))
        }
    }

    private fun showQRCodeErrorDialog() {
        // Shown for an invalid non-temporary code, and its OK handler is empty.
        CommonAlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.invalid_qr_code))
            .setContent(getString(R.string.invalid_qr_code_body))
            .setTopButton(getString(R.string.btn_ok)) {
            }
            .show()
            .setCancelable(false)
    }

    private fun showTempCodeSuccessDialog() {
        CommonAlertDialog.Builder(requireContext())
            .setContent(getString(R.string.temp_qr_code_alert_message))
            .setTopButton(getString(R.string.btn_ok)) {}
            .show()
            .setCancelable(false)
    }

    private fun showTempCodeFailedDialog() {
        // Uses the same message as the success dialog but adds the invalid-code title.
        CommonAlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.invalid_qr_code))
            .setContent(getString(R.string.temp_qr_code_alert_message))
            .setTopButton(getString(R.string.btn_ok)) {}
            .show()
            .setCancelable(false)
    }
}
