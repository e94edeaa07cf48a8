// The common server answer: {"code":0,"message":"...","data":{...}}.
package com.evterio.base.model;

/**
 * T is the type the "data" payload is read into. code and message sit beside it in the same
 * answer.
 */
public class BaseBodyDataModel<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null until data is set.
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
