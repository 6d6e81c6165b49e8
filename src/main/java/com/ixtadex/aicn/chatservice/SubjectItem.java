/*
 * One subject row; absent keys give id 0 and an empty title.
 */
package com.ixtadex.aicn.chatservice;

import org.json.JSONObject;

class SubjectItem {
    public int id;
    public String title;

    public SubjectItem(ChatFragment chatFragment, JSONObject json) {
        this.id = json.optInt("id");
        this.title = json.optString("title");
    }
}
