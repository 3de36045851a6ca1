package com.fennovo.dsdx.comminterface;

/**
 * Receives the address id and its default flag when an address edit is clicked.
 */
public interface IAddressCallback {
    /**
     * isDefaultAddress is an int flag, not a boolean.
     */
    void AddressEditClick(int addressId, int isDefaultAddress);
}
