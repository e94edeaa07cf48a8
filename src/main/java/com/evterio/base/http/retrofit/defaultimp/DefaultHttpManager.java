// the app's HTTP client over OkHttp. Requests run asynchronously;
// the callback gets the answer on the main thread, the body parsed with fastjson into the
// callback's type argument (or as it came, for String). The leading int of each call is the
// callers' request type (1 for reads, 2 for writes); the HTTP verb follows the method: GET with
// query parameters for callFor*, POST for post* and uploadFile.
package com.evterio.base.http.retrofit.defaultimp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One instance owns one OkHttpClient, so all requests share its dispatcher, which is what lets
 * canncel find a tagged call whichever method started it.
 */
public class DefaultHttpManager {
    private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every result and progress report is posted through this, so callbacks run on the main
     * thread, not on OkHttp's worker threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DefaultHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Works like callForJsonData; send picks a String or a parsed result from the callback's type
     * argument, not from the method called.
     */
    public void callForStringData(int requestType, String url, Map<String, ?> params, DefaultHttpCallback callback) {
        get(url, params, callback);
    }

    public void callForJsonData(int requestType, String url, Map<String, ?> params, DefaultHttpCallback callback) {
        get(url, params, callback);
    }

    /**
     * The request carries no tag, so canncel cannot stop it.
     */
    public void postJsonStringForData(int requestType, String url, String json, DefaultHttpCallback callback) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)), callback);
    }

    public void postJsonStringForDataByHeader(Map<String, String> headers, int requestType, String url, String json,
                                              DefaultHttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Header names compare without case, so map keys that differ only in case leave one
            // header, the one iterated last.
            builder.header(header.getKey(), header.getValue());
        }
        send(builder, callback);
    }

    /** Posts the file as multipart part "file" with the params as form fields; tag is for canncel. */
    public void uploadFile(String tag, String url, Map<String, String> params, String filePath,
                           DefaultHttpCallback callback, final ProgressCallback progressCallback) {
        File file = new File(filePath);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must not be null here, unlike in get; a null value is sent as the text "null".
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        // The file is read only when the body is written, so a missing file fails then and reaches
        // onResponseError.
        form.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.get("application/octet-stream"), file));
        final RequestBody body = form.build();
        // Passes type and length through unchanged, so Content-Type and Content-Length stay those
        // of the real multipart body.
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                // A fresh counting sink is made on each writeTo call, so if OkHttp writes the body
                // again on a retry, counting restarts at 0.
                BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Copied because written keeps growing before the posted runnable runs;
                        // for example, writes of 8192 and 1808 bytes of a 10000-byte body report
                        // (8192, 10000) and then (10000, 10000).
                        final long done = written;
                        if (progressCallback != null) {
                            mainHandler.post(() -> progressCallback.transferred(done, total));
                        }
                    }
                });
                body.writeTo(countingSink);
                countingSink.flush();
            }
        };
        send(new Request.Builder().url(url).tag(tag).post(counted), callback);
    }

    /** Cancels the queued and running requests made with this tag; their callbacks get an error. */
    public void canncel(String tag) {
        // A cancelled call fails with an IOException, which send turns into onResponseError; tag
        // must not be null.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private void get(String url, Map<String, ?> params, DefaultHttpCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                // Values are encoded; for example, {"page": 2, "q": "a b"} gives page=2&q=a%20b in
                // the map's order, and a null value becomes "null".
                builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(builder.build()).get(), callback);
    }

    private void send(Request.Builder request, final DefaultHttpCallback callback) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // A non-2xx status is thrown so it takes the same error path as a parse
                    // failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    String body = response.body().string();
                    Type type = resultType(callback);
                    // For example, for DefaultHttpCallback<ContentDetailResult> fastjson parses
                    // the body into that class; malformed JSON throws into the catch.
                    result = type == String.class ? body : JSON.parseObject(body, type);
                } catch (Exception e) {
                    fail(callback, e);
                    return;
                } finally {
                    // Runs on every path, the early return included, so the response is always
                    // closed.
                    response.close();
                }
                final Object answer = result;
                mainHandler.post(() -> callback.handleResponse(answer));
            }
        });
    }

    private void fail(final DefaultHttpCallback callback, final Throwable e) {
        mainHandler.post(() -> callback.onResponseError(e));
    }

    /** The type argument the callback's class gives DefaultHttpCallback; String when none is given. */
    private static Type resultType(DefaultHttpCallback callback) {
        Class<?> cls = callback.getClass();
        // For new DefaultHttpCallback<ContentDetailResult>() {} the loop stops at once at the
        // anonymous class, and its generic superclass yields ContentDetailResult.
        while (cls != null && cls.getSuperclass() != DefaultHttpCallback.class) {
            cls = cls.getSuperclass();
        }
        Type parent = cls == null ? null : cls.getGenericSuperclass();
        if (parent instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) parent).getActualTypeArguments()[0];
            // A type variable, as in class X<T> extends DefaultHttpCallback<T>, falls through to
            // String, so such a callback gets the raw body.
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return String.class;
    }
}
