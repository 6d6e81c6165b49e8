package com.ixtadex.aicn.order;

/**
 * A shop category as read from shopcategories: its id and its title (label).
 */
public class OrderOption {
	public int id = 0;
	public String label = "";
}
