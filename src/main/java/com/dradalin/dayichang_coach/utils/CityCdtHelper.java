/*
 * Builds the city list's section headers once, when first needed: a hot-cities header followed by
 * the letters A to Z, 27 entries in all. It also tells whether a string is one of them.
 */
package com.dradalin.dayichang_coach.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表的分组标题
 */
public class CityCdtHelper {
	private static List<String> cityLists;

	/** "热门城市", 然后 A 到 Z */
	public static List<String> getCityLists() {
		if (cityLists == null) {
			List<String> lists = new ArrayList<String>();
			lists.add("热门城市");
			for (char c = 'A'; c <= 'Z'; c++) {
				lists.add(String.valueOf(c));
			}
			cityLists = lists;
		}
		return cityLists;
	}

	/** 是否分组标题 */
	public static boolean isListFlag(String name) {
		// Any string equal to a header, such as "B", counts as a header.
		return getCityLists().contains(name);
	}
}
