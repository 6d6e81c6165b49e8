/*
 * Plain data holder for one shop article; every field starts with an empty or zero default, except
 * iconUrls, which starts as null.
 */
package com.ixtadex.aicn.order;

import java.util.ArrayList;

public class Article {
	public int id = 0;
	public String name = "";
	public String description = "";
	public String icon = "";
	public float price = 0f;
	public boolean saleActive = false;
	public boolean selectPortion = false;
	public String imageUrl = "";
	public String unit = "";
	public String[] imageUrls = new String[0];
	public ItemGroup[] modifiers = new ItemGroup[] {};

	public ArrayList extras = new ArrayList();

	public String[] iconUrls;

	public Article() {
	}
}
