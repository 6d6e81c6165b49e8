package com.ixtadex.aicn.order;

/**
 * A shop option that can be added to an article, with its surcharge.
 */
public class ItemGroup {
    public int id;
    public double price;
    public String name;

    /**
     * Stores the values as given; a null name stays null.
     */
    public ItemGroup(int id, double price, String name) {
        this.id = id;
        this.price = price;
        this.name = name;
    }
}
