package net.dorlevik.etrip.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.dorlevik.etrip.R;

/**
 * The app's confirm dialog: a message, an optional title, a positive button and an optional
 * negative one. builder() must be called before the setters. A button closes the dialog, then
 * runs its listener.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_pos;
    private TextView btn_neg;
    private View btn_divider;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.alert_title);
        txt_msg = (TextView) view.findViewById(R.id.alert_msg);
        btn_pos = (TextView) view.findViewById(R.id.alert_positive);
        btn_neg = (TextView) view.findViewById(R.id.alert_negative);
        btn_divider = view.findViewById(R.id.alert_button_divider);
        // 85% of the screen width, like the other dialogs of the app.
        view.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85));

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /**
     * Left-aligns the message, for multi-line summaries.
     */
    public AlertDialog setMsgLeft() {
        txt_msg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        btn_neg.setVisibility(View.VISIBLE);
        btn_divider.setVisibility(View.VISIBLE);
        setButton(btn_neg, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
