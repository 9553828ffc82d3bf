/*
 * Callback pair for request outcomes, with an extra in-thread response hook.
 */
package com.peltaria.net;

public interface INetCallBack<T>{
    void onError(Exception error);

    void onResponse(T data);

    void onResponseInThread(T data);
}
