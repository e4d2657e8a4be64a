package com.lansavik.blockchain.common;

/**
 * Posted on the bus after a successful registration; it carries nothing.
 */
public final class RegisterEvent {

}
