/*
 * Stand-in for the AB-centre client of the maker's SDK com.cpcphone.abtestcenter (not
 * available here): a small working client over HttpURLConnection.
 *
 * A request is a GET of http://<ip>/abtest/config?<fields> with header "Host: <domain>" (and the same
 * in "X-Forwarded-Host", as the JDK may replace the Host header), or, without
 * ip and domain, of http://abtest.example/abtest/config?<fields> (the JVM's proxy setting sends
 * that to the local stand-in). It runs on a background thread; the body of a 2xx answer goes to
 * Listener.onResponse(String), a non-2xx answer to Listener.onErrorResponse(THttpRequest, String body,
 * int status), and a failure to send to Listener.onException(THttpRequest, int -1). No THttpRequest exists here: it is passed as null.
 */
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.util.Log;

import com.cs.utils.net.request.THttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An AB-centre request, built with {@link Builder}.
 */
public class AbRequest {

    /** The path of the AB centre's configuration request. */
    public static final String PATH = "/abtest/config";
    /** The AB centre's host when no ip/domain is given. */
    public static final String DEFAULT_HOST = "abtest.example";

    private static final String TAG = "ABTestCenter";
    private static final int TIMEOUT_MILLIS = 15000;

    private static volatile boolean debug;

    static {
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private final Map<String, String> fields;

    private AbRequest(Map<String, String> fields) {
        this.fields = fields;
    }

    /**
     * Switches the client's debug log (each request and answer) on or off.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Reports which AB test and filter each business id got (logged).
     */
    public static void reportIds(Context context, int channelId, int[] ids, int[] abTestIds, int[] filterIds) {
        Log.i(TAG, "ids report: channel=" + channelId + ", ids=" + Arrays.toString(ids)
                + ", abtest_ids=" + Arrays.toString(abTestIds) + ", filter_ids=" + Arrays.toString(filterIds));
    }

    /**
     * Sends the request to the default AB centre.
     *
     * @throws AbRequestException when the request has no ids
     */
    public void send(Listener callback) throws AbRequestException {
        start("http://" + DEFAULT_HOST, null, callback);
    }

    /**
     * Sends the request to the AB centre at {@code ip} (host or host:port) with header
     * {@code Host: domain}.
     *
     * @throws AbRequestException when the request has no ids or ip is empty
     */
    public void send(String ip, String domain, Listener callback) throws AbRequestException {
        if (ip == null || ip.isEmpty()) {
            throw new AbRequestException("no AB centre ip");
        }
        start("http://" + ip, domain, callback);
    }

    private void start(String base, final String domain, final Listener callback) throws AbRequestException {
        if (!fields.containsKey("ids") || fields.get("ids").isEmpty()) {
            throw new AbRequestException("no ids in the AB request");
        }
        final String url = base + PATH + "?" + query();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(url, domain, callback);
            }
        }, "abtest-request");
        thread.setDaemon(true);
        thread.start();
    }

    private void execute(String url, String domain, Listener callback) {
        if (debug) {
            Log.d(TAG, "GET " + url + (domain == null ? "" : " Host: " + domain));
        }
        int status;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setUseCaches(false);
                if (domain != null && !domain.isEmpty()) {
                    connection.setRequestProperty("Host", domain);
                    connection.setRequestProperty("X-Forwarded-Host", domain);
                }
                status = connection.getResponseCode();
                body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w(TAG, "AB request failed: " + e);
            callback.onException(null, -1);
            return;
        }
        if (debug) {
            Log.d(TAG, status + " " + body);
        }
        if (status >= 200 && status < 300) {
            callback.onResponse(body);
        } else {
            callback.onErrorResponse(null, body, status);
        }
    }

    private String query() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Hears the outcome of a request; called on the request's background thread.
     */
    public interface Listener {

        /**
         * The AB centre answered 2xx with this body.
         */
        void onResponse(String response);

        /**
         * The AB centre answered with a non-2xx status and this body.
         */
        void onErrorResponse(THttpRequest request, String response, int errorStatus);

        /**
         * The request could not be sent or read (status -1).
         */
        void onException(THttpRequest request, int errorStatus);
    }

    /**
     * Builds a request; every member keeps one field and returns the builder. The field names are
     * those of the ad SDK's request (ABTestNetworkController); the app's AbTestManager fills some of
     * the same slots with other values (e.g. its version code in {@code c(int)}, its buy channel in
     * {@code b(String)}), which are kept and sent alike.
     */
    public static class Builder {

        /** The target of the request: the test configuration or the published one. */
        public enum Target {
            TEST,
            MAIN_PACKAGE
        }

        private final Map<String, String> fields = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            fields.put(name, String.valueOf(value));
            return this;
        }

        /** Business (slot) ids, sent comma-separated. */
        public Builder ids(int[] ids) {
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(id);
            }
            return put("ids", text);
        }

        /** Product (app) id. */
        public Builder cid(int cid) {
            return put("cid", cid);
        }

        /** Country. */
        public Builder country(String country) {
            return put("country", country);
        }

        /** Target: TEST or MAIN_PACKAGE. */
        public Builder target(Target target) {
            return put("target", target.name());
        }

        /** Flag both callers set to true (its meaning is not evident from them). */
        public Builder a(boolean flag) {
            return put("flag", flag);
        }

        /** Statistic (channel) id. */
        public Builder statisticId(int statisticId) {
            return put("channel_id", statisticId);
        }

        /** Version name. */
        public Builder b(String versionName) {
            return put("version_name", versionName);
        }

        /** User id (number). */
        public Builder c(int uid) {
            return put("uid", uid);
        }

        /** User id (text). */
        public Builder c(String sid) {
            return put("sid", sid);
        }

        /** Version code. */
        public Builder d(int versionCode) {
            return put("version_code", versionCode);
        }

        /** Days since the first start. */
        public Builder cdays(int cDays) {
            return put("cdays", cDays);
        }

        /** User area: the ad SDK sends 2 overseas, 1 otherwise. */
        public Builder f(int area) {
            return put("area", area);
        }

        /**
         * @return the request (the context is not kept)
         */
        public AbRequest build(Context context) {
            return new AbRequest(new LinkedHashMap<>(fields));
        }
    }
}
