/*
 * Orders row maps ascending by their Integer "number" entry, so renumberEntries can walk rows from
 * lowest to highest position.
 */
package com.prilaro.android.starter.database;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 实现number值排序
 * 
 */
final class NumberComparator implements Comparator<Object> {
	
	@Override
	public int compare(Object obj1, Object obj2) {
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> map1 = (HashMap<String, Integer>)obj1;
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> map2 = (HashMap<String, Integer>)obj2;
		Integer integer1 = (Integer) map1.get("number");
		Integer integer2 = (Integer) map2.get("number");
		// Negative when obj1's number is smaller; for example, 2 against 5 gives -3.
		return integer1.intValue() - integer2.intValue();
	}
}
