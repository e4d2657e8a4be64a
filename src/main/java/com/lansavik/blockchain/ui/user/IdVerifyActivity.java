/*
 * Collects a name, an ID number and front and back photos of an ID card, then hands them to an
 * IdCardContract presenter for upload. On creation it measures the front image view after layout
 * and uses that size for both placeholder images and for every picked photo. It also asks for
 * external storage access and closes the screen if access is refused. Photos come from a
 * PicturePicker, which receives its results through onActivityResult. Upload outcomes are handled
 * in onUploadResult and onResult.
 */
package com.lansavik.blockchain.ui.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoHolder;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.lansavik.baseui.view.dialog.ProgressDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.blockchain.view.LabelEditLayout;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.filee.picker.FirstOfList;
import com.lansavik.filee.picker.PicturePicker;
import com.lansavik.network.RxSubscriber;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

public class IdVerifyActivity extends ToolbarActivity
        implements View.OnClickListener, IdCardContract.View2 {

    @BindView(R.id.name)
    LabelEditLayout mName;

    @BindView(R.id.id_code)
    LabelEditLayout mIdCode;

    @BindView(R.id.id_front)
    ImageView mIdFront;

    @BindView(R.id.id_back)
    ImageView mIdBack;

    @BindView(R.id.next)
    Button mApply;

    private PicturePicker photoPicker;
    private Picasso imageLoader;
    /**
     * Measured size of mIdFront. It is set only when the posted layout runnable runs and is null
     * until then.
     */
    private Point imageSize;
    /**
     * The photo picked for each side. Each stays null until a pick succeeds, and the apply check
     * relies on that.
     */
    private File frontFile;
    private File backFile;
    private IdCardContract.Presenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_id_verify);
        ButterKnife.bind(this);
        mIdFront.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mApply.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("身份验证");
        imageLoader = PicassoHolder.with(this);
        photoPicker = new PicturePicker(this);
        // Posted so that it runs after the first layout pass, when getWidth and getHeight return
        // measured sizes rather than zero.
        mIdFront.post(new Runnable() {
            @Override
            public void run() {
                imageSize = new Point(mIdFront.getWidth(), mIdFront.getHeight());
                showIdImages();
            }
        });
        presenter = new IdCardPresenter(this);
        // Both storage permissions are requested together, and the result is reported as a single
        // Boolean.
        RxPermissions.getInstance(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new RxSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                // a refused permission is handled in onError
                if (!granted) {
                    throw new RuntimeException("External storage permission no grant");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("您未赋予存储权限，请在应用设置里面赋予权限");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picker, which reads its own results from here.
        photoPicker.handleActivityResult(requestCode, resultCode, data);
    }

    void showIdImages() {
        imageLoader.load(R.mipmap.pic_id_front).resize(imageSize.x, imageSize.y)
                .into(mIdFront);
        imageLoader.load(R.mipmap.pic_id_back).resize(imageSize.x, imageSize.y)
                .into(mIdBack);
    }

    @Override
    public void onClick(View v) {
        // Each side follows the same path. It shows a prompt, picks an image and keeps the chosen
        // image as that side's file. It then draws the photo center-cropped at the front view's
        // measured size, showing that side's placeholder while it loads.
        if (v == mIdFront) {
            showToast("请选择身份证正面图");
            photoPicker.pickImage(this, null)
                    .compose(newPromise())
                    .map(new FirstOfList())
                    .subscribe(new RxSubscriber<ChosenImage>() {
                        @Override
                        public void onNext(ChosenImage image) {
                            super.onNext(image);
                            File file = new File(image.getOriginalPath());
                            frontFile = file;
                            imageLoader.load(file).placeholder(R.mipmap.pic_id_front)
                                    .resize(imageSize.x, imageSize.y)
                                    .centerCrop()
                                    .into(mIdFront);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showToast("正面图像选择失败");
                        }
                    });
        } else if (v == mIdBack) {
            showToast("请选择身份证反面图");
            photoPicker.pickImage(this, null)
                    .compose(newPromise())
                    .map(new FirstOfList())
                    .subscribe(new RxSubscriber<ChosenImage>() {
                        @Override
                        public void onNext(ChosenImage image) {
                            super.onNext(image);
                            File file = new File(image.getOriginalPath());
                            backFile = file;
                            imageLoader.load(file).placeholder(R.mipmap.pic_id_back)
                                    .resize(imageSize.x, imageSize.y)
                                    .centerCrop()
                                    .into(mIdBack);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showToast("反面图像选择失败");
                        }
                    });
        } else if (v == mApply) {
            // Fields are trimmed, so a value of only spaces counts as empty. A side with no picked
            // photo yields a null path.
            String name = mName.getEditText().toString().trim();
            String code = mIdCode.getEditText().toString().trim();
            String front = frontFile != null ? frontFile.getAbsolutePath() : null;
            String back = backFile != null ? backFile.getAbsolutePath() : null;
            // validateField returns true for an empty value, so the negated && chain stops at the
            // first missing field. The order is name, ID number, front, back, and only that
            // field's message is shown. The upload runs only when all four values are present. The
            // photo checks pass no layout, so focus does not move for them.
            if (!validateField(name, "请输入姓名", mName)
                    && !validateField(code, "请输入身份证号", mIdCode)
                    && !validateField(front, "请选择手持身份证 正面照", null)
                    && !validateField(back, "请选择手持身份证 反面照", null)) {
                presenter.uploadIdCard(name, code, front, back);
            }

        }
    }

    /**
     * Returns true when the value is null or empty. Before returning, it shows the message and
     * focuses the given field if one was passed.
     */
    boolean validateField(String field, String message, LabelEditLayout editLayout) {
        boolean empty = TextUtils.isEmpty(field);
        if (empty) {
            showToast(message);
            if (editLayout != null) {
                editLayout.requestEditFocus();
            }
        }
        return empty;
    }

    @Override
    public void onUploadResult(int result) {
        // Only a result of 0 is acted on: success moves to the signature screen and closes this
        // one. Any other value leaves the form as it is.
        if (result == 0) {
            showToast("申请已授受");
            Navigator.openSignature(this);
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(IdCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean notifyPage, Throwable throwable) {
        progressDialog.dismiss();
    }

    @Override
    public void showLoading() {
        // The dialog is built on first use and reused on later submissions.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, 0, null, false, null);
            progressDialog.setMessage("正在提交验证申请...");
        }
        progressDialog.show();
    }
}
