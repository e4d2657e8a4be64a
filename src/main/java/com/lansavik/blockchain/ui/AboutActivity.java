/*
 * Fills the about layout with the app name resource and "Version " followed by the version code
 * from AppUtils, and sets a fixed title.
 */
package com.lansavik.blockchain.ui;

import android.widget.TextView;

import com.lansavik.blockchain.R;
import com.lansavik.cui.ToolbarActivity;

import z.hol.utils.app.AppUtils;

/**
 * The app's name and version.
 */
public class AboutActivity extends ToolbarActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.layout_about);
        setTitle("关于");
        ((TextView) findViewById(R.id.name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.version)).setText("Version " + AppUtils.getVersionCode(this));
    }
}
