package com.lansavik.blockchain.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.log.Logger;

/**
 * 生成文件分享到app 激活此类，把文件交到应用内处理，生成存证
 */
public class ShareToAddActivity extends ToolbarActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // Only the EXTRA_STREAM Uri is read. A missing intent or stream finishes the activity
            // without any message.
            Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (data == null) {
                finish();
            } else {
                if (Logger.isEnabled()) {
                    Logger.getDefaultLogger().debug("data:" + data);
                }
                // Only file-scheme Uris reach MainActivity. Every other scheme shows a toast and
                // finishes.
                if ("file".equals(data.getScheme())) {
                    broadcastCloseAll(8499, 1);
                    Navigator.openMainWithFile(this, data);
                    finish();
                } else {
                    showToast("无法获取文件 -- " + data);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCloseRequest(int command, int arg) {

    }
}
