/*
 * Static helpers that reorder, search, filter, log and copy lists; moveToEnd relies on
 * getElementIndex to find where its swaps start.
 */
package com.privolin.pplive.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.list.SetUniqueList;

public class CollectionUtils {

	/**
	 * 把集合中指定的元素移到集合的最后一位
	 * 
	 * @param list
	 *            集合
	 * @param element
	 *            需要移动的元素
	 */
	public static void moveToEnd(List<String> list, String element) {
		int start = getElementIndex(list, element);
		// Adjacent swaps keep the other elements in order: moving b in [a, b, c, d] gives [a, c,
		// b, d], then [a, c, d, b]. When the element is absent, start equals size and nothing
		// moves.
		for (int i = start; i < list.size() - 1; i++) {
			String temp = list.get(i);
			list.set(i, list.get(i + 1));
			list.set(i + 1, temp);
		}
	}

	/**
	 * 获取指定元素在集合中的位置
	 * 
	 * @param list
	 *            集合
	 * @param element
	 *            元素
	 */
	public static int getElementIndex(List<String> list, String element) {
		// Matches by value (equals), and returns list.size() when nothing matches.
		int index = 0;
		for (String s : list) {
			if (s == null ? element == null : s.equals(element)) {
				break;
			}
			index++;
		}
		return index;
	}

	public static <T> void printList(List<T> list) {
		for (T item : list) {
			LogUtils.d("CollectionUtil", item.toString());
		}
	}

	public static <T> List<T> getDiffList(List<T> baselist, List<T> addlist) {
		for (int i = 0; i < addlist.size(); i++) {
			for (int j = 0; j < baselist.size(); j++) {
				if (addlist.get(i).equals(baselist.get(j))) {
					// addlist itself is modified and returned; setting i to -1 restarts the scan
					// from index 0 after each removal. Example: base [1, 2] and add [2, 3, 1] end
					// as [3].
					addlist.remove(i);
					i = -1;
					break;
				}
			}
		}
		return addlist;
	}

	/**
	 * 把SetUniqueList转化为普通的ArrayList
	 * 
	 * @param suList
	 *            SetUniqueList
	 * @return List<T>
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> uniqueListToArrayList(SetUniqueList<T> suList) {

		// Empty input yields null, not an empty list.
		if (suList == null || suList.size() <= 0) {
			return null;
		}

		ArrayList<T> result = new ArrayList<T>();
		Iterator<T> itr = suList.iterator();
		while (itr.hasNext()) {
			result.add(itr.next());
		}
		return result;
	}
}
