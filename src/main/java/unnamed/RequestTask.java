package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.privono.app.StoneApp;
import cn.privono.app.net.task.ExecResult;

import com.google.gson.Gson;
import com.luki.x.XLog;
import com.luki.x.task.AsyncResult;
import com.luki.x.task.TaskParams;
import com.luki.x.util.NetStatusUtils;
import com.privono.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One REST client bound to a screen. Each request is a form POST to the server; the answer, an
 * ExecResult envelope in JSON, is parsed with gson and handed to the callback on the main thread.
 * The session token is added to every request that does not carry one. One task may run several
 * requests; cancelRequest drops the answers of all of them.
 *
 * @param <T> the type of ExecResult.result
 */
public class RequestTask<T> {

    /** Failure code for no network, a timeout, an HTTP error or an unreadable answer. */
    public static final int CODE_NETWORK_ERROR = -10;

    private static final String TAG = "RequestTask";
    private static final int TIMEOUT_MS = 15000;
    private static final String CACHE_FILE = "request_cache";
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    private final Context context;
    private final String progressMessage;
    private final boolean showProgress;
    private final Set<Call> running = new HashSet<>();
    private ProgressDialog progressDialog;

    public RequestTask(Context context) {
        this(context, null, false);
    }

    /** @param showProgress whether a progress dialog shows while a request runs */
    public RequestTask(Context context, boolean showProgress) {
        this(context, null, showProgress);
    }

    /** Shows a progress dialog with this message while a request runs. */
    public RequestTask(Context context, String progressMessage) {
        this(context, progressMessage, true);
    }

    public RequestTask(Context context, String progressMessage, boolean showProgress) {
        this.context = context;
        this.progressMessage = progressMessage == null ? "加载中..." : progressMessage;
        this.showProgress = showProgress;
    }

    public Context getContext() {
        return context;
    }

    public boolean isTasking() {
        synchronized (running) {
            return !running.isEmpty();
        }
    }

    /** Drops the answers of every request still running. */
    public void cancelRequest() {
        synchronized (running) {
            for (Call call : running) {
                call.cancelled = true;
            }
            running.clear();
        }
        mainHandler.post(this::updateProgress);
    }

    public void requestContent(String url, Map<String, String> params, Type type, ResultCallback<T> listener) {
        start(new Call(url, params, type, true, 0, false, listener));
    }

    /** Asks for a key (the SMS code); sent like any other request. */
    public void requestKey(String url, Map<String, String> params, Type type, ResultCallback<T> listener) {
        requestContent(url, params, type, listener);
    }

    /**
     * Like requestContent, but a successful answer is kept for cacheTimeMs and served from the
     * cache until then, unless refresh is true.
     */
    public void requestContentFull(String url, Map<String, String> params, Type type, long cacheTimeMs,
                                   boolean refresh, ResultCallback<T> listener) {
        start(new Call(url, params, type, true, cacheTimeMs, refresh, listener));
    }

    /** Runs a request described by TaskParams; with parse(false) only the raw body is handed on. */
    public void execute(TaskParams params) {
        start(new Call(params.url, params.params, params.type, params.parse, 0, false,
                (OnResultListener) params.listener));
    }

