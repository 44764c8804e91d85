/*
 * Picks the trend icon straight from the status with a nested conditional, so 0 or any unknown
 * number shows the unchanged icon.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.cyrolix.smartbed.R;

/**
 * The trend icon beside a night's value, from its comparison with the night before: 1 up, 2 down,
 * anything else unchanged.
 */
public class BreathRateStatusHelper {

    public static void setStatusIcon(int status, ImageView imageView, Context context) {
        imageView.setImageResource(status == 1 ? R.mipmap.icon_up2 : status == 2 ? R.mipmap.icon_down2 : R.mipmap.icon_unchange);
    }
}
