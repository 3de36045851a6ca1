/*
 * Notifies an implementer to edit or delete the group identified by an int id.
 */
package com.fennovo.dsdx.comminterface;

public interface IMGroupListener {

    public void ImEditGroupCallBack(int groupId);

    public void ImDeleteGroupCallBack(int groupId);
}
