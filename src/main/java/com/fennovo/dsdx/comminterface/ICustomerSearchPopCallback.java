/*
 * Reports four selected customer filter ids on search, or a separate close request.
 */
package com.fennovo.dsdx.comminterface;

public interface ICustomerSearchPopCallback {
    void SearchClick(int custStateId, int sourceId, int gradeId, int typeId);

    void CloseViewClick();
}
