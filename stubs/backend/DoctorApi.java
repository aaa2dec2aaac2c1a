// Backend replacement (not part of the app): the signed-in doctor's profile, the department and
// title lists, the certification pictures, which are kept as the files received, and the
// internet-hospital filing (its status is the doctor's "recordStatus"). The hospitals a doctor may
// choose are listed on the select-hospital page, each a link that calls the page's bridge.
package backend;

import com.bririzo.ehp.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class DoctorApi {

    /** The doctor: profile and certification, in the keys user_detail and user_authData answer. */
    public static JSONObject doctor;
    /** The internet-hospital filing, in the keys /record/detail answers; null until filed. */
    public static JSONObject record;
    /** The hospitals the select-hospital page lists ({hospitalId, hospital}). */
    public static JSONArray hospitals;
    /** Where the received pictures are kept. */
    public static File pictures;

    static void register(BackendServer s) throws java.io.IOException {
        doctor = BackendServer.seed("doctor.json").optJSONObject(0);
        record = null;
        pictures = Files.createTempDirectory("doctor-pictures").toFile();
        JSONArray departments = BackendServer.seed("departments.json");
        JSONArray titles = BackendServer.seed("titles.json");
        hospitals = BackendServer.seed("hospitals.json");
        s.page(AppConfig.h5_selectHospital, rest -> {
            StringBuilder links = new StringBuilder();
            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject hospital = hospitals.getJSONObject(i);
                String call = "javascript:JSBridge.selectHospital(" + JSONObject.quote(hospital.getString("hospitalId")) + ","
                        + JSONObject.quote(hospital.getString("hospital")) + ")";
                links.append("<p><a href=\"").append(BackendServer.escape(call)).append("\">")
                        .append(BackendServer.escape(hospital.getString("hospital"))).append("</a></p>\n");
            }
            return BackendServer.document("选择医院", links.toString());
        });
        s.route("/user/detail", r -> new JSONArray().put(doctor));
        s.route("/user/authData", r -> new JSONArray().put(new JSONObject(doctor.toString()).put("doctorId", BackendServer.DOCTOR_ID)));
        s.route("/department/list", r -> departments);
        s.route("/title/list", r -> titles);
        s.route("/user/saveBase", r -> {
            String department = "0".equals(r.param("departmentId")) ? r.param("customDepartment") : null;
            for (int i = 0; i < departments.length(); i++) {
                JSONArray children = departments.getJSONObject(i).getJSONArray("children");
                for (int j = 0; j < children.length(); j++) {
                    if (children.getJSONObject(j).getString("id").equals(r.param("departmentId"))) department = children.getJSONObject(j).getString("departName");
                }
            }
            String title = null;
            for (int i = 0; i < titles.length(); i++) {
                if (titles.getJSONObject(i).getString("titleId").equals(r.param("titleId"))) title = titles.getJSONObject(i).getString("title");
            }
            if (department == null || title == null) throw new BackendServer.Refusal("1", "请选择科室和职称");
            for (String key : new String[]{"name", "gender", "cityId", "hospitalId", "departmentId", "titleId", "expertise", "introduction"}) {
                doctor.put(key, r.param(key) == null ? "" : r.param(key));
            }
            doctor.put("hospital", r.param("hospitalName")).put("department", department).put("title", title);
            return null;
        });
        s.route("/doctorLicence/upload", r -> {
            if (r.param("number") == null || r.param("number").isEmpty()) throw new BackendServer.Refusal("1", "请输入执业证书编码");
            JSONObject licence = doctor.getJSONObject("medicalLicense");
            if (r.files.containsKey("avatar")) doctor.put("avatar", keep(r, "avatar"));
            if (r.files.containsKey("emCard")) doctor.put("emcard", keep(r, "emCard"));
            if (r.files.containsKey("medical") || r.files.containsKey("supplyMedical")) {
                JSONArray urls = new JSONArray();
                for (String key : new String[]{"medical", "supplyMedical"}) if (r.files.containsKey(key)) urls.put(keep(r, key));
                licence.put("urls", urls);
            }
            licence.put("licenseNumber", r.param("number"));
            doctor.put("uploadStatus", "1").put("status", "0");
            return null;
        });
        s.route("/record/detail", r -> record == null ? new JSONArray() : new JSONArray().put(record));
        s.route("/record/apply", r -> {
            if ("1".equals(doctor.optString("recordStatus"))) throw new BackendServer.Refusal("1", "备案审核中");
            if (r.param("idNumber") == null || r.param("quaNumber") == null) throw new BackendServer.Refusal("1", "请填写身份证和资格证编号");
            JSONObject filed = new JSONObject(record == null ? "{}" : record.toString());
            String[][] parts = {{"idCardUp", "idCardUpUrl"}, {"idCardDown", "idCardDownUrl"}, {"titleCertificate", "titleCertificateUrl"},
                    {"qualification", "doctorQuqlificationUp"}, {"supplyQualification", "doctorQuqlificationDown"}};
            for (String[] part : parts) if (r.files.containsKey(part[0])) filed.put(part[1], keep(r, part[0]));
            if (filed.optString("idCardUpUrl").isEmpty() || filed.optString("idCardDownUrl").isEmpty()
                    || filed.optString("doctorQuqlificationUp").isEmpty() && filed.optString("doctorQuqlificationDown").isEmpty()) {
                throw new BackendServer.Refusal("1", "请上传身份证和医师资格证");
            }
            record = filed.put("idCardNum", r.param("idNumber")).put("qualificationNumber", r.param("quaNumber"));
            doctor.put("recordStatus", "1");
            return null;
        });
    }

    /** Stores a received picture and gives its address, a file:// URI as the image loader takes it. */
    private static String keep(BackendServer.Request r, String key) throws java.io.IOException {
        File file = new File(pictures, key + "-" + System.nanoTime() + ".jpg");
        Files.write(file.toPath(), r.files.get(key));
        return "file://" + file.getAbsolutePath();
    }
}
