/*
 * Plain mutable bean for one record: two int ids, a content text and a handle text, a long time,
 * two Object-typed values and an int counter. It only stores and returns values, and nothing here
 * checks them or links them to one another.
 */
package com.quarinex.data;

public class FeedBackData {
    /**
     * id : 1
     * userId : 1
     * uuid : null
     * feedContent : 反馈内容反馈内容反馈内容反馈内容
     * handleId : 1
     * handleContent : 处理内容处理内容处理内容处理内容
     * handleTime : null
     * newMessageNum : 0
     */

    private int id;
    private int userId;
    /**
     * Typed Object, so any value fits here and readers must check the runtime type before casting.
     */
    private Object uuid;
    private String feedContent;
    /**
     * A long, unlike handleTime, which is Object. An unset value reads 0.
     */
    private long feedTime;
    private int handleId;
    private String handleContent;
    /**
     * Object-typed like uuid, so it holds null, a number or anything else a setter passes in.
     */
    private Object handleTime;
    /**
     * An int counter that reads 0 when never set. It has no range check.
     */
    private int newMessageNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public long getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(long feedTime) {
        this.feedTime = feedTime;
    }

    public int getHandleId() {
        return handleId;
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public String getHandleContent() {
        return handleContent;
    }

    public void setHandleContent(String handleContent) {
        this.handleContent = handleContent;
    }

    public Object getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Object handleTime) {
        this.handleTime = handleTime;
    }

    public int getNewMessageNum() {
        return newMessageNum;
    }

    public void setNewMessageNum(int newMessageNum) {
        this.newMessageNum = newMessageNum;
    }
}
