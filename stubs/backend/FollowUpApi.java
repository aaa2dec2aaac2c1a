// Backend replacement (not part of the app): follow-up plans, questionnaires (seeded), the
// questionnaires sent to patients with their answers, and the follow-up result notices built from
// the answers. A send: status 0 planned, 1 sent, 2 answered, 3 guided; sendTime/writeTime in ms;
// the sends of one plan used for a patient share a sessionId. The patients are PatientApi's.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class FollowUpApi {

    private static final long DAY = 24L * 3600 * 1000;
    private final BackendServer server;
    private final JSONArray surveys = BackendServer.seed("surveys.json");
    private final List<JSONObject> plans = list(BackendServer.seed("survey_plans.json"));
    private final List<JSONObject> sends = list(BackendServer.seed("survey_sends.json"));
    /** The patients' answers to the answered sends, by sendId, one a question. */
    private final List<JSONObject> answers = list(BackendServer.seed("survey_answers.json"));
    private int nextId = 2000;

    private FollowUpApi(BackendServer server) {
        this.server = server;
    }

    /** The state of the last started server (the home page counts its answers to guide). */
    static FollowUpApi last;

    /** Answered sends not yet guided (status 2). */
    int unguided() throws Exception {
        int n = 0;
        for (JSONObject send : sends()) if (send.getInt("status") == 2) n++;
        return n;
    }

    static void register(BackendServer s) {
        FollowUpApi api = new FollowUpApi(s);
        last = api;
        s.page("/h5/quesPrvw/", id -> {
            JSONObject survey = api.survey(id);
            return BackendServer.html(survey.getString("name"), questions(survey, null));
        });
        s.page("/h5/quesAnsr/", api::answerPage);
        s.route("/survey/list", api::surveys);
        s.route("/survey/plan/list", r -> new JSONArray(api.plans));
        s.route("/survey/plan/detail", r -> new JSONArray().put(api.plan(r.param("id"))));
        s.route("/survey/plan/saveOrUpdate", api::savePlan);
        s.route("/survey/removePlan", r -> {
            api.plans.remove(api.plan(r.param("planId")));
            return null;
        });
        s.route("/surveynew/sendCheck", api::sendCheck);
        s.route("/surveynew/send", r -> {
            JSONObject body = r.json();
            api.sends.add(api.send(body.getString("patientId"), api.survey(body.getString("surveyId")), body.getLong("sendTime")));
            return null;
        });
        s.route("/survey/usePlan", api::usePlan);
        s.route("/surveynew/sendlist", r -> api.page(r, api.guideRows(Integer.parseInt(r.param("status")))));
        s.route("/surveynew/sendStatus", r -> {
            JSONObject send = api.find(r.param("surveySendId"));
            return new JSONArray().put(send == null ? 0 : send.getInt("status"));
        });
        s.route("/surveynew/guide", api::guide);
        s.route("/surveynew/patientSendList", r -> api.page(r, api.patientRows(r.param("patientId"))));
        s.route("/survey/patientPlanDetail", api::planDetail);
        s.route("/paMessage/followUpList", r -> api.page(r, api.notices(r.param("patientId"))));
    }

    private JSONArray surveys(BackendServer.Request r) throws Exception {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        JSONArray out = new JSONArray();
        for (int i = 0; i < surveys.length(); i++) {
            JSONObject survey = surveys.getJSONObject(i);
            if (survey.getString("name").contains(keyword)) {
                out.put(new JSONObject(survey.toString()).put("url", server.url() + "/h5/quesPrvw/" + survey.getString("id")));
            }
        }
        return out;
    }

    private JSONObject survey(String id) throws Exception {
        for (int i = 0; i < surveys.length(); i++) {
            if (surveys.getJSONObject(i).getString("id").equals(id)) return surveys.getJSONObject(i);
        }
        throw new BackendServer.Refusal("1", "问卷不存在");
    }

    /** The survey's questions, numbered, each followed by its answer when there are answers. */
    private static List<String> questions(JSONObject survey, JSONArray answered) throws Exception {
        List<String> lines = new ArrayList<>();
        JSONArray questions = survey.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            lines.add((i + 1) + ". " + questions.getString(i));
            if (answered != null) lines.add("答：" + answered.optString(i));
        }
        return lines;
    }

    /** A send's page: its questionnaire with the patient's answers, the score and result, the doctor's guidance. */
    private String answerPage(String id) throws Exception {
        JSONObject send = find(id);
        if (send == null) throw new BackendServer.Refusal("1", "问卷不存在");
        JSONArray answered = new JSONArray();
        for (JSONObject answer : answers) if (answer.getString("sendId").equals(id)) answered = answer.getJSONArray("answers");
        List<String> lines = questions(survey(send.getString("surveyId")), send.getInt("status") > 1 ? answered : null);
        if (send.getInt("status") < 2) lines.add("患者尚未填写");
        else lines.add("得分：" + send.optString("surveyScore") + "　结果：" + send.optString("surveyResult"));
        if (send.has("suggestion")) lines.add("医生指导：" + send.getString("suggestion"));
        return BackendServer.html(send.getString("surveyName"), lines);
    }

    private JSONObject plan(String id) throws Exception {
        for (JSONObject plan : plans) {
            if (plan.getString("id").equals(id)) return plan;
        }
        throw new BackendServer.Refusal("1", "计划不存在");
    }

    private JSONArray savePlan(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        survey(body.optString("surveyId"));
        JSONObject plan = new JSONObject();
        for (String key : new String[]{"name", "surveyId", "surveyName", "type", "remark", "days"}) plan.put(key, body.get(key));
        if (body.has("id")) {
            plans.set(plans.indexOf(plan(body.getString("id"))), plan.put("id", body.getString("id")));
        } else {
            plans.add(plan.put("id", String.valueOf(nextId++)));
        }
        return null;
    }

    private JSONArray sendCheck(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        for (JSONObject send : sends) {
            if (send.getString("patientId").equals(body.optString("patientId"))
                    && send.getString("surveyId").equals(body.optString("surveyId")) && send.getInt("status") < 2) {
                throw new BackendServer.Refusal("1", "该患者还有未填写的《" + send.getString("surveyName") + "》，是否继续发送？");
            }
        }
        return null;
    }

    /** A new send to one of the doctor's patients, not yet recorded. */
    private JSONObject send(String patientId, JSONObject survey, long sendTime) throws Exception {
        PatientApi.last.patient(patientId);
        return new JSONObject().put("id", String.valueOf(nextId++)).put("patientId", patientId)
                .put("surveyId", survey.getString("id")).put("surveyName", survey.getString("name"))
                .put("status", sendTime > System.currentTimeMillis() ? 0 : 1).put("sendTime", sendTime);
    }

    private JSONArray usePlan(BackendServer.Request r) throws Exception {
        JSONObject body = r.json();
        JSONObject plan = plan(body.getString("planId"));
        String sessionId = "S" + nextId++;
        long now = System.currentTimeMillis();
        JSONArray days = plan.getJSONArray("days");
        List<JSONObject> planned = new ArrayList<>();
        for (int i = 0; i < days.length(); i++) {
            planned.add(send(body.getString("patientId"), survey(plan.getString("surveyId")), now + days.getInt(i) * DAY)
                    .put("sessionId", sessionId).put("planId", plan.getString("id")).put("planName", plan.getString("name")).put("createdAt", now));
        }
        sends.addAll(planned);
        return null;
    }

    private JSONArray guide(BackendServer.Request r) throws Exception {
        JSONObject send = find(r.param("surveySendId"));
        if (send == null || send.getInt("status") != 2) throw new BackendServer.Refusal("1", "该问卷不是待指导状态");
        send.put("status", 3).put("suggestion", r.param("suggestion"));
        return null;
    }

    /** The send with this id, after sending what has come due. */
    private JSONObject find(String id) throws Exception {
        for (JSONObject send : sends()) {
            if (send.getString("id").equals(id)) return send;
        }
        return null;
    }

    /** All sends, newest first; planned ones whose time has come are sent now. */
    private List<JSONObject> sends() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject send : sends) {
            if (send.getInt("status") == 0 && send.getLong("sendTime") <= System.currentTimeMillis()) send.put("status", 1);
            out.add(0, send);
        }
        return out;
    }

    private List<JSONObject> guideRows(int status) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject send : sends()) {
            if (send.getInt("status") != status) continue;
            JSONObject patient = PatientApi.last.patient(send.getString("patientId"));
            JSONObject row = new JSONObject().put("surveyUrl", answerUrl(send)).put("sendAt", time(send, "sendTime"))
                    .put("writingAt", time(send, "writeTime")).put("patientName", patient.getString("name"))
                    .put("patientGender", "1".equals(patient.getString("gender")) ? "男" : "女").put("patientAge", patient.getString("age") + "岁");
            for (String key : new String[]{"patientId", "surveyName", "surveyScore", "status"}) {
                row.put(key, send.opt(key));
            }
            rows.add(row);
        }
        return rows;
    }

    private List<JSONObject> patientRows(String patientId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        List<String> sessions = new ArrayList<>();
        for (JSONObject send : sends()) {
            if (!send.getString("patientId").equals(patientId)) continue;
            String sessionId = send.optString("sessionId");
            JSONObject row = new JSONObject().put("surveyName", send.getString("surveyName")).put("surveyResult", send.optString("surveyResult"))
                    .put("planId", send.optString("planId")).put("sessionId", sessionId).put("planName", send.optString("planName"));
            if (sessionId.isEmpty()) {
                rows.add(row.put("planSendType", 2).put("status", send.getInt("status")).put("sendAt", time(send, "sendTime"))
                        .put("writingAt", time(send, "writeTime")).put("sendCount", "").put("linkUrl", answerUrl(send))
                        .put("surveyUrl", answerUrl(send)));
            } else if (!sessions.contains(sessionId)) {
                sessions.add(sessionId);
                int sent = 0, answered = 0, total = 0;
                JSONObject lastAnswered = new JSONObject();
                for (JSONObject one : session(sessionId)) {
                    total++;
                    if (one.getInt("status") > 0) sent++;
                    if (one.getInt("status") > 1) {
                        answered++;
                        lastAnswered = one;
                    }
                }
                rows.add(row.put("planSendType", 1).put("status", answered > 0 ? 2 : sent > 0 ? 1 : 0)
                        .put("sendAt", sent > 0 ? time(session(sessionId).get(0), "sendTime") : "")
                        .put("writingAt", time(lastAnswered, "writeTime")).put("surveyResult", lastAnswered.optString("surveyResult"))
                        .put("sendCount", answered + "/" + total).put("linkUrl", "")
                        .put("surveyUrl", server.url() + "/h5/quesPrvw/" + send.getString("surveyId")));
            }
        }
        return rows;
    }

    /** The sends of one plan use, earliest first. */
    private List<JSONObject> session(String sessionId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject send : sends()) {
            if (sessionId.equals(send.optString("sessionId"))) out.add(0, send);
        }
        return out;
    }

    private JSONArray planDetail(BackendServer.Request r) throws Exception {
        List<JSONObject> session = session(r.param("sessionId"));
        if (session.isEmpty() || !session.get(0).getString("patientId").equals(r.param("patientId"))) {
            throw new BackendServer.Refusal("1", "随访计划不存在");
        }
        JSONArray numbers = new JSONArray();
        for (JSONObject send : session) {
            numbers.put(new JSONObject().put("status", send.getInt("status")).put("surveyName", send.getString("surveyName"))
                    .put("sendAt", format(send.getLong("sendTime"))).put("linkUrl", send.getInt("status") > 1 ? answerUrl(send) : ""));
        }
        JSONObject first = session.get(0);
        return new JSONArray().put(new JSONObject().put("planName", first.getString("planName"))
                .put("createdAt", format(first.getLong("createdAt"))).put("planNumbers", numbers));
    }

    /** The result notices, of one patient when patientId is given. */
    private List<JSONObject> notices(String patientId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject send : sends()) {
            if (send.getInt("status") < 2 || patientId != null && !patientId.equals(send.getString("patientId"))) continue;
            rows.add(new JSONObject().put("sysTime", String.valueOf(send.getLong("writeTime"))).put("surveyName", send.getString("surveyName"))
                    .put("content", PatientApi.last.patient(send.getString("patientId")).getString("name") + "已提交《" + send.getString("surveyName") + "》，<a href='{\"V\":\""
                            + answerUrl(send) + "\"}'>点击进行查看</a>"));
        }
        rows.sort((a, b) -> b.optString("sysTime").compareTo(a.optString("sysTime")));
        return rows;
    }

    /** data[0] = {hasNext, result} for the 1-based page of num rows. */
    private JSONArray page(BackendServer.Request r, List<JSONObject> rows) throws Exception {
        int num = Integer.parseInt(r.param("num"));
        int from = Math.min(rows.size(), (Integer.parseInt(r.param("page")) - 1) * num);
        int to = Math.min(rows.size(), from + num);
        return new JSONArray().put(new JSONObject().put("hasNext", to < rows.size()).put("result", new JSONArray(rows.subList(from, to))));
    }

    private String answerUrl(JSONObject send) throws Exception {
        return server.url() + "/h5/quesAnsr/" + send.getString("id");
    }

    private static String time(JSONObject send, String key) {
        return send.optLong(key) == 0 || send.optInt("status") == 0 ? "" : format(send.optLong(key));
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }
}
