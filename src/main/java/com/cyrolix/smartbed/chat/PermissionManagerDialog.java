/*
 * Shows an explanation of the asked permissions and, on confirm, asks the system for all of them
 * at once. The constructor registers the permission launcher. showDialog puts the dialog on
 * screen, and onCreateView builds its text lines and two buttons. The system's answer comes back
 * in onPermissionsResult, which closes the dialog and folds the whole answer into one boolean for
 * the listener. Each way out closes the dialog before the listener is told: confirm after the
 * system answers, the cancel button, or a back press or outside tap.
 */
package com.cyrolix.smartbed.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.PermissionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Explains the permissions the customer-service chat needs, then asks the system for them. The
 * listener hears true only when every one is granted; cancelling counts as refused.
 */
public class PermissionManagerDialog extends DialogFragment {

    /**
     * Told once per dialog, with true only when the system granted every permission it was asked
     * for.
     */
    public interface OnPermissionResultListener {
        void onResult(boolean granted);
    }

    public final String title;
    public final String description;
    public final ArrayList<PermissionInfo> permissions;
    public final OnPermissionResultListener listener;
    /**
     * Registered in the constructor because AndroidX accepts a result registration only before the
     * fragment is created; registering later, in onCreateView for example, throws.
     */
    public final ActivityResultLauncher<String[]> requestLauncher;

    public PermissionManagerDialog(String title, String description, ArrayList<PermissionInfo> permissions,
                                   OnPermissionResultListener listener) {
        this.title = title;
        this.description = description;
        this.permissions = permissions;
        this.listener = listener;
        // The method reference routes the system's answer, a map from permission to granted, into
        // onPermissionsResult.
        requestLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult);
    }

    /**
     * Made anew by the system with its screen (the phone turned): the page that asked is gone with
     * the old screen, so onCreate closes it.
     */
    public PermissionManagerDialog() {
        // An empty list, so allPermissions and onCreateView still work on it; the null listener is
        // what onCreate tests to close it.
        this(null, null, new ArrayList<>(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "PermissionManagerDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Raw pixels, since setPadding takes pixels and not dp.
        root.setPadding(32, 32, 32, 32);
        addText(root, title);
        addText(root, description);
        // One line per PermissionInfo, as "name: description".
        for (PermissionInfo info : permissions) {
            addText(root, info.getName() + ": " + info.getDescription());
        }
        Button confirm = new Button(requireContext());
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> requestLauncher.launch(allPermissions()));
        root.addView(confirm);
        Button cancel = new Button(requireContext());
        cancel.setText(R.string.cancel);
        // dismiss() does not trigger onCancel, so the refusal is reported here by hand, and only
        // once.
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onResult(false);
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs on a back press or an outside tap, which close the dialog without going through
        // either button.
        listener.onResult(false);
    }

    private void addText(LinearLayout root, String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        root.addView(view);
    }

    /**
     * Flattens each PermissionInfo's permission list into one array, in the given order and
     * keeping any duplicates.
     */
    public final String[] allPermissions() {
        List<String> all = new ArrayList<>();
        for (PermissionInfo info : permissions) {
            for (String permission : info.getPermission()) {
                all.add(permission);
            }
        }
        return all.toArray(new String[0]);
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // Starts false for an empty answer, so a request that returns no entries counts as
        // refused.
        boolean granted = !result.isEmpty();
        for (Boolean each : result.values()) {
            // A missing or null value counts as refused. For example, {CAMERA: true, RECORD_AUDIO:
            // false} gives true & true & false = false.
            granted &= Boolean.TRUE.equals(each);
        }
        dismiss();
        listener.onResult(granted);
    }
}
