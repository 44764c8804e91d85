/*
 * Builds and shows the app's modal dialogs from inflated layouts, filling in caller-supplied text
 * and wiring buttons to caller-supplied callbacks. Most show methods first close whatever dialog
 * sits in their static slot, build a new one, store it back in that slot and then resize its
 * window; button handlers close the dialog through the matching dismiss method and call the
 * listener before or after that. Several show methods share a slot, so opening one closes another:
 * the three single-button variants share singleDialog, and the loading spinners share
 * currentDialog with the tip, remark and health dialogs. The nested CommonDialog is a chained
 * builder for an icon, message and two-button dialog kept in its own static slot. All methods
 * touch views, so they must run on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.ui.TextClick;
import com.cyrolix.smartbed.activity.AllBedActivity2;
import com.cyrolix.smartbed.activity.WebViewActivity;
import org.apache.commons.lang3.StringUtils;

public class DialogHelper {
    /**
     * These type strings match the case labels in CommonDialog.setType. The show methods below
     * pass the same literals directly rather than these constants, so the two must stay spelled
     * alike.
     */
    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_INFO = "info";
    /**
     * Each static Dialog field is a slot holding the latest dialog of one kind, or null once it
     * has been dismissed through the matching method; keeping the reference is what lets a later
     * show call or a button handler close the dialog without having it passed around.
     */
    public static Dialog bindDialog;
    public static Dialog confirmDialog;
    /**
     * Shared by showTips, showChangeRemark, showInfoShort, every loading variant and both health
     * tip methods, so showing any of them closes whichever of them was open.
     */
    public static Dialog currentDialog;
    public static Dialog detailDialog;
    /**
     * Used by showClearAccount, showGobindWithListener and showJudgeWeightThickness; it is
     * distinct from bindDialog, which only showGobindDialog fills.
     */
    public static Dialog gobindDialog;
    public static Dialog infoDoubleDialog;
    public static Dialog infoShortDialog;
    public static Dialog leaveDurationDialog;
    public static Dialog messageDialog;
    // true while the second phone field is shown
    public static boolean phoneWarned;
    public static Dialog pendingDialog;
    public static Dialog qrAuthDialog;
    public static Dialog serviceDialog;
    public static Dialog singleDialog;
    /**
     * Holds both the phone entry dialog and the titled single-button dialog, so showWarmPhone and
     * showTSingle close each other.
     */
    public static Dialog tSingleDialog;
    /**
     * Shared by showSnoreTip and showNewTip; only one of the two can be open.
     */
    public static Dialog tipDialog;
    public static Dialog titleDialog;
    public static Dialog updateDialog;

    /**
     * Most handlers call this without a null check, so callers must pass a listener; only showTips
     * tolerates null.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Receives a comma-joined string: the selected function ids from the QR dialog or the one or
     * two phone entries from showWarmPhone.
     */
    public interface OnTextSubmitListener {
        void onTextSubmitted(String text);
    }

    /**
     * Receives the picker position multiplied by five, not the picker index itself.
     */
    public interface OnValuePickedListener {
        void onValueSelected(int value);
    }

    /**
     * The inner try blocks let a failing setText leave its view at the layout's default while the
     * dialog still opens; the outer catch means an inflate or show failure leaves no dialog and no
     * callback.
     */
    public static void showDetail(Context context, String text, String buttonText, final OnConfirmListener listener) {
        dismissDetailDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(buttonText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvText = (TextView) view.findViewById(R.id.tv_detail);
            try {
                tvText.setText(text);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            detailDialog = builder.show();
            WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
            // The sizes are applied to the window of the dialog that is already showing.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            detailDialog.getWindow().setAttributes(params);
            // The dialog is closed before the listener runs, so a listener that calls showDetail
            // again keeps its new dialog; in the reverse order dismissDetailDialog would close the
            // freshly stored one.
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissDetailDialog();
                    listener.onConfirm();
                }
            });
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Unlike most show methods this closes the old slot inline and sizes the window to a fixed
     * dimension resource instead of the full screen width.
     */
    public static void showGobindDialog(Context context, String word, String confirm, String cancel, final OnConfirmListener listener, final OnCancelListener onCancelListener) {
        if (bindDialog != null) {
            bindDialog.dismiss();
            bindDialog = null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        // Not cancelable, so back and outside taps do nothing; only the two buttons or
        // dismissBindDialog close it.
        builder.setCancelable(false);
        builder.create();
        TextView tvWords = (TextView) view.findViewById(R.id.tv_words);
        Button gobindConfirm = (Button) view.findViewById(R.id.gobind_confirm);
        Button gobindCancel = (Button) view.findViewById(R.id.gobind_cancel);
        tvWords.setText(word);
        gobindConfirm.setText(confirm);
        gobindCancel.setText(cancel);
        bindDialog = builder.show();
        WindowManager.LayoutParams params = bindDialog.getWindow().getAttributes();
        params.width = context.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bindDialog.getWindow().setAttributes(params);
        gobindCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the slot is cleared, so it can still read bindDialog; a
                // listener that opened a new bind dialog here would see it closed by the next two
                // lines.
                onCancelListener.onCancel();
                DialogHelper.bindDialog.dismiss();
                DialogHelper.bindDialog = null;
            }
        });
        gobindConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                DialogHelper.bindDialog.dismiss();
                DialogHelper.bindDialog = null;
            }
        });
    }

    /**
     * The listener may be null; the confirm handler checks before calling it.
     */
    public static void showTips(Context context, String tips, final OnConfirmListener onConfirmListener) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        currentDialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        currentDialog.setCancelable(false);
        // The window content is replaced only after show: an AlertDialog installs its own layout
        // while it is first created and shown, which would overwrite a view set earlier.
        currentDialog.show();
        currentDialog.getWindow().setContentView(view);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissCurrentDialog();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }

    /**
     * Only cancel is wired here; the caller's confirm listener receives the click and must close
     * the dialog itself, for example through dismissGobindDialog.
     */
    public static void showClearAccount(Context context, View.OnClickListener onConfirmClickListener) {
        dismissGobindDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_account, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        Button gobindConfirm = (Button) view.findViewById(R.id.gobind_confirm);
        Button gobindCancel = (Button) view.findViewById(R.id.gobind_cancel);
        gobindDialog = builder.show();
        WindowManager.LayoutParams params = gobindDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        gobindDialog.getWindow().setAttributes(params);
        gobindConfirm.setOnClickListener(onConfirmClickListener);
        gobindCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissGobindDialog();
            }
        });
    }

    /**
     * The context must be an Activity, because the confirm handler casts it to start the bed list
     * screen and finish the current one.
     */
    public static void showSingleGoToAllBed(final Context context, String word) {
        dismissSingleDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);
        Button confirmBt = (Button) view.findViewById(R.id.bt_confirm);
        ((TextView) view.findViewById(R.id.tv_words)).setText(word);
        confirmBt.setText(context.getResources().getString(R.string.i_know));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        singleDialog = builder.show();
        // Cancel flags are set on the shown dialog, so back and outside taps cannot close it; the
        // only way out is the button, which leaves this screen.
        singleDialog.setCancelable(false);
        singleDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = singleDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        singleDialog.getWindow().setAttributes(params);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissSingleDialog();
                Intent intent = new Intent(context, AllBedActivity2.class);
                // CLEAR_TOP removes screens above an existing bed list instance, and finishing
                // this activity right after keeps it from staying behind the bed list.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * The remark dialog stays open on a reserved name so the user can retype, but closes on an
     * empty entry; only a valid remark reaches the listener.
     */
    public static void showChangeRemark(final Context context, final OnRemarkAddListener onRemarkAddListener) {
        dismissCurrentDialog();
        View alertDialogview = LayoutInflater.from(context).inflate(R.layout.dialog_change_remark, null);
        final EditText changeRemakr = (EditText) alertDialogview.findViewById(R.id.et_change_remark);
        TextView changeCancel = (TextView) alertDialogview.findViewById(R.id.tv_change_cancel);
        TextView changeOk = (TextView) alertDialogview.findViewById(R.id.tv_change_add);
        changeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissCurrentDialog();
            }
        });
        changeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = changeRemakr.getText().toString().trim();
                // trim runs first, so input of only spaces counts as empty and takes this branch,
                // closing the dialog with a toast.
                if (StringUtils.isEmpty(remark)) {
                    DialogHelper.dismissCurrentDialog();
                    ToastUtils2.showToast(context, "info", 0, context.getResources().getString(R.string.tran_remark_null));
                } else if (remark.equals("Me") || remark.equals("sc_my_bed")) {
                    ToastUtils2.showToast(context, "info", 0, context.getResources().getString(R.string.tran_tyy_another_remark));
                } else {
                    onRemarkAddListener.onRemarkAdded(remark);
                    // The field is emptied before closing; setText("") already empties it, and
                    // clear acts on the same editable.
                    changeRemakr.setText("");
                    changeRemakr.getText().clear();
                    // Same effect as dismissCurrentDialog but without its catch, so a failing
                    // dismiss here propagates from the click handler.
                    DialogHelper.getCurrentDialog().dismiss();
                    DialogHelper.setCurrentDialog(null);
                }
            }
        });
        currentDialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        currentDialog.getWindow().setContentView(alertDialogview);
        // An AlertDialog sets this flag when it sees no text field of its own, which blocks the
        // soft keyboard; because the EditText arrived through setContentView, clearing it lets the
        // keyboard open for the remark field.
        currentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Differs from showSingle only in the button label resource and in being non-cancelable, so
     * back does not close it.
     */
    public static void showSingleIKnow(Context context, String word) {
        dismissSingleDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);
        Button confirmBt = (Button) view.findViewById(R.id.bt_confirm);
        ((TextView) view.findViewById(R.id.tv_words)).setText(word);
        confirmBt.setText(context.getResources().getString(R.string.i_know));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        singleDialog = builder.show();
        singleDialog.setCancelable(false);
        singleDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = singleDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        singleDialog.getWindow().setAttributes(params);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissSingleDialog();
            }
        });
    }

    /**
     * Cancelable by back but not by outside taps; a back press closes the dialog while
     * singleDialog keeps its reference until the next dismissSingleDialog.
     */
    public static void showSingle(Context context, String word) {
        dismissSingleDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single, null);
        Button confirmBt = (Button) view.findViewById(R.id.bt_confirm);
        ((TextView) view.findViewById(R.id.tv_words)).setText(word);
        confirmBt.setText(context.getResources().getString(R.string.know));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        singleDialog = builder.show();
        singleDialog.setCancelable(true);
        singleDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = singleDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        singleDialog.getWindow().setAttributes(params);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissSingleDialog();
            }
        });
    }

    /**
     * Same flow as showClearAccount with the gobind layout, whose message and button texts come
     * from the layout; the caller's confirm listener must close the dialog.
     */
    public static void showGobindWithListener(Context context, View.OnClickListener onConfirmClickListener) {
        dismissGobindDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        Button gobindConfirm = (Button) view.findViewById(R.id.gobind_confirm);
        Button gobindCancel = (Button) view.findViewById(R.id.gobind_cancel);
        gobindDialog = builder.show();
        WindowManager.LayoutParams params = gobindDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        gobindDialog.getWindow().setAttributes(params);
        gobindConfirm.setOnClickListener(onConfirmClickListener);
        gobindCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissGobindDialog();
            }
        });
    }

    /**
     * No cancel flags are set, so the dialog keeps the builder's default and back or an outside
     * tap also closes it, leaving currentDialog set until the next dismiss.
     */
    public static void showInfoShort(Context context, String tip) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_short, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        ((TextView) view.findViewById(R.id.tv_info_tips)).setText(tip);
        currentDialog = builder.show();
        WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(params);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissCurrentDialog();
            }
        });
    }

    /**
     * Uses its own infoShortDialog slot, so it can stay open alongside a loading spinner held in
     * currentDialog; it is non-cancelable, so the listener runs whenever the dialog closes through
     * its button.
     */
    public static void showInfoShortWithButton(Context context, String tip, String confirm, final OnConfirmListener onConfirmListener) {
        dismissInfoShortDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_short, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        ((TextView) view.findViewById(R.id.tv_info_tips)).setText(tip);
        confirmTv.setText(confirm);
        infoShortDialog = builder.show();
        WindowManager.LayoutParams params = infoShortDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        infoShortDialog.getWindow().setAttributes(params);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissInfoShortDialog();
                onConfirmListener.onConfirm();
            }
        });
    }

    /**
     * Confirm calls the listener and then closes; cancel only closes, without any callback, and
     * back also closes without a callback.
     */
    public static void showInfoDouble(Context context, String tip, String confirm, final OnConfirmListener onConfirmListener) {
        dismissInfoDoubleDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_double, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        ((TextView) view.findViewById(R.id.tv_info_tips)).setText(tip);
        confirmTv.setText(confirm);
        infoDoubleDialog = builder.show();
        WindowManager.LayoutParams params = infoDoubleDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        infoDoubleDialog.getWindow().setAttributes(params);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm();
                // Closing after the listener means a listener that reopens this dialog has its new
                // one closed by this call.
                DialogHelper.dismissInfoDoubleShortcut();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissInfoDoubleShortcut();
            }
        });
    }

    /**
     * Returns the chosen functions as "1", "2" or "1,2" through the text listener; cancel and back
     * differ, since only the cancel button calls onCancelListener.
     */
    public static void showQrAuthFunSelect(final Context context, final boolean isShowFun1, final OnTextSubmitListener onTextSubmitListener, final OnCancelListener onCancelListener) {
        dismissQrAuthDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_auth_fun_select, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            final CheckBox cb1 = (CheckBox) view.findViewById(R.id.cb_auth_1);
            final CheckBox cb2 = (CheckBox) view.findViewById(R.id.cb_auth_2);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            ((RelativeLayout) view.findViewById(R.id.rl_auth_fun_1)).setVisibility(isShowFun1 ? 0 : 8);
            qrAuthDialog = builder.show();
            qrAuthDialog.setCanceledOnTouchOutside(true);
            qrAuthDialog.setCancelable(true);
            WindowManager.LayoutParams params = qrAuthDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            qrAuthDialog.getWindow().setAttributes(params);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked cases: row one shown with both boxes checked gives "1" then "1,2";
                    // only box two gives "2"; only box one gives "1".
                    String selectState = "" + ((isShowFun1 && cb1.isChecked()) ? "1" : "");
                    if (cb2.isChecked()) {
                        selectState = selectState + (StringUtils.isEmpty(selectState) ? "2" : ",2");
                    }
                    // With nothing selected a toast asks for a choice and the dialog stays open;
                    // neither listener runs.
                    if (StringUtils.isEmpty(selectState)) {
                        CommonUtils.showCenteredToast(context, context.getResources().getString(R.string.tran_sel_share_fun));
                        return;
                    }
                    DialogHelper.dismissQrAuthShortcut();
                    onTextSubmitListener.onTextSubmitted(selectState);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissQrAuthShortcut();
                    onCancelListener.onCancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showClearAccount with a different layout, but outside taps are blocked; back
     * still closes it because no cancelable flag is cleared.
     */
    public static void showJudgeWeightThickness(Context context, View.OnClickListener onConfirmClickListener) {
        dismissGobindDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_judge_weight_thickness, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        Button gobindConfirm = (Button) view.findViewById(R.id.gobind_confirm);
        Button gobindCancel = (Button) view.findViewById(R.id.gobind_cancel);
        gobindDialog = builder.show();
        gobindDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = gobindDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        gobindDialog.getWindow().setAttributes(params);
        gobindConfirm.setOnClickListener(onConfirmClickListener);
        gobindCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissGobindDialog();
            }
        });
    }

    /**
     * Both buttons call their listener first and then close; the key listener also routes back to
     * onCancelListener.
     */
    public static void showTitleDialog(Context context, String word, String ok, String cancel, String title, final OnCancelListener onCancelListener, final OnConfirmListener onConfirmListener) {
        dismissTitleDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_d_title, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        TextView tvWord = (TextView) view.findViewById(R.id.tv_words);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
        tvWord.setText(word);
        tvTitle.setText(title);
        btConfirm.setText(ok);
        btCancel.setText(cancel);
        titleDialog = builder.show();
        titleDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = titleDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        titleDialog.getWindow().setAttributes(params);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onConfirm();
                DialogHelper.dismissTitleDialog();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelListener.onCancel();
                DialogHelper.dismissTitleDialog();
            }
        });
        titleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // The key listener sees both the down and the up event of the back key.
                // Returning false keeps the dialog's own back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        // The catch keeps a failing cancel callback from escaping the key event;
                        // the dialog is then closed only if onCancel did not throw.
                        onCancelListener.onCancel();
                        DialogHelper.dismissTitleDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Not cancelable, so only the two buttons close it and each button always calls exactly one of
     * the listeners after closing.
     */
    public static void showPrivacyService(Context context, final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        dismissServiceDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_service, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button btOk = (Button) view.findViewById(R.id.bt_ok);
            Button btNo = (Button) view.findViewById(R.id.bt_no);
            TextView tv = (TextView) view.findViewById(R.id.tv_message);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(context.getResources().getString(R.string.privacy_protocol_2));
            // The clickable span sits at fixed character offsets in the privacy resource string,
            // so any translation or edit of that string must keep the linked words at those
            // offsets; a string shorter than the end offset makes setSpan throw, the outer catch
            // swallows it and no dialog opens.
            spannableStringBuilder.setSpan(new TextClick(), 111, 122, 33);
            // Without a link movement method the TextView does not pass taps to its clickable
            // spans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spannableStringBuilder);
            serviceDialog = builder.show();
            serviceDialog.setCanceledOnTouchOutside(false);
            serviceDialog.setCancelable(false);
            WindowManager.LayoutParams params = serviceDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            serviceDialog.getWindow().setAttributes(params);
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissServiceDialogShortcut();
                    onConfirmListener.onConfirm();
                }
            });
            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissServiceDialogShortcut();
                    onCancelListener.onCancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the agreement prompt with two inline links, one per document, each opening the web
     * view screen with a URL and title from resources.
     */
    public static void showServiceAgreement(final Context context, final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        dismissServiceDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_service2, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            TextView btOk = (TextView) view.findViewById(R.id.bt_ok);
            TextView btNo = (TextView) view.findViewById(R.id.bt_no);
            ((TextView) view.findViewById(R.id.tv_tips)).setText("您点击\"同意\"，即表示您已阅读并同意更新后的《用户协议》及《隐私政策》");
            TextView waringTv = (TextView) view.findViewById(R.id.tv_click);
            SpannableStringBuilder builder2 = new SpannableStringBuilder();
            builder2.append("查看《用户协议》及《隐私政策》");
            // The first link starts at the first occurrence of the symbol resource inside the
            // fixed literal and covers six characters; the symbol must occur in the literal, or
            // indexOf gives -1, setSpan throws and the outer catch leaves no dialog.
            int i1 = "查看《用户协议》及《隐私政策》".indexOf(context.getResources().getString(R.string.pwd_login_symbol));
            builder2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", context.getResources().getString(R.string.url_agreement));
                    intent.putExtra("title", context.getResources().getString(R.string.newlogin_useragree));
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super runs first so the colour and underline set here are the final drawing
                    // state rather than being reset by the default link style.
                    ds.setColor(-10195823);
                    ds.setUnderlineText(false);
                }
            }, i1, i1 + 6, 0);
            // lastIndexOf picks the last occurrence, so with two occurrences each link gets its
            // own range; with only one, both spans land on the same six characters.
            int i2 = "查看《用户协议》及《隐私政策》".lastIndexOf(context.getResources().getString(R.string.pwd_login_symbol));
            builder2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", context.getResources().getString(R.string.url_privacy));
                    intent.putExtra("title", context.getResources().getString(R.string.newlogin_privacy));
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(-10195823);
                    ds.setUnderlineText(false);
                }
            }, i2, i2 + 6, 0);
            waringTv.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE keeps the text as a span-carrying buffer so the clickable spans survive
            // being set.
            waringTv.setText(builder2, TextView.BufferType.SPANNABLE);
            serviceDialog = builder.show();
            serviceDialog.setCanceledOnTouchOutside(false);
            serviceDialog.setCancelable(false);
            WindowManager.LayoutParams params = serviceDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            serviceDialog.getWindow().setAttributes(params);
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissServiceDialogShortcut();
                    onConfirmListener.onConfirm();
                }
            });
            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissServiceDialogShortcut();
                    onCancelListener.onCancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most dismiss methods this leaves the field set after dismissing, so serviceDialog may
     * point at a closed dialog; dismissing a closed Dialog again has no effect.
     */
    public static void dismissServiceDialog() {
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }

    public static void dismissServiceDialogShortcut() {
        dismissServiceDialog();
    }

    /**
     * Kept as a named entry point for the phone dialog; the joining rules are in joinNonEmpty.
     */
    public static String joinPhones(String data1, String data2) {
        return joinNonEmpty(data1, data2);
    }

    /**
     * The input string seeds the fields: one entry fills the first field, two comma-separated
     * entries also reveal and fill the second; the dialog closes only after a valid submission.
     */
    public static void showWarmPhone(final Context context, String data, String ok, final OnTextSubmitListener onTextSubmitListener) {
        dismissWarmPhoneDialog();
        try {
            // The flag is static and shared with the click handlers, so it is reset here;
            // otherwise a second field revealed in an earlier dialog would change validation for
            // this one.
            phoneWarned = false;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_warm_phone, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button btOk = (Button) view.findViewById(R.id.bt_confirm);
            final TextView addTv = (TextView) view.findViewById(R.id.tv_add_more);
            final EditText phone1 = (EditText) view.findViewById(R.id.et_phone1);
            final EditText phone2 = (EditText) view.findViewById(R.id.et_phone2);
            // Worked cases: "a,b" fills both fields; "a" and "a," both give one element since
            // split drops trailing empties; "" gives one empty element; "a,b,c" has three and
            // fills only the first field with "a". A null data string throws here and the catch
            // leaves no dialog.
            String[] dataArray = data.split(",");
            if (2 == dataArray.length) {
                addTv.setVisibility(View.GONE);
                phone2.setVisibility(View.VISIBLE);
                phoneWarned = true;
                phone1.setText(dataArray[0]);
                phone2.setText(dataArray[1]);
            } else {
                phone1.setText(dataArray[0]);
            }
            btOk.setText(ok);
            tSingleDialog = builder.show();
            tSingleDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = tSingleDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tSingleDialog.getWindow().setAttributes(params);
            // Revealing the second field is one-way: the link hides itself and the flag stays true
            // until the next showWarmPhone.
            addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTv.setVisibility(View.GONE);
                    phone2.setVisibility(View.VISIBLE);
                    DialogHelper.setPhoneWarned(true);
                }
            });
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String p1 = phone1.getText().toString().trim();
                    String p2 = phone2.getText().toString().trim();
                    // With two fields, each non-empty entry must be valid and at least one must be
                    // present; one valid entry beside an empty one is accepted. With one field the
                    // first entry is required and must be valid.
                    if (DialogHelper.isPhoneWarned()) {
                        if (!p1.equals("") && !CommonUtils.isValidAccount(context, p1)) {
                            Toast.makeText(context, context.getResources().getString(R.string.tran_input_correct_em1), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!p2.equals("") && !CommonUtils.isValidAccount(context, p2)) {
                            Toast.makeText(context, context.getResources().getString(R.string.tran_input_correct_em2), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (p1.equals("") && p2.equals("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.tran_input_em_phone), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Empty entries are dropped by the join, so p1 "" and p2 "x" submit
                            // "x", while two valid entries submit "p1,p2".
                            onTextSubmitListener.onTextSubmitted(DialogHelper.joinPhones(p1, p2));
                        }
                    } else if (p1.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.tran_input_em_phone), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!CommonUtils.isValidAccount(context, p1)) {
                        Toast.makeText(context, context.getResources().getString(R.string.tran_input_correct_em1), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        onTextSubmitListener.onTextSubmitted(p1);
                    }
                    // Reached only after a submission; each early return above keeps the dialog
                    // open with a toast so the user can correct the entry.
                    DialogHelper.dismissWarmPhoneDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the tSingleDialog slot with showWarmPhone, so it closes an open phone dialog; the
     * inner try blocks let a failing setText still leave the dialog shown.
     */
    public static void showTSingle(Context context, String strTitle, String word, String ok, final OnConfirmListener onConfirmListener) {
        dismissWarmPhoneDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_t_single, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ok);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvWord = (TextView) view.findViewById(R.id.tv_words);
            try {
                tvWord.setText(word);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            try {
                tvTitle.setText(strTitle);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            tSingleDialog = builder.show();
            WindowManager.LayoutParams params = tSingleDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tSingleDialog.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissWarmPhoneDialog();
                    onConfirmListener.onConfirm();
                }
            });
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Two actions close the same dialog: the button calls the first listener and the demo text
     * calls the second; both close before calling back so a listener may open another tip.
     */
    public static void showSnoreTip(Context context, String strTitle, String word, String ok, final OnConfirmListener onConfirmListener, final OnConfirmListener onConfirmListener2) {
        dismissTipDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_snore_tip, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ok);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvWord = (TextView) view.findViewById(R.id.tv_words);
            try {
                tvWord.setText(word);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            try {
                tvTitle.setText(strTitle);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            TextView tvFangan = (TextView) view.findViewById(R.id.tv_demo);
            tipDialog = builder.show();
            WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tipDialog.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissTipDialog();
                    onConfirmListener.onConfirm();
                }
            });
            tvFangan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissTipDialog();
                    onConfirmListener2.onConfirm();
                }
            });
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Same shape as showSnoreTip with a single button and no second action; it replaces any tip
     * held in tipDialog.
     */
    public static void showNewTip(Context context, String strTitle, String word, String ok, final OnConfirmListener onConfirmListener) {
        dismissTipDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_tip, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ok);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvWord = (TextView) view.findViewById(R.id.tv_words);
            try {
                tvWord.setText(word);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            try {
                tvTitle.setText(strTitle);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            tipDialog = builder.show();
            WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tipDialog.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissTipDialog();
                    onConfirmListener.onConfirm();
                }
            });
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The picker shows positions 0 to 6, labelled by displayValues, and defaultPosition selects
     * the starting one.
     */
    public static void showLeaveDuration(Context context, String[] displayValues, int defaultPosition, final OnValuePickedListener onValuePickedListener) {
        dismissLeaveDurationDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_leave_duration, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            builder.setView(view);
            builder.create();
            final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np_leave_duration);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(6);
            // displayValues needs at least seven entries to cover the range; a shorter array makes
            // NumberPicker throw and the catch leaves no dialog.
            numberPicker.setDisplayedValues(displayValues);
            numberPicker.setValue(defaultPosition);
            numberPicker.setDescendantFocusability(393216);
            // Forces black picker text, applied through the helper after the values are set.
            NumberPickerUtil.setTextColor(numberPicker, Color.parseColor("#000000"));
            Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
            leaveDurationDialog = builder.show();
            leaveDurationDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = leaveDurationDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            leaveDurationDialog.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissLeaveDurationDialog();
                    // each picker step is five units
                    onValuePickedListener.onValueSelected(numberPicker.getValue() * 5);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and "" both count as empty. Worked cases: ("a","b") gives "a,b"; ("", "b") gives "b";
     * ("a", null) gives "a"; when both are empty the second argument is returned, so the result
     * can be null.
     */
    public static String joinNonEmpty(String part, String addition) {
        if (StringUtils.isEmpty(part)) {
            return addition;
        }
        if (StringUtils.isEmpty(addition)) {
            return part;
        }
        return part + "," + addition;
    }

    /**
     * Hides cancel and keeps the default OK handler, which closes the dialog without any callback.
     */
    public static void showErrorToast(Context context, String errorMsg) {
        dismissCurrentDialog();
        new CommonDialog(context).setType("error").setMessage(errorMsg).setCancelVisible(false).show2();
    }

    public static void showSuccessWithCallback(Context context, String content, OnDialogButtonListener onOkListener) {
        dismissCurrentDialog();
        new CommonDialog(context).setType("success").setMessage(content).setCancelVisible(false).setOkListener(onOkListener).show2();
    }

    /**
     * Leaves the cancel button visible with its default close handler, while OK goes to the
     * caller's listener.
     */
    public static void showInfoWithCallback(Context context, String content, OnDialogButtonListener onOkListener) {
        dismissCurrentDialog();
        // The caller's OK listener replaces the default close action, so it must close the dialog
        // itself, for example with CommonDialog.dismissDialog.
        new CommonDialog(context).setType("info").setMessage(content).setOkListener(onOkListener).show2();
    }

    public static void showErrorWithCallback(Context context, String content, OnDialogButtonListener onOkListener) {
        dismissCurrentDialog();
        new CommonDialog(context).setType("error").setMessage(content).setCancelVisible(false).setOkListener(onOkListener).show2();
    }

    /**
     * Does not close currentDialog first, so a loading spinner there stays up; the CommonDialog
     * constructor still closes any earlier CommonDialog.
     */
    public static void showInfoWithButtons(Context context, String content, String title, String okText, String cancelText, OnDialogButtonListener onOkListener, OnDialogButtonListener onCancelListener) {
        new CommonDialog(context).setType("info").setTitle(title).setMessage(content).setOkText(okText).setCancelText(cancelText).setOkListener(onOkListener).setCancelListener(onCancelListener).show2();
    }

    public static void showSuccessWithButtons(Context context, String content, String okText, String cancelText, OnDialogButtonListener onOkListener, OnDialogButtonListener onCancelListener) {
        dismissCurrentDialog();
        new CommonDialog(context).setType("success").setMessage(content).setOkText(okText).setCancelText(cancelText).setOkListener(onOkListener).setCancelListener(onCancelListener).show2();
    }

    /**
     * Neither back nor outside taps close this spinner; it stays until dismissCurrentDialog runs.
     */
    public static void showLoadingWithText(Context context, String text) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView tipText = (TextView) view.findViewById(R.id.tipTextView);
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
        tipText.setText(text);
        // A plain Dialog with the loading style rather than an AlertDialog, so the content view
        // can be set before show.
        currentDialog = new Dialog(context, R.style.loading_dialog);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentDialog.show();
    }

    /**
     * The text argument is not placed in the layout here; only the spinning image shows.
     */
    public static void showLoading(Context context, String text) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView tipText = (TextView) view.findViewById(R.id.tipTextView);
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loading_dialog);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        currentDialog = builder.show();
        currentDialog.setCanceledOnTouchOutside(false);
        // Set after show, this overrides the builder's non-cancelable setting: back closes the
        // spinner while outside taps still do not.
        currentDialog.setCancelable(true);
        try {
            // A zero dim amount leaves the screen behind the spinner undarkened.
            currentDialog.getWindow().setDimAmount(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
        // Both sizes wrap the content so the window is only as large as the spinner.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        currentDialog.getWindow().setAttributes(params);
    }

    /**
     * Only outside taps are blocked; back closes the spinner since cancelable keeps its default.
     */
    public static void showLoadingNewBed(Context context) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_newbed, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ((ImageView) view.findViewById(R.id.img)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
        currentDialog = new Dialog(context, R.style.loading_dialog);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentDialog.show();
    }

    /**
     * Builds exactly the same spinner as showLoadingNewBed through the same slot.
     */
    public static void showLoadingNewBedCopy(Context context) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_newbed, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ((ImageView) view.findViewById(R.id.img)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
        currentDialog = new Dialog(context, R.style.loading_dialog);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentDialog.show();
    }

    /**
     * Same as showLoadingWithText except that back can close the spinner; outside taps still
     * cannot.
     */
    public static void showCancelableLoadingWithText(Context context, String text) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView tipText = (TextView) view.findViewById(R.id.tipTextView);
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
        tipText.setText(text);
        currentDialog = new Dialog(context, R.style.loading_dialog);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(true);
        currentDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentDialog.show();
    }

    /**
     * Replaces currentDialog without first closing what it held; the catch keeps a failing content
     * swap from escaping, leaving the empty shown dialog.
     */
    public static void showHealthTips(Context context, String title, String tips) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_healthtips, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_healthtips_title);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_healthtips_content);
        TextView btOk = (TextView) view.findViewById(R.id.tv_healthtips_ok);
        tvTitle.setText(title);
        tvTips.setText(tips);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissCurrentDialog();
            }
        });
        currentDialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        try {
            currentDialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showHealthTips, but closes the previous currentDialog first and sets the button label.
     */
    public static void showHealthTipsWithButton(Context context, String title, String tips, String btnName) {
        dismissCurrentDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_healthtips, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_healthtips_title);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_healthtips_content);
        TextView btOk = (TextView) view.findViewById(R.id.tv_healthtips_ok);
        tvTitle.setText(title);
        tvTips.setText(tips);
        btOk.setText(btnName);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissCurrentDialog();
            }
        });
        currentDialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        try {
            currentDialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in its own messageDialog slot, so a message can appear over a loading spinner or a tip
     * held in currentDialog.
     */
    public static void showMessage(Context context, String content, String title) {
        dismissMessageDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        TextView tvtitle = (TextView) view.findViewById(R.id.tv_message_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message_content);
        TextView tvOK = (TextView) view.findViewById(R.id.tv_message_ok);
        tvMessage.setText(content);
        tvtitle.setText(title);
        messageDialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        messageDialog.setCancelable(false);
        messageDialog.show();
        messageDialog.getWindow().setContentView(view);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.dismissMessageDialog();
            }
        });
    }

    public static Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Returns the value it stored so it can be used inside an expression.
     */
    public static Dialog setCurrentDialog(Dialog currentDialog2) {
        currentDialog = currentDialog2;
        return currentDialog2;
    }

    /**
     * Identical to dismissCurrentDialog; both catch a failing dismiss.
     */
    public static void dismissDialogQuietly() {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If dismiss throws, the catch keeps the caller running and the field is not cleared, since
     * the null assignment comes after dismiss.
     */
    public static void dismissCurrentDialog() {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLeaveDurationDialog() {
        try {
            if (leaveDurationDialog != null) {
                leaveDurationDialog.dismiss();
                leaveDurationDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No catch here, so a dismiss that throws reaches the caller.
     */
    public static void dismissInfoShortDialog() {
        if (infoShortDialog != null) {
            infoShortDialog.dismiss();
            infoShortDialog = null;
        }
    }

    public static void dismissInfoDoubleDialog() {
        if (infoDoubleDialog != null) {
            infoDoubleDialog.dismiss();
            infoDoubleDialog = null;
        }
    }

    /**
     * Delegates directly; the dialog's button handlers go through this name.
     */
    public static void dismissInfoDoubleShortcut() {
        dismissInfoDoubleDialog();
    }

    /**
     * Clears the slot shared by showWarmPhone and showTSingle, so it closes whichever of the two
     * is showing.
     */
    public static void dismissWarmPhoneDialog() {
        try {
            if (tSingleDialog != null) {
                tSingleDialog.dismiss();
                tSingleDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPhoneWarned() {
        return phoneWarned;
    }

    /**
     * Returns the stored value, mirroring setCurrentDialog.
     */
    public static boolean setPhoneWarned(boolean phoneWarned2) {
        phoneWarned = phoneWarned2;
        return phoneWarned2;
    }

    /**
     * Closes and clears the pending slot, catching a failing dismiss.
     */
    public static void dismissPendingDialog() {
        try {
            if (pendingDialog != null) {
                pendingDialog.dismiss();
                pendingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissSingleDialog() {
        try {
            if (singleDialog != null) {
                singleDialog.dismiss();
                singleDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both clicks go to the caller's listeners and the dialog is not cancelable, so the caller
     * must close it through dismissUpdateDialog; the cancel control here is an image, not a
     * button.
     */
    public static void showUpdate3(Context context, String name, String words, String title, String sign, View.OnClickListener onCancelClickListener, View.OnClickListener onConfirmClickListener) {
        dismissUpdateDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update3, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        Button gobindConfirm = (Button) view.findViewById(R.id.gobind_confirm);
        ImageView gobindCancel = (ImageView) view.findViewById(R.id.gobind_cancel);
        TextView tvWords = (TextView) view.findViewById(R.id.tv_words);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvWords.setText(words);
        tvTitle.setText(title);
        updateDialog = builder.show();
        WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        updateDialog.getWindow().setAttributes(params);
        gobindConfirm.setOnClickListener(onConfirmClickListener);
        gobindCancel.setOnClickListener(onCancelClickListener);
    }

    public static void dismissUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * Like showUpdate3 but with a text cancel button labelled by negativeName and no dimming
     * behind the window.
     */
    public static void showUpdate(Context context, String words, String title, String negativeName, View.OnClickListener onCancelClickListener, View.OnClickListener onConfirmClickListener) {
        dismissUpdateDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        Button gobindConfirm = (Button) view.findViewById(R.id.gobind_confirm);
        Button gobindCancel = (Button) view.findViewById(R.id.gobind_cancel);
        TextView tvWords = (TextView) view.findViewById(R.id.tv_words);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvWords.setText(words);
        tvTitle.setText(title);
        gobindCancel.setText(negativeName);
        updateDialog = builder.show();
        try {
            updateDialog.getWindow().setDimAmount(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        updateDialog.getWindow().setAttributes(params);
        gobindConfirm.setOnClickListener(onConfirmClickListener);
        gobindCancel.setOnClickListener(onCancelClickListener);
    }

    /**
     * Closes the slot filled only by showGobindDialog, catching a failing dismiss.
     */
    public static void dismissBindDialog() {
        try {
            if (bindDialog != null) {
                bindDialog.dismiss();
                bindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No catch, so a dismiss that throws reaches the caller.
     */
    public static void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    public static void dismissTipDialog() {
        try {
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the title dialog's listeners run, so a listener that reopens the title dialog
     * has it closed here.
     */
    public static void dismissTitleDialog() {
        if (titleDialog != null) {
            titleDialog.dismiss();
            titleDialog = null;
        }
    }

    public static void dismissQrAuthDialog() {
        try {
            if (qrAuthDialog != null) {
                qrAuthDialog.dismiss();
                qrAuthDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDetailDialog() {
        try {
            if (detailDialog != null) {
                detailDialog.dismiss();
                detailDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates directly; the QR dialog's button handlers go through this name.
     */
    public static void dismissQrAuthShortcut() {
        dismissQrAuthDialog();
    }

    /**
     * Built with chained setters and shown with show2; the views are created per instance, but the
     * Dialog itself lives in a static field shared by every instance.
     */
    public static class CommonDialog {
        /**
         * Static, so getDialog, setDialog and dismissDialog work without an instance and any
         * CommonDialog can be closed from a listener.
         */
        public static Dialog dialog;
        public View customView;
        public View rootView;
        public ImageView iconImg;
        public TextView titleText;
        public TextView btnCancel;
        public TextView btnOk;
        public TextView messageText;

        public static Dialog getDialog() {
            return dialog;
        }

        public static Dialog setDialog(Dialog loginDialog) {
            dialog = loginDialog;
            return loginDialog;
        }

        /**
         * Closes and clears the shared slot, catching a failing dismiss; the constructor calls it
         * before making a new dialog.
         */
        public static void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each instance closes any earlier one, then creates a fresh AlertDialog and stores it in
         * the static field. The default button handlers act on whatever that field holds when
         * tapped, so only one CommonDialog is open at a time.
         */
        public CommonDialog(Context context) {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog, null);
            this.iconImg = (ImageView) this.rootView.findViewById(R.id.iv_dialog_icon);
            this.titleText = (TextView) this.rootView.findViewById(R.id.tv_dialog_title);
            this.btnCancel = (TextView) this.rootView.findViewById(R.id.tv_dialog_cancel);
            // The default cancel and OK handlers close whatever dialog the static slot holds at
            // tap time and clear it.
            this.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.getDialog().dismiss();
                    CommonDialog.setDialog((Dialog) null);
                }
            });
            this.btnOk = (TextView) this.rootView.findViewById(R.id.tv_dialog_ok);
            this.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.getDialog().dismiss();
                    CommonDialog.setDialog((Dialog) null);
                }
            });
            this.messageText = (TextView) this.rootView.findViewById(R.id.tv_dialog_content);
            // The earlier dialog is closed before the new one is created and stored, so the static
            // slot never holds two open dialogs.
            dismissDialog();
            dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
            dialog.setCancelable(false);
        }

        /**
         * Only hides: passing true does not bring back a button hidden earlier.
         */
        public CommonDialog setCancelVisible(boolean visible) {
            if (!visible) {
                this.btnCancel.setVisibility(View.GONE);
            }
            return this;
        }

        public CommonDialog setOkVisible(boolean visible) {
            if (!visible) {
                this.btnOk.setVisibility(View.GONE);
            }
            return this;
        }

        public CommonDialog setCancelText(String text) {
            this.btnCancel.setText(text);
            return this;
        }

        public CommonDialog setOkText(String text) {
            this.btnOk.setText(text);
            return this;
        }

        public CommonDialog setMessage(String message) {
            this.messageText.setText(message);
            return this;
        }

        /**
         * Replaces the default close handler, so the listener must close the dialog itself; it
         * receives this instance.
         */
        public CommonDialog setCancelListener(final OnDialogButtonListener listener) {
            this.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDialogAction(CommonDialog.this);
                }
            });
            return this;
        }

        /**
         * Replaces the default close handler on OK as well; the listener decides whether the
         * dialog closes.
         */
        public CommonDialog setOkListener(final OnDialogButtonListener listener) {
            this.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDialogAction(CommonDialog.this);
                }
            });
            return this;
        }

        public CommonDialog setTitle(String title) {
            this.titleText.setText(title);
            return this;
        }

        /**
         * Picks the icon by exact type string; any other value leaves the layout's default icon,
         * and a null type throws in the switch.
         */
        public CommonDialog setType(String type) {
            switch (type) {
                case "success":
                    this.iconImg.setBackgroundResource(R.mipmap.icon_success);
                    break;
                case "info":
                    this.iconImg.setBackgroundResource(R.mipmap.icon_info);
                    break;
                case "error":
                    this.iconImg.setBackgroundResource(R.mipmap.icon_error);
                    break;
                default:
                    break;
            }
            return this;
        }

        /**
         * Shows first and then swaps in the root view, since the AlertDialog would otherwise
         * install its own layout over it; a failure is printed and leaves the dialog as shown so
         * far.
         */
        public void show2() {
            try {
                dialog.show();
                dialog.getWindow().setContentView(this.rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnDialogButtonListener {
        void onDialogAction(CommonDialog commonDialog);
    }

    /**
     * Called by showChangeRemark only with a trimmed, non-empty remark that is not one of the
     * reserved names.
     */
    public interface OnRemarkAddListener {
        void onRemarkAdded(String str);
    }

    /**
     * Not closable by outside taps; each button calls its listener and then clears confirmDialog.
     */
    public static void showBlueGreyDialog(Context context, String content, String ok, String cancel, final OnCancelListener onCancelListener, final OnConfirmListener onConfirmListener) {
        dismissConfirmDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_d_blue_grey, null);
        TextView tvWord = (TextView) view.findViewById(R.id.tv_words);
        Button btConfirm = (Button) view.findViewById(R.id.bt_confirm);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
        tvWord.setText(content);
        btConfirm.setText(ok);
        btCancel.setText(cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        confirmDialog = builder.show();
        confirmDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        confirmDialog.getWindow().setAttributes(params);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the slot is cleared, so a listener that opens another
                // blue-grey dialog has it closed by the next line.
                onConfirmListener.onConfirm();
                DialogHelper.dismissConfirmDialog();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelListener.onCancel();
                DialogHelper.dismissConfirmDialog();
            }
        });
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Back runs onConfirm rather than onCancel. It runs only
                // for the up event. Returning false lets the dialog's default back handling
                // cancel it, since the dialog stays cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        onConfirmListener.onConfirm();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * No catch, so a dismiss that throws reaches the caller.
     */
    public static void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Shared by the three gobind-slot show methods, which call it first, and by their cancel
     * buttons.
     */
    public static void dismissGobindDialog() {
        if (gobindDialog != null) {
            gobindDialog.dismiss();
            gobindDialog = null;
        }
    }
}
