/*
 * Extends ZxingQrcodeBaseModel with two String fields, activity_id and custid, each kept as given
 * with no format check and null until set.
 */
package com.fennovo.dsdx.model.news;

public class PromotionCustQrcodeModel extends ZxingQrcodeBaseModel {


    private String activity_id;
    private String custid;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }
}
