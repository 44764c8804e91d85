/*
 * Hands LoadingDialog a horizontal ProgressBar, then caps it at 100 and makes it 200dp wide,
 * converted to pixels with the screen density.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A LoadingDialog with a bar that shows how far the work has got, 0 to 100.
 */
public class ProgressMessageDialog extends LoadingDialog {

    public ProgressMessageDialog(Context context) {
        super(context, new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        progressBar.setMax(100);
        // Example: at density 2.625 the width is 525 px; the int cast drops any fraction.
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (200 * context.getResources().getDisplayMetrics().density),
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setProgress(int value) {
        progressBar.setProgress(value);
    }
}
