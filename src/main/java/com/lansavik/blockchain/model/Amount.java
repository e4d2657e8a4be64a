package com.lansavik.blockchain.model;

public class Amount {

    public int cents;
    public int pending;

    private String formatted;

    public Amount(int cents, int pending) {
        this.cents = cents;
        this.pending = pending;
    }

    /**
     * Computed once and cached, so later changes to cents are not reflected; 1234 cents gives
     * "12.34".
     */
    public String getAmountText() {
        if (formatted == null) {
            formatted = String.format("%.2f", cents / 100D);
        }

        return formatted;
    }

}
