package com.ixrenia.official.kehuibao.Request;

import android.os.Handler;
import android.os.Looper;

import com.ixrenia.official.kehuibao.Utils.CommLogger;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP helper over okhttp. Every asynchronous call hands the raw body to its DataCallBack on the
 * main thread; callers parse it themselves. The "withHead" calls send the token they are given in
 * the TOKEN_HEADER request header; postFormRequest and getFormRequest send none.
 */
public class NetRequest {
    public static final String TOKEN_HEADER = "token";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    /** For the slow answers (AI chat, images, the session list). */
    private static final OkHttpClient longClient = client.newBuilder()
            .readTimeout(180, TimeUnit.SECONDS).writeTimeout(180, TimeUnit.SECONDS).build();

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    private static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder b = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) b.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return b.build();
    }

    private static Request.Builder withToken(String url, String token) {
        return new Request.Builder().url(url).header(TOKEN_HEADER, token == null ? "" : token);
    }

    public static void postFormRequest(String url, Map<String, ?> params, DataCallBack callBack) {
        enqueue(client, new Request.Builder().url(url).post(formBody(params)).build(), callBack);
    }

    public static void postFormRequestwithHead(String url, String token, Map<String, ?> params, DataCallBack callBack) {
        enqueue(client, withToken(url, token).post(formBody(params)).build(), callBack);
    }

    public static void postFormRequestwithHeadLongtime(String url, String token, Map<String, ?> params, DataCallBack callBack) {
        enqueue(longClient, withToken(url, token).post(formBody(params)).build(), callBack);
    }

    /** Blocking form POST (call it off the main thread); the body, or "" when the request fails. */
    public static String postFormRequestwithHeadtongbu(String url, String token, Map<String, String> params) {
        try (Response response = client.newCall(withToken(url, token).post(formBody(params)).build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            CommLogger.d("postFormRequestwithHeadtongbu " + e);
            return "";
        }
    }

    /** GET with the map as query parameters, no token. */
    public static void getFormRequest(String url, Map<String, ?> params, DataCallBack callBack) {
        enqueue(client, new Request.Builder().url(withQuery(url, params)).get().build(), callBack);
    }

    public static void getFormRequestWithhead(String url, String token, String contentType, Map<String, ?> params, DataCallBack callBack) {
        enqueue(client, withToken(withQuery(url, params), token).header("Content-Type", contentType).get().build(), callBack);
    }

    /** POSTs a JSON body with the given User-Agent. */
    public static void postFormRequestwithHead3(String url, String userAgent, String json, DataCallBack callBack) {
        enqueue(client, new Request.Builder().url(url).header("User-Agent", userAgent)
                .post(RequestBody.create(JSON_TYPE, json)).build(), callBack);
    }

    public static void postMIRequestwithHead(String url, String token, String contentType, JSONObject body, DataCallBack callBack) {
        enqueue(client, withToken(url, token).header("Content-Type", contentType)
                .post(RequestBody.create(JSON_TYPE, body.toString())).build(), callBack);
    }

    /** DELETE with a JSON body; the account goes in an "account" header next to the token. */
    public static void deleteMIRequestwithHead(String url, String token, String account, JSONObject body, DataCallBack callBack) {
        enqueue(client, withToken(url, token).header("account", account == null ? "" : account)
                .delete(RequestBody.create(JSON_TYPE, body.toString())).build(), callBack);
    }

    public static void postUploadFilewithHead(String url, String token, String filePath, String fileName, DataCallBack callBack) {
        postUploadFilewithHeadAndMap(url, token, filePath, fileName, null, callBack);
    }

    /** Multipart POST: the file in part "file" named fileName, plus the map as text parts. */
    public static void postUploadFilewithHeadAndMap(String url, String token, String filePath, String fileName, Map<String, ?> params, DataCallBack callBack) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)));
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) b.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueue(longClient, withToken(url, token).post(b.build()).build(), callBack);
    }

    private static String withQuery(String url, Map<String, ?> params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || params == null || params.isEmpty()) return url;
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return b.build().toString();
    }

    private static void enqueue(OkHttpClient c, final Request request, final DataCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        c.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callBack.requestFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + r.code() + " " + request.url()));
                        return;
                    }
                    body = r.body() == null ? "" : r.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(() -> {
                    try {
                        callBack.requestSuccess(body);
                    } catch (Exception e) {
                        CommLogger.e("NetRequest", request.url() + " " + e);
                    }
                });
            }
        });
    }
}
