/*
 * Declares three setters: score and ranking as Strings, and refreshRecommendation with a List of
 * time Strings.
 */
package com.cyrolix.smartbed.view;

import java.util.List;

public interface IRecommendationView{
        public void setScore(String score);
        public void refreshRecommendation(List<String> times);
        public void setRanking(String ranking);
    }
