/*
 * Working replacement of the com.oldfeel utility library (not served): posts form parameters to
 * the app's server off the main thread and answers on it. The server answers
 * {"code":200,"data":...,"msg":"..."}; any other code, or a body in another format, is a failure.
 * A request can be kept in a fragment's saved state; its context is not kept.
 */
package com.oldfeel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUtil implements Serializable {
    public static final int SUCCESS = 200;
    /** The server every NetUtil posts to unless setRootUrl says otherwise; the app sets it. */
    public static String ROOT_URL = "";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final transient Context context;
    private final String path;
    private String rootUrl;
    private final Map<String, String> params = new LinkedHashMap<>();

    public NetUtil(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public NetUtil(String path) {
        this(null, path);
    }

    public interface OnJsonResultListener {
        void onSuccess(String data);

        void onFail(int code, String data);
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setParams(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void setParams(String key, int value) {
        setParams(key, String.valueOf(value));
    }

    public void setParams(String key, EditText editText) {
        setParams(key, editText.getText().toString());
    }

    public void sendPost() {
        sendPost(null);
    }

    public void sendPost(String progressText, final OnJsonResultListener listener) {
        final boolean showing = context instanceof Activity;
        if (showing) {
            DialogUtil.getInstance().showPd((Activity) context, progressText);
        }
        send(new OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                if (showing) DialogUtil.getInstance().cancelPd();
                listener.onSuccess(data);
            }

            @Override
            public void onFail(int code, String data) {
                if (showing) DialogUtil.getInstance().cancelPd();
                listener.onFail(code, data);
            }
        });
    }

    public void sendPost(OnJsonResultListener listener) {
        send(listener);
    }

    private void send(final OnJsonResultListener listener) {
        final String url = (rootUrl != null ? rootUrl : ROOT_URL) + path;
        final Map<String, String> form = new LinkedHashMap<>(params);
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String data;
                try {
                    String body = post(url, form);
                    LogUtil.showLog(url + " " + form.keySet() + " -> " + body);
                    JsonElement json = parse(body);
                    if (json != null && json.isJsonObject() && json.getAsJsonObject().has("code")) {
                        JsonObject object = json.getAsJsonObject();
                        code = object.get("code").getAsInt();
                        JsonElement value = object.get(code == SUCCESS ? "data" : "msg");
                        data = value == null || value.isJsonNull() ? "" :
                                value.isJsonPrimitive() ? value.getAsString() : value.toString();
                    } else {
                        code = -1;
                        data = body;
                    }
                } catch (Exception e) {
                    code = -1;
                    data = "网络连接失败";
                }
                final int resultCode = code;
                final String resultData = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == SUCCESS) {
                            if (listener != null) listener.onSuccess(resultData);
                        } else {
                            onFail(resultCode, resultData, listener);
                        }
                    }
                });
            }
        });
    }

    /** Hands a failure to the listener; a subclass may handle some codes itself. */
    protected void onFail(int code, String data, OnJsonResultListener listener) {
        if (listener != null) listener.onFail(code, data);
    }

    private static JsonElement parse(String body) {
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(query.toString().getBytes("UTF-8"));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        connection.disconnect();
        return bytes.toString("UTF-8");
    }
}
