/*
 * Shows the app's modal dialogs through static helpers. Each helper inflates a layout, fills its
 * texts, wires its buttons and keeps the shown Dialog in a static slot field. Most show methods
 * first close whatever their slot holds, so each slot has at most one dialog up; the matching
 * dismiss method closes it and clears the slot. Several helpers share a slot: `dialog` serves the
 * tip, remark, warm and every loading dialog, and dialog6 and dialog9 are each used by two kinds
 * of dialog. CustomizeDialog is a chained builder for an icon, title and text dialog that keeps
 * its own static slot.
 */
package com.cyrolix.smartbed.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.AllBedActivity2;
import com.cyrolix.smartbed.activity.WebViewActivity;
import com.cyrolix.smartbed.util.ui.TextClick;

import org.apache.commons.lang3.StringUtils;

public class AlertDialogUtils {

    /**
     * Keys read by CustomizeDialog.setType to choose the icon; TYPE_INFO is also handed to
     * ToastUtils by the remark dialog.
     */
    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_INFO = "info";

    /**
     * Shared slot for the health-tip, info-tip, remark, warm and all loading dialogs.
     * dismissDialog and dismissLoadDialog both close it, so opening any of these closes whichever
     * of them was up.
     */
    private static Dialog dialog;
    private static Dialog dialog2;
    private static Dialog dialog3;
    /**
     * Package-visible rather than private, so other classes in this package can reach the chooser
     * held in dialog4 and the warm dialog held in dialog5 directly.
     */
    static Dialog dialog4;
    static Dialog dialog5;
    /**
     * dialog6 is used by both updatePhone and showWarmDialog6, and dialog9 by both showTipDialog
     * and showSnore, so each pair replaces one another on screen.
     */
    private static Dialog dialog6;
    private static Dialog dialog7;
    private static Dialog dialog8;
    private static Dialog dialog9;
    /**
     * Held for showInfoDialog, showClearAccount and showJudgeWeightAndThickNess alike;
     * dismissInfoDialog closes whichever of the three is up.
     */
    private static Dialog dialog_info;
    private static Dialog dialog_d_title;
    private static Dialog dialog10;
    private static Dialog dialog_d_grey;
    private static Dialog protocolDialog;
    private static Dialog dialog_detail;
    private static Dialog dialog_auth;
    /**
     * Public, so callers can read or close the showInfoTips2/3/4 dialog directly as well as
     * through dismissDialogSingle.
     */
    public static Dialog dialog_single;
    /**
     * Whether updatePhone is in two-number mode. Being static, it outlives the dialog; each
     * updatePhone call resets it to false, and it turns true when two numbers arrive or the
     * add-more link is tapped.
     */
    private static boolean showDouble;

    /**
     * Like the four-argument overload, this first closes what dialog already holds.
     */
    public static void healthTipsDialog(Context mContext, String title, String info) {
        dismissDialog();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_healthtips, null);
        TextView tvTitle = view.findViewById(R.id.tv_healthtips_title);
        TextView tvInfo = view.findViewById(R.id.tv_healthtips_content);
        TextView tvOk = view.findViewById(R.id.tv_healthtips_ok);

