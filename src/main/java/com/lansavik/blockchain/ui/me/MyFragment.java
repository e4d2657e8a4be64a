/*
 * Builds the profile tab: a user header and a short menu list whose first row carries an
 * unread-message badge. onFirstCreate creates the menu rows and the adapter and then attaches the
 * presenter, which sends user info and the message count back through showUserInfo and
 * updateMessageCount. Taps on the header and on the messages row go to the presenter, which
 * answers through openRecords, openAccount or openHome. The fragment handles other rows itself by
 * their viewType. Menu rows are RowItem objects whose fields hold the icon, the badge count and
 * the click type that the adapter and onMenuItemClick read.
 */
package com.lansavik.blockchain.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoHolder;
import com.lansavik.baseui.adapter.RecyclerListAdapter;
import com.lansavik.baseui.adapter.RecyclerViewHolder;
import com.lansavik.blockchain.R;
import com.lansavik.blockchain.model.base.RowItem;
import com.lansavik.blockchain.model.base.SectionSpacingDecoration;
import com.lansavik.blockchain.ui.AboutActivity;
import com.lansavik.blockchain.ui.Navigator;
import com.lansavik.general.util.DisplayUtil;
import com.lansavik.majorui.ActivityAttachListener;
import com.lansavik.majorui.LifecycleFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends LifecycleFragment implements View.OnClickListener, MyContract.MyView,
        ActivityAttachListener {

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.from)
    TextView mFrom;
    @BindView(R.id.user_info_panel)
    View mUserPanel;

    private MyContract.MyPresenter presenter;

    private Picasso picasso;
    private List<RowItem> menuItems;
    private MenuAdapter menuAdapter;
    /**
     * This is the same object as menuItems.get(0), and updateMessageCount changes it in place.
     */
    private RowItem messageItem;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_me;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, getRootView());
        mUserPanel.setOnClickListener(this);
    }

    @Override
    public void onFirstCreate(Bundle savedInstanceState) {
        super.onFirstCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        picasso = PicassoHolder.with(activity);

        menuItems = new ArrayList<>(8);
        menuItems.add(new RowItem(1, R.mipmap.ic_op_msg, "我的消息").setTopMargin(1));
        menuItems.add(new RowItem(4, R.mipmap.ic_op_about, "关于").setTopMargin(2));

        // messageItem and the index 0 in updateMessageCount both assume the messages row stays
        // first in menuItems.
        messageItem = menuItems.get(0);

        menuAdapter = new MenuAdapter(activity, menuItems);
        mList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mList.addItemDecoration(new SectionSpacingDecoration(DisplayUtil.dpToPx(16.0F)));
        mList.setAdapter(menuAdapter);

        // The presenter is attached last, so callbacks such as updateMessageCount find messageItem
        // and menuAdapter already set.
        presenter.attach();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // Detaches the presenter when an activity is attached, if setPresenter has already run;
        // while presenter is null nothing happens.
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public void setPresenter(MyContract.MyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserInfo(Uri uri, String name, String from) {
        // The avatar is requested at 56 by 56, center-cropped and drawn as a circle, and the
        // default avatar is shown until the image loads.
        PicassoHolder.resize(picasso.load(uri), 56, 56)
                .placeholder(R.mipmap.ic_user_avatar)
                .centerCrop()
                .transform(CircleTransformation.getInstance())
                .into(mAvatar);
        mName.setText(name);
        // An empty or null origin falls back to the empty_from string.
        mFrom.setText(TextUtils.isEmpty(from)?mFrom.getContext().getString(R.string.empty_from):from);
    }

    @Override
    public void updateMessageCount(int count) {
        // The count is stored in the row's bottomMargin field, which bindMenuItem reads back as
        // the badge number, and only that row is rebound.
        messageItem.setBottomMargin(count);
        menuAdapter.notifyItemChanged(0);
    }

    public void openAbout() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    public void openPayment() {
        Navigator.openPayment(getActivity());
    }

    public void openWallet() {
        Navigator.openWallet(getActivity());
    }

    /**
     * The presenter navigates through these three callbacks: openRecords opens the messages
     * screen, openAccount opens user detail, and openHome opens the login-method screen.
     */
    @Override
    public void openRecords() {
        Navigator.openMessages(getActivity());
    }

    @Override
    public void openAccount() {
        Navigator.openUserDetail(getActivity());
    }

    @Override
    public void openHome() {
        Navigator.openLoginMethod(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v == mUserPanel) {
            presenter.openUserDetail();
        }
    }

    private void onMenuItemClick(RowItem item, int position) {
        // Dispatches on the row's viewType; for a value other than 1 to 4 the switch falls through
        // and the tap does nothing.
        switch (item.viewType) {
            case 1:
                presenter.openMessages();
                break;
            case 2:
                openWallet();
                break;
            case 3:
                openPayment();
                break;
            case 4:
                openAbout();
                break;
        }
    }

    private class MenuViewHolder extends RecyclerViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView titleView;
        TextView countView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = ButterKnife.findById(itemView, R.id.icon);
            titleView = ButterKnife.findById(itemView, R.id.title);
            countView = ButterKnife.findById(itemView, R.id.nums);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to a row, for example while it is
            // being removed, so the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                MyFragment.this.onMenuItemClick((RowItem) menuAdapter.getItem(position), position);
            }
        }
    }

    private class MenuAdapter extends RecyclerListAdapter {

        public MenuAdapter(Context context, List<RowItem> results) {
            super(context, results);
        }

        public MenuViewHolder createMenuHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(inflater.inflate(R.layout.item_me, parent, false));
        }

        public void bindMenuItem(MenuViewHolder holder, int position) {
            RowItem item = (RowItem) getItem(position);
            // spanCount is passed as the drawable resource id for the row's icon.
            holder.iconView.setImageResource(item.spanCount);
            holder.titleView.setText(item.title);
            // Badge examples: 7 shows "7", 99 shows "99", 100 or more shows "99+", and 0 or a
            // negative count hides the badge.
            if (item.bottomMargin > 0){
                holder.countView.setText(item.bottomMargin < 100 ? String.valueOf(item.bottomMargin):"99+");
                holder.countView.setVisibility(View.VISIBLE);
            } else {
                holder.countView.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMenuHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMenuItem((MenuViewHolder) holder, position);
        }
    }
}
