/*
 * Lists the user's stored records in a two-column grid with pull-to-refresh, paging and an add
 * tile first. reload resets the paging counter and asks the presenter for a page. The presenter
 * answers through showLoading, showFiles and onResult. showFiles maps each VerificationStatus to
 * an OverviewItem on a computation thread, then on the main thread builds the adapter for the
 * first page or extends it. Login, logout, token and upload-finished bus events mark the list
 * stale, and it reloads at once if resumed, else on the next onResume. Adding a record or
 * accepting a file requires a logged-in user; otherwise a login dialog appears.
 */
package com.lansavik.blockchain.ui.branded;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.baseui.adapter.RecyclerListAdapter;
import com.lansavik.baseui.adapter.RecyclerViewHolder;
import com.lansavik.baseui.view.dialog.AlertDialog;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.account.LoginManager;
import com.lansavik.blockchain.common.UploadFinishedEvent;
import com.lansavik.blockchain.common.LogoutEvent;
import com.lansavik.blockchain.common.LoginEvent;
import com.lansavik.blockchain.common.TextHolder;
import com.lansavik.blockchain.model.VerificationStatus;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.blockchain.view.EndlessScrollListener;
import com.lansavik.general.util.BusHolder;
import com.lansavik.general.util.DisplayUtil;
import com.lansavik.majorui.ActivityAttachListener;
import com.lansavik.majorui.LifecycleFragment;
import com.lansavik.majorui.MajorBaseActivity;
import com.lansavik.majorui.view.GridSpacingItemDecoration;
import com.lansavik.network.RxSubscriber;
import com.lansavik.network.model.AttemptCounter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import z.hol.loadingstate.ViewWithLoadingState;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class BrandedOverviewFragment extends LifecycleFragment
        implements SwipeRefreshLayout.OnRefreshListener, PlanContract.View2,
        ActivityAttachListener, ViewWithLoadingState.ReloadingListener, ViewWithLoadingState.OnStateChangedListener {

    @BindView(R.id.list)
    SimpleViewWithLoadingState mLoading;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The data view inside mLoading, taken in initViews; the cast requires it to be a
     * RecyclerView.
     */
    RecyclerView recyclerView;

    private PlanContract.Presenter presenter;

    /**
     * Paging state returned by getPaginator. reload resets it, and LoadMoreListener checks
     * hasRemaining before requesting another page.
     */
    private AttemptCounter attemptCounter = new AttemptCounter();

    private BrandedAdapter adapter;
    /**
     * Action deferred by runWhenResumed until the next onResume; only the latest one is kept.
     */
    private Runnable pendingAction;
    /**
     * Set by reloadIfResumed. When the fragment is not resumed, onResume sees it and reloads once.
     */
    private boolean needsReload = false;
    private ItemMapper itemMapper;
    private LoadMoreListener loadMoreListener;
    /**
     * Backing list for the adapter. Null means the next non-empty page rebuilds the list, starting
     * with the add tile.
     */
    private ArrayList<OverviewItem> items;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_overview;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, getRootView());
        recyclerView = (RecyclerView) mLoading.getDataView();

        mLoading.setReloadingListener(this);
        mLoading.setOnStateChangedListener(this);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark);
    }

    @Override
    public void onStateChanged(ViewWithLoadingState<?> view, ViewWithLoadingState.State state) {
        if (state == ViewWithLoadingState.State.EMPTY || state == ViewWithLoadingState.State.ERROR) {
            // 空布局的时候不允许刷新
            mRefreshLayout.setEnabled(false);
        } else if (state == ViewWithLoadingState.State.NORMAL) {
            // 非空布局的时候允许刷新
            mRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onEmptyActionClick() {
        openAddBranded();
    }

    @Override
    public void onEmptyViewCleared() {
        //not used
    }

    @Override
    public void setPresenter(PlanContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        reloadIfResumed();
    }

    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        super.onFirstCreate(savedInstanceState);
        // Registered for bus events here; onActivityAttached unregisters again.
        BusHolder.register(this);
        reload();
    }

    public void runWhenResumed(Runnable action) {
        // Clearing first drops any earlier pending action, so only the newest one can run.
        pendingAction = null;
        if (isResumed()) {
            action.run();
        } else {
            pendingAction = action;
        }
    }

    /**
     * Clears items so the next showFiles rebuilds the list with the add tile. Then it resets
     * paging, re-enables load-more and requests from the reset counter.
     */
    public void reload() {
        // Clearing the flag first stops onResume from reloading a second time.
        needsReload = false;
        // adapter.clearItems empties the grid; with items null, the next showFiles starts a fresh
        // list.
        if (items != null) {
            items = null;
            if (adapter != null) {
                adapter.clearItems();
            }
        }
        attemptCounter.resetAll();
        if (loadMoreListener != null) {
            loadMoreListener.resumeLoading();
        }
        presenter.loadPage(attemptCounter.getAttempt());
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // Each time an activity attaches, the presenter is detached and the bus registration is
        // dropped. A BusException from unregistering is only logged.
        if (presenter != null) {
            presenter.detach();
        }
        try {
            BusHolder.unregister(this);
        } catch (BusHolder.BusException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload deferred while paused runs before any pending action.
        if (needsReload) {
            reload();
        }
        if (pendingAction != null) {
            // Cleared before running, so the same action cannot run again on a later resume.
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    @Override
    public AttemptCounter getPaginator() {
        return attemptCounter;
    }

    @com.squareup.otto.Subscribe
    public void onLoginEvent(LoginEvent event) {
        reloadIfResumed();
    }

    @com.squareup.otto.Subscribe
    public void onLoginoutEvent(LogoutEvent event) {
        reloadIfResumed();
    }

    @com.squareup.otto.Subscribe
    public void onTokenRefreshed(TextHolder event) {
        reloadIfResumed();
    }

    @com.squareup.otto.Subscribe
    public void onBrandedChanged(UploadFinishedEvent event) {
        reloadIfResumed();
    }

    private void reloadIfResumed() {
        // Set even when resumed; in that case reload clears it again straight away.
        needsReload = true;
        if (isResumed()) {
            reload();
        }
    }

    @Override
    public <T> com.trello.rxlifecycle.LifecycleTransformer<T> newPromise() {
        FragmentActivity activity = getActivity();
        // Uses the host activity's lifecycle transformer while attached, else the fragment's own.
        return activity != null ? ((MajorBaseActivity) activity).newPromise() : super.newPromise();
    }

    @Override
    public void onResult(boolean failed, Throwable throwable) {
        // An error (failed) ends the loading here; a page that arrives does so in showFiles.
        // Load-more is resumed either way, so paging can be retried.
        if (failed) {
            showContent(failed);
        }
        if (loadMoreListener != null) {
            loadMoreListener.resumeLoading();
        }
    }

    /**
     * Stops the refresh spinner and the loading view, then shows either the empty view or the
     * data.
     */
    public void showContent(boolean failed) {
        mRefreshLayout.setRefreshing(false);
        mLoading.hideLoading();
        // No adapter yet, meaning no page has been shown, also counts as empty.
        if (adapter == null || adapter.isEmpty()) {
            mLoading.showEmpty();
        } else {
            mLoading.showData();
        }
    }

    @Override
    public void showLoading() {
        // The full loading view only covers an empty grid; rows already shown stay visible while a
        // further page loads.
        if (adapter == null || adapter.isEmpty()) {
            mLoading.showLoading();
        }
    }

    @Override
    public void showFiles(List<VerificationStatus> list) {
        // An empty page shows the empty view when nothing is listed yet, and otherwise keeps the
        // current rows.
        if (list == null || list.isEmpty()) {
            // 空的布局
            showContent(false);
        } else {
            if (items == null) {
                items = new ArrayList<>(list.size() + 4);
                // the first entry is the "add" tile
                items.add(new OverviewItem(null));
                if (itemMapper == null) {
                    itemMapper = new ItemMapper();
                }
            }
            // Mapping runs on a computation thread. The result is handled on the main thread
            // because it touches the adapter and views.
            Observable.just(list)
                    .subscribeOn(Schedulers.computation())
                    .map(itemMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleItems((List<OverviewItem>) o);
                        }

                        public void handleItems(List<OverviewItem> newItems) {
                            // First page: the adapter, the two-column grid, 16 dp spacing and the
                            // load-more listener are set up once.
                            if (adapter == null) {
                                items.addAll(newItems);
                                adapter = new BrandedAdapter(getActivity(), items);
                                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                recyclerView.addItemDecoration(new GridSpacingItemDecoration(DisplayUtil.dpToPx(16.0F), 2));
                                if (loadMoreListener == null) {
                                    // Created once and kept; reload and onResult resume it.
                                    loadMoreListener = new LoadMoreListener((GridLayoutManager) recyclerView.getLayoutManager());
                                }
                                recyclerView.addOnScrollListener(loadMoreListener);
                                recyclerView.setAdapter(adapter);
                            } else if (items.size() == 1) {
                                // Size 1 means only the add tile is present after a reload, so the
                                // rebuilt list is handed to the existing adapter.
                                items.addAll(newItems);
                                adapter.setItems(items);
                            } else {
                                // Later pages are appended through the adapter.
                                adapter.addItems(newItems);
                            }
                            showContent(false);
                        }
                    });
        }
    }

    @Override
    public boolean accept(File file) {
        boolean accept = true;
        // Refuses the file and prompts for login when no user is logged in; otherwise returns
        // true.
        if (!LoginManager.getInstance().isLoggedIn()) {
            accept = false;
            showLoginDialog();
        }
        return accept;
    }

    private void openAddBranded() {
        if (LoginManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), AddBrandedActivity.class));
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(getActivity());
        builder.setTitle(R.string.global_dialog_title);
        builder.setMessage("您尚未登录，是否现在登录?");
        builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Navigator.openLoginMethod(getActivity());
            }
        });
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.show();
    }

    /**
     * One grid cell. A null branded marks the add tile, whose stateIcon stays 0.
     */
    private static class OverviewItem {
        int stateIcon;
        VerificationStatus branded;

        public OverviewItem(VerificationStatus branded) {
            this.branded = branded;
            if (branded != null) {
                // Verified entries get the finished icon, and all others get the processing icon.
                stateIcon = branded.isVerified() ? R.mipmap.ic_state_finished : R.mipmap.ic_state_processing;
            }
        }
    }

    /**
     * Raw Func1 used by the map step in showFiles; the cast assumes a List of VerificationStatus.
     */
    private static class ItemMapper implements Func1 {

        @Override
        public Object call(Object o) {
            return map((List<VerificationStatus>) o);
        }

        public List<OverviewItem> map(List<VerificationStatus> list) {
            ArrayList<OverviewItem> overviews = new ArrayList<>(list.size());
            for (VerificationStatus verification : list) {
                overviews.add(new OverviewItem(verification));
            }
            return overviews;
        }
    }

    private class BrandedAdapter extends RecyclerListAdapter {

        public BrandedAdapter(Context context, List<OverviewItem> items) {
            super(context, items);
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the add tile, and 0 is a record.
            return ((OverviewItem) getItem(position)).branded != null ? 0 : 1;
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ItemViewHolder(inflater.inflate(R.layout.item_branded_overview, parent, false));
            } else {
                return new ItemViewHolder(inflater.inflate(R.layout.item_branded_add, parent, false));
            }
        }

        public void bindItem(ItemViewHolder holder, int position) {
            OverviewItem item = (OverviewItem) getItem(position);

            // The add tile has no data to bind.
            if (item.branded != null) {
                VerificationStatus branded = item.branded;
                holder.icon.setImageResource(item.stateIcon);
                holder.title.setText(branded.name);
                holder.date.setText(branded.createAt);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    class ItemViewHolder extends RecyclerViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title, date;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = ButterKnife.findById(itemView, R.id.icon);
            title = ButterKnife.findById(itemView, R.id.title);
            date = ButterKnife.findById(itemView, R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Add tile opens the add screen or the login dialog. A verified entry opens its
            // details, and an unverified one only shows a wait toast.
            int pos = getAdapterPosition();
            // NO_POSITION means the holder no longer has an adapter position.
            if (pos != RecyclerView.NO_POSITION) {
                OverviewItem item = (OverviewItem) adapter.getItem(pos);
                if (item.branded == null) {
                    openAddBranded();
                } else if (item.branded.isVerified()) {
                    Navigator.openBrandedDetail(getActivity(), item.branded);
                } else {
                    showToast("存证正在生成，请耐心等待");
                }
            }
        }
    }

    private class LoadMoreListener extends EndlessScrollListener {

        public LoadMoreListener(GridLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore() {
            // Further triggers are paused until onResult resumes loading, so only one page is
            // requested at a time.
            pauseLoading();
            if (attemptCounter.hasRemaining()) {
                presenter.loadPage(attemptCounter.getAttempt());
            }
        }

        @Override
        protected boolean canLoadMore() {
            // Load-more stops triggering once the counter reports no remaining pages.
            return super.canLoadMore() && attemptCounter.hasRemaining();
        }
    }
}
