// Backend replacement (not part of the app) for the chat: the IM messages the doctor sends (the IM
// stand-in im.ImSender posts them here) and their uploaded pictures, the doctor's quick replies, and
// the prescriptions a chat message opens (detail, void, prescribe again). State lives in memory,
// seeded from seed/chat_*.json.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {
    /** The state of the last started server, for tests. */
    public static ChatApi last;

    /** The IM JSON of every message sent, oldest first. */
    public final List<JSONObject> sent = new ArrayList<>();
    public final Map<String, JSONObject> recoms = new LinkedHashMap<>();
    private final JSONArray quickReplies = BackendServer.seed("chat_quick_replies.json");

    static void register(BackendServer s) {
        ChatApi api = new ChatApi();
        last = api;
        JSONArray seed = BackendServer.seed("chat_recoms.json");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject recom = seed.optJSONObject(i);
            api.recoms.put(recom.optString("recommendId"), recom);
        }
        s.route("/im/send", api::send);
        s.route("/im/upload", api::upload);
        s.route("/chat/quickReplyList", r -> {
            JSONArray result = new JSONArray();
            for (int i = 0; i < api.quickReplies.length(); i++) result.put(new JSONObject().put("content", api.quickReplies.get(i)));
            return result;
        });
        s.route("/recom/detail", api::detail);
        s.route("/recom/invalid", api::invalid);
        s.route("/recom/repeat", api::repeat);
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
        return new JSONArray().put(new JSONObject().put("url", kept.toURI().toString()));
    }

    private JSONObject recom(String id) throws Exception {
        JSONObject recom = recoms.get(id);
        if (recom != null && !recom.has("invalid")) recom.put("invalid", "0");
        if (recom == null) throw new BackendServer.Refusal("30600", "处方不存在");
        return recom;
    }

    private JSONArray detail(BackendServer.Request r) throws Exception {
        JSONObject recom = recom(r.param("recommendId"));
        JSONObject info = new JSONObject(recom.toString()).put("title", "示例互联网医院处方笺").put("departmentName", "内科")
                .put("doctorName", "王医生").put("pharmacistName", "赵药师").put("checkMedicationName", "钱药师")
                .put("expireDesc", "true".equals(r.param("showExpire")) ? "处方3天内有效" : "")
                .put("diagnosis", recom.getJSONArray("diagnosis").join("，").replace("\"", ""))
                .put("showInvalidBtn", "1".equals(recom.getString("invalid")) ? "1" : "0");
        return new JSONArray().put(info);
    }

    private JSONArray invalid(BackendServer.Request r) throws Exception {
        JSONObject recom = recom(r.param("recomId"));
        if ("1".equals(recom.getString("invalid"))) throw new BackendServer.Refusal("13050119", "该处方已作废");
        String time = new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date()) + " 已作废";
        recom.put("invalid", "1").put("invalidTime", time);
        return new JSONArray().put(new JSONObject().put("invalidTime", time));
    }

    private JSONArray repeat(BackendServer.Request r) throws Exception {
        JSONObject recom = recom(r.param("recommendId"));
        if (!recom.getString("patientId").equals(r.param("patientId"))) throw new BackendServer.Refusal("30600", "处方不存在");
        JSONArray medication = new JSONArray();
        JSONArray items = recom.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            medication.put(new JSONObject(item.toString()).put("productId", item.get("pid")).put("icon", "").put("medicineAttributeId", 1)
                    .put("boxTag", 0).put("sale", true).put("rx", 1).put("skus", new JSONArray().put(new JSONObject()
                            .put("skuId", item.get("skuId")).put("name", item.get("spec")).put("salePrice", item.get("salePrice")).put("isDefault", 1))));
        }
        return new JSONArray().put(new JSONObject().put("medicationList", medication).put("diagnosis", recom.getJSONArray("diagnosis"))
                .put("diagnoseDeleteTip", "").put("prescription", new JSONObject().put("title", "示例互联网医院处方笺")
                        .put("patientName", recom.get("patientName")).put("patientAge", recom.get("patientAge"))
                        .put("patientAgeUnit", recom.get("patientAgeUnit")).put("patientGender", recom.get("patientGender"))
                        .put("doctorName", "王医生").put("originRecom", recom.get("recommendId"))));
    }
}
