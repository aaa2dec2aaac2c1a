// Backend replacement (not part of the app): prescribing for a patient (/recommend/prescription/recom/*).
// It keeps no prescriptions of its own but the recommended ones (seed/prescribing_recommended.json,
// chosen by the diagnoses asked for); it reads the others where they are held: history = what was
// sent to the patient (western: PrescriptionApi and ChatApi, TCM: TcmApi), common = the doctor's
// common prescriptions (CommonPrescriptionApi, TcmApi). Kinds as the app sends them in "type":
// 1 recommended, 2 history, 3 (or anything else) common. It also answers chineseDetail for all
// three kinds, and a patient's diagnoses (/record/recomDiagnosisList: those of the prescriptions sent
// to the patient, the patient's own illnesses and those the drugs asked for (skuIds) are for, as
// their category's description names them; the whole dictionary, seed/rx_diagnoses.json, when no
// patient is named).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class PrescribingApi {
    private static final String PATH = "/recommend/prescription/recom/";
    private final JSONArray recommended = BackendServer.seed("prescribing_recommended.json");
    private final JSONArray diagnoses = BackendServer.seed("rx_diagnoses.json");
    private final JSONArray categories = BackendServer.seed("rx_categories.json");

    static void register(BackendServer s) {
        PrescribingApi api = new PrescribingApi();
        s.route(PATH + "westernSumList", r -> api.sum(r.json(), false));
        s.route(PATH + "chineseSumList", r -> api.sum(r.json(), true));
        s.route(PATH + "westernPageList", r -> api.page(r.json(), false));
        s.route(PATH + "chinesePageList", r -> api.page(r.json(), true));
        s.route(PATH + "westernDetail", r -> new JSONArray().put(api.westernDetail(api.find(r, false))));
        s.route(PATH + "chineseDetail", r -> new JSONArray().put(api.find(r, true)));
        s.route("/record/recomDiagnosisList", api::diagnoses);
    }

    /**
     * The diagnoses of the patient's sent prescriptions (TCM when ifChinese is 1), then the patient's own illnesses, then
     * those of the drugs' categories, each once.
     */
    private JSONArray diagnoses(BackendServer.Request r) throws Exception {
        String patientId = r.param("patientId");
        if (patientId == null || patientId.isEmpty()) return diagnoses;
        List<String> names = new ArrayList<>();
        for (JSONObject p : kind(2, "1".equals(r.param("ifChinese")), patientId, null)) {
            for (int i = 0; i < p.getJSONArray("diagnoses").length(); i++) names.add(p.getJSONArray("diagnoses").getJSONObject(i).getString("name"));
        }
        JSONArray own = PatientApi.last.patient(patientId).getJSONArray("diagnosis");
        for (int i = 0; i < own.length(); i++) names.add(own.getString(i));
        for (String skuId : Objects.toString(r.param("skuIds"), "").split(",")) {
            JSONObject drug = PrescriptionApi.last.drugs.get(skuId);
            for (int i = 0; drug != null && i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                if (category.getString("id").equals(drug.getString("categoryId"))) names.addAll(List.of(category.getString("description").split("、")));
            }
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.size(); i++) if (names.indexOf(names.get(i)) == i) out.put(diagnosis(names.get(i)));
        return out;
    }

    /** A diagnosis by name, with its id in the dictionary (0 when it is not there). */
    private JSONObject diagnosis(String name) throws Exception {
        int known = 0;
        for (int k = 0; k < diagnoses.length(); k++) {
            if (diagnoses.getJSONObject(k).getString("name").equals(name)) known = diagnoses.getJSONObject(k).getInt("id");
        }
        return new JSONObject().put("id", known).put("name", name);
    }

    private JSONArray sum(JSONObject body, boolean chinese) throws Exception {
        String[] keys = {"recommendPrescriptions", "historyPrescriptions", "commonPrescriptions"};
        JSONObject out = new JSONObject();
        for (int type = 1; type <= 3; type++) {
            out.put(keys[type - 1], rows(kind(type, chinese, body.optString("patientId"), body.optJSONArray("diagnoses")), 0, 10, chinese));
        }
        return new JSONArray().put(out);
    }

    private JSONArray page(JSONObject body, boolean chinese) throws Exception {
        int size = body.getInt("pageSize");
        List<JSONObject> all = kind(body.getInt("type"), chinese, body.optString("patientId"), body.optJSONArray("diagnoses"));
        return new JSONArray().put(new JSONObject().put("result", rows(all, (body.getInt("pageNo") - 1) * size, size, chinese)));
    }

    private JSONArray rows(List<JSONObject> all, int from, int size, boolean chinese) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.put(chinese ? all.get(i) : westernRow(all.get(i)));
        return out;
    }

    private JSONObject find(BackendServer.Request r, boolean chinese) throws Exception {
        int type = r.param("type") == null ? 3 : Integer.parseInt(r.param("type"));
        for (JSONObject p : kind(type, chinese, r.param("patientId"), null)) {
            if (String.valueOf(p.getInt("id")).equals(r.param("id"))) return p;
        }
        throw new BackendServer.Refusal("1", "处方不存在");
    }

    /** The prescriptions of one kind, newest first; a western one as {id, name, recomReason, remark, timeDate, diagnoses, skus}. */
    private List<JSONObject> kind(int type, boolean chinese, String patientId, JSONArray asked) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        if (type == 1) {
            for (int i = 0; i < recommended.length(); i++) {
                JSONObject p = recommended.getJSONObject(i);
                if (p.has("medicineDetails") == chinese && matches(p.getJSONArray("diagnoses"), asked)) {
                    out.add(chinese ? cn(p, p.getInt("id"), "") : p);
                }
            }
        } else if (type == 2 && chinese) {
            for (JSONObject p : TcmApi.last.sent) {
                if (p.optString("patientId").equals(patientId) && "sent".equals(p.optString("status"))) {
                    out.add(0, cn(p, Integer.parseInt(p.getString("recomId").replaceAll("\\D", "")), date(p.optLong("recomTime"))));
                }
            }
        } else if (type == 2) {
            for (Map.Entry<String, JSONObject> e : PrescriptionApi.last.recoms.entrySet()) {
                JSONObject p = e.getValue();
                if (p.optString("patientId").equals(patientId) && !"saved".equals(p.optString("status"))) {
                    out.add(0, western(Integer.parseInt(e.getKey()), "", "", date(p.optLong("recomTime", p.optLong("timestamp"))),
                            p.getJSONArray("diagnosis"), p.getJSONArray("items")));
                }
            }
        } else if (chinese) {
            for (JSONObject p : TcmApi.last.prescriptions) out.add(cn(p, p.getInt("id"), ""));
        } else {
            for (JSONObject p : CommonPrescriptionApi.last.prescriptions) {
                out.add(0, western(Integer.parseInt(p.getString("id")), p.getString("name"), p.optString("remark"), "",
                        p.getJSONArray("diagnosis"), p.getJSONArray("skus")));
            }
        }
        return out;
    }

    private static boolean matches(JSONArray own, JSONArray asked) throws Exception {
        if (asked == null) return true;
        for (int i = 0; i < own.length(); i++) {
            for (int k = 0; k < asked.length(); k++) {
                if (own.getJSONObject(i).getString("name").equals(asked.getJSONObject(k).optString("name"))) return true;
            }
        }
        return false;
    }

    private static String date(long time) {
        return time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** A western prescription from diagnosis names and items {skuId, quantity, usages|usage, …}. */
    private JSONObject western(int id, String name, String remark, String time, JSONArray names, JSONArray items) throws Exception {
        JSONArray diagnosed = new JSONArray();
        for (int i = 0; i < names.length(); i++) diagnosed.put(diagnosis(names.getString(i)));
        JSONArray skus = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            if (PrescriptionApi.last.drugs.containsKey(item.optString("skuId"))) skus.put(item.put("usages", item.optString("usages", item.optString("usage"))));
        }
        return new JSONObject().put("id", id).put("name", name).put("remark", remark).put("recomReason", "")
                .put("timeDate", time).put("diagnoses", diagnosed).put("skus", skus);
    }

    /** A row of the western lists: drugs named from the catalogue, the total priced from it. */
    private JSONObject westernRow(JSONObject p) throws Exception {
        JSONObject detail = westernDetail(p);
        JSONArray skus = new JSONArray();
        for (int i = 0; i < detail.getJSONArray("skus").length(); i++) {
            JSONObject sku = detail.getJSONArray("skus").getJSONObject(i);
            skus.put(new JSONObject().put("name", sku.get("name")).put("quantity", sku.get("quantity")).put("medicineAttributeId", sku.get("medicineAttributeId")));
        }
        return new JSONObject().put("id", p.get("id")).put("name", p.get("name")).put("diagnosis", p.get("diagnoses"))
                .put("totalAmount", detail.get("totalAmount")).put("timeDate", p.optString("timeDate")).put("skus", skus);
    }

    private JSONObject westernDetail(JSONObject p) throws Exception {
        JSONArray skus = new JSONArray(), names = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < p.getJSONArray("skus").length(); i++) {
            JSONObject sku = new JSONObject(p.getJSONArray("skus").getJSONObject(i).toString());
            JSONObject drug = PrescriptionApi.last.drugs.get(sku.getString("skuId"));
            sku.put("pid", drug.get("productId")).put("name", drug.get("name")).put("commonName", drug.get("commonName")).put("spec", drug.get("spec"))
                    .put("salePrice", drug.get("salePrice")).put("status", drug.get("status")).put("medicineAttributeId", drug.getInt("stock") > 0 ? 1 : 2)
                    .put("quantity", sku.get("quantity").toString());
            total = total.add(new BigDecimal(drug.getString("salePrice")).multiply(new BigDecimal(sku.getString("quantity"))));
            skus.put(sku);
        }
        for (int i = 0; i < p.getJSONArray("diagnoses").length(); i++) names.put(p.getJSONArray("diagnoses").getJSONObject(i).get("name"));
        return new JSONObject().put("id", p.get("id")).put("name", p.get("name")).put("remark", p.optString("remark"))
                .put("recomReason", p.optString("recomReason")).put("diagnosis", names).put("diagnoses", p.get("diagnoses"))
                .put("skus", skus).put("totalAmount", total.setScale(2).toPlainString());
    }

    /** A TCM prescription as the lists and the detail give it: its fee is the herbs' price times the posts. */
    private JSONObject cn(JSONObject p, int id, String time) throws Exception {
        JSONObject out = new JSONObject(p.toString()).put("id", id).put("timeDate", time);
        String amount = new BigDecimal(p.getJSONObject("summation").get("prices").toString())
                .multiply(new BigDecimal(p.getJSONObject("usage").get("postsNum").toString())).setScale(2).toPlainString();
        String group = "";
        for (JSONObject g : TcmApi.last.groups) if (g.getInt("groupId") == p.optInt("groupId")) group = g.getString("groupName");
        return out.put("totalAmount", amount).put("prescriptionAmount", amount).put("groupId", p.optInt("groupId")).put("groupName", group)
                .put("dosageType", p.optInt("dosageType", 2)).put("recommendReason", p.optString("recommendReason"));
    }
}
