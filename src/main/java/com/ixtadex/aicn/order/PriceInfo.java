package com.ixtadex.aicn.order;

/**
 * One postcode range of a shop with its delivery costs and order threshold.
 */
public class PriceInfo {
	public int start = 0;
	public int end = 0;
	public double costs = 0;
	public double threshold = 0;
}
