/*
 * Immutable holder for one string, which may be null.
 */
package com.lansavik.blockchain.common;

public final class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

}
