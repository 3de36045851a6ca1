/*
 * Holds one user's account and store data as a mutable bean whose getters and setters pass values
 * through unchanged, with no validation and no field derived from another. The empty constructor
 * is the only one, so until a field is set every int is 0, both doubles are 0.0, isLoginUser is
 * false and each String is null. Many flags are plain ints rather than booleans, so any int can be
 * stored. Callers decide how to read values beyond those named in the field comments.
 */
package com.fennovo.dsdx.model;

public class User {

	private int auth_fee;
	private int dis_fee;

	/**
	 * erpUser and erpStore have only the value 1 named. The default 0 and any other int pass
	 * through the setters unchanged.
	 */
	private int erpUser; // 1:erp用户
	private int erpStore; // 1:erp供应商
	private int m_userid;
	private int is_distributor;
	private int desigerid;
	private int fFlag, d_storeid, showchild;
	private int storetype;//0：普通用户，1：商家
	private int user_identity;//1:商品上传权限users--用户身份
    private boolean isLoginUser;
	private String user_tel;
	private String user_card;
	private String user_avatar;
	private String d_tel;
	private String remark;
	private int user_id;
	private String user_acct;
	private String user_name;
	private String user_password, store_banner, store_description, store_logo;
	/**
	 * store_id is an int here, while StoreModel keeps its store_id as a String, so moving a value
	 * between the two needs a conversion.
	 */
	private int store_id;
	private int distributor_type;
	private String im_token;
	/**
	 * level, roleid and fee_type are plain ints with no bounds; each setter accepts any value,
	 * including negatives.
	 */
	private int level,roleid, fee_type;
	/**
	 * discountLimit and weight are doubles with no range check, so negative values and NaN are
	 * stored as given.
	 */
	private double discountLimit;
	private String weixin_qrcode;//二维码
	private int isadmin;//是否管理员
	private int version_id;//商户版本0自定义，1单店版，2总店版
	private String store_etime;
	private double weight;
    /**
     * userType is independent of storetype and user_identity, and no setter keeps them in step.
     */
    private int userType;

    public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getDistributor_type() {
		return distributor_type;
	}

	public void setDistributor_type(int distributor_type) {
		this.distributor_type = distributor_type;
	}

	public String getWeixin_qrcode() {
		return weixin_qrcode;
	}

	public void setWeixin_qrcode(String weixin_qrcode) {
		this.weixin_qrcode = weixin_qrcode;
	}

	public int getRoleid() {
		return roleid;
	}

	public void setRoleid(int roleid) {
		this.roleid = roleid;
	}

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getStore_etime() {
		return store_etime;
	}

	public void setStore_etime(String store_etime) {
		this.store_etime = store_etime;
	}

	public int getVersion_id() {
		return version_id;
	}

	public void setVersion_id(int version_id) {
		this.version_id = version_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getDis_fee() {
		return dis_fee;
	}

	public void setDis_fee(int dis_fee) {
		this.dis_fee = dis_fee;
	}

	public int getErp_fee() {
		return erp_fee;
	}

	public void setErp_fee(int erp_fee) {
		this.erp_fee = erp_fee;
	}

	/**
	 * erp_fee is declared here, below its accessors, instead of beside auth_fee and dis_fee at the
	 * top. Java allows this, and the field still starts at 0.
	 */
	private int erp_fee;

	public double getDiscountLimit() {
		return discountLimit;
	}

	public void setDiscountLimit(double discountLimit) {
		this.discountLimit = discountLimit;
	}

	public int getAuth_fee() {
		return auth_fee;
	}

	public void setAuth_fee(int auth_fee) {
		this.auth_fee = auth_fee;
	}

	public int getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(int isadmin) {
		this.isadmin = isadmin;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public String getStore_description() {
		return store_description;
	}

	public void setStore_description(String store_description) {
		this.store_description = store_description;
	}

	public String getStore_banner() {
		return store_banner;
	}

	public void setStore_banner(String store_banner) {
		this.store_banner = store_banner;
	}

	public int getStoretype() {
		return storetype;
	}

	public int getUser_Identity() {
		return user_identity;
	}

	public void setUser_Identity(int user_identity) {
		this.user_identity = user_identity;
	}

	public void setStoretype(int storetype) {
		this.storetype = storetype;
	}

	public int getFee_type() {
		return fee_type;
	}

	public void setFee_type(int fee_type) {
		this.fee_type = fee_type;
	}

	public int getD_storeid() {
		return d_storeid;
	}

	public void setD_storeid(int d_storeid) {
		this.d_storeid = d_storeid;
	}

	public int getErpUser() {
		return erpUser;
	}

	public void setErpUser(int erpUser) {
		this.erpUser = erpUser;
	}

	public int getErpStore() {
		return erpStore;
	}

	public void setErpStore(int erpStore) {
		this.erpStore = erpStore;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getShowchild() {
		return showchild;
	}

	public void setShowchild(int showchild) {
		this.showchild = showchild;
	}

	public String getIm_token() {
		return im_token;
	}

	public void setIm_token(String im_token) {
		this.im_token = im_token;
	}

	public String getD_tel() {
		return d_tel;
	}

	public void setD_tel(String d_tel) {
		this.d_tel = d_tel;
	}

	public int getM_userid() {
		return m_userid;
	}

	public void setM_userid(int m_userid) {
		this.m_userid = m_userid;
	}

	public int getIs_distributor() {
		return is_distributor;
	}

	public void setIs_distributor(int is_distributor) {
		this.is_distributor = is_distributor;
	}

	public int getDesigerid() {
		return desigerid;
	}

	public void setDesigerid(int desigerid) {
		this.desigerid = desigerid;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}

	public String getUser_card() {
		return user_card;
	}

	public void setUser_card(String user_card) {
		this.user_card = user_card;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	/**
	 * Because the boolean field is named isLoginUser, its accessors are isLoginUser and
	 * setLoginUser, which getter-based mappers expose as the property loginUser.
	 */
	public boolean isLoginUser() {
		return isLoginUser;
	}

	public void setLoginUser(boolean isLoginUser) {
		this.isLoginUser = isLoginUser;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_acct() {
		return user_acct;
	}

	public void setUser_acct(String user_acct) {
		this.user_acct = user_acct;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	/**
	 * The accessor names keep the lower-case f of fFlag, so getter-based mappers see the property
	 * as fFlag.
	 */
	public int getfFlag() {
		return fFlag;
	}

	public void setfFlag(int fFlag) {
		this.fFlag = fFlag;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	/**
	 * Declared explicitly and empty. As it is the only constructor, every object starts with
	 * default values and must be filled through setters.
	 */
	public User() {
    }

    /**
     * store_name is declared after the constructor, apart from the other store fields. Its
     * position has no effect on initialization, so it starts null.
     */
    private String store_name;
}
