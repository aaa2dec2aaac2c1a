/*
 * Lists the user's bank cards in a swipeable list: each row has a content view showing the bank
 * icon, name and masked card number, and an action view with a delete button. The delete button
 * hands the card's id back to BankCardManagerActivity. Both views cache their child lookups in the
 * view's tag, so rebinding a recycled view skips findViewById.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.BankCardManagerActivity;
import com.bririzo.ehp.model.UserBankBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.view.SwipeLayout.SwipeOnTouchListener;
import com.bririzo.ehp.view.SwipeLayout.SwipeViewHolder;
import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.List;

/**
 * 我的银行卡管理列表适配器
 */
public class BankCardManagerAdapter extends BaseSwipeAdapter<UserBankBean> {

    public BankCardManagerAdapter(Context context, List<UserBankBean> list) {
        // Passes the card row layout as content and the quick-reply action layout as the swipe
        // menu.
        super(context, R.layout.item_bankcard, R.layout.item_quick_replay_action, list);
    }

    @Override
    public int getCount() {
        // A list that CollectionUtil reports as blank counts as zero rows instead of being
        // dereferenced.
        if (CollectionUtil.isBlank(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * View and ViewHolder
     *
     */
    static class ContentViewHolder {
        private ImageView iv_icon;
        private TextView  tv_bank_name;
        private TextView  tv_bank_number;

        public ContentViewHolder(View contentView) {
            iv_icon = contentView.findViewById(R.id.iv_icon);
            tv_bank_name = contentView.findViewById(R.id.tv_bank_name);
            tv_bank_number = contentView.findViewById(R.id.tv_bank_number);
        }
    }

    static class ActionViewHolder {
        TextView  tv_delete;
    }

    @Override
    public void setContentView(View view, int index, HorizontalScrollView myHorScl, SwipeViewHolder swipeViewHolder, SwipeOnTouchListener touchListener) {

        //内容View数据
        UserBankBean bankBean = list.get(index);
        ContentViewHolder mViewHolder;
        // First bind stores a holder in the tag; later binds of the same view reuse it.
        if (view.getTag() == null) {
            mViewHolder = new ContentViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ContentViewHolder) view.getTag();
        }
        //设置数据
        XCApplication.base_imageloader.displayImage(bankBean.icon, mViewHolder.iv_icon);
        mViewHolder.tv_bank_name.setText(bankBean.bankName);
        // Keeps the last four characters, so a shortNum of "6222021234" displays as "****    ****
        // ****    1234"; fewer than four characters makes substring throw.
        String shortNum = bankBean.shortNum.substring(bankBean.shortNum.length() - 4);
        mViewHolder.tv_bank_number.setText("****    ****    ****    " + shortNum);
    }

    @Override
    public void setActionView(View view, int index, HorizontalScrollView myHorScl) {
        UserBankBean userBankBean = list.get(index);
        //菜单事件数据
        ActionViewHolder mViewHolder;
        if (view.getTag() == null) {
            mViewHolder = new ActionViewHolder();
            mViewHolder.tv_delete = view.findViewById(R.id.tv_delete);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ActionViewHolder) view.getTag();
        }

        //设置数据
        mViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only when the adapter's context is BankCardManagerActivity;
                // otherwise the click does nothing.
                if (context instanceof BankCardManagerActivity) {
                    ((BankCardManagerActivity) context).delete(userBankBean.userBankId);
                }
            }
        });

    }

}
