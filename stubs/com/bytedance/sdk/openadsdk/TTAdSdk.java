// Stand-in for the Pangle ad SDK's TTAdSdk (not served): init reports success on the main thread; the ad
// manager serves stand-in ads. Java, so InitCallback implementations may declare fail's message nullable or not.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Ignores the context and config and never calls fail, which the Pangle SDK can call.
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
