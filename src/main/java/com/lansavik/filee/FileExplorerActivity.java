/*
 * Screen that lets the user browse external storage and pick a single file, returning its absolute
 * path as the "filePath" extra. On creation it builds a FilePresenter, which registers itself
 * through setPresenter. It then asks for storage permissions and opens the storage root; the
 * presenter calls showLoading, showFiles and onLoadFinished back on this view. Tapping a directory
 * row opens that directory, tapping a file selects it and slides up the bottom panel, and tapping
 * the panel finishes with the result. Back moves up one level until the root is reached.
 */
package com.lansavik.filee;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.baseui.adapter.RecyclerListAdapter;
import com.lansavik.baseui.adapter.RecyclerViewHolder;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.majorui.view.DividerItemDecoration;
import com.lansavik.majorui.view.SizedColorDrawable;
import com.lansavik.network.RxSubscriber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

/**
 * 文件选择器
 */
public class FileExplorerActivity extends ToolbarActivity implements View.OnClickListener, FileExplorerContract.FileExplorerView {

    @BindView(R.id.list) SimpleViewWithLoadingState mLoading;
    @BindView(R.id.bottom_panel) View mBottom;
    @BindView(R.id.selected_path) TextView mSelectedPath;
    @BindView(R.id.label) TextView mSelectedLabel;
    RecyclerView recyclerView;

    File rootDir;
    File currentDir;
    /**
     * 选中文件
     */
    FileInfo selectedFile;

    private BottomBehavior bottomBehavior;
    private FileAdapter adapter;
    private FileExplorerContract.FileExplorerPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.fe__layout_file_explorer);
        ButterKnife.bind(this);

        // The recycler view is the data view inside the loading-state container, not a bound
        // field.
        recyclerView = (RecyclerView) mLoading.getDataView();

        mBottom.setOnClickListener(this);
        bottomBehavior = BottomBehavior.getBehavior(mBottom);
        // Posted so that hiding the empty panel runs after the view is attached rather than inside
        // initView; hide reads the view reference the behavior stores during layout.
        mBottom.post(new Runnable() {
            @Override
            public void run() {
                setSelectedFile(null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("选择文件");

        // The constructor calls setPresenter on this activity, which assigns presenter; the attach
        // call on the next line depends on that.
        new FilePresenter(this);
        presenter.attach();

        rootDir = Environment.getExternalStorageDirectory();
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        onPermission(granted);
                    }

                    public void onPermission(Boolean granted) {
                        // A denial throws instead of opening the root directory.
                        if (granted) {
                            presenter.openDirectory(rootDir);
                        } else {
                            throw new RuntimeException("External storage permission no grant");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast("您未赋予存储权限，请在应用设置里面赋予权限");
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Go up one level until the root directory is reached
            if (currentDir != null && !rootDir.equals(currentDir)) {
                presenter.openDirectory(currentDir.getParentFile());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void showLoading() {
        // The spinner only replaces an empty list, so while moving between directories the
        // previous listing stays visible until the new one arrives.
        if (adapter == null || adapter.isEmpty()) {
            mLoading.showLoading();
        }
    }

    @Override
    public void onLoadFinished(boolean error) {
        mLoading.hideLoading();
        // Runs the same steps for success and failure; a list that is still empty after loading
        // shows the empty state.
        if (adapter == null || adapter.isEmpty()) {
            mLoading.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBottom) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // Without a selection the panel tap does nothing and the screen stays open.
        if (selectedFile != null) {
            Intent intent = new Intent();
            intent.putExtra("filePath", selectedFile.path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showFiles(File dir, List<FileItem> files) {
        currentDir = dir;

        // The adapter and list setup are created on the first listing only; later listings just
        // replace the items.
        if (adapter == null) {
            adapter = new FileAdapter(this, files);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(new SizedColorDrawable(0xffeceff1, false));
            dividerItemDecoration.setUseDefaultDraw(false);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(files);
        }

        // Any selection belongs to the previous directory, so it is cleared and the bottom panel
        // hidden.
        adapter.clearSelection();
        setSelectedFile(null);
    }

    @Override
    public void setPresenter(FileExplorerContract.FileExplorerPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSelectedFile(FileInfo file) {
        // With no file, scrolling is disabled so a scroll gesture cannot bring the empty panel
        // back; with a file, scrolling may hide and show the panel again.
        if (file == null) {
            bottomBehavior.setScrollingEnabled(false);
            bottomBehavior.hide();
            bottomBehavior.requestChildLayout();
        } else {
            bottomBehavior.setScrollingEnabled(true);
            bottomBehavior.show();
            bottomBehavior.requestChildLayout();
            mSelectedLabel.setVisibility(View.VISIBLE);
            mSelectedPath.setText(file.path);
        }
        selectedFile = file;
    }

    /**
     * 文件列表适配器
     */
    class FileAdapter extends RecyclerListAdapter<FileItem, RecyclerView.ViewHolder> {

        /**
         * -1 means no row is selected.
         */
        private int selectedPosition = -1;
        private SimpleDateFormat dateFormat;

        public FileAdapter(Context context, List<FileItem> items) {
            super(context, items);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Rebinds only the old and the new row; for example, moving from row 3 to row 5 refreshes
         * rows 3 and 5, and clearing from row 3 refreshes row 3 only.
         */
        public void setSelectedPosition(int position) {
            if (selectedPosition == position) {
                return;
            }
            int previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
        }

        public void clearSelection() {
            setSelectedPosition(-1);
        }

        public boolean isSelected(int position) {
            return position == selectedPosition;
        }

        public FileViewHolder createHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(inflater.inflate(R.layout.fe__item_files, parent, false));
        }

        public void bindFileItem(FileViewHolder holder, int position) {
            FileItem item = getItem(position);
            final FileInfo info = item.info;

            holder.titleView.setText(info.name);
            holder.dateView.setText(item.formatDate(dateFormat));
            holder.sizeView.setText(item.formatSize());

            // A zero icon means no extension matched, so folders and other files fall back to the
            // generic folder or file icon.
            if (item.iconRes != 0) {
                holder.icon.setImageResource(item.iconRes);
            } else {
                if (info.directory) {
                    holder.icon.setImageResource(R.mipmap.fe__ic_files_folder);
                } else {
                    holder.icon.setImageResource(R.mipmap.fe__ic_files_file);
                }
            }

            // The selected state drives the row highlight and is recomputed on every bind, so
            // recycled rows do not keep an old highlight.
            holder.itemView.setSelected(isSelected(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFileItem((FileViewHolder) holder, position);
        }
    }

    class FileViewHolder extends RecyclerViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView titleView;
        TextView sizeView;
        TextView dateView;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = ButterKnife.findById(itemView, R.id.icon);
            titleView = ButterKnife.findById(itemView, R.id.title);
            sizeView = ButterKnife.findById(itemView, R.id.size);
            dateView = ButterKnife.findById(itemView, R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row without a current adapter position, for example one being removed, is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                FileItem item = adapter.getItem(position);
                // Files become the selection; directories are opened instead, and showFiles then
                // clears any selection.
                if (!item.info.directory) {
                    setSelectedFile(item.info);
                    adapter.setSelectedPosition(position);
                } else {
                    presenter.openDirectory(new File(item.info.path));
                }
            }
        }
    }
}
