/*
 * Counter bean for a result payload. It extends BaseResult, parameterized with itself, and adds
 * int counts of users, groups, VIPs, companies and products. Each count has a plain getter and
 * setter.
 */
package com.solbevel.newmaterial.bean;

public class UserData extends BaseResult<UserData>{

	/**
	 * Every count is a plain int, so a field that is never set reads 0 and cannot be told apart
	 * from a real zero.
	 */
	private int count_today;//当天活跃人数
	private int count_active;//总活跃人数
	private int count_mobile_friends;//通讯录人数
	private int count_friends_vip;//通讯录vip人数
	private int vip_count;//会员总人数
	/**
	 * Daily and total figures are separate fields, and nothing here checks that today's value
	 * stays within the total.
	 */
	private int group_add_today;//当天新加入小组人数
	private int group_add_total;//小组总人数
	private int new_product_count;//新品总数
	private int vip_today;//新增vip人数
	private int company_add_today;//当天新增企业会员
	private int company_add_total;//总企业会员数量

	/**
	 * Like the counts above, these two are independent ints with no link to count_mobile_friends
	 * or the other totals.
	 */
	private int may_know_count;//可能认识人数
	private int may_interest_count;//可能感兴趣人数

	/**
	 * The getters and setters below copy values straight through with no range checks, so negative
	 * counts are accepted.
	 */
	public int getCount_today() {
		return count_today;
	}

	public void setCount_today(int count_today) {
		this.count_today = count_today;
	}

	public int getCount_active() {
		return count_active;
	}

	public void setCount_active(int count_active) {
		this.count_active = count_active;
	}

	public int getCount_mobile_friends() {
		return count_mobile_friends;
	}

	public void setCount_mobile_friends(int count_mobile_friends) {
		this.count_mobile_friends = count_mobile_friends;
	}

	public int getCount_friends_vip() {
		return count_friends_vip;
	}

	public void setCount_friends_vip(int count_friends_vip) {
		this.count_friends_vip = count_friends_vip;
	}

	public int getVip_count() {
		return vip_count;
	}

	public void setVip_count(int vip_count) {
		this.vip_count = vip_count;
	}

	public int getGroup_add_today() {
		return group_add_today;
	}

	public void setGroup_add_today(int group_add_today) {
		this.group_add_today = group_add_today;
	}

	public int getGroup_add_total() {
		return group_add_total;
	}

	public void setGroup_add_total(int group_add_total) {
		this.group_add_total = group_add_total;
	}

	public int getNew_product_count() {
		return new_product_count;
	}

	public void setNew_product_count(int new_product_count) {
		this.new_product_count = new_product_count;
	}

	public int getVip_today() {
		return vip_today;
	}

	public void setVip_today(int vip_today) {
		this.vip_today = vip_today;
	}

	public int getCompany_add_today() {
		return company_add_today;
	}

	public void setCompany_add_today(int company_add_today) {
		this.company_add_today = company_add_today;
	}

	public int getCompany_add_total() {
		return company_add_total;
	}

	public void setCompany_add_total(int company_add_total) {
		this.company_add_total = company_add_total;
	}

	public int getMay_know_count() {
		return may_know_count;
	}

	public void setMay_know_count(int may_know_count) {
		this.may_know_count = may_know_count;
	}

	public int getMay_interest_count() {
		return may_interest_count;
	}

	public void setMay_interest_count(int may_interest_count) {
		this.may_interest_count = may_interest_count;
	}
}
