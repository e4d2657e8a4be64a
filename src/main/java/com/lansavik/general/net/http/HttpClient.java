package com.lansavik.general.net.http;

import com.b.a.a.h;

/**
 * Declares no members; all behaviour comes from the superclass.
 */
public class HttpClient extends h {}
