/*
 * Summarises the chosen file (icon, name, size, modification time) and the user's credits, and
 * starts the upload. showFile may arrive before or after the view exists: mFile is stored either
 * way, and refreshState runs right away or later in onFirstCreate. refreshState disables upload
 * and asks the presenter for credits. showCredits then enables upload only when the balance is at
 * least 10 points; otherwise it shows the get-credits link.
 */
package com.lansavik.blockchain.ui.branded;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.PicassoHolder;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.model.Points;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.general.util.ByteFormatter;
import com.lansavik.majorui.LifecycleFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import z.hol.util.text.TextHighlighter;

public class AddSelectedFileOverviewFragment extends LifecycleFragment implements UploadContract.FileView, UploadContract.CreditsView {

    /**
     * Minutes and seconds are joined by a dot, as in HH:mm.ss. The format is applied to
     * mFile.lastModified().
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm.ss");
    /**
     * Matches each run of digits, so that the numbers in the credits text can be highlighted.
     */
    private Pattern mNumberPattern = Pattern.compile("\\d+");

    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.size)
    TextView mSize;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.credits)
    TextView mCredits;
    @BindView(R.id.get_credits)
    TextView mGetCredits;
    @BindView(R.id.next)
    Button mUpload;

    private UploadContract.Presenter mPresenter;
    private File mFile;

    @Override
    public void setPresenter(UploadContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_selected_file_overview;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        super.onFirstCreate(savedInstanceState);
        refreshState();
    }

    private void refreshState() {
        mGetCredits.setVisibility(View.GONE);
        // Upload stays disabled until showCredits confirms there are enough points.
        mUpload.setEnabled(false);

        mPresenter.loadCredits();
        // Requires mFile to be set, because loadFileInfo dereferences it.
        loadFileInfo();
    }

    @OnClick(R.id.next)
    public void onUploadClick(View view) {
        // The presenter receives the file's absolute path, not the File itself.
        mPresenter.uploadFile(mFile.getAbsolutePath());
    }

    @OnClick(R.id.get_credits)
    public void onGetCredits(View view) {
        Navigator.openGetCredits(getActivity());
    }

    public void loadFileInfo() {
        PicassoHolder.resize(PicassoHolder.with(getActivity()).load(R.mipmap.ic_select_file), 182, 136).into(mIcon);
        mTitle.setText(mFile.getName());
        mSize.setText(getString(R.string.file_size, ByteFormatter.formatSize(mFile.length(), true, null)));
        mDate.setText(getString(R.string.file_created_date, mDateFormat.format(new Date(mFile.lastModified()))));
    }

    @Override
    public void showCredits(Points points) {
        if (getRootView() != null) {
            if (points != null) {
                // The first format argument is the literal 10 and the second is the balance. For
                // example, a point value of 25 gives a text whose digit runs, 10 and 25, are both
                // highlighted.
                mCredits.setText(getString(R.string.credit_used, 10, points.point));
                TextHighlighter.highlight(mCredits, mNumberPattern, -3651769);
            } else {
                mCredits.setText(R.string.get_credit_error);
            }

            // For example, a point value of 10 enables upload and hides the link, while 9 or null
            // points disable upload and show the get-credits link.
            if (points != null && points.point >= 10) {
                mUpload.setEnabled(true);
                mGetCredits.setVisibility(View.GONE);
            } else {
                mUpload.setEnabled(false);
                mGetCredits.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showFile(File file) {
        mFile = file;
        // With no root view only the file is stored, and onFirstCreate uses it later.
        if (getRootView() != null) {
            refreshState();
        }
    }
}
