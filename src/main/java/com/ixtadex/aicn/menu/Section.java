/*
 * Maps numeric section ids from data to enum constants through a lookup table that is built once
 * when the class loads.
 */
package com.ixtadex.aicn.menu;

import java.util.HashMap;
import java.util.Map;

public enum Section {
	Start(0),
	Destinations(1),
	Facilities(2),
	Activities(3),
	VideoImpression(4),
	MessageBoard(5),
	Ordering(6),
	Welcome(7),
	Plans(8),
	Events(9),
	Complaints(10),
	BulletinBoard(11),
	Camera(13),
	Editoo(14),
	Animatie(15),
	Variable(20);
	private static Map sectionsById;
	private final int id;

	static {
		sectionsById = new HashMap();
		Section[] sections = copyValues();

		for (Section section : sections) {
			sectionsById.put(section.id, section);
		}

	}

	private Section(int id) {
		this.id = id;
	}

	/**
	 * Returns null for ids that have no constant, such as 12 or 16.
	 */
	public static Section fromId(int id) {
		return (Section) sectionsById.get(id);
	}

	public static Section[] copyValues() {
		return values().clone();
	}

	public int getId() {
		return this.id;
	}
}
