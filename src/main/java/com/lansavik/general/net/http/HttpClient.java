/*
 * AsyncHttpClient subclass with no additions, giving the package its own client type.
 */
package com.lansavik.general.net.http;

import com.loopj.android.http.AsyncHttpClient;

public class HttpClient extends AsyncHttpClient {}
