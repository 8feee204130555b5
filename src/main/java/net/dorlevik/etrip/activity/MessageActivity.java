/*
 * Shows a fixed screen with its title and closes on the title bar's back control; it loads
 * nothing.
 */
package net.dorlevik.etrip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.R;

/**
 * The rider's messages; the server offers none, so the screen says so.
 */
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.title_top)
    private TextView titleTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ViewUtils.inject(this);
        titleTop.setText(R.string.message_title);
    }

    public void onClick(View v) {
        // Only title_back is handled; other ids do nothing.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
