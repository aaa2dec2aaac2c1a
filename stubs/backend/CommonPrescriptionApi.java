// Backend replacement (not part of the app): the doctor's common western prescriptions
// (/hotRecom/*). A prescription keeps its name, remark, diagnoses (names) and drugs; a drug is
// kept as its skuId with the usage the doctor set, and its name, price and sale status come from
// the drug catalogue by skuId.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class CommonPrescriptionApi {
    /** The state of the last started server, read by PrescribingApi. */
    static CommonPrescriptionApi last;

    private final JSONArray drugs = BackendServer.seed("rx_drugs.json");
    final List<JSONObject> prescriptions = new ArrayList<>();
    private int nextId = 100;

    static void register(BackendServer s) {
        CommonPrescriptionApi api = last = new CommonPrescriptionApi();
        JSONArray seed = BackendServer.seed("hot_recom.json");
        for (int i = 0; i < seed.length(); i++) api.prescriptions.add(seed.optJSONObject(i));
        s.route("/hotRecom/list", api::list);
        s.route("/hotRecom/detail", r -> new JSONArray().put(api.detail(api.find(r.param("id")))));
        s.route("/hotRecom/save", api::save);
        s.route("/hotRecom/remove", r -> {
            api.prescriptions.remove(api.find(r.param("id")));
            return null;
        });
    }

    private JSONObject find(String id) throws Exception {
        for (JSONObject p : prescriptions) {
            if (p.getString("id").equals(id)) return p;
        }
        throw new BackendServer.Refusal("1", "常用处方不存在");
    }

    private JSONObject drug(String skuId) throws Exception {
        for (int i = 0; i < drugs.length(); i++) {
            if (drugs.getJSONObject(i).getString("skuId").equals(skuId)) return drugs.getJSONObject(i);
        }
        throw new BackendServer.Refusal("1", "药品不存在：" + skuId);
    }

    /** Newest first, page/num as the app sends them. */
    private JSONArray list(BackendServer.Request r) throws Exception {
        int page = Integer.parseInt(r.param("page")), num = Integer.parseInt(r.param("num"));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(page * num, prescriptions.size()); i++) {
            JSONObject p = prescriptions.get(prescriptions.size() - 1 - i);
            JSONArray skus = new JSONArray();
            for (int k = 0; k < p.getJSONArray("skus").length(); k++) {
                JSONObject sku = p.getJSONArray("skus").getJSONObject(k);
                skus.put(new JSONObject().put("name", drug(sku.getString("skuId")).getString("name")).put("quantity", sku.get("quantity")));
            }
            result.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                    .put("diagnosis", p.getJSONArray("diagnosis")).put("skuNum", skus.length()).put("skus", skus));
        }
        return new JSONArray().put(new JSONObject().put("hasNext", page * num < prescriptions.size()).put("result", result));
    }

    private JSONObject detail(JSONObject p) throws Exception {
        JSONArray skus = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int k = 0; k < p.getJSONArray("skus").length(); k++) {
            JSONObject sku = new JSONObject(p.getJSONArray("skus").getJSONObject(k).toString());
            JSONObject drug = drug(sku.getString("skuId"));
            for (java.util.Iterator<String> keys = drug.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sku.put(key, drug.get(key));
            }
            sku.put("pid", drug.get("productId"));
            total = total.add(new BigDecimal(drug.getString("salePrice")).multiply(BigDecimal.valueOf(sku.getLong("quantity"))));
            skus.put(sku);
        }
        return new JSONObject(p.toString()).put("skus", skus).put("totalAmount", total.toPlainString());
    }

    /** A new one (no id) goes to the end of the list; an existing one is replaced in place. */
    private JSONArray save(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        JSONArray skus = new JSONArray();
        for (int k = 0; k < body.getJSONArray("skus").length(); k++) {
            JSONObject sent = body.getJSONArray("skus").getJSONObject(k);
            String skuId = String.valueOf(sent.getLong("skuId"));
            drug(skuId);
            JSONObject sku = new JSONObject().put("skuId", skuId);
            for (String key : new String[]{"quantity", "usages", "backup", "dosageCount", "dosageCycle", "dosageCycleUnit", "dosageStr",
                    "drugCycle", "drugCycleUnit", "eachDosageCount", "eachDoseUnit", "quantityUnit", "usageMethod", "usageTime"}) {
                sku.put(key, sent.opt(key));
            }
            skus.put(sku);
        }
        JSONObject p = new JSONObject().put("name", body.getString("name")).put("remark", body.optString("remark"))
                .put("diagnosis", body.getJSONArray("diagnosis")).put("skus", skus);
        if (body.has("id")) {
            JSONObject old = find(String.valueOf(body.getLong("id")));
            prescriptions.set(prescriptions.indexOf(old), p.put("id", old.getString("id")));
        } else {
            prescriptions.add(p.put("id", String.valueOf(nextId++)));
        }
        return new JSONArray().put(p.getString("id"));
    }
}
