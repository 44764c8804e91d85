/*
 * The constructor builds a vertical box that holds the progress bar and a hidden message line. It
 * then sets the box as the dialog's content, with no title and a clear window background, so only
 * the rounded box shows. setMessage reveals the message line the first time it sets text. Touches
 * outside the box do not close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dark box with a spinning progress wheel and an optional message, shown while work goes on.
 * Built in code, so it needs no layout.
 */
public class LoadingDialog extends Dialog {
    public final ProgressBar progressBar;
    public final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, new ProgressBar(context));
    }

    /**
     * The protected form lets a subclass supply its own ProgressBar, and the public one passes a
     * default one.
     */
    protected LoadingDialog(Context context, ProgressBar progressBar) {
        super(context);
        this.progressBar = progressBar;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels by the screen density. At density 3, the 20
        // dp padding is 60 px and the 120 dp minimum width is 360 px.
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        // The 0xE6 alpha makes the dark fill about 90% opaque, and the corner radius is 12 dp.
        box.setBackground(ShapeUtils.createBackground(0xE6172446, 12 * density));
        box.setMinimumWidth((int) (120 * density));
        box.addView(progressBar);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        // Half the padding above the text separates it from the wheel.
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setVisibility(TextView.GONE);
        box.addView(messageView);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(box);
        if (getWindow() != null) {
            // The transparent window background hides the default dialog frame, so the rounded
            // corners show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextView.VISIBLE);
    }
}
