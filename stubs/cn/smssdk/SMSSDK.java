// Stand-in for SMSSDK: no SMS is sent. Asking for a code makes a random 4-digit code for that phone
// and writes it to the log (tag SMSSDK); submitting a code checks it against the one made. The
// registered handlers are told each outcome, as SMSSDK does.
package cn.smssdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2, EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1, RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) { handlers.add(handler); }

    public static void unregisterAllEventHandler() { handlers.clear(); }

    public static void getVerificationCode(String country, String phone) {
        // Only a null or blank number is refused here and any other string gets a code, while
        // SMSSDK's server also rejects numbers that are not valid.
        if (phone == null || phone.trim().isEmpty()) {
            notify(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请填写正确的手机号码"));
            return;
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        notify(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected = codes.get(country + phone);
        // A code stays valid until it is used or replaced, with no time limit, unlike SMSSDK's
        // codes, which expire.
        if (expected == null || !expected.equals(code)) {
            notify(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
            return;
        }
        codes.remove(country + phone);
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("country", country);
        answer.put("phone", phone);
        notify(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, answer);
    }

    private static Throwable error(int status, String detail) {
        try {
            return new Throwable(new JSONObject().put("status", status).put("detail", detail).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void notify(int event, int result, Object data) {
        for (EventHandler handler : new ArrayList<>(handlers)) handler.afterEvent(event, result, data);
    }
}