    private void start(final Call call) {
        synchronized (running) {
            running.add(call);
        }
        mainHandler.post(this::updateProgress);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final AsyncResult result = call.run();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (running) {
                            running.remove(call);
                        }
                        updateProgress();
                        if (!call.cancelled && call.listener != null) {
                            call.listener.onResult(result);
                        }
                    }
                });
            }
        });
    }

    private void updateProgress() {
        boolean busy = isTasking();
        if (busy && showProgress && progressDialog == null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, progressMessage, true, true);
        } else if (!busy && progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private Context appContext() {
        return context != null ? context.getApplicationContext() : StoneApp.getContext();
    }

    /** One request: sent on a worker thread, answered on the main thread. */
    private class Call {
        final String url;
        final Map<String, String> params = new LinkedHashMap<>();
        final Type type;
        final boolean parse;
        final long cacheTimeMs;
        final boolean refresh;
        final OnResultListener listener;
        volatile boolean cancelled;

        Call(String url, Map<String, String> params, Type type, boolean parse, long cacheTimeMs,
             boolean refresh, OnResultListener listener) {
            this.url = url;
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        this.params.put(entry.getKey().trim(), entry.getValue());
                    }
                }
            }
            if (TextUtils.isEmpty(this.params.get("token")) && UserSession.isLoggedIn()) {
                this.params.put("token", UserSession.getToken());
            }
            this.type = type;
            this.parse = parse;
            this.cacheTimeMs = cacheTimeMs;
            this.refresh = refresh;
            this.listener = listener;
        }

        AsyncResult run() {
            AsyncResult<Object> result = new AsyncResult<>();
            String cacheKey = cacheTimeMs > 0 ? cacheKey() : null;
            try {
                String body = cacheKey != null && !refresh ? readCache(cacheKey) : null;
                if (body == null) {
                    if (!NetStatusUtils.isNetworkConnected()) {
                        result.status = AsyncResult.ResultStatus.FAILED;
                        return result;
                    }
                    body = post();
                }
                result.resultStr = body;
                if (parse) {
                    ExecResult<?> execResult = gson.fromJson(body, type);
                    result.t = execResult;
                    if (execResult != null && execResult.success && cacheKey != null) {
                        writeCache(cacheKey, body);
                    }
                }
                result.status = AsyncResult.ResultStatus.SUCCESS;
            } catch (Exception e) {
                XLog.w(TAG, url + " " + e);
                result.t = null;
                result.status = AsyncResult.ResultStatus.FAILED;
            }
            return result;
        }

        private String post() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] form = encodeForm().getBytes("UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    IoUtils.closeQuietly(out);
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                InputStream in = connection.getInputStream();
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    IoUtils.copy(in, bytes, new byte[4096]);
                    return bytes.toString("UTF-8");
                } finally {
                    IoUtils.closeQuietly(in);
                }
            } finally {
                IoUtils.disconnectQuietly(connection);
            }
        }

        private String encodeForm() throws UnsupportedEncodingException {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return form.toString();
        }

        /** The URL and the parameters without the token, so one cache serves every user. */
        private String cacheKey() {
            Map<String, String> sorted = new TreeMap<>(params);
            sorted.remove("token");
            return FileUploader.md5(url + sorted);
        }

        private String readCache(String key) {
            PrefsHelper cache = PrefsHelper.getInstance(appContext(), CACHE_FILE);
            long savedAt = cache.get(key + "_time", 0L);
            if (System.currentTimeMillis() - savedAt > cacheTimeMs) {
                return null;
            }
            String body = cache.get(key, "");
            return body.isEmpty() ? null : body;
        }

        private void writeCache(String key, String body) {
            PrefsHelper cache = PrefsHelper.getInstance(appContext(), CACHE_FILE);
            cache.put(key, body);
            cache.put(key + "_time", System.currentTimeMillis());
        }
    }

    /** Receives the outcome of a request, on the main thread. */
    public interface OnResultListener<R> {
        void onResult(R result);
    }

    /**
     * Receives one request's answer: onSuccess with ExecResult.result when the server reports
     * success, else onFailure with its code and message (CODE_NETWORK_ERROR and an empty message
     * when no answer came).
     */
    public static abstract class ResultCallback<T> implements OnResultListener<AsyncResult<ExecResult<T>>> {

        public abstract void onSuccess(T result);

        @Override
        public void onResult(AsyncResult<ExecResult<T>> result) {
            handleResult(result);
        }

        /** Runs for every outcome and hands it to onSuccess or onFailure, then onFinish. */
        public void handleResult(AsyncResult<ExecResult<T>> result) {
            if (result == null || result.status != AsyncResult.ResultStatus.SUCCESS || result.t == null) {
                onRetry();
                onFailure(CODE_NETWORK_ERROR, "");
            } else if (result.t.success) {
                onSuccess(result.t.result);
            } else {
                onFailure(result.t.code, result.t.errorMsg);
            }
            onFinish(result);
        }

        /** By default shows the message (the network-error text when none came). */
        public void onFailure(int code, String msg) {
            if (code == CODE_NETWORK_ERROR && TextUtils.isEmpty(msg)) {
                msg = StoneApp.getContext().getString(R.string.network_error);
            }
            logMessage(msg);
        }

        public void onFinish(AsyncResult<ExecResult<T>> result) {
        }

        /** Called before onFailure when no answer came, so a caller may try again. */
        protected void onRetry() {
        }

        protected void logMessage(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    /** A callback whose failure messages go through onError. */
    public static abstract class SimpleCallback<T> extends ResultCallback<T> {

        @Override
        protected void logMessage(String msg) {
            onError(msg);
        }

        public void onError(String msg) {
            super.logMessage(msg);
        }
    }

    /** A callback that only handles success. */
    public static abstract class OnSuccessListener<T> extends ResultCallback<T> {
    }

    /** A callback whose failures show nothing. */
    public static abstract class QuietCallback<T> extends ResultCallback<T> {

        @Override
        protected void logMessage(String msg) {
        }
    }
}
