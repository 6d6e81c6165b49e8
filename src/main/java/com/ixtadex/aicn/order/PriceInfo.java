package com.ixtadex.aicn.order;

/**
 * Plain holder for a grid cell's position and size.
 */
public class PriceInfo {
	public int rowIndex = 0;
	public int columnIndex = 0;
	public double width = 0;
	public double height = 0;
}
