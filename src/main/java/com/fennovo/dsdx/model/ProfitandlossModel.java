package com.fennovo.dsdx.model;

/**
 * One row of the profit and loss report (per day or per month): the date and its income,
 * expenditure and total.
 */
public class ProfitandlossModel {
	private String fDate;
	private double income;
	private double expenditure;
	private double total;

	public String getfDate() {
		return fDate;
	}

	public double getIncome() {
		return income;
	}

	public double getExpenditure() {
		return expenditure;
	}

	public double getTotal() {
		return total;
	}
}
