/*
 * A dialog fragment that shows a single layout of permission explanation sections (camera,
 * location, BLE, file, file scan, write, record) and hides every section not covered by a type
 * string read from its arguments bundle. onCreateView inflates the layout and hides sections by
 * type; onStart then places the dialog window at the top of the screen at full display width. The
 * caller picks one of the public constants and stores it under PERMISSION_TYPE_KEY before the
 * fragment is shown.
 */
package com.cyrolix.smartbed.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;

import com.cyrolix.smartbed.R;

public class PermissionDialog extends DialogFragment {

    /**
     * Bundle key for one of the type constants below; it is read only in onCreateView.
     */
    public static final String PERMISSION_TYPE_KEY = "p_type";
    /**
     * Single-section types: each branch for these hides all six other sections.
     */
    public static final String ONLY_CAMERA = "only_camera";
    public static final String ONLY_LOCATION = "only_location";
    public static final String ONLY_BLE = "only_ble";
    public static final String ONLY_FILE = "only_file";
    public static final String ONLY_FILE_SCAN = "only_file_scan";
    public static final String ONLY_WRITE = "only_write";
    public static final String ONLY_RECORD = "only_record";

    /**
     * Combined types: each keeps the sections it names and hides the rest, e.g. BLE_LOCATION_WRITE
     * hides camera, file, file scan and record, leaving BLE, location and write.
     */
    public static final String CAMERA_AND_FILE = "camera_and_file";
    public static final String CAMERA_BLE_AND_LOCATION = "camera_ble_and_location";
    public static final String BLE_AND_LOCATION = "ble_and_location";
    public static final String CAMERA_AND_LOCATION = "camera_and_location";
    public static final String BLE_LOCATION_WRITE = "ble_location_write";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // All seven sections are looked up first so that any branch below can hide any of them.
        View view = inflater.inflate(R.layout.dialog_permission, container, false);
        LinearLayoutCompat cameraInfoLayout = view.findViewById(R.id.permission_camera);
        LinearLayoutCompat locationInfoLayout = view.findViewById(R.id.permission_location);
        LinearLayoutCompat bleInfoLayout = view.findViewById(R.id.permission_ble);
        LinearLayoutCompat fileInfoLayout = view.findViewById(R.id.permission_file);
        LinearLayoutCompat fileScanInfoLayout = view.findViewById(R.id.permission_file_scan);
        LinearLayoutCompat writeInfoLayout = view.findViewById(R.id.permission_write);
        LinearLayoutCompat recordInfoLayout = view.findViewById(R.id.permission_record);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields "", which matches no constant, so no section is hidden and the
            // layout shows as inflated; the same happens for any unrecognised string.
            String pType = arguments.getString(PERMISSION_TYPE_KEY, "");
            // Each branch hides the sections outside its type and leaves the named ones at the
            // visibility the layout gives them.
            if (ONLY_CAMERA.equals(pType)) {
                locationInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (ONLY_LOCATION.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (ONLY_BLE.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                locationInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (ONLY_FILE.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                locationInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (ONLY_FILE_SCAN.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                locationInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (ONLY_WRITE.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                locationInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (CAMERA_AND_FILE.equals(pType)) {
                locationInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (CAMERA_BLE_AND_LOCATION.equals(pType)) {
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (BLE_AND_LOCATION.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (CAMERA_AND_LOCATION.equals(pType)) {
                bleInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (BLE_LOCATION_WRITE.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.GONE);
            } else if (ONLY_RECORD.equals(pType)) {
                cameraInfoLayout.setVisibility(View.GONE);
                locationInfoLayout.setVisibility(View.GONE);
                bleInfoLayout.setVisibility(View.GONE);
                fileInfoLayout.setVisibility(View.GONE);
                fileScanInfoLayout.setVisibility(View.GONE);
                writeInfoLayout.setVisibility(View.GONE);
                recordInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no arguments bundle at all, only the file section is hidden, so this differs
            // from a bundle without the key, which hides nothing.
            fileInfoLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        // getDialog() returns null when the fragment is not shown as a dialog; window sizing is
        // then skipped entirely.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The display width in pixels becomes the window width below, so the dialog spans the
            // screen edge to edge instead of using the default dialog width.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The modified params are written back with setAttributes so the top gravity takes
            // effect on the window.
            params.gravity = Gravity.TOP;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // DialogFragment shows its dialog in super.onStart(), so the gravity and size set above
        // are already in place when the dialog first appears.
        super.onStart();
    }
}
