/*
 * Pairs a seller count with a list of title and content GuideBean entries. MyAdapter turns each
 * entry into one expandable group whose single child shows the content. Plain getters and setters,
 * with no checks.
 */
package com.quarinex.data;

import java.util.List;

/**
 * Sell page data: the number of sellers and the seller guide.
 */
public class SellParentData {
    private int sellerNumber;
    /**
     * May be null until set; MyAdapter treats a null list as zero groups.
     */
    private List<GuideBean> guide;

    public int getSellerNumber() {
        return sellerNumber;
    }

    public void setSellerNumber(int sellerNumber) {
        this.sellerNumber = sellerNumber;
    }

    public List<GuideBean> getGuide() {
        return guide;
    }

    public void setGuide(List<GuideBean> guide) {
        this.guide = guide;
    }

    public static class GuideBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
