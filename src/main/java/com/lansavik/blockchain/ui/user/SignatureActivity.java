/*
 * Lets the user draw a handwritten signature and upload it. Clear and save stay disabled until a
 * stroke exists. Saving renders the drawing view onto a white bitmap, writes it as a PNG file and
 * posts it as a multipart upload, each step on its own thread. showLoading creates the progress
 * dialog that onResult later dismisses, and onResult also re-enables the save button that a save
 * tap disabled. File-writing errors arrive as SignatureException and server refusals as
 * ApiException, and each gets its own toast.
 */
package com.lansavik.blockchain.ui.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.baseui.view.dialog.ProgressDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.AppDirectories;
import com.lansavik.blockchain.api.ApiFactory;
import com.lansavik.blockchain.view.DashedBorderDrawable;
import com.lansavik.core.lifecycle.presenter.LoadCallback;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.log.Logger;
import com.lansavik.general.util.DisplayUtil;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.ApiException;
import com.lansavik.network.model.ApiResponse;
import com.rm.freedrawview.FreeDrawView;

import java.io.File;
import java.io.FileOutputStream;

import rx.schedulers.Schedulers;

public class SignatureActivity extends ToolbarActivity implements View.OnClickListener, LoadCallback {

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.layout_sign);
        ButterKnife.bind(this);
        mClear.setOnClickListener(this);
        mSave.setOnClickListener(this);
        // Both start disabled so an empty panel can be neither cleared nor saved; the path
        // listener's onNewPathDrawn() callback enables them.
        mClear.setEnabled(false);
        mSave.setEnabled(false);

        mDrawView.setOnPathDrawnListener(new com.rm.freedrawview.PathDrawnListener() {
            @Override public void onPathStart() {}

            @Override public void onNewPathDrawn() {
                mClear.setEnabled(true);
                mSave.setEnabled(true);
            }
        });
        // Posted so that it runs after layout, when getWidth() is known; the height is then set to
        // the width, giving a square pad, e.g. a width of 720 px gives a height of 720 px.
        mDrawView.post(new Runnable() {
            @Override public void run() {
                int height = Math.round(1f * mDrawView.getWidth());
                ViewGroup.LayoutParams lp = mDrawView.getLayoutParams();
                lp.height = height;
                mDrawView.setLayoutParams(lp);
                mDrawView.requestLayout();
            }
        });
        DashedBorderDrawable drawable = new DashedBorderDrawable(this, new ColorDrawable(Color.WHITE));
        drawable.setInset(DisplayUtil.dpToPx(8.0F));
        mDrawPanel.setBackground(drawable);
        // disable hardware acceleration on API 11 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDrawPanel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手写签名设置");
    }

    @BindView(R.id.clear)
    Button mClear;

    @BindView(R.id.save)
    Button mSave;

    @BindView(R.id.e_sign_panel)
    View mDrawPanel;

    @BindView(R.id.e_sign)
    FreeDrawView mDrawView;

    @Override public void onClick(View v) {
        if (v == mClear) {
            // Clearing removes the strokes and their history, and both buttons go back to disabled
            // until the next stroke.
            mDrawView.clearDrawAndHistory();
            mClear.setEnabled(false);
            mSave.setEnabled(false);
        } else if (v == mSave) {
            // Save stays disabled until onResult runs, so a second tap cannot start another upload
            // in the meantime.
            mSave.setEnabled(false);
            uploadSignature();
        }
    }

    private ProgressDialog progressDialog;

    @Override
    public void onResult(boolean failed, Throwable error) {
        // Expects showLoading to have run first, since this dismisses the dialog created there.
        progressDialog.dismiss();
        progressDialog = null;
        if (failed) {
            // A PNG write failure shows the save-file message, a refused upload with code 5 shows
            // the submit message with 5, and anything else, such as a network error, shows that
            // message with a question mark.
            if (error instanceof SignatureException) {
                showToast("保存签名文件失败");
            } else if (error instanceof ApiException) {
                showToast("提交签名失败 -- " + (((ApiException) error).getCode()));
            } else {
                showToast("提交签名失败 -- ?");
            }
        }
        // Save is re-enabled in every case; after a success the activity is already finishing.
        mSave.setEnabled(true);
    }

    @Override
    public void showLoading() {
        progressDialog = new ProgressDialog(this, 0, null, false, null);
        progressDialog.setMessage("正在保存并提交签名...");
        progressDialog.show();
    }

    /**
     * Only result 0 counts as success, which toasts and closes the screen; any other value does
     * nothing.
     */
    public void onUploadSuccess(int result) {
        if (result == 0) {
            showToast("签名上传成功");
            finish();
        }
    }

    /**
     * Marks failures in writing the signature file, so onResult can tell them apart from server
     * errors.
     */
    public static final class SignatureException extends RuntimeException {
        public SignatureException() {}

        public SignatureException(Throwable throwable) {
            super(throwable);
        }
    }

    private void uploadSignature() {
        showLoading();
        // 生成签名图片
        rx.Observable.just(mDrawView).subscribeOn(Schedulers.computation()).compose(newPromise())
        .map(new rx.functions.Func1<FreeDrawView, Bitmap>() {
            @Override public Bitmap call(FreeDrawView pads) {
                if (Logger.isEnabled()) {
                    Logger.getDefaultLogger().debug("prepare " + "bitmap");
                }
                // Runs on a computation thread and only allocates a blank bitmap of the view's
                // current size; a width or height of 0 makes createBitmap throw, which ends in
                // onError with the generic message.
                return Bitmap.createBitmap(pads.getWidth(), pads.getHeight(), Bitmap.Config.ARGB_8888);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .doOnNext(new rx.functions.Action1<Bitmap>() {
            @Override public void call(Bitmap bitmap) {
                if (Logger.isEnabled()) {
                    Logger.getDefaultLogger().debug("draw " + "bitmap");
                }
                // Drawing touches the view, so this step runs on the main thread; the new bitmap
                // is transparent, hence the white fill before the strokes are drawn over it.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                mDrawView.draw(canvas);
            }
        }).observeOn(Schedulers.io())
        .map(new rx.functions.Func1<Bitmap, File>() {
            @NonNull @Override public File call(@NonNull Bitmap bitmap) {
                if (Logger.isEnabled()) {
                    Logger.getDefaultLogger().debug("save " + "bitmap");
                }
                // Every save writes the same e_sign.png in the save directory, replacing the
                // previous one.
                File path = AppDirectories.getInstance().getSaveDir();
                File file = new File(path, "e_sign.png");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality of 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new SignatureException(e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The finally block closes the stream and recycles the bitmap whether or not
                    // the write worked, so the bitmap cannot be used after this step.
                    if (!bitmap.isRecycled()) {
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return file;
            }
        })
        .flatMap(new rx.functions.Func1<File, rx.Observable<ApiResponse<Void>>>() {
            @NonNull @Override public rx.Observable<ApiResponse<Void>> call(@NonNull File file) {
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("sign_image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                return ApiFactory.getUserApi().uploadIdImage(imagePart);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RxSubscriber() {
            @Override public void onNext(@NonNull Object o) {
                super.onNext(o);
                ApiResponse<Void> resp = (ApiResponse<Void>) o;
                // Status 1 is success, and the success path runs before onResult so the toast and
                // finish happen first; any other status becomes an ApiException carrying the
                // response code.
                if (resp.status == 1) {
                    onUploadSuccess(0);
                    onResult(false, null);
                } else {
                    onResult(true, new ApiException(resp.code, resp.msg, "Upload e-sign fail."));
                }
            }

            @Override public void onError(Throwable throwable) {
                super.onError(throwable);
                onResult(true, throwable);
            }
        });
    }
}
