/*
 * Shows the title and the app version, formatted into the about_version string, and closes on the
 * title bar's back control.
 */
package net.dorlevik.etrip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.utils.CommonTools;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.title_top)
    private TextView titleTop;
    @ViewInject(R.id.about_version)
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView so that the annotated views exist when they are injected.
        ViewUtils.inject(this);
        titleTop.setText(R.string.more_abouts);
        version.setText(getString(R.string.about_version, CommonTools.getClientVersion(this)));
    }

    public void onClick(View v) {
        // Any other view id is ignored.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
