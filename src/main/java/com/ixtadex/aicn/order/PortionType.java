/*
 * Maps stored portion codes 1 to 9 to enum constants through a table that is filled when the class
 * loads.
 */
package com.ixtadex.aicn.order;

import java.util.HashMap;
import java.util.Map;

public enum PortionType {
	Piece(1), Box(2), Basket(3), Bag(4), Crate(5), Dozen(6), Person(7), Child(
			8), Other(9);

	private static Map byCode = new HashMap();
	private final int code;

	static {
		PortionType[] types = values();
		for (PortionType type : types) {
			byCode.put(type.code, type);
		}
	}

	private PortionType(int code) {
		this.code = code;
	}

	/**
	 * Returns null for any code without a constant, such as 0.
	 */
	public static PortionType fromCode(int code) {
		return (PortionType) byCode.get(code);
	}
}
