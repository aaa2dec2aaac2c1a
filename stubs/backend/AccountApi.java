// Backend replacement (not part of the app): the doctor's account endpoints — bank cards (seeded
// per doctor, deletable), SMS codes for a forgotten password (one per phone number, signed
// requests only), the electronic-signature password link and the assistant-chat authorization
// (seeded per doctor; only a doctor who has an assistant may turn it on). The e-sign service is not
// rebuilt: its password page and its signing page (ESIGN_PAGE, whose one button signs) are stand-ins
// that say so; the certification agreement page is its title.
package backend;

import com.bririzo.ehp.util.AppConfig;
import com.xiaocoder.android.fw.general.util.UtilMd5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountApi {
    /** The e-sign stand-in's signing page; a saved prescription's id follows it. */
    static final String ESIGN_PAGE = "/h5/esign/";

    /** The cards of every doctor, each with its "doctorId". */
    public static List<JSONObject> cards;
    /** Phone number → the code last sent to it by SMS. */
    public static Map<String, String> smsCodes;
    /** Doctor id → {assistantName, authorized}. */
    public static Map<String, JSONObject> assistants;

    static void register(BackendServer s) {
        cards = new CopyOnWriteArrayList<>();
        smsCodes = new ConcurrentHashMap<>();
        assistants = new ConcurrentHashMap<>();
        JSONArray seed = BackendServer.seed("bank_cards.json");
        for (int i = 0; i < seed.length(); i++) cards.add(seed.optJSONObject(i));
        seed = BackendServer.seed("assistant_chat.json");
        for (int i = 0; i < seed.length(); i++) assistants.put(seed.optJSONObject(i).optString("doctorId"), seed.optJSONObject(i));

        s.route(AppConfig.bank_userBanks, r -> {
            String doctorId = r.param("doctorId");
            if ("DELETE".equals(r.method)) {
                for (JSONObject card : cards) {
                    if (doctorId.equals(card.optString("doctorId")) && card.optString("bankCardId").equals(r.param("bankCardId"))) {
                        cards.remove(card);
                        return null;
                    }
                }
                throw new BackendServer.Refusal("20001", "银行卡不存在");
            }
            JSONArray list = new JSONArray();
            for (JSONObject card : cards) {
                if (doctorId.equals(card.optString("doctorId"))) list.put(card);
            }
            return list;
        });
        s.route(AppConfig.sendSms, r -> {
            String phone = r.param("phoneNum");
            String t = r.param("t");
            String sign = UtilMd5.MD5Encode("actionType=" + r.param("actionType") + "&phoneNum=" + phone + "&t=" + t + AppConfig.SECRET_KEY);
            if (phone == null || phone.isEmpty()) throw new BackendServer.Refusal("20002", "手机号不能为空");
            if (!sign.equals(r.param("sign")) || Math.abs(System.currentTimeMillis() - Long.parseLong(t)) > 600_000) {
                throw new BackendServer.Refusal("20003", "请求签名无效");
            }
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
            return null;
        });
        s.route(AppConfig.login_validateForgetPwd, r -> {
            String code = smsCodes.get(String.valueOf(r.param("phoneNum")));
            if (code == null || !code.equals(r.param("verifyCode"))) throw new BackendServer.Refusal("20004", "验证码错误");
            smsCodes.remove(r.param("phoneNum"));
            return null;
        });
        s.route(AppConfig.sign_pwd_modify, r -> new JSONArray().put(s.url() + "/h5/signPassword.html?doctorId=" + r.param("doctorId")));
        s.page("/h5/signPassword.html", rest -> BackendServer.html("电子签名密码",
                List.of("电子签名服务未接入：这是它的替身页面，不能在这里设置或修改签名密码。")));
        s.page(ESIGN_PAGE, recomId -> BackendServer.document("电子签名（替身页面）", "<p>"
                + BackendServer.escape("电子签名服务未接入：这是它的替身页面，按“签名”即签署处方 " + recomId + "。") + "</p>\n<button onclick=\""
                + BackendServer.escape("esign.signCallBack('{\"code\":\"100000\"}')") + "\">签名</button>\n"));
        s.page(AppConfig.netWorkHospitalProtocol, rest -> BackendServer.html("网络医院认证协议", List.of()));
        s.route("/user/whetherAuthorizeAssistent", r -> new JSONArray().put(assistant(r.param("doctorId")).optBoolean("authorized")));
        s.route("/authorize/assistent", r -> {
            boolean on = Boolean.parseBoolean(r.param("isAuthorize"));
            JSONObject assistant = assistant(r.param("doctorId"));
            if (on && assistant.optString("assistantName").isEmpty()) {
                throw new BackendServer.Refusal("20005", "您还没有专属管家，暂不能授权");
            }
            assistant.put("authorized", on);
            return null;
        });
    }

    private static JSONObject assistant(String doctorId) {
        return assistants.computeIfAbsent(doctorId, id -> new JSONObject());
    }
}
