/*
 * Plain holder for one rating row, built through its single constructor rather than parsed, as it
 * has no Gson annotations; all three values are Strings.
 */
package com.torrovo.Pojo.review;

public class RatingProgressNum {

    /**
     * The fields are package-private and their empty-string initializers are always overwritten by
     * the constructor, so a null argument leaves a null field.
     */
    String rating = "";
    String ratingPercentage = "";
    String sequence = "";

    public RatingProgressNum(String rating, String ratingPercentage, String sequence) {
        this.rating = rating;
        this.ratingPercentage = ratingPercentage;
        this.sequence = sequence;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRatingPercentage() {
        return ratingPercentage;
    }

    public void setRatingPercentage(String ratingPercentage) {
        this.ratingPercentage = ratingPercentage;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
