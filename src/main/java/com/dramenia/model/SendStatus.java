/*
 * Send state of a thread, taken from its single reply; Other covers every other case.
 */
package com.dramenia.model;

/**
 * 发送的状态
 */
public enum SendStatus {
    PureSending, PureFail, Other;
}
