/*
 * Response holder whose only field is a status code that starts at -1.
 */
package com.lansavik.general.net.http;

public class ResponseInfo {
    private int statusCode = -1;
}
