/*
 * Holds one store's record as a mutable bean of private fields, each with a get/set pair that
 * stores and returns the value unchanged. getPoint is the single exception: it turns null into an
 * empty string. No constructor is declared, so until a setter runs every int is 0, store_priceRate
 * is 0.0, goods_num is 0.0f and every String is null. No setter checks or updates another field,
 * so whoever fills the object must keep related values consistent, such as a fee and its begin and
 * end times.
 */
package com.fennovo.dsdx.model;

public class StoreModel {
    /**
     * fav_id and statu are plain ints with no enforced range. 0 is both the default and a value a
     * setter may store, so reading 0 cannot tell "never set" from "set to 0".
     */
    private int fav_id;
    private int statu;
    /**
     * Kept as a double with no rounding or fixed scale, so a value set as 0.1 reads back as the
     * nearest double, not an exact decimal.
     */
    private double store_priceRate;
    private String store_description;
    private String store_introl;
    /**
     * store_id is held as a String, so no numeric conversion happens: "07" and "7" stay distinct
     * values.
     */
    private String store_id;
    private String store_contact;
    private String store_address;
    private String store_credit;
    private String store_logo;
    /**
     * provices, city, area and district are separate strings. None is derived from store_address
     * or store_areainfo, so each must be set on its own.
     */
    private String provices;
    private String city;
    private String area;
    /**
     * favcount is independent of store_collect; setting one leaves the other unchanged.
     */
    private int favcount;
    /**
     * server_acct and user_acct are two independent account strings; neither setter reads or
     * checks the other.
     */
    private String server_acct;
    private String point;
    private String store_zj;
    private String store_areano;
    private String store_name;
    private String store_zip;
    private String store_tel;
    private String store_sale;
    private String store_areainfo;
    /**
     * goods_num is a float, so whole numbers are exact only up to 16777216. Above that,
     * neighbouring values such as 16777217 read back as 16777216.
     */
    private float goods_num;
    private String store_zz;
    private String store_stime;
    private String user_acct;
    private String store_banner;
    private String honor;
    private String district;
    /**
     * stc_id and stc_name are stored apart; setStc_id does not look up or change stc_name.
     */
    private int stc_id;
    /**
     * store_state is a separate int from statu, and neither setter touches the other.
     */
    private int store_state;
    private String notice;
    /**
     * store_collect accepts any int, including negatives, and nothing in this class increments it.
     */
    private int store_collect;
    private String stc_name;
    private String store_code;
    /**
     * goods_imges is a single String, and this class does not interpret any structure inside it.
     */
    private String goods_imges;
    /**
     * dis_fee, mini_fee, erp_fee and auth_fee are ints, so fractional amounts cannot be held. Each
     * pairs by name with a begin and an end time string declared just below.
     */
    private int dis_fee;
    private int mini_fee,erp_fee,auth_fee;
    /**
     * The eight time fields are raw Strings. Nothing parses them or checks that a begin time
     * precedes its end time, and an unset one stays null.
     */
    private String dis_begintime,dis_endtime,mini_begintime,mini_endtime,erp_begintime,erp_endtime,auth_begintime,auth_endtime;
    /**
     * useCRM is an int, not a boolean, so any int may be stored and callers decide how to read it.
     */
    private int useCRM;
    /**
     * cust_return_time is an int with no unit or range fixed by this class; negative values are
     * accepted as set.
     */
    private int cust_return_time;

    public int getCust_return_time() {
        return cust_return_time;
    }

    public void setCust_return_time(int cust_return_time) {
        this.cust_return_time = cust_return_time;
    }

    public int getUseCRM() {
        return useCRM;
    }

