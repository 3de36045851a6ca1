/*
 * Serializable bean for a goods category hierarchy. The outer class holds the category columns, an
 * image path, one parent and a list of children, both typed as the nested GoodsCategoryModel1.
 * Each GoodsCategoryModel1 in turn links to GoodsCategoryModel for its own parent and children, so
 * the three types form a fixed three-level chain rather than a self-referencing tree. The
 * accessors only store and return references, so a list passed to setTypes is shared with the
 * caller, not copied. Renaming a field accessor changes the property name that name-based
 * serializers see.
 */
package com.fennovo.dsdx.model.news;

import com.fennovo.dsdx.model.GoodsCategoryModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a populated object needs every referenced type to be Serializable as well,
 * including GoodsCategoryModel reached through the nested class.
 */
public class newGoodsCategoryModel implements Serializable {

    private String imgPath;
    private int gcat_id;
    private String gcat_name;
    private String gcat_alias;
    /**
     * The parent id is kept as a plain int with no link to parentCategory, so the two can disagree
     * if they are set separately.
     */
    private int parentid;
    private int gcat_sort;
    /**
     * Kept as an int rather than a boolean; this class gives its values no meaning.
     */
    private int gcat_show;
    /**
     * Null until setParentCategory is called.
     */
    private GoodsCategoryModel1 parentCategory;
    /**
     * Child categories one level down; null, not an empty list, until set.
     */
    private List<GoodsCategoryModel1> types;

    public GoodsCategoryModel1 getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(GoodsCategoryModel1 parentCategory) {
        this.parentCategory = parentCategory;
    }

    public List<GoodsCategoryModel1> getTypes() {
        return types;
    }

    public void setTypes(List<GoodsCategoryModel1> types) {
        this.types = types;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getGcat_id() {
        return gcat_id;
    }

    public void setGcat_id(int gcat_id) {
        this.gcat_id = gcat_id;
    }

    public String getGcat_name() {
        return gcat_name;
    }

    public void setGcat_name(String gcat_name) {
        this.gcat_name = gcat_name;
    }

    public String getGcat_alias() {
        return gcat_alias;
    }

    public void setGcat_alias(String gcat_alias) {
        this.gcat_alias = gcat_alias;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getGcat_sort() {
        return gcat_sort;
    }

    public void setGcat_sort(int gcat_sort) {
        this.gcat_sort = gcat_sort;
    }

    public int getGcat_show() {
        return gcat_show;
    }

    public void setGcat_show(int gcat_show) {
        this.gcat_show = gcat_show;
    }



    /**
     * Static, so it can be created without an outer instance. It repeats the outer class's columns
     * but points to GoodsCategoryModel instead of to itself, which is where the nesting stops.
     */
    public static class GoodsCategoryModel1 implements Serializable{
        private int gcat_id;
        private String gcat_name;
        private String gcat_alias;
        private int parentid;
        private int gcat_sort;
        private int gcat_show;
        private String imgPath;
        /**
         * These two fields are the third level of the chain; their element type is
         * GoodsCategoryModel, not this class.
         */
        private GoodsCategoryModel parentCategory;
        private List<GoodsCategoryModel> types;

        public int getGcat_id() {
            return gcat_id;
        }

        public void setGcat_id(int gcat_id) {
            this.gcat_id = gcat_id;
        }

        public String getGcat_name() {
            return gcat_name;
        }

        public void setGcat_name(String gcat_name) {
            this.gcat_name = gcat_name;
        }

        public String getGcat_alias() {
            return gcat_alias;
        }

        public void setGcat_alias(String gcat_alias) {
            this.gcat_alias = gcat_alias;
        }

        public int getParentid() {
            return parentid;
        }

        public void setParentid(int parentid) {
            this.parentid = parentid;
        }

        public int getGcat_sort() {
            return gcat_sort;
        }

        public void setGcat_sort(int gcat_sort) {
            this.gcat_sort = gcat_sort;
        }

        public int getGcat_show() {
            return gcat_show;
        }

        public void setGcat_show(int gcat_show) {
            this.gcat_show = gcat_show;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public GoodsCategoryModel getParentCategory() {
            return parentCategory;
        }

        public void setParentCategory(GoodsCategoryModel parentCategory) {
            this.parentCategory = parentCategory;
        }

        public List<GoodsCategoryModel> getTypes() {
            return types;
        }

        public void setTypes(List<GoodsCategoryModel> types) {
            this.types = types;
        }
    }




}
