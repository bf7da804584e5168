// Stand-in for the Hyphenate chat SDK's EMMessageListener (the served SDK's native library loads only
// on Android devices; not rebuilt): told on the main thread of messages that arrive for the current user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /**
     * Called here on the main thread, but the SDK calls it on a worker thread.
     */
    void onMessageReceived(List<EMMessage> messages);
}
