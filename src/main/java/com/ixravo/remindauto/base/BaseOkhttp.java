package com.ixravo.remindauto.base;

import com.ixravo.remindauto.ads.ADConstants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One OkHttp client for the app's own backend: the ad configuration here and the user center
 * through HttpUtils.
 */
public class BaseOkhttp {
    private static BaseOkhttp sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    /** Called on an OkHttp thread with the raw reply body, or the error. */
    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(String msg, Exception e);
    }

    public static synchronized BaseOkhttp getInstance() {
        if (sInstance == null) {
            sInstance = new BaseOkhttp();
        }
        return sInstance;
    }

    /**
     * With the JVM property remind.server set (e.g. "http://127.0.0.1:34567"), its scheme, host
     * and port replace those of url and the path stays; otherwise url is returned as it is.
     */
    public static String host(String url) {
        String server = System.getProperty("remind.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /** params: name (package), channel and version. */
    public void getAdConfig(Map<String, String> params, RequestCallback cb) {
        post(host(ADConstants.YTK_ADCONFIG), params, cb);
    }

    /** Posts params as a form in the background; a non-2xx reply counts as a failure. */
    public void post(String url, Map<String, ?> params, final RequestCallback cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        cb.onSuccess(body.string());
                    } else {
                        String msg = "HTTP " + response.code();
                        cb.onFailure(msg, new IOException(msg));
                    }
                }
            }
        });
    }
}
