/*
 * Sends form-encoded POST requests and parses the JSON answer into an object of a given class.
 * post collects name and value pairs and lets the listener amend them. It then queues the whole
 * exchange on a single daemon thread, so requests go out one at a time, in the order they were
 * posted. Every outcome is passed to the listener through a Handler on the main looper.
 */
package common.support.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network layer: form-encoded POSTs on one background thread, answered on the main thread.
 */
public class NetUtils {

    /**
     * With only one thread, a slow request delays every later one; the daemon flag keeps the
     * thread from holding the JVM open.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NetUtils");
        thread.setDaemon(true);
        return thread;
    });

    public interface OnGetNetDataListener {
        void onSuccess(Object o);

        void onFail(int code, String msg, Object o);

        HttpParams onParams(HttpParams params);
    }

    /**
     * Posts the fields, given as name and value pairs, and parses the JSON answer into clazz.
     */
    public static void post(String url, Class<?> clazz, OnGetNetDataListener listener, String... fields) {
        HttpParams params = new HttpParams();
        // Pairs are taken two at a time, so an odd last name with no value is dropped; for
        // example, five strings give two fields.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // onParams runs on the caller's thread before the task is queued, and the body is built
        // from what it returns. A null return, or a null value, fails inside the task and reaches
        // onFail.
        HttpParams amended = listener.onParams(params);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> field : amended.fields.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Any status other than 200, even another 2xx, goes to onFail with the status and
                // message and no parsed object.
                if (code != HttpURLConnection.HTTP_OK) {
                    String msg = connection.getResponseMessage();
                    mainHandler.post(() -> listener.onFail(code, msg, null));
                    return;
                }
                Object result;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    // An empty body gives a null result from Gson, and that null still reaches
                    // onSuccess.
                    result = new Gson().fromJson(reader, clazz);
                }
                mainHandler.post(() -> listener.onSuccess(result));
            } catch (Exception e) {
                // Connection, encoding and JSON errors all end here, with code -1 and the
                // exception text.
                mainHandler.post(() -> listener.onFail(-1, e.toString(), null));
            }
        });
    }
}
