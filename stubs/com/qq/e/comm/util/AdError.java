package com.qq.e.comm.util;

/**
 * Stand-in for the gdt ad SDK (com.qq.e), which no registry serves: only what the union SDK calls.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
