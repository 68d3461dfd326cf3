/*
 * Runs form POSTs and file downloads on daemon threads from a cached pool and posts the listener's
 * result and progress calls to the main looper. addRequest posts the request's params to the host
 * plus path, parses the body into the request, and reports a response or an error. download
 * streams a URL into a .part file, renames it to the target name, and reports progress along the
 * way.
 */
package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldania.priritor.net.UrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a background thread and brings their callbacks back to the main thread.
 */
public class RequestManager {
    private static RequestManager instance;

    /**
     * Daemon threads do not keep the process alive, and the cached pool adds a thread whenever
     * every existing one is busy.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-request");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void addRequest(final HttpRequest request) {
        final HttpListener listener = request.getListener();
        // onHttpStart runs directly on the calling thread, before the work is queued, and is not
        // posted.
        listener.onHttpStart(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // A failure of any kind, whether network, a status other than 200 or parsing,
                    // is caught here and becomes onHttpError.
                    request.setResponse(post(UrlConfig.getHost() + request.getPath(), request.getParams()));
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean succeeded = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onHttpResponse(request);
                        } else {
                            listener.onHttpError(request);
                        }
                    }
                });
            }
        });
    }

    /** Request id: the signed-in user's reader and setting ids. */
    public void requestMineInfo(int id, String token, HttpListener listener) {
        // "mine/config" is added to the host in addRequest, and the token goes as a form field,
        // not in the URL.
        HttpRequest request = new HttpRequest(id, "mine/config", listener);
        request.addParam("token", token);
        addRequest(request);
    }

    /**
     * Saves the URL's file into dir under the URL's file name, reporting progress as it comes.
     */
    public void download(final int id, final String dir, final String url, Context context, final HttpListener listener) {
        final HttpRequest request = new HttpRequest(id, url, listener);
        listener.onHttpStart(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The name is the text after the last '/', so ".../a.apk?v=2" gives "a.apk?v=2".
                File target = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                // Bytes go to the .part file first, so a broken download never leaves a partial
                // file under the target name.
                File part = new File(dir, target.getName() + ".part");
                try {
                    // The result of mkdirs is not checked, and if the directory is missing,
                    // opening the output stream throws and the error path runs.
                    new File(dir).mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // An unknown length, reported as -1, becomes 0.
                    final long total = Math.max(connection.getContentLengthLong(), 0);
                    long got = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            got += n;
                            // Progress is reported only while got is below total. With total 20000
                            // and reads of 8192, 8192 and 3616, the loop reports 8192 and 16384,
                            // and 20000 comes after the rename. With total 0 the loop reports
                            // nothing.
                            if (got < total) {
                                report(listener, total, got);
                            }
                        }
                    }
                    // A rename that fails counts as an error, so the .part file is deleted.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot save " + target);
                    }
                    // This call comes after the rename, so it is the one progress call that means
                    // the file is in place, and when the length is unknown it is the only one.
                    report(listener, total, got);
                } catch (final Exception e) {
                    // Runs on every failure. If the .part file was never made, delete just returns
                    // false.
                    part.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onHttpError(request);
                        }
                    });
                }
            }
        });
    }

    private void report(final HttpListener listener, final long total, final long got) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHttpProcess(total, got);
            }
        });
    }

    /**
     * Builds key=value pairs joined by '&', each side URL-encoded in UTF-8, so token "a b" becomes
     * "token=a+b".
     */
    static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect over 5 seconds or a read stall over 10 seconds throws, and addRequest turns
        // that into onHttpError.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200, other 2xx codes included, throws.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // The whole body is buffered and decoded as UTF-8.
            return body.toString("UTF-8");
        }
    }
}
