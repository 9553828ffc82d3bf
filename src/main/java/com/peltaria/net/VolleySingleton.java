package com.peltaria.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;

/**
 * One Volley queue for the whole process. Every request carries a tag (callers use their class
 * name) so a screen can cancel what it started when it goes away.
 */
public class VolleySingleton {

    private static final int TIMEOUT_MS = 20000;

    private static VolleySingleton instance;

    private final Context mAppContext;

    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context appContext) {
        mAppContext = appContext;
        mRequestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * The queue belongs to the application: a new application (a new process, or a new test run
     * in the same JVM) stops the old queue and gets its own.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (instance == null || instance.mAppContext != appContext) {
            if (instance != null) {
                instance.mRequestQueue.stop();
            }
            instance = new VolleySingleton(appContext);
        }
        return instance;
    }

    /**
     * Posts the JSON of req to NetConstants.SERVER_URL and parses the answer as cls.
     */
    public <T extends BaseResp> void startConnect(ReqModel<?> req, Class<T> cls,
                                                  INetCallBack<T> callBack, String tag) {
        String body = new Gson().toJson(req);
        AppLogger.d("VolleySingleton", "request=" + body);
        addRequest(NetConstants.SERVER_URL, body, cls, callBack, tag);
    }

    /**
     * A GET of url, whose answer is parsed as cls.
     */
    public <T extends BaseResp> void startConnect(String url, Class<T> cls,
                                                  INetCallBack<T> callBack, String tag) {
        addRequest(url, null, cls, callBack, tag);
    }

    /**
     * Cancels every pending request started with this tag; their callbacks are not called.
     */
    public void cancelRequest(String tag) {
        if (tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    private <T extends BaseResp> void addRequest(String url, String body, Class<T> cls,
                                                 final INetCallBack<T> callBack, String tag) {
        GsonObjectRequest<T> request = new GsonObjectRequest<T>(url, body, cls,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.e("VolleySingleton", "error=" + error);
                        if (callBack != null) {
                            callBack.onError(error);
                        }
                    }
                }, new GsonObjectRequest.ResponseThreadListener<T>() {
                    @Override
                    public void onResponseInThread(T data) {
                        if (callBack != null) {
                            callBack.onResponseInThread(data);
                        }
                    }
                });
        // No retries: most actions are not idempotent (publish, comment, like).
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }
}
