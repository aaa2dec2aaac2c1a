// Backend replacement for Chinese-medicine (TCM) prescriptions: the doctor's prescription groups and
// common prescriptions, the herb catalogue with prices and conflicting pairs, the usage enums, and
// the prescriptions sent to patients (saved, then confirmed after e-signing). State lives in memory,
// seeded from seed/tcm_*.json.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TcmApi {
    /** The state of the last started server, for tests. */
    public static TcmApi last;

    private static final String[][] ENUMS = {
            {"水煎服", "冲服", "外用"},
            {"饭前", "饭后", "睡前"},
            {"无", "忌辛辣", "忌生冷", "忌油腻"}};

    public final List<JSONObject> groups = list(BackendServer.seed("tcm_groups.json"));
    public final List<JSONObject> prescriptions = list(BackendServer.seed("tcm_prescriptions.json"));
    public final List<JSONObject> herbs = list(BackendServer.seed("tcm_herbs.json"));
    public final List<JSONObject> sent = list(BackendServer.seed("tcm_sent.json"));
    private final String url;
    private int nextId = 100;

    private TcmApi(String url) {
        this.url = url;
    }

    static void register(BackendServer s) {
        TcmApi api = new TcmApi(s.url());
        last = api;
        s.route("/chinese/prescription/list", api::list);
        s.route("/chinese/prescription/group", r -> new JSONArray(api.groups));
        s.route("/chinese/prescription/group/add", api::addGroup);
        s.route("/chinese/prescription/enum", r -> new JSONArray(ENUMS[Integer.parseInt(r.param("code")) - 1]));
        s.route("/chinese/prescription/del", r -> {
            api.prescriptions.remove(api.prescription(r.json().getInt("id")));
            return null;
        });
        s.route("/chinese/prescription/add", r -> {
            api.prescriptions.add(api.store(r.json(), api.nextId++));
            return null;
        });
        s.route("/chinese/prescription/edit", r -> {
            JSONObject body = r.json();
            api.prescriptions.set(api.prescriptions.indexOf(api.prescription(body.getInt("id"))), api.store(body, body.getInt("id")));
            return null;
        });
        s.route("/chinese/prescription/detail", r -> new JSONArray().put(api.detail(r.param("id"))));
        s.route("/chinese/medicine/list", api::herbs);
        s.route("/chinese/medicine/conflict", api::conflicts);
        s.route("/chinese/prescription/send", api::send);
        s.route("/chinese/prescription/confirm", api::confirm);
        s.route("/chinese/medicine/prescription/detail", r -> new JSONArray().put(api.show(r.param("recomId"))));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    /** The groups holding prescriptions whose name contains the keyword, each with them. */
    private JSONArray list(BackendServer.Request r) throws Exception {
        String keyword = r.json().optString("keyword");
        JSONArray out = new JSONArray();
        for (JSONObject group : groups) {
            JSONArray items = new JSONArray();
            for (JSONObject p : prescriptions) {
                if (p.getInt("groupId") == group.getInt("groupId") && p.getString("name").contains(keyword)) {
                    items.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
                            .put("diagnoses", names(p.getJSONArray("diagnoses"))).put("medicineDetails", p.get("medicineDetails")));
                }
            }
            if (items.length() > 0) out.put(new JSONObject(group.toString()).put("prescriptions", items));
        }
        return out;
    }

    private JSONArray addGroup(BackendServer.Request r) throws Exception {
        String name = r.json().optString("groupName").trim();
        for (JSONObject group : groups) {
            if (group.getString("groupName").equals(name)) throw new BackendServer.Refusal("1", "分组已存在");
        }
        groups.add(new JSONObject().put("groupId", nextId++).put("groupName", name));
        return null;
    }

    private JSONObject group(int id) throws Exception {
        for (JSONObject group : groups) {
            if (group.getInt("groupId") == id) return group;
        }
        throw new BackendServer.Refusal("1", "请选择分组");
    }

    private JSONObject prescription(int id) throws Exception {
        for (JSONObject p : prescriptions) {
            if (p.getInt("id") == id) return p;
        }
        throw new BackendServer.Refusal("1", "常用方不存在");
    }

    private JSONObject detail(String id) throws Exception {
        JSONObject p = prescription(Integer.parseInt(id));
        return new JSONObject(p.toString()).put("groupName", group(p.getInt("groupId")).getString("groupName"));
    }

    /** A common prescription as the app sent it (Gson of its PrescriptionEntity), herbs from the catalogue. */
    private JSONObject store(JSONObject body, int id) throws Exception {
        if (body.optString("name").trim().isEmpty()) throw new BackendServer.Refusal("1", "处方名称不能为空");
        group(body.optInt("groupId", -1));
        JSONArray details = new JSONArray();
        JSONArray given = body.getJSONArray("medicineDetails");
        for (int i = 0; i < given.length(); i++) {
            JSONObject medicine = given.getJSONObject(i);
            JSONObject herb = herb(medicine.getInt("id"));
            details.put(new JSONObject().put("id", herb.get("id")).put("name", herb.get("name")).put("gram", medicine.optString("gram"))
                    .put("decoctionGram", medicine.getString("decoctionGram")).put("gramPrice", herb.get("gramPrice"))
                    .put("coefficient", herb.get("coefficient")).put("price", medicine.optString("price")));
        }
        if (details.length() == 0) throw new BackendServer.Refusal("1", "请填写完整药材信息");
        JSONObject usage = body.getJSONObject("usage");
        JSONObject summation = body.getJSONObject("summation");
        return new JSONObject().put("id", id).put("groupId", body.getInt("groupId")).put("name", body.getString("name"))
                .put("dosageType", body.optInt("dosageType", 2)).put("advice", body.optString("advice"))
                .put("taboo", body.optString("taboo")).put("diagnoses", body.optJSONArray("diagnoses") == null ? new JSONArray() : body.getJSONArray("diagnoses"))
                .put("medicineDetails", details)
                .put("summation", new JSONObject().put("prices", summation.get("prices")).put("grams", summation.get("grams")).put("num", details.length()))
                .put("usage", usage.put("postsNum", Integer.parseInt(usage.getString("postsNum"))));
    }

    private JSONObject herb(int id) throws Exception {
        for (JSONObject herb : herbs) {
            if (herb.getInt("id") == id) return herb;
        }
        throw new BackendServer.Refusal("1", "药材不存在");
    }

    private JSONArray herbs(BackendServer.Request r) throws Exception {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        JSONArray out = new JSONArray();
        for (JSONObject herb : herbs) {
            if (herb.getString("name").contains(keyword)) out.put(herb);
        }
        return out;
    }

    private JSONArray conflicts(BackendServer.Request r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject herb : herbs) {
            if (herb.has("conflictIdList")) out.put(new JSONObject().put("id", herb.get("id")).put("conflictIdList", herb.get("conflictIdList")));
        }
        return out;
    }

    /** Saves a prescription for a patient; it reaches the patient when confirmed after signing. */
    private JSONArray send(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        if (body.optString("patientId").isEmpty() || body.getJSONArray("medicineDetails").length() == 0) {
            throw new BackendServer.Refusal("1", "处方信息不完整");
        }
        JSONObject unsent = PrescriptionApi.unsent(sent, body.getString("patientId"));
        String recomId = unsent == null ? "ZY" + (sent.size() + 1) : unsent.getString("recomId");
        body.put("recomId", recomId).put("serialNumber", serial(body.getString("patientId")))
                .put("recomTime", System.currentTimeMillis()).put("status", "saved");
        if (unsent == null) sent.add(body); else sent.set(sent.indexOf(unsent), body);
        return new JSONArray().put(new JSONObject().put("recomId", recomId).put("esignLink", url + AccountApi.ESIGN_PAGE + recomId));
    }

    /** The serial number the patient's next save gets: that of the patient's last prescription if it was never confirmed. */
    String serial(String patientId) throws Exception {
        JSONObject unsent = PrescriptionApi.unsent(sent, patientId);
        return unsent == null ? String.format("ZY%04d", sent.size() + 1) : unsent.getString("serialNumber");
    }

    private JSONObject recom(String recomId) throws Exception {
        for (JSONObject recom : sent) {
            if (recom.getString("recomId").equals(recomId)) return recom;
        }
        throw new BackendServer.Refusal("1", "处方不存在");
    }

    private JSONArray confirm(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        JSONObject recom = recom(body.getString("recomId"));
        if (!"saved".equals(recom.getString("status"))) throw new BackendServer.Refusal("1", "处方已发送");
        recom.put("status", "sent").put("force", body.optBoolean("force"));
        String now = String.valueOf(System.currentTimeMillis());
        return new JSONArray().put(new JSONObject().put("messageId", "zy-" + recom.get("recomId")).put("checkingStatus", "0")
                .put("sessionId", "se" + recom.get("patientId")).put("beginTime", now).put("sendTime", now)
                .put("recordId", "").put("consultPayType", "1").put("consultSourceType", "1"));
    }

    /** A sent prescription as the patient's prescription sheet shows it. */
    private JSONObject show(String recomId) throws Exception {
        JSONObject recom = recom(recomId);
        JSONObject usage = new JSONObject(recom.getJSONObject("usage").toString());
        int posts = Integer.parseInt(usage.get("postsNum").toString());
        JSONObject summation = new JSONObject(recom.getJSONObject("summation").toString());
        boolean signed = "sent".equals(recom.getString("status")) && !recom.optBoolean("force");
        return new JSONObject().put("title", "中药处方笺").put("serialNumber", recom.get("serialNumber"))
                .put("patientName", PatientApi.last.patient(recom.getString("patientId")).get("name")).put("doctorName", DoctorApi.doctor.get("name"))
                .put("diagnosis", names(recom.getJSONArray("diagnoses"))).put("advice", recom.optString("advice"))
                .put("taboo", recom.optString("taboo")).put("recomTime", recom.getLong("recomTime"))
                .put("prescriptionAmount", new BigDecimal(summation.getString("prices")).multiply(BigDecimal.valueOf(posts)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("postsNum", posts).put("usage", usage.put("postsNum", posts))
                .put("summation", summation.put("num", Integer.parseInt(summation.get("num").toString())))
                .put("medicineDetails", recom.get("medicineDetails")).put("pharmacistName", "").put("checkMedicationName", "")
                .put("hospitalSealUrl", "").put("showDoctorSignature", signed ? 1 : 0).put("showPharmacistSignature", 0)
                .put("signatureContent", signed ? "已电子签名" : "");
    }

    private static String names(JSONArray diagnoses) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < diagnoses.length(); i++) {
            out.append(out.length() > 0 ? "," : "").append(diagnoses.getJSONObject(i).getString("name"));
        }
        return out.toString();
    }
}
