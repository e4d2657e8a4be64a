/*
 * Bottom sheet that shows a file path and shares that file through the system chooser. setFile
 * must be called before the sheet is created, because onActivityCreated puts the path into mPath
 * and the share click reads both fields.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavik.blockchain.R;

import java.io.File;

public class ShareFileFragment extends BottomSheetDialogFragment {

    @BindView(R.id.file_path)
    TextView mPath;
    @BindView(R.id.share)
    Button mShare;

    private View rootView;

    private String filePath;
    private int fileType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and bound once and then reused whenever the view is created
        // again; removing it from any former parent lets it be attached to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_share_file, container, false);
            ButterKnife.bind(this, rootView);
        }
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public void setFile(String filePath, int fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPath.setText(filePath);
    }

    @OnClick(R.id.share)
    public void onShareClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // fileType 2 is shared as any type, and every other value as an image; the stream is a
        // file URI built from the path.
        intent.setType(this.fileType == 2 ? "*/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.filePath)));
        startActivity(Intent.createChooser(intent, "分享文件"));
    }

}
