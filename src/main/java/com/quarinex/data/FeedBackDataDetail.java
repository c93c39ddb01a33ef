package com.quarinex.data;

/**
 * One feedback bubble; state "1" is the user's text, "2" a reply.
 */
public class FeedBackDataDetail {
    private String content;
    /**
     * A String, so compare with equals("1"), not ==; any other value is neither side.
     */
    private String state;

    public FeedBackDataDetail(String content, String state) {
        this.content = content;
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }
}
