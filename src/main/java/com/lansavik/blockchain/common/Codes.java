package com.lansavik.blockchain.common;

/**
 * Final and empty; it defines no codes to compare against.
 */
public final class Codes {

}
