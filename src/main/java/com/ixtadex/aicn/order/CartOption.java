package com.ixtadex.aicn.order;

/**
 * An option chosen on a cart line; its price is added once per line.
 */
public class CartOption {
    public int id;
    public double price;
    public int count;
    public String name;

    /**
     * Stores the values as given, with no check on id, price, count or name.
     */
    public CartOption(int id, double price, int count, String name) {
        this.id = id;
        this.price = price;
        this.count = count;
        this.name = name;
    }
}
