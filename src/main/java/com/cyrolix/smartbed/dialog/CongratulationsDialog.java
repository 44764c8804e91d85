/*
 * DialogFragment that shows a points reward message. onCreateView inflates the layout, bolds the
 * number and title, and appends the suffix to the "value" argument. It also blocks dismissal by
 * outside taps and posts a refresh event on the default EventBus. onStart then centers the window
 * at content width on a transparent background. An arguments Bundle must be set before the dialog
 * is shown.
 */
package com.cyrolix.smartbed.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrolix.smartbed.R;

import org.greenrobot.eventbus.EventBus;

public class CongratulationsDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing is done here, once the dialog window exists, rather than in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_congratulations, container, false);
        view.findViewById(R.id.dialog_congra_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView textView = view.findViewById(R.id.dialog_num);
        textView.getPaint().setFakeBoldText(true);
        TextView tv2 = view.findViewById(R.id.dialog_title);
        tv2.getPaint().setFakeBoldText(true);
        // getArguments() must be non-null. A value of "20" shows as "20积分"; a missing key shows
        // "null" before the suffix, because string concatenation turns null into "null".
        textView.setText(getArguments().getString("value") + "积分");
        //设置不能点击空白处关闭
        getDialog().setCanceledOnTouchOutside(false);
        //通知刷新我的评论列表
        EventBus.getDefault().post("need_refresh_my_comment_list");
        // The refresh event above is posted every time onCreateView runs, not only the first time
        // the dialog is shown.
        return view;
    }
}
