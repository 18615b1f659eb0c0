package com.ld.sdk;

/**
 * An order of the game's: its id, the amount in yuan and what is bought.
 */
public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productName;
}
