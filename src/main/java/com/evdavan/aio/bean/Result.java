package com.evdavan.aio.bean;

/**
 * A server reply: code 200 means success; data holds the payload of the call and status the verdict of calls that judge something (1 = granted).
 */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
    public int status;
    public int version;

    public int getCode() {
        return code;
    }

    public void setCode(int value) {
        this.code = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public T getData() {
        return data;
    }

    public void setData(T value) {
        this.data = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public int getVersion() {
        return version;
    }
}
