/*
 * Lists chat rows, optionally under one header view at position 0, and binds each row's name,
 * message, time, unread count, mute state and pin state from a ChatListModel. Each row is a
 * horizontal scroller whose content part is sized to contentWidth, so the action buttons sit off
 * to its right until SwipeOnTouchListener snaps the row open. Taps on the content and on the three
 * buttons go, with the row's model, to the HomeChatListActionProcess.
 */
package com.bririzo.ehp.view.SwipeLayout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The home tab's conversation list under a header view: each row swipes left to show pin, mute
 * and delete; the caller handles the taps.
 */
public class SwipeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD = 0, ROW = 1;
    private final Activity activity;
    private final int contentWidth;
    private ArrayList<ChatListModel> list;
    private View headView;
    private HomeChatListActionProcess process;

    public SwipeRecyclerViewAdapter(Activity activity, int screenWidth, int contentWidth, ArrayList<ChatListModel> list) {
        this.activity = activity;
        this.contentWidth = contentWidth;
        this.list = list;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
    }

    public void setHomeChatListActionProcess(HomeChatListActionProcess process) {
        this.process = process;
    }

    /**
     * The list is swapped without any notify call, so rows change only when the caller notifies
     * the adapter.
     */
    public void update(ArrayList<ChatListModel> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and model i sits at position i + 1; without one,
        // positions and model indices match.
        return headView != null && position == 0 ? HEAD : ROW;
    }

    @Override
    public int getItemCount() {
        return list.size() + (headView != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is wrapped as it is; onBindViewHolder leaves it untouched.
        if (viewType == HEAD) return new RecyclerView.ViewHolder(headView) { };
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_chat, parent, false);
        view.findViewById(R.id.ll_chat_content).getLayoutParams().width = contentWidth;
        view.setOnTouchListener(new SwipeOnTouchListener());
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HEAD) return;
        // Removes the header's offset: with a header, position 3 reads list item 2.
        final ChatListModel bean = list.get(position - (headView != null ? 1 : 0));
        // The root of item_home_chat is a HorizontalScrollView, and a recycled row may still be
        // scrolled open, so each bind snaps it closed.
        View view = holder.itemView;
        ((HorizontalScrollView) view).scrollTo(0, 0);
        String name = bean.getUserPatient().getPatientMemoName();
        text(view, R.id.tv_chat_name, TextUtils.isEmpty(name) ? bean.getUserPatient().getPatientName() : name);
        text(view, R.id.tv_chat_message, bean.getMessageText());
        long time = UtilString.toLong(bean.getMsgTime());
        // A time of zero or less shows nothing; otherwise the value is read as epoch milliseconds
        // and shown as month-day and 24-hour time in the device's time zone.
        text(view, R.id.tv_chat_time, time > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)) : "");
        TextView unread = view.findViewById(R.id.tv_chat_unread);
        unread.setVisibility(bean.getUnReadMessageNum() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(bean.getUnReadMessageNum()));
        view.findViewById(R.id.tv_chat_muted).setVisibility("1".equals(bean.getUserPatient().getIsShield()) ? View.VISIBLE : View.GONE);
        // A topSortTime of "0" means not pinned: white background and a pin button; any other
        // value greys the row and offers unpin.
        view.setBackgroundResource("0".equals(bean.getTopSortTime()) ? R.color.c_white_ffffff : R.color.c_f5f5f5);
        text(view, R.id.tv_chat_top, "0".equals(bean.getTopSortTime()) ? "置顶" : "取消置顶");
        // An isShield of "1" means muted: the muted mark shows and the button offers to unmute;
        // any other value offers mute.
        text(view, R.id.tv_chat_mute, "1".equals(bean.getUserPatient().getIsShield()) ? "取消免打扰" : "免打扰");
        view.findViewById(R.id.ll_chat_content).setOnClickListener(v -> process.contentLayoutActionProcess(v, bean));
        view.findViewById(R.id.tv_chat_top).setOnClickListener(v -> process.topBtnActionProcess(v, bean));
        view.findViewById(R.id.tv_chat_mute).setOnClickListener(v -> process.noDisturbingBtnActionProcess(v, bean));
        view.findViewById(R.id.tv_chat_delete).setOnClickListener(v -> process.deleteBtnActionProcess(v, bean));
    }

    private static void text(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public interface HomeChatListActionProcess {
        void contentLayoutActionProcess(View view, ChatListModel bean);

        void topBtnActionProcess(View view, ChatListModel bean);

        void noDisturbingBtnActionProcess(View view, ChatListModel bean);

        void deleteBtnActionProcess(View view, ChatListModel bean);
    }
}
