/*
 * Reads a content type from the intent or saved state and builds the matching presenter, which
 * registers itself through setPresenter. It then starts that presenter or, when relaunched with a
 * willRename path, shows a rename dialog for that file. Presenters report back through deliverFile
 * and onResult. A file needing a rename makes this instance finish and relaunch itself with the
 * path; any other file opens the main screen. A ChainServer service runs from onCreate until
 * onDestroy.
 */
package com.lansavik.blockchain.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lansavik.baseui.view.dialog.AlertDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.server.ChainServer;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.general.log.Logger;
import com.lansavik.majorui.MajorBaseActivity;
import com.lansavik.network.RxSubscriber;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 代理文件选取或相机拍摄，之后会直接中断当前流程，完成后重新打开主VD
 */
public class ContentDelegateActivity extends MajorBaseActivity implements ContentContract.View2{

    private ContentContract.Presenter presenter;
    /**
     * 1 image, 2 video, 3 file pick, 4 audio recording; zero or below is rejected in onCreate.
     */
    private int takeType = 0;
    /**
     * Turned off once the rename dialog shows and never turned back on in this instance, after
     * which finishActivity does nothing.
     */
    private boolean canGoBack = true;
    /**
     * Non-null only in a relaunched instance, which must offer a rename instead of starting a new
     * capture.
     */
    private File pendingFile = null;

    @Override
    protected void initView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back is always consumed here, so while canGoBack is false pressing it has no effect.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void finishActivity() {
        if (canGoBack) {
            super.finishActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, ChainServer.class));
        Intent intent = getIntent();
        // The intent value wins over saved state; a relaunch from deliverFile always carries it.
        if (intent.hasExtra("takeType")) {
            takeType = intent.getIntExtra("takeType", 0);
        } else if(savedInstanceState != null) {
            takeType = savedInstanceState.getInt("takeType", 0);
        }

        if (intent.hasExtra("willRename")) {
            // A missing or non-string value gives a null path and new File throws. The catch
            // leaves pendingFile null, so normal capture starts.
            try{
                pendingFile = new File(intent.getStringExtra("willRename"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Types above 4 pass this check but create no presenter, so the start block below is
        // skipped.
        if (takeType <= 0) {
            Logger.getDefaultLogger().error("error type. "+takeType);
            finish();
            return;
        }

        // Each constructor calls setPresenter, which fills the presenter field, so the new objects
        // need not be assigned.
        if (takeType == 1) {
            new ImageCapturePresenter(this);
        } else if(takeType == 2) {
            new VideoCapturePresenter(this);
        } else if(takeType == 3) {
            new FilePickerPresenter(this);
        } else if(takeType == 4) {
           new AudioRecordPresenter(this);
        }

        if (presenter != null) {
            presenter.attach();
            if (pendingFile == null) {
                presenter.start(savedInstanceState);
            } else {
                showRenameDialog(pendingFile);
            }
        }
    }

    @Override
    public void onResult(boolean cancel, Throwable error) {
        // Only cancellations act here; on success deliverFile has already moved the flow on.
        if (cancel) {
            String msg = getCancelMessage();
            if (msg != null) {
                showToast(msg);
            }
            this.finish();
        }
    }

    /**
     * Returns the cancel text for the current type, or null for an unknown type so that no toast
     * is shown.
     */
    public String getCancelMessage() {
        switch (takeType) {
            case 1: return "已取消拍照";
            case 2: return "已取消录像";
            case 3: return "未选择文件";
            case 4: return "已取消录音";
        }

        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setPresenter(ContentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void deliverFile(File file, boolean needRename) {

        // Finishing first and starting a fresh instance puts the rename dialog in an activity
        // whose onCreate sees willRename and skips starting the presenter.
        if (needRename) {
            this.finish();
            Intent intent = new Intent(this, ContentDelegateActivity.class);
            intent.putExtra("takeType", takeType);
            intent.putExtra("willRename", file.getAbsolutePath());
            startActivity(intent);
        } else {
            openFile(file);
        }

    }

    public void openFile(File file) {
        Navigator.openMainWithFile(this, Uri.fromFile(file));
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void showRenameDialog(final File target) {
        canGoBack = false;
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setTitle("保存文件");
        View view = LayoutInflater.from(this).inflate(R.layout.inc_rename, null);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        final EditText renameText = (EditText) view.findViewById(R.id.rename);
        final Button delete = (Button) view.findViewById(R.id.button2);
        final Button save = (Button) view.findViewById(R.id.button1);

        String name = target.getName();
        renameText.setText(name);
        // Selects only the base name so that typing replaces it and keeps the extension. For
        // clip.mp4 the dot is at 4, so characters 0 to 4, clip, are selected.
        int dot=name.lastIndexOf('.');
        if(dot >-1) {
            renameText.setSelection(0, dot);
        }

        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting discards the capture and finishes without opening the main screen.
                target.delete();
                dialog.dismiss();
                finish();
            }
        });
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text becomes the whole new name in the same directory, so an extension
                // the user erases is dropped. An unchanged name makes the rename step emit the
                // file without touching disk.
                String text = renameText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入文件名");
                } else {
                    // Both buttons stay disabled while the rename runs on an io thread and are
                    // enabled again after any error.
                    delete.setEnabled(false);
                    save.setEnabled(false);
                    final File newFile = new File(target.getParentFile(), text);
                    Observable.create(new RenameFileOnSubscribe(target, newFile))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<File>() {
                                @Override
                                public void onError(Throwable e) {
                                    // Only a name clash gets a message; other failures just
                                    // re-enable the buttons so the user can try again.
                                    if (e instanceof RenameFileOnSubscribe.FileExistsException) {
                                        showToast("文件已存在，请换一个文件名");
                                    }
                                    delete.setEnabled(true);
                                    save.setEnabled(true);
                                }

                                @Override
                                public void onNext(File file) {
                                    onRenamed(file);
                                }

                                public void onRenamed(File file) {
                                    dialog.dismiss();
                                    openFile(newFile);
                                    delete.setEnabled(true);
                                    save.setEnabled(true);
                                }
                            });
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, ChainServer.class));
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // takeType is saved so that onCreate can restore it when the intent lacks it.
        presenter.saveState(outState);
        outState.putInt("takeType", takeType);
        if (pendingFile != null) {
            outState.putString("willRename", pendingFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter decides whether the result is its own; the returned flag is not used here.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
