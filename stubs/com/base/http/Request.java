/*
 * Stand-in for the request (and its builder) of the maker's HTTP client library
 * com.base.http (not available here): a small working client over HttpURLConnection.
 *
 * The setting: system property "base.http.baseUrl" (e.g. http://127.0.0.1:18080). When it is set,
 * a request whose base URL is https://<host> is sent to that base URL + path instead, with header
 * "Host: <host>" (and the same in "X-Forwarded-Host"), so no run reaches the real
 * account/pay/checkout hosts. (The JDK replaces a Host header with its own unless
 * sun.net.http.allowRestrictedHeaders=true is set before its first HTTP connection; this class
 * sets it when it is loaded, and X-Forwarded-Host carries the host in any case.)
 */
package com.base.http;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HTTP request, built with {@link Builder} and executed synchronously with {@link #execute()}.
 * <p>
 * Parameters ({@code Builder.addParam(k, v)}) go into the query string; a POST without a body sends them as
 * a form body instead. A body ({@code Builder.body}) is sent as given, or, when a DES key is set
 * ({@code Builder.desKey}), DES-encrypted (DES/ECB/PKCS5Padding, key = the first 8 UTF-8 bytes of the key
 * text, zero-padded) and sent as the Base64 of the ciphertext; the caller adds the header
 * {@code X-Crypto: des}. A signed header ({@code Builder.signedHeader(true, name, secret)}) carries the lower-case
 * hex HMAC-SHA256, keyed with the secret, of the sorted parameters {@code k1=v1&k2=v2...} (raw
 * values, sorted by key), followed by a line feed and the body as sent when there is a body.
 */
public class Request {

    /** System property: the loopback base URL that https base URLs are sent to. */
    public static final String BASE_URL_SETTING = "base.http.baseUrl";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT_MILLIS = 15000;

    static {
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private final HttpMethod method;
    private final String baseUrl;
    private final String path;
    private final String tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String body;
    private final String desKey;
    private final boolean sign;
    private final String signedHeader;
    private final String signSecret;

    private Request(Builder builder) {
        method = builder.method;
        baseUrl = builder.baseUrl;
        path = builder.path;
        tag = builder.tag;
        params = new LinkedHashMap<>(builder.params);
        headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(builder.headers);
        body = builder.body;
        desKey = builder.desKey;
        sign = builder.sign;
        signedHeader = builder.signedHeader;
        signSecret = builder.signSecret;
    }

    /**
     * Sends the request and waits for the answer.
     *
     * @return the response, whatever its status
     * @throws IOException when the request cannot be sent or the answer cannot be read
     */
    public Response execute() throws IOException {
        String sentBody = body;
        if (sentBody != null && desKey != null) {
            sentBody = desEncrypt(sentBody, desKey);
        }
        Map<String, String> sendHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sendHeaders.putAll(headers);
        if (signedHeader != null) {
            if (signSecret == null || signSecret.isEmpty()) {
                HttpLog.info("HttpRequest", "no secret for header " + signedHeader + ", header left out");
            } else {
                sendHeaders.put(signedHeader, sign ? hmacSha256(signSecret, signingText(sentBody)) : signSecret);
            }
        }
        String query = encode(params);
        boolean formBody = method == HttpMethod.POST && sentBody == null && !query.isEmpty();
        if (formBody) {
            sentBody = query;
            sendHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        }

        String base = baseUrl == null ? "" : baseUrl;
        String loopback = System.getProperty(BASE_URL_SETTING);
        if (loopback != null && !loopback.isEmpty() && base.startsWith("https://")) {
            URI uri = URI.create(base);
            sendHeaders.put("Host", uri.getRawAuthority());
            sendHeaders.put("X-Forwarded-Host", uri.getRawAuthority());
            base = trimSlash(loopback) + (uri.getRawPath() == null ? "" : uri.getRawPath());
        }
        String url = trimSlash(base) + (path == null ? "" : path)
                + (!formBody && !query.isEmpty() ? "?" + query : "");

        HttpLog.info("HttpRequest", (tag == null ? "" : "[" + tag + "] ") + method + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : sendHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (sentBody != null && method == HttpMethod.POST) {
                byte[] bytes = sentBody.getBytes(UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            String message = connection.getResponseMessage();
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            String error = status >= 200 && status < 300 ? null : "HTTP " + status + " " + message;
            HttpLog.info("HttpRequest", (tag == null ? "" : "[" + tag + "] ") + status + " " + url);
            return new Response(status, message, error, text);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public String toString() {
        return method + " " + baseUrl + path;
    }

    private String signingText(String sentBody) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        if (sentBody != null) {
            text.append('\n').append(sentBody);
        }
        return text.toString();
    }

    private static String hmacSha256(String secret, String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException("signing failed", e);
        }
    }

    private static String desEncrypt(String text, String key) throws IOException {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IOException("DES encryption failed", e);
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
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
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Builds a request; each member returns the builder.
     */
    public static class Builder {

        private HttpMethod method = HttpMethod.GET;
        private String baseUrl;
        private String path;
        private String tag;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;
        private String desKey;
        private boolean sign;
        private String signedHeader;
        private String signSecret;

        /**
         * Adds a query (or, for a POST without body, form) parameter; a null value is sent empty.
         */
        public Builder addParam(String key, String value) {
            params.put(key, value == null ? "" : value);
            return this;
        }

        /**
         * Sets the method (GET by default).
         */
        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Adds a header computed at sending time: with {@code sign} the HMAC-SHA256 signature of the
         * request made with the secret (see the class comment), without it the secret itself. Left
         * out when the secret is empty.
         */
        public Builder signedHeader(boolean sign, String header, String secret) {
            this.sign = sign;
            this.signedHeader = header;
            this.signSecret = secret;
            return this;
        }

        /**
         * Sets a header (names are case-insensitive; a later value replaces an earlier one).
         */
        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * Sets the base URL (scheme and host, e.g. https://host).
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Sets the path, appended to the base URL.
         */
        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * Sets the tag shown in the log.
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Sets the body (JSON or plain text; sent with POST).
         */
        public Builder body(String body) {
            this.body = body;
            return this;
        }

        /**
         * Sets the DES key the body is encrypted with.
         */
        public Builder desKey(String desKey) {
            this.desKey = desKey;
            return this;
        }

        /**
         * @return the request
         */
        public Request build() {
            return new Request(this);
        }
    }
}
