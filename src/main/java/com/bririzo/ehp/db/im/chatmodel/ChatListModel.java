package com.bririzo.ehp.db.im.chatmodel;

/** One row of the chat list: a patient's latest message. */
public class ChatListModel extends ChatModel {
}
