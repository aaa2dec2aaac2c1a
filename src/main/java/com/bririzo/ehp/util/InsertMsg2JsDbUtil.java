/*
 * Stores a chat message in the doctor's chat list database, after first converting any message
 * whose sender is "-1" into a copy. Exceptions are caught and printed.
 */
package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.util.UtilString;

public class InsertMsg2JsDbUtil {
	public static void insert(Context context, ChatModel msg){
		try {
			// msg is null-checked first, so getUserDoctor is never called on a null message.
			if(msg == null || UtilString.isBlank(msg.getUserDoctor().getDoctorSelfId())){
				return;
			}
			// sender -1: store a copy as a sent text message
			if (String.valueOf(-1).equals(msg.getSender())) {
				// The clone keeps the caller's message unchanged; only the copy gets the new
				// sender and type.
				ChatModel cancelMsg = (ChatModel)msg.clone();
				cancelMsg.setSender(String.valueOf(0));
				cancelMsg.setMsgType(String.valueOf(1));
				ChatListDB.getInstance(context, cancelMsg.getUserDoctor().getDoctorSelfId()).insertNewChatInfo(cancelMsg);
			} else {
				ChatListDB.getInstance(context, msg.getUserDoctor().getDoctorSelfId()).insertNewChatInfo(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
