/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.fennovo.dsdx.adapter.news.adapter2022;

public class GoodsTypeGridSection {

}
