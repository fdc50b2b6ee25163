/*
 * Sends form-encoded POST requests and returns the response body as a string. doRequest tries the
 * primary URL first and, on any IOException, tries the backup URL once. formString builds the
 * request body, and post handles a single connection. A reply other than 200 counts as a failure.
 */
package com.obvifen.commonsdk.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form POST requests to the common backend.
 */
public class HttpRequestUtil {

    /**
     * Milliseconds, applied to both the connect timeout and the read timeout, so one attempt can
     * take up to 20 seconds.
     */
    private static final int TIMEOUT = 10000;

    public HttpRequestUtil() {
    }

    /**
     * Posts params to url and returns the body; when that fails, posts them to backupUrl. Throws
     * when neither answers.
     */
    public static String doRequest(String url, String backupUrl, Map<String, String> params) throws IOException {
        try {
            return post(url, params);
        } catch (IOException e) {
            if (backupUrl == null || backupUrl.equals("")) {
                throw e;
            }
            return post(backupUrl, params);
        }
    }

    /**
     * params as URL-encoded k=v&k=v; a null value is sent empty.
     */
    public static String formString(Map<String, String> params) {
        // Entries follow the map's own iteration order, and each key and value is encoded with
        // URLEncoder as UTF-8, so a space becomes "+".
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // The body is written and the stream closed before the response code is read, because
            // reading the code sends the request.
            out.write(formString(params).getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            // Any status other than 200 is thrown as an IOException, which lets doRequest fall
            // back to the backup URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // Disconnects even when a write, read or status check throws.
            connection.disconnect();
        }
    }
}
