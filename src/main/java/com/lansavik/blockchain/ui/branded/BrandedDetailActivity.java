/*
 * Shows one stored record and lets the user save it as JPG or PDF, view the image, or share a
 * saved file. onCreate reads the FileInfo left in MemoryCache under this class's name and asks the
 * presenter to load the document by its file id. The presenter answers through showLoading,
 * showDocument, onResult, showProgress, showMessage and showStatus. Clicks only act once
 * showDocument has set branded. Every save first asks for storage permission, and pendingFile
 * marks a save started by tapping the picture, so that showStatus opens the image instead of
 * offering to share it.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.PicassoHolder;
import com.lansavik.baseui.view.dialog.ProgressDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.model.DocumentImages;
import com.lansavik.blockchain.model.base.FileInfo;
import com.lansavik.cache.MemoryCache;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.network.RxSubscriber;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observable;

public class BrandedDetailActivity extends ToolbarActivity implements View.OnClickListener, FileStorageContract.View2 {

    @BindView(R.id.pic)
    ImageView mPic;
    @BindView(R.id.down_jpg)
    Button mDownJPG;
    @BindView(R.id.down_pdf)
    Button mDownPDF;

    private FileStorageContract.Presenter presenter;

    /**
     * Document loaded for entry. It is null until showDocument runs and is reset to null when a
     * load fails, which makes onClick do nothing.
     */
    private DocumentImages branded;
    private ProgressDialog progressDialog;

    /**
     * Cache entry that opened this screen. Its fileId selects the document, and showDocument
     * passes it to the document's copyFrom.
     */
    private FileInfo entry;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_branded_detail);
        ButterKnife.bind(this);
        mDownJPG.setOnClickListener(this);
        mDownPDF.setOnClickListener(this);
        mPic.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("我的存证");

        // presenter is only assigned through setPresenter, so this constructor must call it
        // before presenter is used below.
        new BrandedDownloadPresenter(this);
        // The entry is keyed by this class's name, so the caller must store it there before
        // starting the activity. Without one the screen closes at once.
        entry = (FileInfo) MemoryCache.getInstance().get(BrandedDetailActivity.class.getName());
        if (entry == null) {
            finish();
        } else {
            presenter.attach();
            presenter.loadDocument(entry.fileId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    /**
     * Set only when a picture tap starts a JPG save. showStatus then opens the image rather than
     * the share sheet, and both showStatus and openFile clear it.
     */
    private File pendingFile = null;

    @Override
    public void onClick(View v) {
        // All clicks are ignored until a document has loaded.
        if (branded != null) {
            if (v == mDownJPG) {
                File jpgFile = presenter.getJpgFile(branded);
                // An already saved file skips the download. It goes straight to showStatus with
                // status 0, and because pendingFile is null it opens the share fragment.
                if (jpgFile.exists()) {
                    showStatus(0, jpgFile.getAbsolutePath());
                } else {
                    saveJpgWithPermission();
                }
            } else if (v == mDownPDF) {
                File pdfFile = presenter.getPdfFile(branded);
                if (pdfFile.exists()) {
                    showStatus(0, pdfFile.getAbsolutePath());
                } else {
                    // Same permission flow as saveJpgWithPermission, but a grant saves the PDF.
                    requestStoragePermission().subscribe(new RxSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleGranted((Boolean) o);
                        }

                        public void handleGranted(Boolean granted) {
                            super.onNext(granted);
                            if (granted) {
                                presenter.savePdf(branded);
                            } else {
                                showToast("您未赋予存储权限，请在应用设置里面赋予权限");
                            }
                        }
                    });
                }
            } else if (v == mPic) {
                // Tapping the picture opens a saved JPG directly. Otherwise it records
                // pendingFile, so the finished save opens the image.
                File jpgFile = presenter.getJpgFile(branded);
                if (jpgFile.exists()) {
                    openFile();
                } else {
                    pendingFile = jpgFile;
                    saveJpgWithPermission();
                }
            }
        }
    }

    private void saveJpgWithPermission() {
        requestStoragePermission().subscribe(new RxSubscriber() {
            @Override
            public void onNext(Object o) {
                handleGranted((Boolean) o);
            }

            public void handleGranted(Boolean granted) {
                super.onNext(granted);
                if (granted) {
                    presenter.saveJpg(branded);
                } else {
                    showToast("您未赋予存储权限，请在应用设置里面赋予权限");
                }
            }
        });
    }

    /**
     * Emits true only if both the read and write storage permissions are granted.
     */
    private Observable<Boolean> requestStoragePermission() {
        return RxPermissions.getInstance(this).request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Created on the first share and reused for later ones.
     */
    private ShareFileFragment shareFragment;

    public void openFile() {
        // The path is recomputed from branded; pendingFile's value is not read here.
        File jpgFile = presenter.getJpgFile(branded);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //处理文件的Intent调用方法：调用系统的intent 传递一个uri数据
            Uri uri = Uri.fromFile(jpgFile);
            intent.setDataAndType(uri, "image/*");
            startActivity(intent);
        } catch (Exception e) {
            // A failure to start a viewer, such as no app handling images, is only logged, and
            // pendingFile is still cleared.
            e.printStackTrace();
        }
        pendingFile = null;
    }

    @Override
    public void setPresenter(FileStorageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean failed, Throwable throwable) {
        // failed being true disables both buttons and drops branded, so later clicks are ignored.
        mDownJPG.setEnabled(!failed);
        mDownPDF.setEnabled(!failed);
        if (failed) {
            branded = null;
        }
    }

    @Override
    public void showLoading() {
        mDownJPG.setEnabled(false);
        mDownPDF.setEnabled(false);
    }

    @Override
    public void showDocument(DocumentImages documentImages) {
        branded = documentImages;
        branded.copyFrom(entry);
        // Uses the preview preJpg when it is non-empty, else the full jpg, scaled to 210 by 285.
        PicassoHolder.resize(PicassoHolder.with(this)
                .load(!TextUtils.isEmpty(documentImages.preJpg) ? documentImages.preJpg : documentImages.jpg), 210, 285)
                .into(mPic);
    }

    @Override
    public void showStatus(int status, String path) {
        // Status 0 is success; any other value shows a download-failed toast.
        if (status == 0) {
            if (pendingFile != null) {
                showToast("文件已保存:" + path);
                openFile();
            } else {
                if (shareFragment == null) {
                    shareFragment = new ShareFileFragment();
                }
                // The share type is 2 for a path ending in .pdf and 1 otherwise, so a .jpg path
                // gives 1.
                shareFragment.setFile(path, path.endsWith(".pdf") ? 2 : 1);
                shareFragment.show(getSupportFragmentManager(), "shares");
            }
        } else {
            showToast("文件下载失败");
        }
        // Cleared after every result, so a later save from the JPG button goes to the share sheet.
        pendingFile = null;
    }

    @Override
    public void showMessage(String msg) {
        // A message only dismisses the progress dialog; msg itself is not shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String title, int progress) {
        // One dialog is created on the first update and reused for every later progress update.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 1, null, false, null);
        }
        progressDialog.setMessage(title);
        progressDialog.show();
        progressDialog.setProgress(progress);
    }

}
