/*
 * A mutable holder that ResponseDispatcher fills field by field before posting it to the listener.
 */
package com.bribeza.yolohttp.task;

/**
 * The answer of one request: code 0 with the parsed result, or the server's error code and message,
 * or a negative code of the request layer (-11 no answer, -17 no network, -18 timeout).
 */
public class ApiResponse {
    /**
     * A fresh instance starts with code 0 until setCode is called.
     */
    private int code;
    private String message;
    /**
     * The result is untyped: its class is the tClass given to the parser, or it is null when the
     * answer had no data.
     */
    private Object result;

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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
