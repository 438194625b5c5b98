package com.vivo.upgrade.library.common;

/**
 * A failed step, with the result code that the download listener receives.
 */
public class UpgradeException extends RuntimeException {
    private final int code;

    public UpgradeException(int code) {
        this(code, "upgrade error " + code);
    }

    public UpgradeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
