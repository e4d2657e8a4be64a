package com.lansavik.blockchain.common;

/**
 * Final and holds no members, so nothing can be read from it.
 */
public final class Constants {

}
