// Backend replacement (not part of the app) for the home tab: the doctor's home data
// (/index/baseInfo: the doctor from DoctorApi, the untreated repeat requests from PrescriptionApi,
// the answers to guide from FollowUpApi, the home page's own banner, layer ad and latest notice
// title from seed/home.json), the doctor's own data (/user/center) and muting a chat (/shield/set).
// Its shortcut 用药记录 opens the page of the prescriptions sent (PrescriptionApi's and TcmApi's) by patient.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class HomeApi {
    /** The state of the last started server, for tests. */
    public static HomeApi last;

    /** The home page's own data: TCM state, banners, layer ad, latest notice title, … */
    public final JSONObject home = BackendServer.seed("home.json").optJSONObject(0);
    /** The muted (no disturbing) chats, by shieldId. */
    public final Set<String> shielded = new TreeSet<>();

    static void register(BackendServer s) {
        HomeApi api = new HomeApi();
        last = api;
        s.route("/index/baseInfo", api::baseInfo);
        s.route("/user/center", api::userCenter);
        s.route("/shield/set", api::shieldSet);
        s.page("/h5/drag-record.html", rest -> drugRecords());
    }

    /** The doctor's sent prescriptions, western and TCM, under each patient's name. */
    private static String drugRecords() throws Exception {
        Map<String, List<String>> byPatient = new LinkedHashMap<>();
        for (JSONObject recom : PrescriptionApi.last.recoms.values()) {
            if (!"sent".equals(recom.optString("status"))) continue;
            StringBuilder drugs = new StringBuilder();
            JSONArray items = recom.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                drugs.append(i == 0 ? "" : "、").append(PrescriptionApi.last.drugs.get(item.getString("skuId")).getString("name"))
                        .append(" ×").append(item.getString("quantity")).append("盒");
            }
            String voided = "1".equals(recom.optString("invalid")) ? "（已作废）" : "";
            record(byPatient, recom, recom.getJSONArray("diagnosis").join("，").replace("\"", ""), drugs + voided);
        }
        for (JSONObject recom : TcmApi.last.sent) {
            if (!"sent".equals(recom.optString("status"))) continue;
            StringBuilder diagnoses = new StringBuilder(), herbs = new StringBuilder(recom.optString("name"));
            for (int i = 0; i < recom.getJSONArray("diagnoses").length(); i++) {
                diagnoses.append(i == 0 ? "" : "，").append(recom.getJSONArray("diagnoses").getJSONObject(i).getString("name"));
            }
            for (int i = 0; i < recom.getJSONArray("medicineDetails").length(); i++) {
                JSONObject herb = recom.getJSONArray("medicineDetails").getJSONObject(i);
                herbs.append(i == 0 ? "：" : "、").append(herb.getString("name")).append(herb.getString("decoctionGram")).append("g");
            }
            record(byPatient, recom, diagnoses.toString(), herbs + " ×" + recom.getJSONObject("usage").getString("postsNum") + "剂");
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, List<String>> patient : byPatient.entrySet()) {
            lines.add(PatientApi.last.name(patient.getKey()));
            lines.addAll(patient.getValue());
        }
        if (lines.isEmpty()) lines.add("暂无用药记录");
        return BackendServer.html("用药记录", lines);
    }

    /** One line of a sent prescription under its patient: serial number, date, diagnosis and drugs. */
    private static void record(Map<String, List<String>> byPatient, JSONObject recom, String diagnosis, String drugs) throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(recom.getLong("recomTime")));
        byPatient.computeIfAbsent(recom.getString("patientId"), id -> new ArrayList<>())
                .add(recom.getString("serialNumber") + "　" + date + "　" + diagnosis + "　" + drugs);
    }

    private JSONArray baseInfo(BackendServer.Request r) throws Exception {
        JSONObject doctor = DoctorApi.doctor;
        int untreated = 0;
        for (JSONObject require : PrescriptionApi.last.requires) if (require.getInt("handleStatus") == 1) untreated++;
        JSONObject info = new JSONObject(home.toString()).put("doctorId", BackendServer.DOCTOR_ID)
                .put("name", doctor.optString("name")).put("departmentId", doctor.optString("departmentId"))
                .put("departmentName", doctor.optString("department")).put("hospitalName", doctor.optString("hospital"))
                .put("headerImageUrl", doctor.optString("avatar")).put("status", doctor.optString("status"))
                .put("recordStatus", doctor.optString("recordStatus"))
                .put("untreatedRequireNum", String.valueOf(untreated))
                .put("surveysendunguidednum", String.valueOf(FollowUpApi.last.unguided()));
        JSONArray layers = info.getJSONArray("layer");
        for (int i = 0; i < layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            layer.put("imageUrl", picture(layer.getString("imageUrl")));
        }
        return new JSONArray().put(info);
    }

    /** The layer's picture, drawn in its colour ("#rrggbb") to a file; the app gets it as a file URI. */
    private static String picture(String colour) throws Exception {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        File file = File.createTempFile("home-layer", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return "file://" + file.getAbsolutePath();
    }

    private JSONArray userCenter(BackendServer.Request r) throws Exception {
        JSONObject doctor = DoctorApi.doctor;
        return new JSONArray().put(new JSONObject().put("name", doctor.optString("name"))
                .put("headerImageUrl", doctor.optString("avatar")).put("titleRecord", doctor.optString("title"))
                .put("recordStatus", doctor.optString("recordStatus")).put("status", doctor.optString("status"))
                .put("taxStatus", "0").put("isConsentShow", "1").put("idCardStatus", "1")
                .put("isPublic", home.optString("ispublic")));
    }

    private JSONArray shieldSet(BackendServer.Request r) throws Exception {
        String id = r.param("shieldId");
        if (id == null || id.isEmpty()) throw new BackendServer.Refusal("30700", "没有免打扰对象");
        if ("1".equals(r.param("operate"))) shielded.add(id);
        else shielded.remove(id);
        return null;
    }
}
