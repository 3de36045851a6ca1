package com.fennovo.dsdx.model.news;

/**
 * An unread push message of one category in PushUnReadModel: the same fields as PushMsgModel.
 */
public class UnReadModel extends PushMsgModel {
}
