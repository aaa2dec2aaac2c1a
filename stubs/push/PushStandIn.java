// Stand-in for the push connection (MQTT, outside the app): turns a push JSON into the broadcast
// the app's ChatReceiver takes — action "com.drstrong.hospitalchat.action" with the push as an
// XCJsonBean under "chat_info_receiver", addressed to this app's package (the receiver is declared
// in the manifest, and API 26+ gives declared receivers only broadcasts aimed at their package).
package push;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.receiver.ChatReceiver;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

public class PushStandIn {

    public static void deliver(Context context, String pushJson) {
        Intent intent = new Intent(ChatReceiver.CHAT_INFO_ACTION).setPackage(context.getPackageName());
        intent.putExtra(ChatReceiver.CHAT_INFO_DETAIL, XCJsonParse.getJsonParseData(pushJson));
        context.sendBroadcast(intent);
    }
}
