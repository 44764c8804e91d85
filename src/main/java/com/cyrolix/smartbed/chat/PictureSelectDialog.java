package com.cyrolix.smartbed.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cyrolix.smartbed.R;

/**
 * Lets the customer-service chat pick what to send: from the phone (onPick) or new from the
 * camera (onCapture). Type 1 offers pictures and photos, type 2 files and videos.
 */
public class PictureSelectDialog extends DialogFragment {

    public interface OnSelectListener {
        void onPick();

        void onCapture();

        void cancel();
    }

    public final int type;
    public final OnSelectListener listener;

    public PictureSelectDialog(int type, OnSelectListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * Made anew by the system with its screen (the phone turned): the page that asked is gone with
     * the old screen, so onCreate closes it.
     */
    public PictureSelectDialog() {
        this(0, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "PictureSelectDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        addButton(root, type == 1 ? R.string.chat_pick_picture : R.string.chat_pick_file, () -> listener.onPick());
        addButton(root, type == 1 ? R.string.chat_take_photo : R.string.chat_record_video, () -> listener.onCapture());
        addButton(root, R.string.cancel, () -> listener.cancel());
        return root;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        listener.cancel();
    }

    private void addButton(LinearLayout root, int text, Runnable action) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        root.addView(button);
    }
}
