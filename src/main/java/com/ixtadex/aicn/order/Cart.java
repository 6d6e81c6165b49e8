/*
 * Keeps the single shared shopping cart: its lines, total, surcharge and percentage discount.
 * updateTotal sums the lines and applies the minimum-order surcharge rule, and
 * applyPercentageDiscount derives discountValue from that total. updateFromJson overwrites prices
 * from a server reply, then calls both in that order. toJson and toJsonSimple serialise the lines
 * and return null for an empty cart or when building the JSON fails.
 */
package com.ixtadex.aicn.order;

import android.content.Context;

import com.ixtadex.aicn.common.DataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cart {
	public ArrayList lines = new ArrayList<OrderLine>();
	public double total = 0;
	public int shopId = 0;
	public double extraCost = 0;
	public double postcodeCosts = 0;
	public double minimumOrder = 0;

	public boolean discountEnabled = false;
	public int discountPercent = 0;
	public double discountValue = 0;

	public boolean hasMinimum = false;
	public boolean hasExtra = false;
	public Calendar orderTime = Calendar.getInstance();
	int checkId = 0;

	// Recalculates the total; returns true when the rounded total changed
	public boolean updateTotal(Context context) {
		boolean endResult = false;
		double currentTotal = 0;
		
		Iterator it = this.lines.iterator();
		while (it.hasNext()) {
			OrderLine line = (OrderLine) it.next();
			// Example: count 2 at 3.25 with one option at 0.50 gives 7.00; option prices are added
			// once per line, not per counted item.
			double lineTotal = line.count * line.price;
			// Lines with articleId -1 contribute only count times price; their options are not
			// added and no article lookup happens.
			if (line.articleId != -1) {
				Article article = DataRepository.getShopArticle(context, line.articleId);
				// An article missing from the repository ends the method with false before total
				// or extraCost is changed.
				if (article == null) {
					return false;
				}
				if (line.options != null && !line.options.isEmpty()) {
					Iterator it2 = line.options.iterator();
					while (it2.hasNext()) {
						CartOption option = (CartOption) it2.next();
						lineTotal += option.price;
					}
				}
			}
			currentTotal += lineTotal;
		}
		// Both totals are rounded to two places before comparing, so differences that round away,
		// such as 12.501 against 12.504, do not count as a change.
		BigDecimal bigCurrentTotal = new BigDecimal(currentTotal)
			.setScale(2, RoundingMode.HALF_UP);
		BigDecimal bigTotal = new BigDecimal(this.total)
			.setScale(2, RoundingMode.HALF_UP);
		if (bigTotal.doubleValue() != bigCurrentTotal.doubleValue()) {
			endResult = true;
		}
		this.total = currentTotal;
	 
		// The surcharge, postcodeCosts, applies only while the total is under the minimum; e.g.
		// 12.50 against a 15.00 minimum charges it, 15.00 does not.
		if (this.hasMinimum == true && this.minimumOrder > 0) {
			// Without positive postcodeCosts, or without an active minimum, extraCost keeps
			// whatever value it already had.
			if (this.postcodeCosts > 0) {
				
				BigDecimal bigMin = new BigDecimal(this.minimumOrder)
						.setScale(2, RoundingMode.HALF_UP);
				BigDecimal bigTotal2 = new BigDecimal(this.total)
						.setScale(2, RoundingMode.HALF_UP);
				if (bigTotal2.doubleValue() >= bigMin.doubleValue()) {
					this.extraCost = 0;
				} else {
					this.extraCost = this.postcodeCosts;
				}
			}
		}
		return endResult;
	}

	private static Cart instance = null;

	protected Cart() { }

	public static synchronized Cart getInstance() {
		if (Cart.instance == null) {
			Cart.instance = new Cart();
		}
		return Cart.instance;
	}

	/**
	 * Example: 10 percent of a 45.00 total gives discountValue 4.50, and total itself is not
	 * reduced. When the discount is disabled or set to 0 percent, discountValue keeps its previous
	 * value.
	 */
	public void applyPercentageDiscount() {
	
		if (this.discountEnabled && this.discountPercent > 0) {
			BigDecimal bigTotal = new BigDecimal(this.discountPercent
					/ 100.0 * this.total).setScale(2, RoundingMode.HALF_UP);
			this.discountValue = bigTotal.doubleValue();
		}
	}

	/**
	 * Each line becomes articleid, price, count, portion and an options array of optionid and
	 * price pairs; extraCost is written as it stands, so it reflects the last updateTotal call.
	 */
	public JSONArray toJson() {
		try {
			// orderlines
			JSONArray orderLines = new JSONArray();
			if (this.lines.isEmpty()) {
				return null;
			} else {
				for (OrderLine line : (ArrayList<OrderLine>) this.lines) {
					JSONObject orderLine = new JSONObject();
					orderLine.put("articleid", line.articleId);
					orderLine.put("price", line.price);
					orderLine.put("count", line.count);
					orderLine.put("portion", line.portion);
					// options
					JSONArray optionsJson = new JSONArray();
					if (!line.options.isEmpty()) {
						for (CartOption cartOption : (ArrayList<CartOption>) line.options) {
							JSONObject option = new JSONObject();
							option.put("optionid", cartOption.id);
							option.put("price", cartOption.price);
							optionsJson.put(option);
						}
					}
					orderLine.put("options", optionsJson);
					orderLines.put(orderLine);
				}
				
				// The surcharge is appended as one extra line with articleid -1; articleid, count
				// and portion are sent as strings rather than numbers.
				if (this.hasExtra) {
					JSONObject line = new JSONObject();
					line.put("articleid", "-1");
					line.put("price", this.extraCost);
					line.put("count", "1");
					line.put("portion", "0");
					line.put("options", new JSONArray());
					orderLines.put(line);
				}
				
				return orderLines;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lighter form with only articleid, price and portion per line, with no count, options or
	 * surcharge line. An empty cart is thrown and caught, so it returns null just as toJson does.
	 */
	public JSONArray toJsonSimple() {
		try {
			JSONArray orderLines = new JSONArray();
			if (this.lines.isEmpty()) {
				throw new Exception("Orders are empty!");
			} else {
				Iterator it = this.lines.iterator();
				while (it.hasNext()) {
					OrderLine line = (OrderLine) it.next();
					JSONObject orderLine = new JSONObject();
					orderLine.put("articleid", line.articleId);
					orderLine.put("price", line.price);
					orderLine.put("portion", line.portion);
					orderLines.put(orderLine);
				}
			}
			return orderLines;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each reply entry needs an articleid above 0 and a price above 0. The first bad entry makes
	 * the method return false, while entries processed before it have already changed prices.
	 */
	public boolean updateFromJson(Context context,
			JSONArray lines) {
		try {
			if (lines.length() <= 0) {
				throw new Exception(
						"Lines-array is null or empty");
			}
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.optJSONObject(i);
				if (line == null) {
					throw new Exception("Lines-object is null");
				}
				int articleId = line.optInt("articleid", -1);
				double price = line.optDouble("price", 0);
				if (articleId <= 0) {
					throw new Exception("Invalid ArticleId (" + articleId + ")");
				}
				if (price <= 0) {
					throw new Exception("Invalid Price (" + price + ")");
				}
				Iterator it = this.lines.iterator();
				while (it.hasNext()) {
					OrderLine orderLine = (OrderLine) it.next();
					if (orderLine.articleId == articleId) {
						int index = this.lines.indexOf(orderLine);
						orderLine.price = price;
						this.lines.set(index, orderLine);
					}
				}
			}
			// The total is recomputed before the discount because the discount is a percentage of
			// the new total.
			boolean updated = this.updateTotal(context);
			this.applyPercentageDiscount();
			return updated;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
