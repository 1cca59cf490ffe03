/*
 * Sends JSON POST requests to the account server on a pooled background thread and hands each
 * answer back to a callback on the main looper. post fixes the URL, the body and the signed-in
 * user's token on the calling thread, then the pool task connects, reads the reply and unpacks
 * errCode, errDesc and data. On a failed answer or any exception it also updates the update-APK
 * details kept in LoginError, so a later error dialog can offer that download. Every outcome,
 * including a thrown exception, ends in a single deliver call.
 */
package com.dalsalia.protostar.util;

import android.os.Handler;
import android.os.Looper;

import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.login.util.LoginError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts JSON to the account server off the main thread; answers come on the main thread. */
public class HttpRequest {
    /** The system property that replaces the host of every server domain, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_SETTING = "protostar.server";
    /**
     * Cached pool: each post gets an idle or new thread, so slow requests never queue behind each
     * other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Called once per post, always on the main thread.
     */
    public interface RequestCallBack<T> {
        void callback(int err, String message, T data);
    }

    /** err, message and data are the answer's errCode, errDesc and "data" (the whole answer for String); -1 unreachable. */
    public static <T> void post(String domain, String path, Object body, Class<T> type, RequestCallBack<T> callBack) {
        // When the property is set it replaces the whole domain, and the path is appended as
        // given: a property value S with path /sms/send gives S/sms/send.
        String server = System.getProperty(SERVER_SETTING);
        String url = (server == null ? domain : server) + path;
        // A String body is sent as it stands; any other object is serialized with Gson first.
        String json = body instanceof String ? (String) body : GsonUtils.toJson(body);
        // The token is read before the task is queued, so a sign-in that happens while the request
        // runs does not change which token this request carries.
        UserInfoDataBean user = DataMgr.getInstance().getUserInfoData();
        String token = user == null ? null : user.accessToken;
        POOL.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (token != null) {
                    connection.setRequestProperty("token", token);
                }
                connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                String text;
                // HttpURLConnection throws here for an error HTTP status, so such replies end in
                // the catch block with err -1 rather than being parsed.
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // A reply that is not a JSON object, or one with no errCode, throws and is
                // reported as -1. A string errCode such as "0" still reads as 0 through getAsInt.
                JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                int err = answer.get("errCode").getAsInt();
                JsonElement data = answer.get("data");
                // Only failed answers touch the APK details. An absent or JSON-null apkUrl or
                // apkVersion is stored as null, which clears any earlier value.
                if (err != 0) {
                    LoginError.getInstance().setApk(text(answer.get("apkUrl")), text(answer.get("apkVersion")));
                }
                // For String the raw reply text is the data. Otherwise only a JSON-object "data"
                // is parsed into the type, and a string, array or absent data gives null.
                deliver(callBack, err, text(answer.get("errDesc")), type == String.class ? type.cast(text)
                        : data != null && data.isJsonObject() ? GjsonUtil.fromJson(data.toString(), type) : null);
            } catch (Exception e) {
                // Clears the stored APK details, so an unreachable server never offers a download.
                LoginError.getInstance().setApk(null, null);
                deliver(callBack, -1, String.valueOf(e), null);
            }
        });
    }

    /**
     * Returns null for a missing field or JSON null, so absent fields never throw.
     */
    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * With a null callback the request still runs and its LoginError side effects still happen,
     * but nothing is delivered.
     */
    private static <T> void deliver(RequestCallBack<T> callBack, int err, String message, T data) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.callback(err, message, data));
        }
    }
}
