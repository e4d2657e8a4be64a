/*
 * Shows the user's notifications in a paged list that loads more as the user scrolls. onCreate
 * creates MessagePresenterImpl, which registers itself through setPresenter, and then requests the
 * first page with the paginator's current attempt. For each page the presenter calls showLoading,
 * then showMessages followed by onResult, or only onResult on error. The first showMessages call
 * builds the adapter, layout and scroll listener, and later calls append rows. The scroll listener
 * pauses itself when it asks for another page, and onResult resumes it once that request has
 * finished or failed.
 */
package com.lansavik.blockchain.ui.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.baseui.adapter.RecyclerListAdapter;
import com.lansavik.baseui.adapter.RecyclerViewHolder;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.model.Notification;
import com.lansavik.blockchain.view.EndlessScrollListener;
import com.lansavik.cui.ToolbarActivity;
import com.lansavik.general.util.DisplayUtil;
import com.lansavik.majorui.view.DividerItemDecoration;
import com.lansavik.majorui.view.SizedColorDrawable;
import com.lansavik.network.model.AttemptCounter;

import java.text.SimpleDateFormat;
import java.util.List;

import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class MessageActivity extends ToolbarActivity implements MessageContract.MessageView {

    /**
     * Not bound directly: initView takes it from mLoading's data view, so it can only be used
     * after initView has run.
     */
    RecyclerView recyclerView;
    private MessageContract.MessagePresenter presenter;

    /**
     * Wraps the list with loading and empty states and is bound to R.id.list, not to a separate
     * container id.
     */
    @BindView(R.id.list)
    SimpleViewWithLoadingState mLoading;

    private MessageAdapter adapter;
    private MessageScrollListener scrollListener;
    /**
     * Shared with the presenter through getPaginator; the first load and each scroll-triggered
     * load both read its current attempt.
     */
    private AttemptCounter paginator = new AttemptCounter();

    @Override
    protected void initView() {
        setContentView(R.layout.layout_messages);
        ButterKnife.bind(this);
        recyclerView = (RecyclerView) mLoading.getDataView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的消息");
        // The constructor calls setPresenter(this), so presenter is already set when the next line
        // uses it.
        new MessagePresenterImpl(this);
        presenter.loadMessages(paginator.getAttempt());
    }

    @Override
    public void setPresenter(MessageContract.MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AttemptCounter getPaginator() {
        return paginator;
    }

    @Override
    public void onResult(boolean isError, Throwable throwable) {
        // Runs after every page, whether it succeeded or failed: it ends the loading overlay,
        // shows the empty state only when no row is displayed, and lets the scroll listener ask
        // for more again.
        mLoading.stopLoading();
        if (adapter == null || adapter.isEmpty()) {
            mLoading.showEmpty();
        }
        if (scrollListener != null) {
            scrollListener.resumeLoading();
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loading state appears only while nothing is displayed; later pages load
        // beneath the rows already shown.
        if (adapter == null || adapter.isEmpty()) {
            mLoading.startLoading();
        }
    }

    @Override
    public void showMessages(List<Notification> results) {
        // First page: results becomes the adapter's list, and the layout manager, the 16dp
        // transparent divider and the scroll listener are set up once here.
        if (adapter == null) {
            adapter = new MessageAdapter(this, results);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(new SizedColorDrawable(Color.TRANSPARENT,
                    DisplayUtil.dpToPx(16.0F))));
            if (scrollListener == null) {
                scrollListener = new MessageScrollListener((LinearLayoutManager) recyclerView.getLayoutManager());
            }
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setAdapter(adapter);
        } else {
            // Every later page is appended to the existing adapter instead of replacing its list.
            adapter.addItems(results);
        }
    }

    private class MessageScrollListener extends EndlessScrollListener {

        public MessageScrollListener(LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore() {
            // The listener is paused before the remaining check; it is resumed only when the
            // presenter's request ends in onResult.
            pauseLoading();
            if (paginator.hasRemaining()) {
                presenter.loadMessages(paginator.getAttempt());
            }
        }

        @Override
        protected boolean canLoadMore() {
            // Adds the paginator's remaining check to the base condition, so no load is triggered
            // once the paginator reports that nothing is left.
            return super.canLoadMore() && paginator.hasRemaining();
        }
    }

    class MessageAdapter extends RecyclerListAdapter {

        /**
         * Formats each row's creation time as year-month-day followed by the hour on a 24-hour
         * clock and the minute.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public MessageAdapter(Context context, List<Notification> results) {
            super(context, results);
        }

        public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(inflater.inflate(R.layout.item_message, parent, false));
        }

        public void bindMessage(MessageViewHolder holder, int position) {
            // Each row shows the notification's type label as its title, its creation time
            // formatted by dateFormat, and its message text.
            Notification item = (Notification) getItem(position);
            holder.titleView.setText(item.getTypeLabel());
            holder.dateView.setText(item.formatCreateAt(dateFormat));
            holder.textView.setText(item.message);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMessageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMessage((MessageViewHolder) holder, position);
        }
    }

    class MessageViewHolder extends RecyclerViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView dateView;
        TextView textView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = ButterKnife.findById(itemView, R.id.title);
            dateView = ButterKnife.findById(itemView, R.id.date);
            textView = ButterKnife.findById(itemView, R.id.text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
        }
    }
}
