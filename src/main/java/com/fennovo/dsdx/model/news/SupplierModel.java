package com.fennovo.dsdx.model.news;

/**
 * A supplier row of Supplierresult: the supplier dictionary entry of FprvmstModel.
 */
public class SupplierModel extends FprvmstModel {
}