        tvTitle.setText(title);
        tvInfo.setText(info);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Not cancelable, so back and outside taps are ignored and only the OK text closes the
        // tip.
        dialog = new AlertDialog.Builder(mContext, R.style.dialogNoBg).create();
        dialog.setCancelable(false);
        // show() comes before setContentView because the AlertDialog installs its own layout when
        // first shown; setting the custom view afterwards replaces that layout. A failure there is
        // printed and the method returns normally.
        dialog.show();
        try {
            dialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the three-argument overload, except that ok replaces the button's text.
     */
    public static void healthTipsDialog(Context mContext, String title, String info, String ok) {
        dismissDialog();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_healthtips, null);
        TextView tvTitle = view.findViewById(R.id.tv_healthtips_title);
        TextView tvInfo = view.findViewById(R.id.tv_healthtips_content);
        TextView tvOk = view.findViewById(R.id.tv_healthtips_ok);

        tvTitle.setText(title);
        tvInfo.setText(info);
        tvOk.setText(ok);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog = new AlertDialog.Builder(mContext, R.style.dialogNoBg).create();
        dialog.setCancelable(false);
        dialog.show();
        try {
            dialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses its own dialog3 slot, so it can sit above a dialog held in the shared slot. It is not
     * cancelable, and the OK text closes it through dismissDialog3.
     */
    public static void messageDialog(Context mContext, String message, String title) {
        dismissDialog3();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_message, null);
        TextView tvTitle = view.findViewById(R.id.tv_message_title);
        TextView tvShow = view.findViewById(R.id.tv_message_content);
        TextView tvOk = view.findViewById(R.id.tv_message_ok);
        tvShow.setText(message);
        tvTitle.setText(title);
        dialog3 = new AlertDialog.Builder(mContext, R.style.dialogNoBg).create();
        dialog3.setCancelable(false);
        dialog3.show();
        dialog3.getWindow().setContentView(view);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog3();
            }
        });
    }


    /**
     * One-button tip in the shared slot. It is not cancelable, so the confirm button is the only
     * way to close it.
     */
    public static void showInfoTips(Context mContext, String info) {
        dismissDialog();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips, null);
        Button btDialogBack = inflate.findViewById(R.id.bt_confirm);
        TextView textView = inflate.findViewById(R.id.tv_tips);
        textView.setText(info);
        dialog = new AlertDialog.Builder(mContext, R.style.dialogNoBg).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        btDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Receives the trimmed remark once it has passed the checks in changeRemarkDialog.
     */
    public interface OnChangeRemarkListener {
        public void onClick(String info);
    }

    /**
     * The add button decides on the trimmed text. Empty text closes the dialog and shows a toast.
     * The names "Me" and "sc_my_bed" are refused with a toast while the dialog stays open.
     * Anything else goes to listener, after which the field is emptied and the dialog closed.
     * Example: "  Bob " reaches listener as "Bob".
     */
    public static void changeRemarkDialog(Context mContext, OnChangeRemarkListener listener) {
        dismissDialog();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_remark, null);
        EditText et_remark = inflate.findViewById(R.id.et_change_remark);
        TextView cancelView = inflate.findViewById(R.id.tv_change_cancel);
        TextView addView = inflate.findViewById(R.id.tv_change_add);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a remark of only spaces counts as empty and closes the
                // dialog.
                String remark = et_remark.getText().toString().trim();
                if (StringUtils.isEmpty(remark)) {
                    dismissDialog();
                    ToastUtils.toast(mContext, AlertDialogUtils.TYPE_INFO, 0, "备注为空");
                } else if (remark.equals("Me")) {
                    // The match is exact and case-sensitive, so "me" or "Me " before trimming
                    // would not be caught here; after trimming, "Me " is caught. The dialog stays
                    // open so another name can be typed.
                    ToastUtils.toast(mContext, AlertDialogUtils.TYPE_INFO, 0, "亲，该备注名暂不可用，请尝试换另一个备注名");
                } else if (remark.equals("sc_my_bed")) {
                    ToastUtils.toast(mContext, AlertDialogUtils.TYPE_INFO, 0, "亲，该备注名暂不可用，请尝试换另一个备注名");
                } else {
                    listener.onClick(remark);
                    et_remark.setText("");
                    et_remark.getText().clear();
                    // `dialog` is read after the listener returns, so if the listener put another
                    // dialog into the shared slot, that dialog is the one closed here.
                    dialog.dismiss();
                    dialog = null;
                }

            }
        });
        dialog = new AlertDialog.Builder(mContext, R.style.dialogNoBg).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text input. Clearing
        // it after the custom view is installed lets the soft keyboard open for the remark field.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Closes the shared slot, then shows a success CustomizeDialog with only the confirm button.
     * The CustomizeDialog keeps its own static cdialog, which dismissDialog does not touch.
     * listener replaces the default confirm handler, so the dialog stays up until listener closes
     * it, for example with CustomizeDialog.dismiss().
     */
    public static void SuccessDialog(Context context, String content, OnCustomizeDialogClickListener listener) {
        dismissDialog();
        new CustomizeDialog(context).setType(TYPE_SUCCESS)
                .setContent(content)
                .isShowCancel(false)
                .setOnConfirmClickListener(listener)
                .show();
    }

    /**
     * Two-button success variant with caller texts on both buttons. Each listener replaces that
     * button's default closing handler, so closing is left to the listeners.
     */
    public static void SuccessDialog(Context context, String content, String ensureText, String cancelText, OnCustomizeDialogClickListener listener, OnCustomizeDialogClickListener cancelListener) {
        dismissDialog();
        new CustomizeDialog(context).setType(TYPE_SUCCESS)
                .setContent(content)
                .setConfirmText(ensureText)
                .setCancelText(cancelText)
                .setOnConfirmClickListener(listener)
                .setOnCancelClickListener(cancelListener)
                .show();
    }

    /**
     * No listener is set, so the confirm button keeps the constructor's handler, which closes the
     * dialog and clears cdialog.
     */
    public static void ErrorDialog(Context context, String content) {
        dismissDialog();
        new CustomizeDialog(context).setType(TYPE_ERROR)
                .setContent(content)
                .isShowCancel(false)
                .show();
    }

    /**
     * listener replaces the closing handler, as in the one-button SuccessDialog.
     */
    public static void ErrorDialog(Context context, String content,OnCustomizeDialogClickListener listener) {
        dismissDialog();
        new CustomizeDialog(context).setType(TYPE_ERROR)
                .setContent(content)
                .isShowCancel(false)
                .setOnConfirmClickListener(listener)
                .show();
    }

    /**
     * The cancel button stays visible and keeps its default closing handler, while confirm goes to
     * the listener, which must close the dialog itself.
     */
    public static void InfoDialog(Context context, String content,OnCustomizeDialogClickListener onCustomizeDialogClickListener) {
        dismissDialog();
        new CustomizeDialog(context).setType(TYPE_INFO)
                .setContent(content)
                .setOnConfirmClickListener(onCustomizeDialogClickListener)
                .show();
    }

    /**
     * 自定义 Dialog
     */
    public static class CustomizeDialog {

        /**
         * Static, so it is shared by all instances. Each constructor call overwrites it, and the
         * default button handlers, show() and dismiss() all act on the most recently built dialog.
         */
        private static Dialog cdialog;
        private ImageView iv_icon;
        private TextView tv_content;
        private TextView tv_title;
        private TextView tv_cancel, tv_ok; //取消，确定
        private View view,v_line;

        /**
         * Inflates the layout and gives both buttons a default handler that closes cdialog and
         * sets it to null; the set…ClickListener methods later replace those handlers. The dialog
         * is created here but only appears when show() is called.
         */
        public CustomizeDialog(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
            iv_icon = view.findViewById(R.id.iv_dialog_icon);
            tv_title = view.findViewById(R.id.tv_dialog_title);
            tv_cancel = view.findViewById(R.id.tv_dialog_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cdialog.dismiss();
                    cdialog = null;
                }
            });
            tv_ok = view.findViewById(R.id.tv_dialog_ok);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cdialog.dismiss();
                    cdialog = null;
                }
            });
            tv_content = view.findViewById(R.id.tv_dialog_content);
            // Not cancelable, so back and outside taps leave it open; only a button handler or the
            // static dismiss() closes it.
            cdialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
            cdialog.setCancelable(false);
        }

        /**
         * The view is set after show() so it replaces the layout the AlertDialog installs when
         * first shown. Any failure is printed and the call returns normally.
         */
        public void show() {
            try {
                cdialog.show();
                cdialog.getWindow().setContentView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes the most recently built dialog and clears the slot; when cdialog is already null
         * it does nothing. Callers whose listeners replaced the default button handlers can close
         * the dialog with it.
         */
        public static void dismiss() {
            try {
                if (cdialog != null) {
                    cdialog.dismiss();
                    cdialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public CustomizeDialog setTitle(String title) {
            tv_title.setText(title);
            return this;
        }

        /**
         * An unknown type leaves the icon as the layout sets it. A null type throws
         * NullPointerException, because a switch on a null String does.
         */
        public CustomizeDialog setType(String type) {
            switch (type) {
                case TYPE_SUCCESS:
                    iv_icon.setBackgroundResource(R.mipmap.icon_success);
                    break;
                case TYPE_INFO:
                    iv_icon.setBackgroundResource(R.mipmap.icon_info);
                    break;
                case TYPE_ERROR:
                    iv_icon.setBackgroundResource(R.mipmap.icon_error);
                    break;
            }
            return this;
        }

        public CustomizeDialog setContent(String content) {
            tv_content.setText(content);
            return this;
        }

        /**
         * Only hides the cancel button; passing true leaves it as it is and does not bring back a
         * button already hidden. isShowConfirm works the same way for the confirm button.
         */
        public CustomizeDialog isShowCancel(boolean isShow) {
            if (!isShow) {
                tv_cancel.setVisibility(View.GONE);
            }
            return this;
        }

        public CustomizeDialog setCancelText(String cancel) {
            tv_cancel.setText(cancel);
            return this;
        }

        /**
         * Replaces the default cancel handler, so tapping no longer closes the dialog. The
         * listener receives this builder and must close the dialog itself if needed.
         */
        public CustomizeDialog setOnCancelClickListener(OnCustomizeDialogClickListener onCancelClickListener) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClickListener.onClick(CustomizeDialog.this);
                }
            });
            return this;
        }

        public CustomizeDialog isShowConfirm(boolean isShow) {
            if (!isShow) {
                tv_ok.setVisibility(View.GONE);
            }
            return this;
        }

        public CustomizeDialog setConfirmText(String confirm) {
            tv_ok.setText(confirm);
            return this;
        }

        /**
         * Replaces the default confirm handler; the listener receives this builder and is
         * responsible for closing the dialog.
         */
        public CustomizeDialog setOnConfirmClickListener(OnCustomizeDialogClickListener onConfirmClickListener) {
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmClickListener.onClick(CustomizeDialog.this);
                }
            });
            return this;
        }
    }

    /**
     * Callback for CustomizeDialog buttons; the argument is the builder whose button was tapped.
     */
    public interface OnCustomizeDialogClickListener {
        public void onClick(CustomizeDialog dialog);
    }

    /**
     * Unlike the other wrappers, this does not close the shared slot first. Both listeners replace
     * the default handlers, so the caller's callbacks decide when the dialog closes.
     */
    public static void infoDialog(Context context, String content, String title, String ensure, String cancel, OnCustomizeDialogClickListener onCustomizeDialogClickListener, OnCustomizeDialogClickListener cancelListener) {
        new CustomizeDialog(context).setType(TYPE_INFO)
                .setTitle(title)
                .setContent(content)
                .setConfirmText(ensure)
                .setCancelText(cancel)
                .setOnConfirmClickListener(onCustomizeDialogClickListener)
                .setOnCancelClickListener(cancelListener)
                .show();
    }


    /**
     * Two-button dialog held in dialog_info. The confirm button runs the caller's listener as it
     * is, without closing the dialog, while the cancel button only closes it. The window is
     * stretched to full width, with its height fitted to the content.
     */
    public static void showInfoDialog(Context mContext, View.OnClickListener dialog_gobind_listener) {
        dismissInfoDialog();
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        aBuilder.setView(inflater);
        aBuilder.create();

        Button gotoBind = inflater.findViewById(R.id.gobind_confirm);
        Button noLongBind = inflater.findViewById(R.id.gobind_cancel);
        dialog_info = aBuilder.show();
        WindowManager.LayoutParams params = dialog_info.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_info.getWindow().setAttributes(params);
        gotoBind.setOnClickListener(dialog_gobind_listener);
        noLongBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissInfoDialog();
            }
        });
    }

    /**
     * Same flow as showInfoDialog on the clear-account layout; the confirm listener must close the
     * dialog itself, for example through dismissInfoDialog.
     */
    public static void showClearAccount(Context mContext, View.OnClickListener dialog_gobind_listener) {
        dismissInfoDialog();
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.dialog_clear_account, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        aBuilder.setView(inflater);
        aBuilder.create();

        Button gotoBind = inflater.findViewById(R.id.gobind_confirm);
        Button noLongBind = inflater.findViewById(R.id.gobind_cancel);
        dialog_info = aBuilder.show();
        WindowManager.LayoutParams params = dialog_info.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_info.getWindow().setAttributes(params);
        gotoBind.setOnClickListener(dialog_gobind_listener);
        noLongBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissInfoDialog();
            }
        });
    }

    /**
     * Same flow as showInfoDialog, except that outside taps do not close it. Back still cancels
     * it, since the builder's cancelable flag stays at its default of true.
     */
    public static void showJudgeWeightAndThickNess(Context mContext, View.OnClickListener dialog_gobind_listener) {
        dismissInfoDialog();
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.dialog_judge_weight_thickness, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        aBuilder.setView(inflater);
        aBuilder.create();

        Button gotoBind = inflater.findViewById(R.id.gobind_confirm);
        Button noLongBind = inflater.findViewById(R.id.gobind_cancel);
        dialog_info = aBuilder.show();
        dialog_info.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog_info.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_info.getWindow().setAttributes(params);
        gotoBind.setOnClickListener(dialog_gobind_listener);
        noLongBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissInfoDialog();
            }
        });
    }

    /**
     * Single-button tip held in dialog_single. Back cancels it but outside taps do not, and the
     * button closes it through dismissDialogSingle.
     */
    public static void showInfoTips2(Context mContext, String info) {
        dismissDialogSingle();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View inflate = layoutInflater.inflate(R.layout.dialog_single, null);
        Button btDialogBack = inflate.findViewById(R.id.bt_confirm);
        TextView textView = inflate.findViewById(R.id.tv_words);
        textView.setText(info);
        btDialogBack.setText("知道啦");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(inflate);
        builder.create();
        dialog_single = builder.show();
        dialog_single.setCancelable(true);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog_single.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(params);
        btDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogSingle();
            }
        });
    }

    /**
     * Like showInfoTips2, but neither back nor outside taps close it. The button closes the tip,
     * starts AllBedActivity2 and finishes the current screen. mContext must therefore be an
     * Activity, or the casts throw ClassCastException when the button is tapped.
     */
    public static void showInfoTips3(Context mContext, String info) {
        dismissDialogSingle();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View inflate = layoutInflater.inflate(R.layout.dialog_single, null);
        Button btDialogBack = inflate.findViewById(R.id.bt_confirm);
        TextView textView = inflate.findViewById(R.id.tv_words);
        textView.setText(info);
        btDialogBack.setText("知道了");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(inflate);


        builder.create();
        dialog_single = builder.show();
        dialog_single.setCancelable(false);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog_single.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(params);
        btDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogSingle();
                Intent intent = new Intent(mContext, AllBedActivity2.class);
                // CLEAR_TOP finishes the activities above any AllBedActivity2 already in the task
                // before it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) mContext).startActivity(intent);
                ((Activity) mContext).finish();
            }
        });

    }

    /**
     * The same non-cancelable tip as showInfoTips3, but its button only closes the dialog.
     */
    public static void showInfoTips4(Context mContext, String info) {
        dismissDialogSingle();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View inflate = layoutInflater.inflate(R.layout.dialog_single, null);
        Button btDialogBack = inflate.findViewById(R.id.bt_confirm);
        TextView textView = inflate.findViewById(R.id.tv_words);
        textView.setText(info);
        btDialogBack.setText("知道了");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        builder.setView(inflate);

        builder.create();
        dialog_single = builder.show();
        dialog_single.setCancelable(false);
        dialog_single.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog_single.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_single.getWindow().setAttributes(params);
        btDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialogSingle();
            }
        });
    }

    /**
     * Closes and clears dialog_single. When the slot is empty it does nothing, and any exception
     * from dismiss is printed rather than thrown.
     */
    public static void dismissDialogSingle() {
        try {
            if (dialog_single != null) {
                dialog_single.dismiss();
                dialog_single = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //loading框
    public static void loadDialog(Context mContext, String message) {
        // Spinner dialog in the shared slot. The image runs load_animation, and the window wraps
        // the view without dimming what lies behind it.
        dismissDialog();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.load_animation);
        // 使用ImageView显示动画
        img.startAnimation(animation);
        // The builder's setCancelable(false) is overridden by setCancelable(true) on the shown
        // dialog, so back closes the spinner while outside taps do not.
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext, R.style.loading_dialog);
        aBuilder.setView(v);
        aBuilder.setCancelable(false);
        aBuilder.create();
        dialog = aBuilder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        try {
            // A dim amount of 0 leaves the screen behind the spinner undimmed.
            dialog.getWindow().setDimAmount(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window wraps its content instead of taking the full width the tip dialogs use.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Loading dialog that neither back nor outside taps can close. It stays until
     * dismissLoadDialog or dismissDialog runs, or until another helper that uses the shared slot
     * replaces it. The message fills the tip text.
     */
    public static void loadDialog_uncancel(Context context, String message) {
        dismissDialog();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
                null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.load_animation);
        // 使用ImageView显示动画
        img.startAnimation(animation);
        tipTextView.setText(message);// 设置加载信息

        dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        dialog.show();
    }

    /**
     * Same as loadDialog_uncancel, except that back closes it; outside taps still do not.
     */
    public static void loadDialog_uncancel2(Context context, String message) {
        dismissDialog();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading,
                null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.load_animation);
        // 使用ImageView显示动画
        img.startAnimation(animation);
        tipTextView.setText(message);// 设置加载信息

        dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        dialog.show();
    }

    /**
     * Loading view without text, from dialog_loading_newbed. Cancelable is left at the Dialog
     * default of true, so back closes it while outside taps do not.
     */
    public static void loadDialog_search(Context mcontext) {
        AlertDialogUtils.dismissDialog();
        View v = LayoutInflater.from(mcontext).inflate(R.layout.dialog_loading_newbed,
                null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mcontext,
                R.anim.load_animation);
        // 使用ImageView显示动画
        img.startAnimation(animation);
        dialog = new Dialog(mcontext, R.style.loading_dialog);// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        dialog.show();
    }

    /**
     * 加载null圆形无文字的bg
     *
     * @param mcontext
     */
    public static void loadDialogSearch(Context mcontext) {
        // Runs the same steps as loadDialog_search.
        AlertDialogUtils.dismissDialog();
        View v = LayoutInflater.from(mcontext).inflate(R.layout.dialog_loading_newbed,
                null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mcontext,
                R.anim.load_animation);
        // 使用ImageView显示动画
        img.startAnimation(animation);
        dialog = new Dialog(mcontext, R.style.loading_dialog);// 创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        dialog.show();
    }

    /**
     * Closes whatever the shared slot holds, whether a tip, remark, warm or loading dialog, and
     * clears it. An empty slot is left alone, and any exception from dismiss is printed.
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
     * 关闭dialog5
     */
    public static void dismissDialog5() {
        if (dialog5 != null) {
            dialog5.dismiss();
            dialog5 = null;
        }
    }

    /**
     * 关闭dialog3
     */
    public static void dismissDialog3() {
        if (dialog3 != null) {
            dialog3.dismiss();
            dialog3 = null;
        }
    }

    /**
     * Acts on the same shared slot as dismissDialog, so it also closes a tip or remark dialog held
     * there.
     */
    public static void dismissLoadDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnChooseConfirmListener {
        void onClick();
    }

    public interface OnChooseCancelListener {
        void onClick();
    }

    /**
     * Receives an int; updateLeaveDuration passes the picker position multiplied by five.
     */
    public interface OnConfirmForIntListener {
        void onClick(int duration);
    }

    /**
     * Two-button chooser held in dialog4; any earlier chooser is closed inline first. Each button
     * runs its callback and then closes dialog4, reading the field after the callback returns.
     * Back and outside taps are ignored because the builder is not cancelable.
     */
    public static void showChooseDialog(Context context, String title, String btTitleFirst,
                                        String btTitleSecond, OnChooseConfirmListener onConfirmListener,
                                        OnChooseCancelListener onCancel) {
        if (dialog4 != null) {
            dialog4.dismiss();
            dialog4 = null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        TextView tvName = view.findViewById(R.id.tv_words);
        Button btTurnOnFirst = view.findViewById(R.id.gobind_confirm);
        Button btTurnOnSecond = view.findViewById(R.id.gobind_cancel);
        tvName.setText(title);
        btTurnOnFirst.setText(btTitleFirst);
        btTurnOnSecond.setText(btTitleSecond);
        dialog4 = builder.show();
        WindowManager.LayoutParams params = dialog4.getWindow().getAttributes();
        // Width comes from the dialog_width dimension rather than the full width most other
        // dialogs here use.
        params.width = context.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog4.getWindow().setAttributes(params);
        btTurnOnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel.onClick();
                dialog4.dismiss();
                dialog4 = null;
            }
        });
        btTurnOnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmListener.onClick();
                dialog4.dismiss();
                dialog4 = null;
            }
        });
    }

    public static void dismissDialog4() {
        try {
            if (dialog4 != null) {
                dialog4.dismiss();
                dialog4 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button note in the shared slot. The builder leaves it cancelable, so back closes it as
     * well as the button.
     */
    public static void showWarmDialog(Context context, String content) {
        dismissDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_short, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvContent = view.findViewById(R.id.tv_info_tips);

        tvContent.setText(content);
        dialog = builder.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }


    /**
     * Like showWarmDialog, but in its own dialog5 slot, not cancelable, and with caller text on
     * the button. The button closes the dialog before calling listener, so listener can open a new
     * dialog5 without it being closed straight away.
     */
    public static void showWarmDialog5(Context context, String content, String bt, OnChooseConfirmListener listener) {
        dismissDialog5();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_short, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.setCancelable(false);
        builder.create();
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvContent = view.findViewById(R.id.tv_info_tips);

        tvContent.setText(content);
        tvConfirm.setText(bt);
        dialog5 = builder.show();
        WindowManager.LayoutParams params = dialog5.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog5.getWindow().setAttributes(params);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog5();
                listener.onClick();
            }
        });
    }

    /**
     * Two-button dialog in dialog_d_grey. conFirm labels the button that calls yesListener, and
     * cancel labels the one that calls listener. In both cases the callback runs before
     * dismissInfo2Dialog closes the slot. Outside taps are ignored.
     */
    public static void showInfo2Dialog(Context context, String content, String conFirm, String cancel, OnChooseCancelListener listener, OnChooseConfirmListener yesListener) {
        dismissInfo2Dialog();
        View inflater = LayoutInflater.from(context).inflate(R.layout.dialog_d_blue_grey, null);
        TextView tvWords = inflater.findViewById(R.id.tv_words);
        Button confirm = inflater.findViewById(R.id.bt_confirm);
        Button cancel1 = inflater.findViewById(R.id.bt_cancel);
        tvWords.setText(content);
        confirm.setText(conFirm);
        cancel1.setText(cancel);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        aBuilder.setView(inflater);
        aBuilder.create();
        dialog_d_grey = aBuilder.show();
        dialog_d_grey.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog_d_grey.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_d_grey.getWindow().setAttributes(params);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesListener.onClick();
                dismissInfo2Dialog();
            }
        });
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                dismissInfo2Dialog();
            }
        });
        // The handler acts only on the release of back. Back calls listener, the cancel
        // callback. Returning false lets the dialog's own back handling run afterwards; that
        // cancels it while dialog_d_grey still holds the reference.
        dialog_d_grey.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        listener.onClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    public static void dismissInfo2Dialog() {
        if (dialog_d_grey != null) {
            dialog_d_grey.dismiss();
            dialog_d_grey = null;
        }
    }


    /**
     * Titled two-button dialog in dialog_d_title. title fills the title view, context_msg fills
     * the body, and the two button texts label confirm and cancel. Confirm calls yesListener and
     * cancel calls listener, each before dismissTitleDialog; outside taps do nothing.
     */
    public static void showInfoTitleDialog(Context mContext, String context_msg, String btdialog_gobind_confirm, String btdialog_gobind_cancel, String title, OnChooseCancelListener listener, OnChooseConfirmListener yesListener) {
        dismissTitleDialog();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialog_gobind = inflater.inflate(R.layout.dialog_d_title, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        aBuilder.setView(dialog_gobind);
        aBuilder.create();

        TextView tvMsg = dialog_gobind.findViewById(R.id.tv_words);
        TextView tvTitle = dialog_gobind.findViewById(R.id.tv_title);
        Button gotoBind = dialog_gobind.findViewById(R.id.bt_confirm);
        Button noLongBind = dialog_gobind.findViewById(R.id.bt_cancel);
        tvMsg.setText(context_msg);
        tvTitle.setText(title);
        gotoBind.setText(btdialog_gobind_confirm);
        noLongBind.setText(btdialog_gobind_cancel);
        dialog_d_title = aBuilder.show();
        dialog_d_title.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog_d_title.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog_d_title.getWindow().setAttributes(params);

        gotoBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesListener.onClick();
                dismissTitleDialog();
            }
        });
        noLongBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                dismissTitleDialog();
            }
        });
        // The event action is not checked here, so press and release both reach this
        // handler. Back calls listener, the cancel callback, and clears dialog_d_title. Returning
        // false keeps the default back handling.
        dialog_d_title.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        listener.onClick();
                        dismissTitleDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    public static void dismissTitleDialog() {
        if (dialog_d_title != null) {
            dialog_d_title.dismiss();
            dialog_d_title = null;
        }
    }


    public static void dismissInfoDialog() {
        if (dialog_info != null) {
            dialog_info.dismiss();
            dialog_info = null;
        }
    }

    /**
     * Update prompt held in dialog2. title fills the tv_words body, gotoText fills tv_title,
     * noLongText labels the cancel button, and the confirm button keeps its layout text. Both
     * click listeners are the caller's own and nothing here closes the dialog, so callers close it
     * with dismissUpdateDialog. It is not cancelable and does not dim the screen.
     */
    public static void showUpdateInfo(Context mContext, String title, String gotoText, String noLongText, View.OnClickListener dialog_gobind_cancel, View.OnClickListener dialog_gobind_confirm) {
        dismissUpdateDialog();
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mContext, R.style.dialogNoBg);
        aBuilder.setView(inflater);
        aBuilder.setCancelable(false);
        aBuilder.create();
        Button btTurnOn = inflater.findViewById(R.id.gobind_confirm);
        Button btTurnOff = inflater.findViewById(R.id.gobind_cancel);
        TextView tv = inflater.findViewById(R.id.tv_words);
        TextView tvTitle = inflater.findViewById(R.id.tv_title);
        tv.setText(title);
        tvTitle.setText(gotoText);
        btTurnOff.setText(noLongText);
        dialog2 = aBuilder.show();
        try {
            dialog2.getWindow().setDimAmount(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams params = dialog2.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog2.getWindow().setAttributes(params);

        btTurnOn.setOnClickListener(dialog_gobind_confirm);
        btTurnOff.setOnClickListener(dialog_gobind_cancel);
    }

    public static void dismissUpdateDialog() {
        if (dialog2 != null) {
            dialog2.dismiss();
            dialog2 = null;
        }
    }

    /**
     * Two-button warning held in dialog10. title fills the text and btNoTitle labels the confirm
     * button, which calls listener and then closes the dialog; the cancel text only closes it.
     * Back still cancels it, since cancelable stays at its default.
     */
    public static void showWarnDialog(Context context, String title, String btNoTitle, OnChooseConfirmListener listener) {
        dismissDialog10();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_double, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setView(view);
        builder.create();
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvContent = view.findViewById(R.id.tv_info_tips);

        tvContent.setText(title);
        tvConfirm.setText(btNoTitle);
        dialog10 = builder.show();
        WindowManager.LayoutParams params = dialog10.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog10.getWindow().setAttributes(params);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
                dismissDialog10();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog10();
            }
        });
    }

    private static void dismissDialog10() {
        if (dialog10 != null) {
            dialog10.dismiss();
            dialog10 = null;
        }
    }

    /**
     * 协议弹窗
     */
    public static void showProtocolDialog(Context context, OnChooseConfirmListener ok, OnChooseCancelListener cancel) {
        // Everything from inflating onward runs inside one try, so any failure is printed and the
        // method returns without rethrowing.
        dismissProtocolDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_service, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            dialogBuilder.setView(view);
            dialogBuilder.create();

            Button bt_ok = view.findViewById(R.id.bt_ok);
            Button bt_no = view.findViewById(R.id.bt_no);
            TextView tv_message = view.findViewById(R.id.tv_message);
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.privacy_protocol_2));
            // The TextClick span covers characters 111 up to, but not including, 122 of the
            // privacy_protocol_2 string. If that string is shorter than 122 characters, setSpan
            // throws IndexOutOfBoundsException and the catch below ends the method before the
            // dialog is shown.
            ClickableSpan clickableSpan = new TextClick();
            // 为协议文字中的链接部分添加点击事件
            builder.setSpan(clickableSpan, 111, 122, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a link movement method, the TextView does not route taps to the
            // ClickableSpan.
            tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            tv_message.setText(builder);
            protocolDialog = dialogBuilder.show();
            protocolDialog.setCanceledOnTouchOutside(false);
            // Neither back nor outside taps close it, so the user has to pick one of the two
            // buttons.
            protocolDialog.setCancelable(false);
            WindowManager.LayoutParams params = protocolDialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            protocolDialog.getWindow().setAttributes(params);
            // Both buttons close the dialog before calling back, so a callback can open another
            // protocol dialog without it being closed straight away.
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissProtocolDialog();
                    ok.onClick();
                }
            });
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissProtocolDialog();
                    cancel.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 协议弹窗2
     */
    public static void showProtocolDialog2(Context context, OnChooseConfirmListener ok, OnChooseCancelListener cancel) {
        // Second protocol dialog with a fixed notice and two tappable titles. It uses the same
        // slot, the same single try and the same button order as showProtocolDialog.
        dismissProtocolDialog();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_service2, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            dialogBuilder.setView(view);
            dialogBuilder.create();

            TextView bt_ok = view.findViewById(R.id.bt_ok);
            TextView bt_no = view.findViewById(R.id.bt_no);
            TextView tv_tips = view.findViewById(R.id.tv_tips);
            tv_tips.setText("您点击\"同意\"，即表示您已阅读并同意更新后的《用户协议》及《隐私政策》");
            TextView tv_click = view.findViewById(R.id.tv_click);

            SpannableStringBuilder spannable_register = new SpannableStringBuilder();
            // Span offsets index this 15-character string: 查 at 0 and 看 at 1, 《用户协议》 at 2–7, 及 at
            // 8, and 《隐私政策》 at 9–14. So the span [2,8) covers the first bracketed title and [9,15)
            // the second, brackets included.
            spannable_register.append("查看《用户协议》及《隐私政策》");
            spannable_register.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Opens WebViewActivity with the page address in the "url" extra and the
                    // screen title in the "title" extra.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "http://legal.vendor.example/inland/privacy/user_agreement.html");
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the default link styling, then applies a fixed colour and removes the
                    // underline; the second span does the same.
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#646C91"));
                    ds.setUnderlineText(false);
                }
            }, 2, 8, 0);

            spannable_register.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "http://legal.vendor.example/inland/privacy/privacy_policy.html");
                    intent.putExtra("title", "隐私政策");
                    context.startActivity(intent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#646C91"));
                    ds.setUnderlineText(false);
                }
            }, 9, 15, 0);

            // BufferType.SPANNABLE stores the text as a Spannable, so the link movement method can
            // find the spans and route taps to them.
            tv_click.setMovementMethod(LinkMovementMethod.getInstance());
            tv_click.setText(spannable_register, TextView.BufferType.SPANNABLE);

            protocolDialog = dialogBuilder.show();
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.setCancelable(false);
            WindowManager.LayoutParams params = protocolDialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            protocolDialog.getWindow().setAttributes(params);
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissProtocolDialog();
                    ok.onClick();
                }
            });
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissProtocolDialog();
                    cancel.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void dismissProtocolDialog() {
        if (protocolDialog != null) {
            protocolDialog.dismiss();
        }
    }

    /**
     * 报警联系人
     */

    public interface OnConfirmListener {
        void onClick(String phones);
    }

    /**
     * Edits up to two alarm contact numbers in dialog6. res_phones is split on commas: exactly two
     * parts fill both fields and hide the add-more link, while any other count fills only the
     * first field with the first part. Example: "111,222" shows both fields, and "111,222,333"
     * shows only "111". A null res_phones throws inside the try, which prints the exception and
     * shows nothing.
     */
    public static void updatePhone(Context context, String res_phones, String bt_title, OnConfirmListener ok) {
        dismissDialog6();
        try {
            showDouble = false;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_warm_phone, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            dialogBuilder.setView(view);
            dialogBuilder.create();

            Button bt_ok = view.findViewById(R.id.bt_confirm);
            TextView tv_add_more = view.findViewById(R.id.tv_add_more);
            EditText et_phone1 = view.findViewById(R.id.et_phone1);
            EditText et_phone2 = view.findViewById(R.id.et_phone2);
            String[] phones = res_phones.split(",");
            if (2 == phones.length) {
                tv_add_more.setVisibility(View.GONE);
                et_phone2.setVisibility(View.VISIBLE);
                showDouble = true;
                et_phone1.setText(phones[0]);
                et_phone2.setText(phones[1]);
            } else {
                et_phone1.setText(phones[0]);
            }

            bt_ok.setText(bt_title);

            dialog6 = dialogBuilder.show();
            dialog6.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog6.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog6.getWindow().setAttributes(params);

            // Reveals the second field and switches the confirm check to two-number mode; this
            // dialog offers no way back to one field.
            tv_add_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_add_more.setVisibility(View.GONE);
                    et_phone2.setVisibility(View.VISIBLE);
                    showDouble = true;
                }
            });
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone1 = et_phone1.getText().toString().trim();
                    String phone2 = et_phone2.getText().toString().trim();
                    // In two-number mode, each non-empty number must pass CommonUtils.checkPhone2
                    // and at least one must be given, after which checkPhones joins them. In
                    // one-number mode the first number is required and checked. Each failed check
                    // shows a toast and keeps the dialog open.
                    if (showDouble) {
                        if (!phone1.equals("")) {
                            if (!CommonUtils.checkPhone2(context, phone1)) {
                                Toast.makeText(context, "请输入正确的第一联系人手机号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (!phone2.equals("")) {
                            if (!CommonUtils.checkPhone2(context, phone2)) {
                                Toast.makeText(context, "请输入正确的第二联系人手机号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (phone1.equals("") && phone2.equals("")) {
                            Toast.makeText(context, "请输入紧急联系人手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String newPhones = checkPhones(phone1, phone2);
                        ok.onClick(newPhones);
                    } else {
                        if (phone1.equals("")) {
                            Toast.makeText(context, "请输入紧急联系人手机号", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (!CommonUtils.checkPhone2(context, phone1)) {
                                Toast.makeText(context, "请输入正确的第一联系人手机号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        ok.onClick(phone1);
                    }
                    // Reached only after ok has received the numbers, so the dialog is still open
                    // while ok runs.
                    dismissDialog6();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the two numbers and drops an empty one. ("111", "") gives "111", ("", "222") gives
     * "222", and ("111", "222") gives "111,222", the same comma form updatePhone splits on input.
     */
    private static String checkPhones(String phone1, String phone2) {
        if (StringUtils.isEmpty(phone1)) {
            return phone2;
        } else if (StringUtils.isEmpty(phone2)) {
            return phone1;
        } else {
            return phone1 + "," + phone2;
        }
    }

    /**
     * 离床延迟时间设置
     */
    public static void updateLeaveDuration(Context context, String[] values, int position, OnConfirmForIntListener listener) {
        // Picker positions run from 0 to 6, so values should hold a label for each of the seven,
        // and position selects the starting one. Confirm closes the dialog and then passes the
        // position multiplied by five: position 3 gives 15 and position 6 gives 30.
        dismissDialog7();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_leave_duration, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            dialogBuilder.setView(view);
            dialogBuilder.create();

            NumberPicker np_leave_duration = view.findViewById(R.id.np_leave_duration);
            np_leave_duration.setMinValue(0);
            np_leave_duration.setMaxValue(6);
            np_leave_duration.setDisplayedValues(values);
            np_leave_duration.setValue(position);
            np_leave_duration.setDescendantFocusability(393216);
            UIUtils.setNumberPickerTextColor(np_leave_duration, Color.parseColor("#000000"));
            Button bt_confirm = view.findViewById(R.id.bt_confirm);

            dialog7 = dialogBuilder.show();
            dialog7.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog7.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog7.getWindow().setAttributes(params);

            bt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog7();
                    listener.onClick(np_leave_duration.getValue() * 5);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * dialog6 is shared by updatePhone and showWarmDialog6, so this closes whichever of them is
     * showing.
     */
    public static void dismissDialog6() {
        try {
            if (dialog6 != null) {
                dialog6.dismiss();
                dialog6 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 离床延时弹窗
    public static void dismissDialog7() {
        try {
            if (dialog7 != null) {
                dialog7.dismiss();
                dialog7 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDialog8() {
        try {
            if (dialog8 != null) {
                dialog8.dismiss();
                dialog8 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 温馨提示弹窗
     */

    public static void showWarmDialog6(Context context, String title, String content, String ensure, OnChooseConfirmListener confirm) {
        // Titled one-button tip in dialog6, so opening it closes a phone editor held there, and
        // the other way round. Each setText has its own try, so a view missing from the layout
        // skips only that text. The button closes the dialog before calling confirm.
        dismissDialog6();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_t_single, null);
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            aBuilder.setView(view);
            aBuilder.create();

            Button btConfirm = view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ensure);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvWords = view.findViewById(R.id.tv_words);
            try {
                tvWords.setText(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvTitle = view.findViewById(R.id.tv_title);
            try {
                tvTitle.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog6 = aBuilder.show();
            WindowManager.LayoutParams params = dialog6.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog6.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog6();
                    confirm.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * dialog9 is shared by showTipDialog and showSnore, so this closes whichever of them is
     * showing.
     */
    public static void dismissDialog9() {
        try {
            if (dialog9 != null) {
                dialog9.dismiss();
                dialog9 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as showWarmDialog6 on the dialog_new_tip layout, held in dialog9.
     */
    public static void showTipDialog(Context context, String title, String content, String ensure, OnChooseConfirmListener confirm) {
        dismissDialog9();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_tip, null);
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            aBuilder.setView(view);
            aBuilder.create();

            Button btConfirm = view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ensure);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvWords = view.findViewById(R.id.tv_words);
            try {
                tvWords.setText(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvTitle = view.findViewById(R.id.tv_title);
            try {
                tvTitle.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog9 = aBuilder.show();
            WindowManager.LayoutParams params = dialog9.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog9.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog9();
                    confirm.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like showTipDialog, with a second tappable tv_demo text that closes the dialog and calls
     * showDemo instead of confirm. tv_demo is used outside the per-text tries, so if it is
     * missing, the outer catch ends the method after the dialog has already been shown.
     */
    public static void showSnore(Context context, String title, String content, String ensure, OnChooseConfirmListener confirm, OnChooseConfirmListener showDemo) {
        dismissDialog9();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_snore_tip, null);
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            aBuilder.setView(view);
            aBuilder.create();

            Button btConfirm = view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ensure);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvWords = view.findViewById(R.id.tv_words);
            try {
                tvWords.setText(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvTitle = view.findViewById(R.id.tv_title);
            try {
                tvTitle.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvDemo = view.findViewById(R.id.tv_demo);

            dialog9 = aBuilder.show();
            WindowManager.LayoutParams params = dialog9.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog9.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog9();
                    confirm.onClick();
                }
            });
            tvDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog9();
                    showDemo.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One-button detail dialog in its own dialog_detail slot. It keeps the builder's default
     * cancelable setting, and the button closes it before calling confirm.
     */
    public static void showDetailDialog(Context context, String detail, String ensure, OnChooseConfirmListener confirm) {
        dismissDialogDetail();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail, null);
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            aBuilder.setView(view);
            aBuilder.create();

            Button btConfirm = view.findViewById(R.id.bt_confirm);
            try {
                btConfirm.setText(ensure);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvDetail = view.findViewById(R.id.tv_detail);
            try {
                tvDetail.setText(detail);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog_detail = aBuilder.show();
            WindowManager.LayoutParams params = dialog_detail.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog_detail.getWindow().setAttributes(params);
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialogDetail();
                    confirm.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dismissDialogDetail() {
        try {
            if (dialog_detail != null) {
                dialog_detail.dismiss();
                dialog_detail = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user choose what to share with two checkboxes; the first row is shown only when
     * show_share is true. Unlike most dialogs here, back and outside taps close it, and in that
     * case neither callback runs.
     */
    public static void showAuthDialog(Context context, boolean show_share, OnConfirmListener confirm, OnChooseCancelListener cancel) {
        dismissDialogAuth();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_qr_auth_fun_select, null);
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(context, R.style.dialogNoBg);
            aBuilder.setView(view);
            aBuilder.create();

            CheckBox cb_auth_1 = view.findViewById(R.id.cb_auth_1);
            CheckBox cb_auth_2 = view.findViewById(R.id.cb_auth_2);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            TextView tvConfirm = view.findViewById(R.id.tv_confirm);

            RelativeLayout rl_auth_fun_1 = view.findViewById(R.id.rl_auth_fun_1);
            rl_auth_fun_1.setVisibility(show_share?View.VISIBLE:View.GONE);

            dialog_auth = aBuilder.show();
            dialog_auth.setCanceledOnTouchOutside(true);
            dialog_auth.setCancelable(true);
            WindowManager.LayoutParams params = dialog_auth.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog_auth.getWindow().setAttributes(params);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a comma list of the chosen codes, where box 1 counts only when
                    // show_share is true. Both boxes checked gives "1,2", only box 2 gives "2",
                    // and only box 1 gives "1"; with show_share false, box 1 counts as unchecked.
                    // An empty result shows a centred toast and keeps the dialog open.
                    String res = "";
                    res = res+(show_share && cb_auth_1.isChecked()?"1":"");
                    if(cb_auth_2.isChecked()){
                        res = StringUtils.isEmpty(res)?res+"2":res+",2";
                    }
                    if(StringUtils.isEmpty(res)) {
                        CommonUtils.showToastTipsCenter(context, "请勾选要分享功能");
                        return;
                    }
                    dismissDialogAuth();
                    confirm.onClick(res);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialogAuth();
                    cancel.onClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void dismissDialogAuth(){
        try {
            if (dialog_auth != null) {
                dialog_auth.dismiss();
                dialog_auth = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
