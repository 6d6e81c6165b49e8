/*
 * Runs one chat request on its own thread as soon as it is constructed. It waits for any connected
 * network, posts the JSON body, and hands the "d" object of the reply to onSuccess, or the status
 * to onError. A shared semaphore limits how many requests run at once. When the context is an
 * Activity, the callbacks are posted to its UI thread through ResponseRunnable.
 */
package com.ixtadex.aicn.chatservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.Semaphore;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public abstract class ChatRequestTask extends ChatRequest implements Runnable {
    /**
     * At most two requests run their network phase at once, and fair ordering hands out permits in
     * arrival order.
     */
    private static final Semaphore requestSemaphore = new Semaphore(2, true);
    /**
     * Number of connectivity checks before giving up; with 250 ms between checks, 20 gives a worst
     * case of 19 sleeps, about 4.75 seconds.
     */
    private int retries = 20;

    public ChatRequestTask(Context context, String path, JSONObject params) {
        super(context, path, null, params);
        // Creating the object is enough to send the request; there is no separate start call.
        new Thread(this).start();
    }

    /**
     * Checks every network that ConnectivityManager reports until one is connected, and returns
     * false after attempts failed checks. Values below 1 are raised to 1, so at least one check
     * always happens.
     */
    private boolean waitForConnection(int attempts) {
        if (attempts < 1) {
            attempts = 1;
        }
        while (true) {
            boolean connected = false;
            // A failure while reading network state counts as not connected for this attempt.
            try {
                NetworkInfo[] allNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
                int index = 0;
                while (true) {
                    if (index < allNetworkInfo.length) {
                        if (allNetworkInfo[index].isConnected()) {
                            connected = true;
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
            }
            if (connected) {
                return true;
            }
            attempts--;
            if (attempts == 0) {
                return false;
            }
            try {
                // An interrupt is logged and swallowed, so polling continues.
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            // acquire may block; if it is interrupted, the outer catch logs it and nothing is
            // released, since no permit was taken.
            requestSemaphore.acquire();
            try {
                // With no connection the request is never sent, and the caller sees NO.
                ApiResponse response = waitForConnection(this.retries) ? post(this.url, this.params) : new ApiResponse(null, ResponseStatus.NO);
                JSONObject data = null;
                if (response.json != null) {
                    // Only the "d" member reaches the callbacks; a null body or a body lacking it
                    // ends in onError with the response status.
                    data = response.json.optJSONObject("d");
                }
                if (this.activity == null) {
                    if (data == null) {
                        onError(response.status);
                    } else {
                        onSuccess(data);
                    }
                } else {
                    // The callback is posted to the UI thread so it can touch views; the permit is
                    // released right after posting, not after the callback runs.
                    this.activity.runOnUiThread(new ResponseRunnable(this, data, response));
                }
                // Each of the three exits releases the permit once: normal completion, a logged
                // Exception, or a rethrown Error.
                requestSemaphore.release();
            } catch (Exception e) {
                e.printStackTrace();
                requestSemaphore.release();
            } catch (Throwable thrown) {
                requestSemaphore.release();
                throw thrown;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends body as a UTF-8 JSON POST and maps the result to a status. HTTP 200 gives YES, even
     * with an empty body. Any failure after the connection object exists gives NO, including
     * non-200 codes. UNSURE means the URL or connection could not be created.
     */
    private static ApiResponse post(String url, JSONObject body) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 5 s to connect and 20 s for each read wait.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(20000);
            try {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setRequestProperty("Content-type", "application/json; charset=utf-8");
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                httpURLConnection.setDoOutput(true);
                // The token is sent as the raw Authorization value, and only when one has been
                // set.
                if (authToken.length() > 0) {
                    httpURLConnection.setRequestProperty("Authorization", authToken);
                }
                if (body != null) {
                    httpURLConnection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                }
                int responseCode = httpURLConnection.getResponseCode();
                // For example, a 500 throws here and is caught below, returning NO.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Statuscode returned != 200: " + responseCode);
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                // The server may ignore the gzip request, so decompression depends on the encoding
                // it reports.
                if ("gzip".equals(httpURLConnection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 65536);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are trimmed and joined without newlines, so multi-line text arrives as
                    // one run.
                    sb.append(line.trim());
                }
                inputStream.close();
                String content = sb.toString();
                if (!content.isEmpty()) {
                    JSONObject json;
                    // A body starting with { is parsed as JSON, and a parse failure is caught
                    // below as NO.
                    if (content.startsWith("{")) {
                        json = new JSONObject(content);
                    } else {
                        // Plain text answers are wrapped as {"d": {"message": ...}}
                        JSONObject wrapper = new JSONObject();
                        wrapper.put("message", content);
                        json = new JSONObject().put("d", wrapper);
                    }
                    ApiResponse apiResponse = new ApiResponse(json, ResponseStatus.YES);
                    httpURLConnection.disconnect();
                    return apiResponse;
                }
                // For an empty body, json is null, so run() reports onError with status YES.
                ApiResponse emptyResponse = new ApiResponse(null, ResponseStatus.YES);
                httpURLConnection.disconnect();
                return emptyResponse;
            } catch (SocketException e) {
                ApiResponse socketErrorResponse = new ApiResponse(null, ResponseStatus.NO);
                httpURLConnection.disconnect();
                return socketErrorResponse;
            } catch (Exception e) {
                ApiResponse errorResponse = new ApiResponse(null, ResponseStatus.NO);
                httpURLConnection.disconnect();
                return errorResponse;
            } catch (Throwable thrown) {
                httpURLConnection.disconnect();
                throw thrown;
            }
        } catch (Exception e) {
            // Reached when the URL is malformed or openConnection fails, before any request is
            // sent.
            return new ApiResponse(null, ResponseStatus.UNSURE);
        }
    }
}
