package com.fennovo.dsdx.model.news;

/**
 * A row of the promotion's first report form (per store), as PromotionStoreRformModel.
 */
public class PromotionForm1Model extends PromotionStoreRformModel {
}
