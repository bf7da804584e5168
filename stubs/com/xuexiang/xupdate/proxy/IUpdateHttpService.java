// Stand-in for XUpdate's IUpdateHttpService (not served): the HTTP client ZApp gives for the check and the
// download. Java, so implementations may declare the parameters nullable or not.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/**
 * Declares only the GET and download calls; XUpdate's interface also has asyncPost and
 * cancelDownload, which implementations here need not provide.
 */
public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    // Writes the file as path/fileName; progress is a fraction from 0 to 1.
    void download(String url, String path, String fileName, DownloadCallback callback);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
