package com.fennovo.dsdx.model.news;

/**
 * Red packet effect of one receiver (rank, kind, avatar, amount, resources and deals); the summary row also brings the balance, as text.
 */
public class RedPacketAnalysisModel {
	private int rows;
	private String user_name;
	private String user_avatar;
	private int userType;
	private double amount;
	private int ucount;
	private int ocount;
	private String balance;
	/** Ceiling of one withdrawal, on the balance row (RemittanceActivity). */
	private double maxamount;

	public int getRows() {
		return rows;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public int getUserType() {
		return userType;
	}

	public double getAmount() {
		return amount;
	}

	public int getUcount() {
		return ucount;
	}

	public int getOcount() {
		return ocount;
	}

	public String getBalance() {
		return balance;
	}

	public double getMaxamount() {
		return maxamount;
	}
}
