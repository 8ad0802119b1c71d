package com.jalrolix.brandname.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts its parameters as a form and parses the JSON reply into an object of the given class.
 */
public class ApiRequest<T> extends Request<T> {

    private static final Gson gson = new Gson();

    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Map<String, String> params = new HashMap<>();
    private final Response.Listener<T> listener;

    public ApiRequest(int method, String url, Class<T> responseClass, Map<String, String> headers,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
        // Two posts to one URL differ only in their body, so no reply may stand for another.
        setShouldCache(false);
    }

    public void addParam(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            return Response.success(gson.fromJson(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
