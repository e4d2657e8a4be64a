/*
 * Hosts the upload flow as four fragments swapped into one container: chooser, selected-file
 * summary, upload progress and result. An UploadPresenter drives it through the
 * UploadContract.FullView methods, and the activity passes the presenter, credit points and files
 * on to the fragments. Back navigation is blocked between showLoading and onResult. A File left in
 * MemoryCache under "eFile" opens the flow directly on the file summary.
 */
package com.lansavik.blockchain.ui.branded;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lansavik.baseui.view.dialog.CommonDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.api.ErrorMessages;
import com.lansavik.blockchain.model.Points;
import com.lansavik.cache.MemoryCache;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.ByteFormatter;
import com.lansavik.majorui.FragmentHelper;
import com.lansavik.network.model.ApiException;

import java.io.File;

public class AddBrandedActivity extends ToolbarActivity implements UploadContract.FullView {

    private AddOverviewFragment mOverviewFragment;
    private AddSelectedFileOverviewFragment mSelectedFileFragment;
    private AddUploadFragment mUploadFragment;
    private AddBrandedResultFragment mResultFragment;

    private UploadContract.Presenter mController;
    /**
     * Becomes false in showLoading and true again in onResult; finishActivity checks it.
     */
    private boolean mBackEnabled = true;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_add_branded_box);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragments must exist before the presenter is created, because setPresenter hands the
        // presenter to three of them and would otherwise dereference null.
        mOverviewFragment = new AddOverviewFragment();
        mSelectedFileFragment = new AddSelectedFileOverviewFragment();
        mUploadFragment = new AddUploadFragment();
        mResultFragment = new AddBrandedResultFragment();

        // the presenter registers itself through setPresenter
        new UploadPresenter(this);
        // attach here pairs with detach in onDestroy.
        mController.attach();

        // The cast assumes whatever is stored under "eFile" is a File; any other type throws
        // ClassCastException.
        File data = (File) MemoryCache.getInstance().get("eFile");
        if (data != null) {
            showFile(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.detach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back always goes through finishActivity and is reported as handled, so it does nothing
        // while mBackEnabled is false. Other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    public void finishActivity() {
        if (mBackEnabled) {
            super.finishActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches the presenter after the default handling.
        mController.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showChooser() {
        setTitle("添加存证");
        FragmentHelper.replaceFragment(getSupportFragmentManager(), mOverviewFragment, R.id.container, "overview");
    }

    public void showFileSelection() {
        setTitle("选择文件");
        FragmentHelper.replaceFragment(getSupportFragmentManager(), mSelectedFileFragment, R.id.container, "selectFile");
    }

    public void showResults(boolean isOk) {
        setTitle("生成存证");
        FragmentHelper.replaceFragment(getSupportFragmentManager(), mResultFragment, R.id.container, "results");
    }

    @Override
    public void showLoading() {
        setTitle("生成存证");
        FragmentHelper.replaceFragment(getSupportFragmentManager(), mUploadFragment, R.id.container, "uploading");
        // Set after the upload fragment is shown, so back is ignored until onResult enables it
        // again.
        mBackEnabled = false;
    }

    @Override
    public void onResult(boolean failed, Throwable error) {
        // Back is enabled again on success and failure alike. On failure the user returns to the
        // file summary, and an ApiException adds its code and detail, mapped by ErrorMessages, to
        // the toast.
        mBackEnabled = true;
        if (failed) {
            showFileSelection();
            if (error instanceof ApiException) {
                ApiException exception = (ApiException) error;
                showToast("上传失败:" + ErrorMessages.getErrorMessage(this, exception.getCode(), exception.getDetail()));
            } else {
                showToast("上传失败");
            }
        }
    }

    @Override
    public void setPresenter(UploadContract.Presenter presenter) {
        this.mController = presenter;
        mOverviewFragment.setPresenter(mController);
        mSelectedFileFragment.setPresenter(mController);
        mUploadFragment.setPresenter(mController);
    }

    @Override
    public void showFile(File file) {
        if (file != null) {
            // Files above 10485760 bytes get a dialog instead of the summary, while a file of
            // exactly that size passes. For example, 10485761 bytes opens the dialog.
            if(file.length() > 10485760L){
                showTooLargeDialog(file);
            }else {
                // The file is handed over before the fragment is shown, so the fragment's first
                // refresh already has it.
                mSelectedFileFragment.showFile(file);
                showFileSelection();
            }
        } else {
            showToast("文件获取失败");
        }
    }

    private void showTooLargeDialog(File file){
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.global_dialog_title);
        builder.setMessage(getString(R.string.msg_file_too_large, file.getName(), ByteFormatter.formatSize(file.length(), true, null)));
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setPositiveButton("重新选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry button lets the presenter start a new file pick from this activity.
                mController.pickFile(AddBrandedActivity.this);
            }
        });
        builder.show();
    }

    @Override
    public void showResult(int result) {
        // The upload fragment receives the raw result code first; the result fragment then
        // replaces it whether the code is zero or not.
        mUploadFragment.showResult(result);
        if (result == 0) {
            showResults(true);
        } else {
            showResults(false);
        }
    }

    @Override
    public void showCredits(Points points) {
        // Credit points go to both fragments that display them, and each applies its own rules.
        mOverviewFragment.showCredits(points);
        mSelectedFileFragment.showCredits(points);
    }
}
