package com.fennovo.dsdx.comminterface;

/**
 * Receives the action clicked on an address row and the address id.
 */
public interface IAddressCallback {
    void AddressEditClick(int action, int address_id);
}
