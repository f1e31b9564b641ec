package com.gartenix.hgy.bean;

/**
 * The server's answer: code, msg and the data of type T.
 */
public class HttpBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
