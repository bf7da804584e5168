// Stand-in for the Hyphenate chat SDK's EMCallBack (the served SDK's native library loads only on
// Android devices; not rebuilt): the result of a login or logout.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
