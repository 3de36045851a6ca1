/*
 * Holds one brand's id, name, type, logo and three further int fields in mutable fields with plain
 * accessors. brand_recommend, brand_state and brand_sort accept any int, with no range enforced.
 * All three start at 0, so an unset sort value ties with an explicit 0.
 */
package com.fennovo.dsdx.model.news;

public class BrandModel {
    private int brand_id;
    private String brand_name;
    private int type_id;
    /**
     * Stored as given; nothing checks that it names a reachable image.
     */
    private String brand_logo;
    private int brand_recommend;
    private int brand_state;
    private int brand_sort;

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public int getBrand_recommend() {
        return brand_recommend;
    }

    public void setBrand_recommend(int brand_recommend) {
        this.brand_recommend = brand_recommend;
    }

    public int getBrand_state() {
        return brand_state;
    }

    public void setBrand_state(int brand_state) {
        this.brand_state = brand_state;
    }

    public int getBrand_sort() {
        return brand_sort;
    }

    public void setBrand_sort(int brand_sort) {
        this.brand_sort = brand_sort;
    }
}
