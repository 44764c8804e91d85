/*
 * Builds its content in onCreate: a vertical list with one text row for each prefix from
 * PickerDataFactory, added to attachPopupContainer. Each row's checked flag comes from comparing
 * its prefix string with current's, and that flag picks the row's text colour. A null current
 * leaves no row checked.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrolix.smartbed.bean.PhonePrefix;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

import unnamed.PickerDataFactory;
import unnamed.ShapeUtils;

/**
 * List of dialling prefixes shown beside the prefix label. The current prefix is highlighted; a
 * tap reports the chosen one to the listener and closes the list. Built in code.
 */
public class PhonePrefixAttachPopup extends AttachPopupView {
    public final PhonePrefix current;
    public final OnPrefixSelectListener listener;

    public interface OnPrefixSelectListener {
        void onPrefixSelected(int position, PhonePrefix phonePrefix);
    }

    public PhonePrefixAttachPopup(Context context, PhonePrefix current, OnPrefixSelectListener listener) {
        super(context);
        this.current = current;
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(ShapeUtils.createBackground(0xFF1E2D66, 8 * density));
        // The checked flag is written onto these prefix objects themselves, so the one handed to
        // the listener carries it.
        final List<PhonePrefix> prefixes = PickerDataFactory.createPhonePrefixes(getContext());
        for (int i = 0; i < prefixes.size(); i++) {
            // Captured for each row, so each click reports its own position and prefix.
            final int position = i;
            final PhonePrefix prefix = prefixes.get(i);
            prefix.checked = current != null && prefix.prefix.equals(current.prefix);
            TextView item = new TextView(getContext());
            item.setText(prefix.prefix + "  " + prefix.name);
            item.setTextColor(prefix.checked ? Color.WHITE : 0xFF8B9CA8);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                // The popup is dismissed before the listener runs, so the choice is reported while
                // the popup closes.
                dismiss();
                if (listener != null) {
                    listener.onPrefixSelected(position, prefix);
                }
            });
            list.addView(item);
        }
        // The list becomes the whole content of the attach container.
        attachPopupContainer.addView(list);
    }
}
