/*
 * Stand-in for the push client's notify message: the title and text to show, and the ext data
 * that the notification's intent carries under "NOTIFICATION_EXT".
 */
package com.netease.push.utils;

public class NotifyMessage {

    public final String title;
    public final String msg;
    public final String ext;

    public NotifyMessage(String title, String msg, String ext) {
        this.title = title;
        this.msg = msg;
        this.ext = ext;
    }
}
