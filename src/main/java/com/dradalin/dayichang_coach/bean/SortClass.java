/*
 * Two comparators over RevenueListBean.RevenuesInfoBean that order records by comparing their
 * finishDate strings lexicographically; both have the same logic. They are inner classes, so
 * callers create them through a SortClass instance, as in new SortClass().new RevenuesSortClass().
 */
package com.dradalin.dayichang_coach.bean;

import java.util.Comparator;

public class SortClass {

	/**
	 * 订单排序
	 * 
	 * @ClassName OrderSortClass
	 * 
	 */
	public class OrderSortClass implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			RevenueListBean.RevenuesInfoBean bean0 = (RevenueListBean.RevenuesInfoBean) o1;
			RevenueListBean.RevenuesInfoBean bean1 = (RevenueListBean.RevenuesInfoBean) o2;
			return bean0.getFinishDate().compareTo(bean1.getFinishDate());
		}
	}
	
	/**
	 * 收入排序
	 * 
	 * @ClassName RevenuesSortClass
	 * 
	 */
	public class RevenuesSortClass implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			// Raw Comparator: an argument of any other type throws ClassCastException, and a null
			// finishDate throws NullPointerException.
			RevenueListBean.RevenuesInfoBean bean0 = (RevenueListBean.RevenuesInfoBean) o1;
			RevenueListBean.RevenuesInfoBean bean1 = (RevenueListBean.RevenuesInfoBean) o2;
			return bean0.getFinishDate().compareTo(bean1.getFinishDate());
		}
	}
}
