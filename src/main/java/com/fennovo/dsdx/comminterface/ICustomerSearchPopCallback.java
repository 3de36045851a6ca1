package com.fennovo.dsdx.comminterface;

/**
 * One callback carries all four filter codes; the other only signals closing.
 */
public interface ICustomerSearchPopCallback {
    void SearchClick(int reportType, int rankType, int storeOrPerson, int keyType);

    void CloseViewClick();
}
