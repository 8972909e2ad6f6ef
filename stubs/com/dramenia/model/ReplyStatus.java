// Stand-in for the feedback SDK's reply send state.
package com.dramenia.model;

public enum ReplyStatus {
    Sent, Sending, Fail
}
