package com.vivo.upgrade.library.request;

/**
 * The result of one check request: the parsed answer, or the check code of the failure.
 */
public interface CheckCallback {
    void onFailed(int code);

    void onSuccess(Object obj);
}
