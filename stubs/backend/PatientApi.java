// Backend replacement (not part of the app): the doctor's patients (seeded, each with a letter,
// a followed flag and tags) and the doctor's patient groups (seeded, each listing its patients).
// The patients list answers in letter sections with the followed patients apart; a patient's
// groups come from the groups that list the patient. This is the one store of patients: the other
// APIs read a patient's name, age and gender here.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PatientApi {
    /** The state of the last started server (the other APIs read their patients here). */
    static PatientApi last;

    private final JSONArray patients = BackendServer.seed("patients.json");
    private final JSONArray groups = BackendServer.seed("patient_groups.json");

    static void register(BackendServer s) {
        PatientApi api = new PatientApi();
        last = api;
        s.route("/patient/abcList", r -> api.abcList());
        s.route("/patient/group/list", r -> api.groupList());
        s.route("/patient/group/patients", r -> api.groupPatients(r.param("groupIds")));
        s.route("/patient/remarkInfo", r -> api.remarkInfo(r.param("patientId")));
    }

    /** The patient's name; refused for one not in the store. */
    String name(String patientId) throws Exception {
        return patient(patientId).getString("name");
    }

    /** data[0] = {specList: followed patients, abcList: [{key, voList}] by letter, "#" last}. */
    private JSONArray abcList() throws Exception {
        JSONArray spec = new JSONArray();
        Map<String, JSONArray> byLetter = new TreeMap<>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b));
        for (int i = 0; i < patients.length(); i++) {
            JSONObject patient = patients.getJSONObject(i);
            JSONObject item = item(patient);
            if (patient.getBoolean("attention")) spec.put(item);
            byLetter.computeIfAbsent(patient.getString("abcKey"), k -> new JSONArray()).put(item);
        }
        JSONArray abc = new JSONArray();
        for (Map.Entry<String, JSONArray> letter : byLetter.entrySet()) {
            abc.put(new JSONObject().put("key", letter.getKey()).put("voList", letter.getValue()));
        }
        return new JSONArray().put(new JSONObject().put("specList", spec).put("abcList", abc));
    }

    private JSONObject item(JSONObject patient) throws Exception {
        JSONObject item = new JSONObject(patient.toString());
        item.remove("attention");
        item.remove("phone");
        return item.put("patientIcon", "").put("shield", "false").put("myGroup", new JSONArray(groupNames(patient.getString("id"))));
    }

    private JSONArray groupList() throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            out.put(new JSONObject().put("groupId", group.getString("groupId")).put("groupName", group.getString("groupName"))
                    .put("patientNum", group.getJSONArray("patientIds").length()));
        }
        return out;
    }

    /** The patients of the groups named in "id1,id2,…", each once. */
    private JSONArray groupPatients(String groupIds) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (!("," + groupIds + ",").contains("," + group.getString("groupId") + ",")) continue;
            for (int j = 0; j < group.getJSONArray("patientIds").length(); j++) {
                String id = group.getJSONArray("patientIds").getString(j);
                if (!ids.contains(id)) ids.add(id);
            }
        }
        JSONArray out = new JSONArray();
        for (String id : ids) {
            JSONObject p = patient(id);
            out.put(new JSONObject().put("patientId", id).put("name", p.getString("name")).put("consultCost", p.getString("consultCost"))
                    .put("age", p.getString("age")).put("gender", p.getString("gender")).put("headUrl", ""));
        }
        return out;
    }

    /** data[0] = {patientRemarkInfo: the patient, patientGroupList: [{groupName}]}. */
    private JSONArray remarkInfo(String patientId) throws Exception {
        JSONObject p = patient(patientId);
        JSONObject tips = new JSONObject().put("remarkName", p.getString("remarkName")).put("gender", p.getString("gender"))
                .put("age", p.getString("age")).put("address", p.getString("cityName")).put("phone", p.getString("phone"));
        JSONObject info = new JSONObject().put("patientId", patientId).put("patientIcon", "").put("remarkName", p.getString("remarkName"))
                .put("name", p.getString("name")).put("nickName", p.getString("nickName")).put("age", p.getString("age"))
                .put("gender", p.getString("gender")).put("consultCost", p.getString("consultCost")).put("showTips", "0")
                .put("address", p.getString("cityName")).put("tipsInfo", tips);
        JSONArray groupList = new JSONArray();
        for (String name : groupNames(patientId)) groupList.put(new JSONObject().put("groupName", name));
        return new JSONArray().put(new JSONObject().put("patientRemarkInfo", info).put("patientGroupList", groupList));
    }

    private List<String> groupNames(String patientId) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getJSONArray("patientIds").toString().contains("\"" + patientId + "\"")) {
                names.add(groups.getJSONObject(i).getString("groupName"));
            }
        }
        return names;
    }

    /** The doctor's patient with this id; refused when there is none. */
    JSONObject patient(String id) throws Exception {
        for (int i = 0; i < patients.length(); i++) {
            if (patients.getJSONObject(i).getString("id").equals(id)) return patients.getJSONObject(i);
        }
        throw new BackendServer.Refusal("30200", "患者不存在");
    }
}
