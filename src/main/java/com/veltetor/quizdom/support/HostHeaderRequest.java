/*
 * Sends a Volley JSON request whose headers are replaced by a single fixed Host header, so a
 * request to a bare IP address names the intended virtual host; syncServerTime uses it to fetch
 * the server time.
 */
package com.veltetor.quizdom.support;

import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley使用Host头请求
 */

@SuppressWarnings("all")
public class HostHeaderRequest extends JsonObjectRequest
{

    public HostHeaderRequest(String url, @Nullable JSONObject jsonRequest, Response.Listener<JSONObject> listener, @Nullable Response.ErrorListener errorListener)
    {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Host", "servertime.example");
        return headers;
    }
}