    public void setUseCRM(int useCRM) {
        this.useCRM = useCRM;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getDis_fee() {
        return dis_fee;
    }

    public void setDis_fee(int dis_fee) {
        this.dis_fee = dis_fee;
    }

    public String getDis_begintime() {
        return dis_begintime;
    }

    public void setDis_begintime(String dis_begintime) {
        this.dis_begintime = dis_begintime;
    }

    public String getDis_endtime() {
        return dis_endtime;
    }

    public void setDis_endtime(String dis_endtime) {
        this.dis_endtime = dis_endtime;
    }

    public int getMini_fee() {
        return mini_fee;
    }

    public void setMini_fee(int mini_fee) {
        this.mini_fee = mini_fee;
    }

    public String getMini_begintime() {
        return mini_begintime;
    }

    public void setMini_begintime(String mini_begintime) {
        this.mini_begintime = mini_begintime;
    }

    public String getMini_endtime() {
        return mini_endtime;
    }

    public void setMini_endtime(String mini_endtime) {
        this.mini_endtime = mini_endtime;
    }

    public int getErp_fee() {
        return erp_fee;
    }

    public void setErp_fee(int erp_fee) {
        this.erp_fee = erp_fee;
    }

    public String getErp_begintime() {
        return erp_begintime;
    }

    public void setErp_begintime(String erp_begintime) {
        this.erp_begintime = erp_begintime;
    }

    public String getErp_endtime() {
        return erp_endtime;
    }

    public void setErp_endtime(String erp_endtime) {
        this.erp_endtime = erp_endtime;
    }

    public int getAuth_fee() {
        return auth_fee;
    }

    public void setAuth_fee(int auth_fee) {
        this.auth_fee = auth_fee;
    }

    public String getAuth_begintime() {
        return auth_begintime;
    }

    public void setAuth_begintime(String auth_begintime) {
        this.auth_begintime = auth_begintime;
    }

    public String getAuth_endtime() {
        return auth_endtime;
    }

    public void setAuth_endtime(String auth_endtime) {
        this.auth_endtime = auth_endtime;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getStc_id() {
        return stc_id;
    }

    public void setStc_id(int stc_id) {
        this.stc_id = stc_id;
    }

    public String getGoods_imges() {
        return goods_imges;
    }

    public void setGoods_imges(String goods_imges) {
        this.goods_imges = goods_imges;
    }

    public double getStore_priceRate() {
        return store_priceRate;
    }

    public void setStore_priceRate(double store_priceRate) {
        this.store_priceRate = store_priceRate;
    }

    public String getStore_description() {
        return store_description;
    }

    public void setStore_description(String store_description) {
        this.store_description = store_description;
    }

    public String getStore_contact() {
        return store_contact;
    }

    public void setStore_contact(String store_contact) {
        this.store_contact = store_contact;
    }

    public String getStore_zip() {
        return store_zip;
    }

    public void setStore_zip(String store_zip) {
        this.store_zip = store_zip;
    }

    public int getFavcount() {
        return favcount;
    }

    public void setFavcount(int favcount) {
        this.favcount = favcount;
    }

    public String getProvices() {
        return provices;
    }

    public void setProvices(String provices) {
        this.provices = provices;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getServer_acct() {
        return server_acct;
    }

    public void setServer_acct(String server_acct) {
        this.server_acct = server_acct;
    }

    public int getFav_id() {
        return fav_id;
    }

    public void setFav_id(int fav_id) {
        this.fav_id = fav_id;
    }

    public String getStc_name() {
        return stc_name;
    }

    public void setStc_name(String stc_name) {
        this.stc_name = stc_name;
    }

    public String getUser_acct() {
        return user_acct;
    }

    public void setUser_acct(String user_acct) {
        this.user_acct = user_acct;
    }

    public String getStore_areano() {
        return store_areano;
    }

    public void setStore_areano(String store_areano) {
        this.store_areano = store_areano;
    }

    public String getStore_areainfo() {
        return store_areainfo;
    }

    public void setStore_areainfo(String store_areainfo) {
        this.store_areainfo = store_areainfo;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public int getStore_state() {
        return store_state;
    }

    public void setStore_state(int store_state) {
        this.store_state = store_state;
    }

    public String getStore_zj() {
        return store_zj;
    }

    public void setStore_zj(String store_zj) {
        this.store_zj = store_zj;
    }

    public String getStore_zz() {
        return store_zz;
    }

    public void setStore_zz(String store_zz) {
        this.store_zz = store_zz;
    }

    public String getStore_introl() {
        return store_introl;
    }

    public void setStore_introl(String store_introl) {
        this.store_introl = store_introl;
    }

    public String getStore_stime() {
        return store_stime;
    }

    public void setStore_stime(String store_stime) {
        this.store_stime = store_stime;
    }

    public String getStore_sale() {
        return store_sale;
    }

    public void setStore_sale(String store_sale) {
        this.store_sale = store_sale;
    }

    public int getStore_collect() {
        return store_collect;
    }

    public void setStore_collect(int store_collect) {
        this.store_collect = store_collect;
    }

    public float getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(float goods_num) {
        this.goods_num = goods_num;
    }

    /**
     * Unlike every other getter here, this one never returns null: an unset or null point reads as
     * "". A caller therefore cannot tell a null from an empty string stored by setPoint("").
     */
    public String getPoint() {
        return point == null ? "" : point;
    }

    /**
     * Stores null as given; the null-to-empty substitution happens only on read, in getPoint.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public String getStore_credit() {
        return store_credit;
    }

    public void setStore_credit(String store_credit) {
        this.store_credit = store_credit;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }
}
