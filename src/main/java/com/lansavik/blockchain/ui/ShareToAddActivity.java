package com.lansavik.blockchain.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.log.Logger;

import java.io.File;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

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
                // A content Uri, as other apps share today, is copied into the cache folder first.
                // Only file-scheme Uris reach MainActivity; anything else shows a toast and
                // finishes.
                if ("content".equals(data.getScheme())) {
                    data = copyToCache(data);
                }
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

    /**
     * Copies the shared content into the cache folder under its display name and returns the
     * copy's file Uri, or the given Uri when it cannot be read.
     */
    private Uri copyToCache(Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File file = new File(getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
            return Uri.fromFile(file);
        } catch (Exception e) {
            file.delete();
            return uri;
        }
    }

    @Override
    protected void onCloseRequest(int command, int arg) {

    }
}
