/*
 * Plain bean of a name, an icon string and a numeric id. Setters store values as given, an unset
 * userId reads 0 and the strings read null.
 */
package com.quarinex.data;

/**
 * Logged-in user built from the /user/login reply; icon holds userPhoto.
 */
public class User {
    private String userName;
    private String icon;
    private int userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
