/*
 * Volley request that sends an optional JSON string body and turns the response into a BaseResp
 * subtype with Gson. parseNetworkResponse decodes the bytes and parses them into resType. It
 * passes the object to ResponseThreadListener on the thread doing the parse, and only then wraps
 * it with cache headers as a success for normal Volley delivery. Every failure becomes a
 * ParseError.
 */
package com.peltaria.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.Response.BaseResp;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonObjectRequest<T extends BaseResp> extends JsonRequest<T> {

    private ResponseThreadListener responseThreadListener;

    /**
     * Full target type, so parameterized types can be parsed, not just classes.
     */
    Type resType;

    public GsonObjectRequest(int method, String url,
                         String requestBody, Type resType, final Response.Listener<T> listener,
                         final Response.ErrorListener errorListener, ResponseThreadListener<T> responseThreadListener){
        super(method, url, requestBody, listener, errorListener);
        this.resType = resType;
        this.responseThreadListener = responseThreadListener;
    }

    // GET (0) without a body, POST (1) otherwise
    public GsonObjectRequest(String url,
                             String requestBody, Type resType, final Response.Listener<T> listener,
                             final Response.ErrorListener errorListener, ResponseThreadListener<T> responseThreadListener) {
        this(requestBody == null ? Method.GET : Method.POST, url, requestBody, resType, listener, errorListener, responseThreadListener);
    }
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;

        try {
            String responseString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            AppLogger.e("responseString length="+responseString.length());
            Gson gson = new Gson();

            T baseRes = gson.fromJson(responseString, resType);
            // Gson yields null for empty input; that is turned into a ParseError instead of a null
            // success.
            if(baseRes!=null){
                responseThreadListener.onResponseInThread(baseRes);
                result = Response.success(baseRes, HttpHeaderParser.parseCacheHeaders(response));
            }else {
                result = Response.error(new ParseError(new Throwable("get Resp type object fromJson == null")));
            }

        } catch (Exception e) {
            // Covers charset, JSON syntax and listener exceptions alike; a null
            // responseThreadListener also lands here.
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    /**
     * Runs on Volley's parsing thread, before the response Listener.
     */
    public interface ResponseThreadListener<T>{
        void onResponseInThread(T data);
    }
}
