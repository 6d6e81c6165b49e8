/*
 * One cart entry; updateTotal adds its options' prices once per line, not once per counted item.
 */
package com.ixtadex.aicn.order;

import java.util.ArrayList;

public class OrderLine {
	public int articleId = 0;
	public double price = 0;
	public int count = 0;
	public int portion = 0;
	public int weight = 0;
	public ArrayList options = new ArrayList<CartOption>();
}
