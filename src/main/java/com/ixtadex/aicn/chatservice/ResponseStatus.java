/*
 * Outcome codes that ChatRequestTask sets and passes to onError.
 */
package com.ixtadex.aicn.chatservice;

public enum ResponseStatus {
    NO,
    YES,
    UNSURE
}
