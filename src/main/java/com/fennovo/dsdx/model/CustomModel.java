/*
 * Carries one customer row that is only read through getters, with no setters, so a
 * reflection-based parser fills it and any absent value stays 0, 0.0 or null. Each classification
 * comes as an id field beside a name field, and nothing here keeps the two in step. It is
 * Serializable and holds only primitive and String fields, so the whole object can go through Java
 * serialization as one unit.
 */
package com.fennovo.dsdx.model;

import java.io.Serializable;

/**
 * A CRM customer: contact data, region, classification ids and names, follow-up data and counts.
 * The customer analysis lists also fill its rank (rows) and order and payment totals.
 */
public class CustomModel implements Serializable {
	/**
	 * Unlike custcode, this numeric key defaults to 0 when the source omits it, and that cannot be
	 * told apart from a real 0.
	 */
	private int id;
	private String custcode;
	private String name;
	private String phone;
	private String email;
	private String weixin;
	private String provices;
	private String city;
	private String district;
	private String address;
	private String img_logo;
	/**
	 * Each id field from here to custState_id is followed by its name field, and the two are
	 * stored independently, so one may be set while the other stays 0 or null.
	 */
	private int type_id;
	private String type_name;
	private int grade_id;
	private String gradeName;
	private int source_id;
	private String sourcename;
	private int interest_id;
	private String interestname;
	private int style_id;
	private String style_name;
	private int custState_id;
	private String custStateName;
	private String invite;
	private String uname;
	private String createUser;
	private String remark;
	private String competitor;
	private String product;
	private String budget;
	/**
	 * followup_date and followDate are two separate strings, each filled on its own, and neither
	 * is parsed or derived from the other here.
	 */
	private String followup_date;
	private String followDate;
	private String store_name;
	private int source_store_id;
	/**
	 * Times stay as text in whatever format the source sends, and no date parsing happens in this
	 * class.
	 */
	private String createTime;
	private String lastTime;
	/**
	 * Counters default to 0 when absent, so a missing count and a real zero look the same.
	 */
	private int orderCount;
	private int count;
	private int vcount;
	private int project_count;
	private int cust_return_time;
	private int fAppState;
	private String fAppRemark;
	/**
	 * rows, ocount, ucount, amount, tatolamt and frecamt keep their defaults unless the source row
	 * carries them.
	 */
	private int rows;
	private int ocount;
	private int ucount;
	/**
	 * Money values are doubles and hold the nearest binary value, so displayed totals need
	 * rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double amount;
	private double tatolamt;
	private double frecamt;

	public int getId() {
		return id;
	}

	public String getCustcode() {
		return custcode;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getProvices() {
		return provices;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getImg_logo() {
		return img_logo;
	}

	public int getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public int getGrade_id() {
		return grade_id;
	}

	public String getGradeName() {
		return gradeName;
	}

	public int getSource_id() {
		return source_id;
	}

	public String getSourcename() {
		return sourcename;
	}

	public int getInterest_id() {
		return interest_id;
	}

	public String getInterestname() {
		return interestname;
	}

	public int getStyle_id() {
		return style_id;
	}

	public String getStyle_name() {
		return style_name;
	}

	public int getCustState_id() {
		return custState_id;
	}

	public String getCustStateName() {
		return custStateName;
	}

	public String getInvite() {
		return invite;
	}

	public String getUname() {
		return uname;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getRemark() {
		return remark;
	}

	public String getCompetitor() {
		return competitor;
	}

	public String getProduct() {
		return product;
	}

	public String getBudget() {
		return budget;
	}

	public String getFollowup_date() {
		return followup_date;
	}

	public String getFollowDate() {
		return followDate;
	}

	public String getStore_name() {
		return store_name;
	}

	public int getSource_store_id() {
		return source_store_id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLastTime() {
		return lastTime;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public int getCount() {
		return count;
	}

	public int getVcount() {
		return vcount;
	}

	public int getProject_count() {
		return project_count;
	}

	public int getCust_return_time() {
		return cust_return_time;
	}

	public int getfAppState() {
		return fAppState;
	}

	public String getfAppRemark() {
		return fAppRemark;
	}

	public int getRows() {
		return rows;
	}

	public int getOcount() {
		return ocount;
	}

	public int getUcount() {
		return ucount;
	}

	public double getAmount() {
		return amount;
	}

	public double getTatolamt() {
		return tatolamt;
	}

	public double getFrecamt() {
		return frecamt;
	}
}
