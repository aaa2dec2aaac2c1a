// Backend replacement for prescribing: the drug catalogue (categories, stock, prices), the doctor's
// habitual drugs, the sheet's header, saved and sent prescriptions with their chat
// message (one store: the chat opens, voids and prescribes them again), and patients'
// repeat-prescription requests. State lives in memory, seeded from seed/rx_*.json; the patients
// are PatientApi's, the doctor DoctorApi's.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrescriptionApi {
    /** The state of the last started server, for tests. */
    public static PrescriptionApi last;

    public final Map<String, JSONObject> drugs = new LinkedHashMap<>();
    public final List<JSONObject> requires = new ArrayList<>();
    /** Prescriptions by id, as the sheet saves them (items hold skuId, quantity, usage). */
    public final Map<String, JSONObject> recoms = new LinkedHashMap<>();
    /** Chat messages sent to patients (newest last). */
    public final List<JSONObject> messages = new ArrayList<>();
    private final String url;

    private PrescriptionApi(String url) throws Exception {
        this.url = url;
        JSONArray drugSeed = BackendServer.seed("rx_drugs.json");
        for (int i = 0; i < drugSeed.length(); i++) drugs.put(drugSeed.getJSONObject(i).getString("skuId"), drugSeed.getJSONObject(i));
        JSONArray recomSeed = BackendServer.seed("rx_recoms.json");
        for (int i = 0; i < recomSeed.length(); i++) recoms.put(recomSeed.getJSONObject(i).getString("recommendId"), recomSeed.getJSONObject(i));
        JSONArray requireSeed = BackendServer.seed("rx_requires.json");
        for (int i = 0; i < requireSeed.length(); i++) {
            requires.add(requireSeed.getJSONObject(i).put("handleStatus", 1).put("applyStatus", 0).put("remark", "").put("newRecomId", 0));
        }
    }

    static void register(BackendServer s) {
        PrescriptionApi api;
        try {
            api = new PrescriptionApi(s.url());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        last = api;
        s.route("/product/categories", r -> BackendServer.seed("rx_categories.json"));
        s.route("/product/list", api::list);
        s.route("/product/box", api::box);
        s.route("/product/box/add", api::boxAdd);
        s.route("/product/box/del", api::boxDel);
        s.route("/product/inventory", api::inventory);
        s.route("/recom/prescriptionInit", r -> new JSONArray().put(api.header(r.param("patientId"), "1".equals(r.param("ifChinese")))));
        s.route("/recom/save", api::save);
        s.route("/recom/confirm", api::confirm);
        s.route("/recom/repeat", api::repeat);
        s.route("/recom/detail", api::detail);
        s.route("/recom/invalid", api::invalid);
        s.route("/chat/recordList", api::recordList);
        s.route("/medication/require/dr/list", api::requireList);
        s.route("/medication/require/dr/suspend", api::suspend);
    }

    /** A drug as the app's Parse2DrugBean reads it. */
    private JSONObject drugJson(JSONObject drug) throws Exception {
        return new JSONObject().put("productId", drug.get("productId")).put("skuId", drug.get("skuId")).put("name", drug.get("name"))
                .put("commonName", drug.get("commonName")).put("company", drug.get("company")).put("spec", drug.get("spec"))
                .put("usage", drug.get("usage")).put("icon", "").put("salePrice", drug.get("salePrice"))
                .put("medicineAttributeId", drug.getInt("stock") > 0 ? 1 : 2).put("recommendFlag", 0)
                .put("boxTag", drug.getBoolean("box") ? 1 : 0).put("status", drug.getInt("status")).put("sale", drug.getInt("status") == 1)
                .put("rx", 1).put("quantity", String.valueOf(drug.getInt("stock")))
                .put("skus", new JSONArray().put(new JSONObject().put("skuId", drug.get("skuId")).put("name", drug.get("spec"))
                        .put("salePrice", drug.get("salePrice")).put("isDefault", 1)));
    }

    private static JSONArray page(List<JSONObject> all, BackendServer.Request r) throws Exception {
        int page = Math.max(1, Integer.parseInt(r.param("page"))), num = Integer.parseInt(r.param("num"));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) result.put(all.get(i));
        return new JSONArray().put(new JSONObject().put("hasNext", page * num < all.size()).put("result", result));
    }

    private JSONArray list(BackendServer.Request r) throws Exception {
        String category = r.param("categoryId"), keyword = r.param("keyword");
        JSONArray result = new JSONArray();
        for (JSONObject drug : drugs.values()) {
            if ((category == null || category.isEmpty() || category.equals(drug.getString("categoryId")))
                    && (keyword == null || drug.getString("name").contains(keyword) || drug.getString("commonName").contains(keyword))) {
                result.put(drugJson(drug));
            }
        }
        return new JSONArray().put(new JSONObject().put("hasNext", false).put("result", result));
    }

    private JSONArray box(BackendServer.Request r) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject drug : drugs.values()) if (drug.getBoolean("box")) all.add(drugJson(drug));
        return page(all, r);
    }

    private JSONArray boxAdd(BackendServer.Request r) throws Exception {
        JSONObject drug = drugs.get(r.param("skuId"));
        if (drug == null || drug.getBoolean("box")) throw new BackendServer.Refusal("30101", "药品不存在或已在习惯用药中");
        drug.put("box", true);
        return null;
    }

    private JSONArray boxDel(BackendServer.Request r) throws Exception {
        JSONObject drug = drugs.get(r.param("skuId"));
        if (drug == null || !drug.getBoolean("box")) throw new BackendServer.Refusal("30100", "该药品不在习惯用药中");
        drug.put("box", false);
        return null;
    }

    private JSONArray inventory(BackendServer.Request r) throws Exception {
        String[] skuIds = r.param("skuIds").split(","), nums = r.param("nums").split(",");
        JSONArray data = new JSONArray();
        for (int i = 0; i < skuIds.length; i++) {
            JSONObject drug = drugs.get(skuIds[i]);
            int stock = drug == null ? 0 : drug.getInt("stock");
            data.put(new JSONObject().put("stockNum", String.valueOf(stock)).put("isPresell", "0")
                    .put("isShort", Integer.parseInt(nums[i]) > stock ? "1" : "0").put("presellInfo", "")
                    .put("sale", drug != null && drug.getInt("status") == 1).put("islimit", "0"));
        }
        return data;
    }

    /** A patient of PatientApi's store, in the keys the sheet reads. */
    private JSONObject patient(String patientId) throws Exception {
        JSONObject p = PatientApi.last.patient(patientId);
        return new JSONObject().put("patientId", patientId).put("patientName", p.get("name")).put("patientAge", p.get("age"))
                .put("patientAgeUnit", "岁").put("patientGender", p.get("gender"));
    }

    /** The sheet's header for a patient: the signed-in doctor, and the serial number a save of the kind (TCM or western) for the patient gets. */
    private JSONObject header(String patientId, boolean chinese) throws Exception {
        JSONObject p = patient(patientId);
        return new JSONObject().put("title", "示例互联网医院处方笺").put("departmentName", DoctorApi.doctor.get("department"))
                .put("doctorName", DoctorApi.doctor.get("name")).put("pharmacistName", "赵药师").put("expireDesc", "处方3天内有效")
                .put("patientName", p.get("patientName")).put("patientAge", p.get("patientAge"))
                .put("patientAgeUnit", p.get("patientAgeUnit")).put("patientGender", p.get("patientGender"))
                .put("recomTime", String.valueOf(System.currentTimeMillis()))
                .put("serialNumber", chinese ? TcmApi.last.serial(patientId) : "RX" + recomId(patientId));
    }

    /** The id a save for the patient takes: that of the patient's last prescription if it was never sent, else a new one. */
    private String recomId(String patientId) throws Exception {
        JSONObject unsent = unsent(recoms.values(), patientId);
        return unsent != null ? unsent.getString("recommendId") : String.valueOf(9100 + recoms.size());
    }

    /** The patient's last prescription of {@code recoms} if it was saved and never sent, else null: a save for the patient replaces it. */
    static JSONObject unsent(Collection<JSONObject> recoms, String patientId) {
        JSONObject last = null;
        for (JSONObject recom : recoms) if (patientId.equals(recom.optString("patientId"))) last = recom;
        return last != null && "saved".equals(last.optString("status")) ? last : null;
    }

    private JSONArray save(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        patient(body.getString("patientId"));
        if (body.getJSONArray("items").length() == 0) throw new BackendServer.Refusal("30300", "药品为空");
        String recomId = recomId(body.getString("patientId"));
        recoms.put(recomId, body.put("status", "saved").put("recommendId", recomId).put("serialNumber", "RX" + recomId)
                .put("recomTime", System.currentTimeMillis()));
        return new JSONArray().put(new JSONObject().put("recomId", recomId).put("esignLink", url + AccountApi.ESIGN_PAGE + recomId));
    }

    private JSONArray confirm(BackendServer.Request r) throws Exception {
        JSONObject recom = recoms.get(r.param("recomId"));
        if (recom == null || !"saved".equals(recom.optString("status"))) throw new BackendServer.Refusal("30310", "处方不存在或已发送");
        recom.put("status", "sent").put("force", Boolean.parseBoolean(r.param("force")));
        for (JSONObject require : requires) {
            if (require.getString("requireId").equals(recom.optString("requireId"))) {
                require.put("handleStatus", 2).put("applyStatus", 1).put("newRecomId", Long.parseLong(r.param("recomId")));
            }
        }
        JSONObject p = patient(recom.getString("patientId"));
        String now = String.valueOf(System.currentTimeMillis());
        JSONObject message = new JSONObject().put("messageId", "m" + (messages.size() + 1)).put("type", "16")
                .put("recommandId", r.param("recomId")).put("patientId", p.get("patientId")).put("sendTime", now)
                .put("session", new JSONObject().put("sessionId", "se" + p.get("patientId")).put("beginTime", now)
                        .put("payType", "1").put("sessionLifeCycle", "0").put("endTime", ""));
        messages.add(message);
        return new JSONArray().put(new JSONObject().put("messageId", message.get("messageId")).put("checkingStatus", "0")
                .put("sessionId", "se" + p.get("patientId")).put("beginTime", now).put("sendTime", now)
                .put("recordId", "").put("consultPayType", "1").put("consultSourceType", "1"));
    }

    private JSONArray recordList(BackendServer.Request r) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getString("patientId").equals(r.param("patientId"))) result.put(messages.get(i));
        }
        return new JSONArray().put(new JSONObject().put("hasNext", false).put("result", result));
    }

    private JSONObject require(String requireId) throws Exception {
        for (JSONObject require : requires) if (require.getString("requireId").equals(requireId)) return require;
        throw new BackendServer.Refusal("30330", "续方申请不存在");
    }

    private JSONArray requireList(BackendServer.Request r) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject require : requires) {
            if (!"99".equals(r.param("status")) && !r.param("status").equals(require.getString("handleStatus"))) continue;
            JSONObject p = patient(require.getString("patientId")), recom = recoms.get(require.getString("recommendId"));
            JSONObject item = recom.getJSONArray("items").getJSONObject(0), drug = drugs.get(item.getString("skuId"));
            all.add(new JSONObject(require.toString()).put("recomTime", recom.get("recomTime")).put("serialNumber", recom.get("serialNumber"))
                    .put("diagnosis", recom.get("diagnosis")).put("patientName", p.get("patientName"))
                    .put("patientGender", p.getInt("patientGender")).put("patientAge", p.get("patientAge"))
                    .put("patientAgeUnit", p.get("patientAgeUnit")).put("detailVO", new JSONObject()
                            .put("name", drug.get("name")).put("quantity", item.get("quantity")).put("quantityUnit", "盒")));
        }
        return page(all, r);
    }

    private JSONArray suspend(BackendServer.Request r) throws Exception {
        JSONObject require = require(r.param("requireId"));
        if (require.getInt("handleStatus") == 2) throw new BackendServer.Refusal("30320", "该续方申请已处理");
        require.put("handleStatus", 2).put("applyStatus", 2).put("remark", r.param("remark"));
        return null;
    }

    /** A sent prescription. */
    private JSONObject recom(String id) throws Exception {
        JSONObject recom = recoms.get(id);
        if (recom == null || !"sent".equals(recom.optString("status"))) throw new BackendServer.Refusal("30600", "处方不存在");
        return recom;
    }

    /** The paper as the chat's Parser2RecommendInfo reads it. */
    private JSONArray detail(BackendServer.Request r) throws Exception {
        JSONObject recom = recom(r.param("recommendId"));
        JSONArray items = new JSONArray();
        double total = 0;
        for (int i = 0; i < recom.getJSONArray("items").length(); i++) {
            JSONObject item = recom.getJSONArray("items").getJSONObject(i), drug = drugs.get(item.getString("skuId"));
            total += Double.parseDouble(drug.getString("salePrice")) * Integer.parseInt(item.getString("quantity"));
            items.put(new JSONObject().put("pid", drug.get("productId")).put("skuId", drug.get("skuId")).put("name", drug.get("name"))
                    .put("commonName", drug.get("commonName")).put("usages", item.get("usage")).put("quantity", item.get("quantity"))
                    .put("quantityUnit", "盒").put("backup", item.optString("backup")));
        }
        String invalid = recom.optString("invalid", "0");
        return new JSONArray().put(header(recom.getString("patientId"), false).put("recommendId", recom.get("recommendId"))
                .put("serialNumber", recom.get("serialNumber")).put("recomTime", recom.get("recomTime"))
                .put("diagnosis", recom.getJSONArray("diagnosis").join("，").replace("\"", "")).put("items", items)
                .put("totalPrice", String.format("%.2f", total)).put("checkMedicationName", "钱药师")
                .put("expireDesc", "true".equals(r.param("showExpire")) ? "处方3天内有效" : "")
                .put("invalid", invalid).put("invalidTime", recom.optString("invalidTime")).put("showInvalidBtn", invalid));
    }

    private JSONArray invalid(BackendServer.Request r) throws Exception {
        JSONObject recom = recom(r.param("recomId"));
        if ("1".equals(recom.optString("invalid"))) throw new BackendServer.Refusal("13050119", "该处方已作废");
        String time = new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date()) + " 已作废";
        recom.put("invalid", "1").put("invalidTime", time);
        return new JSONArray().put(new JSONObject().put("invalidTime", time));
    }

    /** A sent prescription back on the sheet: from a repeat request ("id") or from the chat's paper. */
    private JSONArray repeat(BackendServer.Request r) throws Exception {
        if (r.param("id") != null && require(r.param("id")).getInt("handleStatus") == 2) {
            throw new BackendServer.Refusal("30320", "该续方申请已处理");
        }
        JSONObject recom = recom(r.param("recommendId"));
        if (!recom.getString("patientId").equals(r.param("patientId"))) throw new BackendServer.Refusal("30600", "处方不存在");
        JSONArray medication = new JSONArray();
        for (int i = 0; i < recom.getJSONArray("items").length(); i++) {
            JSONObject item = recom.getJSONArray("items").getJSONObject(i);
            medication.put(drugJson(drugs.get(item.getString("skuId"))).put("quantity", item.get("quantity"))
                    .put("usages", item.get("usage")).put("backup", "").put("quantityUnit", "盒"));
        }
        return new JSONArray().put(new JSONObject().put("medicationList", medication).put("diagnosis", recom.getJSONArray("diagnosis"))
                .put("diagnoseDeleteTip", "").put("prescription", header(r.param("patientId"), false).put("originRecom", r.param("recommendId"))));
    }
}
