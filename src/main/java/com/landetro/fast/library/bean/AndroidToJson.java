package com.landetro.fast.library.bean;

/**
 * 服务器返回的统一结构 {"code":int, "msg"/"message":String, "data":T}
 * <p>
 * Gson fills it through ParameterizedTypeImpl, so it keeps the implicit no-arg constructor. The
 * message arrives as "msg" or "message"; each getter falls back to the other key.
 */
public class AndroidToJson<T> {
    /**
     * 请求成功的code
     */
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg != null ? msg : message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
