package com.billy.cc.core.component;

/** Stand-in for the CC component bus: the result a component sends back for a call. */
public class CCResult {
    private static final String NO_KEY = "";
    private final boolean success;
    private final String errorMessage;
    private final Object data;

    private CCResult(boolean success, String errorMessage, Object data) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public static CCResult success() {
        return new CCResult(true, null, null);
    }

    public static CCResult successWithNoKey(Object data) {
        return new CCResult(true, null, data);
    }

    public static CCResult error(String message) {
        return new CCResult(false, message, null);
    }

    public static CCResult errorUnsupportedActionName() {
        return error("unsupported action name");
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItemWithNoKey() {
        return (T) data;
    }
}
