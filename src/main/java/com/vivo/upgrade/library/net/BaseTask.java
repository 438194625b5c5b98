/*
 * Base of the library's HTTP tasks: a subclass supplies its parameters through getParams, and
 * openConnection folds them into the URL's query and returns an unconnected HttpURLConnection with
 * the given timeouts, which the subclass then sends, for example by reading the response code.
 */
package com.vivo.upgrade.library.net;

import com.vivo.upgrade.library.parser.UpgradeParser;
import com.vivo.upgrade.library.request.DownloadType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request of the library: its parameters travel in the query string.
 */
public abstract class BaseTask {
    protected final DownloadType type;
    /**
     * Parses the answer body; report tasks pass null here because they never read an answer.
     */
    protected final UpgradeParser parser;

    protected BaseTask(DownloadType type, UpgradeParser parser) {
        this.type = type;
        this.parser = parser;
    }

    public abstract Map getParams();

    /**
     * Opens a GET on url with getParams() appended to its query.
     */
    protected HttpURLConnection openConnection(URL url, int connectTimeout, int readTimeout) throws IOException {
        StringBuilder spec = new StringBuilder(url.toString());
        Map<?, ?> params = getParams();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                spec.append(spec.indexOf("?") < 0 ? '?' : '&')
                        .append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(spec.toString()).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
