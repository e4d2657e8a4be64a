package com.lansavik.blockchain.common;

/**
 * Posted on the bus after the user has logged out; it carries nothing.
 */
public final class LogoutEvent {

}
