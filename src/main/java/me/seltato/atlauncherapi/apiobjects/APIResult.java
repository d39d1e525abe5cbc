/*
 * Gson fills the private fields directly; subclasses only bind T, so Gson can resolve the type of
 * data from the class it is handed.
 */
package me.seltato.atlauncherapi.apiobjects;

/**
 * The envelope of every ATLauncher API reply: an error flag, the status code, a message and the
 * data, which is null on an error.
 */
public abstract class APIResult<T> {

    private boolean error;
    private int code;
    private String message;
    private T data;

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
