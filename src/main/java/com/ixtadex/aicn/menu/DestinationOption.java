package com.ixtadex.aicn.menu;

/**
 * Optional app modules; each has its own bit in AppSettings' module mask.
 */
public enum DestinationOption {
	Banners,
	Order,
	iDEAL,
	Randomize,
	Selection,
	BulletinBoard,
	Complaints,
	Cafetaria,
	ExtendedShop,
	PostCodeCheck;

	public int getFlag() {
		// Banners is 1, Order 2, PostCodeCheck 512; reordering or inserting constants moves the
		// bits.
		return 1 << ordinal();
	}
}
