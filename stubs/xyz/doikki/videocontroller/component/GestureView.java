// Stand-in for dkplayer's GestureView: in the middle of the video while a slide seeks or changes
// brightness or volume, telling the new position or level.
package xyz.doikki.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import xyz.doikki.videoplayer.controller.IGestureComponent;

public class GestureView extends ComponentBase implements IGestureComponent {
    private final TextView label;

    public GestureView(Context context) {
        super(context);
        setVisibility(GONE);
        label = label("");
        label.setBackgroundColor(0x99000000);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onStartSlide() {
        if (controlWrapper != null) {
            controlWrapper.hide();
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        // Minutes are not wrapped at 60, so 3,725,000 ms reads 62:05, where dkplayer's time text
        // shows hours as 1:02:05.
        label.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d", slidePosition / 60000, slidePosition / 1000 % 60,
                duration / 60000, duration / 1000 % 60));
    }

    @Override
    public void onBrightnessChange(int percent) {
        label.setText("\u2600 " + percent + "%");
    }

    @Override
    public void onVolumeChange(int percent) {
        label.setText("\u266A " + percent + "%");
    }
}
