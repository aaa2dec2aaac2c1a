// Stand-in for the IM connection that sends the doctor's chat messages (the app holds no transport
// for them): it uploads a photo's local file first (the IM JSON must carry a URL, not a local path),
// then hands the message's IM JSON (IMCreateJsonUtil.getImJson) to the backend replacement, which
// records it (backend.ChatApi). The answer's messageId is set on the message.
package im;

import android.content.Context;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class ImSender {

    public interface Callback {
        void onSent(boolean sent);
    }

    public static void send(final Context context, final ChatModel msg, final Callback callback) {
        if (!"2".equals(msg.getMsgType())) {
            sendJson(context, msg, callback);
            return;
        }
        RequestParams params = new RequestParams();
        try {
            params.put("file", new File(msg.getChatModelPhoto().getPhotoLocalUri()));
        } catch (FileNotFoundException e) {
            callback.onSent(false);
            return;
        }
        XCHttpAsyn.postAsyn(false, context, AppConfig.getChatUrl("/im/upload"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    msg.getChatModelPhoto().setPhotoHttpUri(result_bean.getList("data").get(0).getString("url"));
                    sendJson(context, msg, callback);
                } else {
                    callback.onSent(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                callback.onSent(false);
            }
        });
    }

    private static void sendJson(Context context, final ChatModel msg, final Callback callback) {
        XCHttpAsyn.postAsync(false, context, AppConfig.getChatUrl("/im/send"), IMCreateJsonUtil.getImJson(msg), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) msg.setMessageId(result_bean.getList("data").get(0).getString("messageId"));
                callback.onSent(result_boolean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                callback.onSent(false);
            }
        });
    }
}
