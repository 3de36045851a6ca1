package com.fennovo.dsdx.model.news;

/**
 * 爱评价返回的数据结构
 */
public class EvaluationRedEModel {

}
