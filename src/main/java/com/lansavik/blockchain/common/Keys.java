package com.lansavik.blockchain.common;

/**
 * Final and empty; no keys are defined here to look up.
 */
public final class Keys {

}
