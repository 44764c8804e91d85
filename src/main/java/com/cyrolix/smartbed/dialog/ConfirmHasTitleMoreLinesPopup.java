/*
 * Centered confirm dialog with a title, two content lines, confirm and cancel buttons, and an
 * optional error block built from a list of reasons. The constructor only stores the texts, the
 * list and the callback. onCreate looks up the views and fills them. Both buttons dismiss the
 * popup and then pass the clicked view to the one callback, so callers tell the buttons apart by
 * that view. The error block appears only when the list has exactly three entries and its first or
 * second entry is non-empty.
 */
package com.cyrolix.smartbed.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.cyrolix.smartbed.R;

import java.util.List;

public class ConfirmHasTitleMoreLinesPopup extends CenterPopupView {
    public String contentText = "";
    public String content2Text = "";
    public String confirmText = "";
    public String cancelText = "";
    public String titleText = "";
    public TextView contentView;
    public TextView content2View;
    public TextView cancelView;
    public TextView confirmView;
    public TextView titleView;

    public TextView causeView;
    public TextView suggestView;
    public TextView descView;

    public LinearLayout percentLayout;
    public LinearLayout errorLayout;

    public final MoreLinesCallback callback;
    /**
     * Read in onCreate as cause, suggestion, description by index; size() is called on it there,
     * so it must be non-null by then.
     */
    public final List<String> reasons;

    public ConfirmHasTitleMoreLinesPopup(Context host, String title, String content, String content2, String confirmText, String cancelText, List<String> reasons, MoreLinesCallback callback) {
        super(host);
        this.callback = callback;
        this.contentText = content;
        this.content2Text = content2;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.titleText = title;
        this.reasons = reasons;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        titleView.setText(titleText);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(confirmText);

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(cancelText);

        contentView = findViewById(R.id.tv_content);
        contentView.setText(contentText);

        content2View = findViewById(R.id.tv_content_2);
        content2View.setText(content2Text);
        causeView = findViewById(R.id.cause);
        suggestView = findViewById(R.id.suggest);
        descView = findViewById(R.id.desc);
        errorLayout = findViewById(R.id.ll_error);
        percentLayout = findViewById(R.id.ll_percent);
        // When callback is null, confirm does nothing at all and the popup stays open; otherwise
        // the popup is dismissed first and the callback then receives the confirm view.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    dismiss();
                    callback.onClick(v);
                }
            }
        });
        // Cancel takes the same dismiss-then-report path with its own view, so the callback can
        // compare the view's id to tell it from confirm.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(v);
            }
        });

        // Example: ["low power", "", "details"] shows the block with an empty suggestion after its
        // label; ["", "", "x"] or any list of another size hides it. The third entry alone never
        // makes the block visible.
        if (reasons.size() == 3 && (!TextUtils.isEmpty(reasons.get(0)) || !TextUtils.isEmpty(reasons.get(1)))) {
            // Cause and suggestion are prefixed with their localized labels, while the description
            // is shown as given.
            causeView.setText(getResources().getString(R.string.sdd_reasons) + reasons.get(0));
            suggestView.setText(getResources().getString(R.string.sdd_suggests) + reasons.get(1));
            descView.setText(reasons.get(2));
            errorLayout.setVisibility(VISIBLE);
        } else {
            errorLayout.setVisibility(GONE);
        }

    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_custom_has_title_two_line_center;
    }

    /**
     * One interface serves both buttons; v is whichever button view was clicked.
     */
    public interface MoreLinesCallback {
        void onClick(View v);
    }
}
