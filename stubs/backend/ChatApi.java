// Backend replacement (not part of the app) for the chat: the IM messages the doctor sends (the IM
// stand-in im.ImSender posts them here) and their uploaded pictures, the doctor's quick replies, the
// patients' medical records that record messages open (the prescriptions a chat message opens are
// PrescriptionApi's and TcmApi's) and the logs the app uploads when a push asks for them. State lives
// in memory, seeded from seed/chat_*.json.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ChatApi {
    /** The state of the last started server, for tests. */
    public static ChatApi last;

    /** The IM JSON of every message sent, oldest first. */
    public final List<JSONObject> sent = new ArrayList<>();
    /** The uploaded logs {logType, logEmail, logData}, oldest first. */
    public final List<JSONObject> logs = new ArrayList<>();
    private final JSONArray quickReplies = BackendServer.seed("chat_quick_replies.json");
    private final JSONArray records = BackendServer.seed("chat_medical_records.json");

    static void register(BackendServer s) {
        ChatApi api = new ChatApi();
        last = api;
        s.route("/im/send", api::send);
        s.route("/im/upload", api::upload);
        s.route("/analyse/logUpload", r -> {
            api.logs.add(new JSONObject().put("logType", r.param("logType")).put("logEmail", r.param("logEmail")).put("logData", r.param("logData")));
            return null;
        });
        s.route("/chat/quickReplyList", r -> {
            JSONArray result = new JSONArray();
            for (int i = 0; i < api.quickReplies.length(); i++) result.put(new JSONObject().put("content", api.quickReplies.get(i)));
            return result;
        });
        s.route("/record/medicalRecord", r -> api.record(r.param("recoreId")));
    }

    /** data[0] = the record {recoreId, caseType, drCaseVO}, as kept. */
    private JSONArray record(String id) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("recoreId").equals(id)) return new JSONArray().put(records.get(i));
        }
        throw new BackendServer.Refusal("30520", "病历不存在");
    }

    private JSONArray send(BackendServer.Request r) throws Exception {
        JSONObject message = r.json();
        if (!message.has("to") || message.getJSONObject("to").optString("id").isEmpty()) {
            throw new BackendServer.Refusal("30500", "消息没有接收人");
        }
        sent.add(message);
        return new JSONArray().put(new JSONObject().put("messageId", "im" + sent.size()));
    }

    private JSONArray upload(BackendServer.Request r) throws Exception {
        byte[] file = r.files.get("file");
        if (file == null) throw new BackendServer.Refusal("30510", "没有图片");
        File kept = File.createTempFile("chat-photo", ".jpg");
        Files.write(kept.toPath(), file);
        return new JSONArray().put(new JSONObject().put("url", "file://" + kept.getAbsolutePath()));
    }
}
