/*
 * Pairs a HomeAdvData list with a RecommendationData list. Both start null until set, and the
 * getters return the stored list itself, so edits to it change this object.
 */
package com.quarinex.data;

import java.util.List;

public class AdvAndRecommendationData {
    private List<HomeAdvData> advList;

    public List<HomeAdvData> getAdvList() {
        return advList;
    }

    public void setAdvList(List<HomeAdvData> advList) {
        this.advList = advList;
    }

    public List<RecommendationData> getRecommendationList() {
        return recommendationList;
    }

    public void setRecommendationList(List<RecommendationData> recommendationList) {
        this.recommendationList = recommendationList;
    }

    private List<RecommendationData> recommendationList;
}
