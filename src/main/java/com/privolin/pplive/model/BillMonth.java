/*
 * Monthly earnings, expense and frozen totals for one user, keyed by a yearMonth string that
 * drives both equality and ordering.
 */
package com.privolin.pplive.model;

import com.privolin.pplive.util.StringUtils;

public class BillMonth implements Comparable<BillMonth> {
	private long userId;
	private String yearMonth;
	private float countEarn;
	private float countExpense;
	private float countForzen;

	public float getCountEarn() {
		return countEarn;
	}

	public void setCountEarn(float countEarn) {
		this.countEarn = countEarn;
	}

	public float getCountExpense() {
		return countExpense;
	}

	public void setCountExpense(float countExpense) {
		this.countExpense = countExpense;
	}

	public float getCountForzen() {
		return countForzen;
	}

	public void setCountForzen(float countForzen) {
		this.countForzen = countForzen;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
	
	/**
	 * Two months match when the other's yearMonth is non-empty and equal to this one's; otherwise
	 * only the same instance is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof BillMonth) {
			BillMonth billMonth = (BillMonth) o;
			String dateTag = billMonth.getYearMonth();
			if (!StringUtils.isEmpty(dateTag) && dateTag.equals(yearMonth)) {
				return true;
			}
		}
		return super.equals(o);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Compares another's yearMonth to this one's, which gives descending string order: this "A"
	 * against another "B" returns a positive value, so "B" sorts first. A null another returns -1,
	 * and a null yearMonth on another throws NullPointerException.
	 */
	@Override
	public int compareTo(BillMonth another) {
		if (another != null && another instanceof BillMonth) {
			return another.getYearMonth().equals(yearMonth) ? 0 : another.getYearMonth().compareTo(yearMonth);
		} else {
			return -1;
		}
	}
}
