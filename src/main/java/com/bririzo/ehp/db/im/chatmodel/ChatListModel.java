package com.bririzo.ehp.db.im.chatmodel;

/** One row of the chat list: a patient's latest message. */
public class ChatListModel extends ChatModel {
    /** "0" not pinned, else the pin time in ms. */
    private String topSortTime = "0";
    /** Unread messages of the row (kept in the list database's own column). */
    private transient int unReadMessageNum;

    public String getTopSortTime() { return topSortTime; }
    public void setTopSortTime(String topSortTime) { this.topSortTime = topSortTime; }
    public int getUnReadMessageNum() { return unReadMessageNum; }
    public void setUnReadMessageNum(int unReadMessageNum) { this.unReadMessageNum = unReadMessageNum; }
}
