/*
 * Supplies the guide library with a text-view pointer placed below the highlighted view and
 * shifted 10 further down; tapping it runs the caller's listener.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.Component;

/**
 * Pointer under the highlighted button of the guide; tapping it runs the given listener. Built in
 * code.
 */
public class GuideComponent implements Component {
    public final View.OnClickListener listener;

    public GuideComponent(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        TextView pointer = new TextView(inflater.getContext());
        pointer.setText("\u25B2");
        pointer.setTextColor(Color.WHITE);
        // setTextSize with one argument uses sp, so the pointer scales with the user's font size.
        pointer.setTextSize(32);
        pointer.setOnClickListener(listener);
        return pointer;
    }

    @Override
    public int getAnchor() {
        // ANCHOR_BOTTOM places the view under the highlighted target, and getYOffset shifts it
        // further.
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
