package com.ixtadex.aicn.order;

/**
 * Selectable option for an article, identified by optionId.
 */
public class OrderOption {
	public int optionId = 0;
	public String label = "";
}
