package com.peltaria.net.Response;

import java.io.Serializable;

/**
 * Parent of every response. code 0 means success; any other value is an action-specific failure.
 * Serializable because some responses are cached on disk with Utils.saveObject.
 */
public class BaseResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    public int getCode() {
        return code;
    }
}
