// Stand-in for the Hyphenate chat SDK's EMValueCallBack (the served SDK's native library loads only
// on Android devices; not rebuilt): the result of a lookup.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
