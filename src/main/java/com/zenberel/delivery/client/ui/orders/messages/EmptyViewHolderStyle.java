package com.zenberel.delivery.client.ui.orders.messages;

/**
 * Height in dp and background colour resource of an empty spacer row.
 */
public class EmptyViewHolderStyle {
    private int dp;
    private int backgroundColor;

    public EmptyViewHolderStyle(int dp, int backgroundColor) {
        this.dp = dp;
        this.backgroundColor = backgroundColor;
    }

    public int getDp() {
        return dp;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
