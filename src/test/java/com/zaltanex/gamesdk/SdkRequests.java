package com.zaltanex.gamesdk;

import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Reads what the game SDK sent to the account/pay stand-in. */
final class SdkRequests {

    private SdkRequests() {
    }

    /** The requests received for this path, oldest first. */
    static List<StandInServer.Request> sent(String path) {
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The latest request for this path (fails when there is none). */
    static StandInServer.Request last(String path) {
        List<StandInServer.Request> found = sent(path);
        assertNotNull("no request for " + path, found.isEmpty() ? null : found);
        return found.get(found.size() - 1);
    }

    /** Every Protocol104T574 record so far, one a line ("pkg||type||values"). */
    static String records() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Protocol104T574")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** The hex HMAC-SHA256, keyed with the secret, of the sorted parameters and the body as sent. */
    static String signature(String secret, StandInServer.Request request) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (String pair : request.query == null ? new String[0] : request.query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(param.getKey()).append('=').append(param.getValue());
        }
        if (!request.body.isEmpty()) {
            text.append('\n').append(request.body);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The plain text of a DES-encrypted body (Base64 of DES/ECB/PKCS5Padding, 8-byte key). */
    static String desDecrypt(String key, String body) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
    }

    /** A loopback base URL nothing listens on: every request to it fails to connect. */
    static String closedBaseUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
