/*
 * Empty marker type that EditTextBackEvent casts to BackPressHandler.
 */
package com.ixtadex.aicn.chatservice;

public interface BackPressListener {

}
