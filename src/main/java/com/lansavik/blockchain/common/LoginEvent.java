package com.lansavik.blockchain.common;

/**
 * Posted on the bus after a successful login; it carries nothing.
 */
public final class LoginEvent {

}
