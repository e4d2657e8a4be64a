package com.lansavik.blockchain.common;

/**
 * Final and empty; it cannot be subclassed and defines no values.
 */
public final class Defaults {

}
