/*
 * Carries a set of ids, names, a date string and a file path in mutable fields behind plain
 * getters and setters. No field is derived from another, so fdeptid and fdeptname, or operat and
 * operat_name, can disagree unless the caller sets them together. Ints default to 0 and strings to
 * null.
 */
package com.fennovo.dsdx.model.new2024;

public class ReimburesModel {
    private int id;
    /**
     * Kept as a string with no parsing, so any format passes through unchanged.
     */
    private String fDate;
    private String fSNo;
    private int fdeptid;
    private String fdeptname;
    private int bankid;
    private int operat;
    private String operat_name;
    private String file_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getfSNo() {
        return fSNo;
    }

    public void setfSNo(String fSNo) {
        this.fSNo = fSNo;
    }

    public String getfDate() {
        return fDate;
    }

    public void setfDate(String fDate) {
        this.fDate = fDate;
    }

    public int getFdeptid() {
        return fdeptid;
    }

    public void setFdeptid(int fdeptid) {
        this.fdeptid = fdeptid;
    }

    public String getFdeptname() {
        return fdeptname;
    }

    public void setFdeptname(String fdeptname) {
        this.fdeptname = fdeptname;
    }

    public int getBankid() {
        return bankid;
    }

    public void setBankid(int bankid) {
        this.bankid = bankid;
    }

    public int getOperat() {
        return operat;
    }

    public void setOperat(int operat) {
        this.operat = operat;
    }

    public String getOperat_name() {
        return operat_name;
    }

    public void setOperat_name(String operat_name) {
        this.operat_name = operat_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
