package com.ixtadex.aicn.menu;

/**
 * Person counts offered in the destination search; each has its own bit in the server's
 * "destinationsearchlist" mask, Two = 1, Three = 2, Four = 4 and so on.
 */
public enum Permission {
	Two,
	Three,
	Four,
	Five,
	Six,
	Seven,
	Eight,
	Nine,
	Ten,
	Eleven,
	Twelve,
	Thirteen,
	Fourteen,
	Fiveteen,
	Sixteen,
	MoreThanSixteen;

	public int getFlag() {
		// Two is 1 and MoreThanSixteen is 1 << 15 = 32768; inserting a constant shifts every later
		// bit.
		return 1 << ordinal();
	}
}
