/*
 * Holds one message tab's type, title and subtitle. Only the subtitle can change after
 * construction; the count callbacks set it to null when there is no count to show.
 */
package com.pellezo.me.activity;

public class MessageTab {
    final MessageActivity activity;
    private int type;
    private String title;
    private String subtitle;

    public MessageTab(MessageActivity activity, int type, String title, String subtitle) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
