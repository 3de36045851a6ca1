/*
 * Plain bean with two String fields, imgurl and typename, and five int fields. Each is read and
 * written through a matching getter and setter with no validation, so unset ints read 0 and unset
 * Strings read null.
 */
package com.fennovo.dsdx.model;

public class DesignerTypeModel {
    private String imgurl;
    private int type_id;
    private String typename;
    private int type_sort;
    private int  type_sum;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getType_sort() {
        return type_sort;
    }

    public void setType_sort(int type_sort) {
        this.type_sort = type_sort;
    }

    public int getType_sum() {
        return type_sum;
    }

    public void setType_sum(int type_sum) {
        this.type_sum = type_sum;
    }

    /**
     * Declared after the other accessors, which Java allows. It is independent of type_sum, and
     * nothing here keeps the two in step.
     */
    private int totalcount;

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
