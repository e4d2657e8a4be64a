/*
 * Static HTTP settings: a debug flag that gates ResultHandler's logging, and one shared client
 * whose timeout and user agent are set once when the class loads.
 */
package com.lansavik.general.net.http;

public class HttpConfig {

    public static boolean debug = true;
    private static String charset = "UTF-8";
    private static HttpClient client = new HttpClient();
    private static com.loopj.android.http.MySSLSocketFactory sslFactory = null;

    static {
        // 10 * 3000 gives a timeout value of 30000.
        client.setTimeout(10 * 3000);
        client.setUserAgent("Apache-HttpClient Line");
    }

}
