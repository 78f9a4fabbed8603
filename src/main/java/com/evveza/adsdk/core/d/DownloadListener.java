/*
 * Callback base class for downloads whose hooks do nothing by default; the default onComplete
 * reads the saved file as UTF-8 JSON and passes it to onInitResponse.
 */
package com.evveza.adsdk.core.d;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONException;

public abstract class DownloadListener {
    public void onInitResponse(ResponseData responseData) {
    }

    public void onInitError(int errCode, String errMessage) {
    }

    public void onProgress(long progress, long total) {
    }

    public void onComplete(String path) {
        try {
            onInitResponse(new ResponseData(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")));
        } catch (IOException | JSONException e) {
            // A read or parse failure, such as a body that is not JSON, arrives as error code -1
            // with the exception's message.
            onInitError(-1, e.getMessage());
        }
    }
}
