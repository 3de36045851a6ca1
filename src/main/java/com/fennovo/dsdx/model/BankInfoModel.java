/*
 * Plain holder for bank details with no logic. It carries two field groups: the user's card
 * (bankinfo_id to istrue) and the store account (fbankId, bankName, account). When only one group
 * is filled, the fields of the other keep their defaults, 0 or null.
 */
package com.fennovo.dsdx.model;

/**
 * A bank account: the user's card (holder, bank, number, address, review state istrue 1 = passed) and, for reimbursements, a store account (fbankId, bankName, account).
 */
public class BankInfoModel {
	private int bankinfo_id;
	private String name;
	private String bank_name;
	private String bank_card;
	private String bank_address;
	/**
	 * Defaults to 0, so a model whose review state was never set does not read as passed (1).
	 */
	private int istrue;
	private int fbankId;
	private String bankName;
	private String account;

	public int getBankinfo_id() {
		return bankinfo_id;
	}

	public void setBankinfo_id(int bankinfo_id) {
		this.bankinfo_id = bankinfo_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getBank_address() {
		return bank_address;
	}

	public void setBank_address(String bank_address) {
		this.bank_address = bank_address;
	}

	public int getIstrue() {
		return istrue;
	}

	public void setIstrue(int istrue) {
		this.istrue = istrue;
	}

	public int getFbankId() {
		return fbankId;
	}

	public void setFbankId(int fbankId) {
		this.fbankId = fbankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
