/*
 * Holds the latest-version fields with plain getters and setters and no logic of its own.
 */
package com.quarinex.data;

/**
 * Latest app version from /version/last; versionNumber is the version code compared with the installed one.
 */
public class AppUpdateData {
    /**
     * An int, so a value that was never set reads as 0.
     */
    private int versionNumber;
    private String version;
    private String mark;
    private String link;

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
