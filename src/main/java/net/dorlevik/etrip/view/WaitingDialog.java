/*
 * Shows a modal waiting dialog styled with waitingDialogStyle, whose text comes from the message
 * field and is copied into the waitMessage view when the dialog is created.
 */
package net.dorlevik.etrip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import net.dorlevik.etrip.R;

/**
 * 等待提示框
 *
 */
public class WaitingDialog extends Dialog {

    /**
     * Starts as the progress_default string. The text is copied into the view only in onCreate, so
     * setMessage has effect only when called before the dialog is first created.
     */
    private String message = getContext().getString(R.string.progress_default);

    public WaitingDialog(Context context) {
        super(context, R.style.waitingDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        TextView messageText = (TextView) findViewById(R.id.waitMessage);
        messageText.setText(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
