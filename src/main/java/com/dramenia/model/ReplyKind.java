package com.dramenia.model;

/**
 * 回复的类型, 首条回复, 用户回复, 客服回复
 */
public enum ReplyKind {
    Starting, UserReply, DevReply
}
