/*
 * A dialog fragment shows a permission explanation layout as a full-width sheet pinned to the top
 * of the screen. An int argument picks the variant: value 1 hides two sections of the layout, and
 * any other value, or no arguments at all, leaves everything visible. onStart() sizes and
 * positions the dialog window before the base class continues.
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
import androidx.fragment.app.DialogFragment;

import com.cyrolix.smartbed.R;

public class HeadPermissionDialog extends DialogFragment {
    public static final String KEY_PERMISSION_TYPE = "Head_Permission_Type";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View head_dialog_view = inflater.inflate(R.layout.dialog_head_permission, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key reads as 0, which behaves the same as having no arguments.
            int args = arguments.getInt(KEY_PERMISSION_TYPE, 0);

            if (args == 1) {
                head_dialog_view.findViewById(R.id.head_per_one).setVisibility(View.GONE);
                head_dialog_view.findViewById(R.id.head_per_two).setVisibility(View.GONE);
            }
        }

        return head_dialog_view;
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The display width is measured so the window can be set to exactly the screen width,
            // with a height that wraps its content.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.gravity = Gravity.TOP;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The window's gravity and size are set before super.onStart(), where DialogFragment shows
        // the dialog, so it appears already in its final place.
        super.onStart();
    }
}
