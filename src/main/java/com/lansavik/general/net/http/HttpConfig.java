package com.lansavik.general.net.http;

public class HttpConfig {

    public static boolean debug = true;
    private static String charset = "UTF-8";
    private static HttpClient client = new HttpClient();
    private static com.b.a.a.e_2 sslFactory = null;

    static {
        // Argument is 10 * 3000 = 30000, applied once when the class loads.
        client.a(10 * 3000);
        client.a("Apache-HttpClient Line");
    }

}
