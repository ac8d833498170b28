/*
 * Gson model holding four heading strings under the keys firstheading through fourthheading. Each
 * stays null when its key is absent, and the accessors only read and write the fields.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

public class CouponDealsItem {

    /**
     * Field and JSON key names match exactly, so a field can be renamed without harm only while
     * its SerializedName value is kept.
     */
    @SerializedName("firstheading")
    private String firstheading;

    @SerializedName("fourthheading")
    private String fourthheading;

    @SerializedName("secondheading")
    private String secondheading;

    @SerializedName("thirdheading")
    private String thirdheading;

    public void setFourthheading(String fourthheading) {
        this.fourthheading = fourthheading;
    }

    public String getFourthheading() {
        return fourthheading;
    }

    public void setFirstheading(String firstheading) {
        this.firstheading = firstheading;
    }

    public String getFirstheading() {
        return firstheading;
    }

    public void setThirdheading(String thirdheading) {
        this.thirdheading = thirdheading;
    }

    public String getThirdheading() {
        return thirdheading;
    }

    public void setSecondheading(String secondheading) {
        this.secondheading = secondheading;
    }

    public String getSecondheading() {
        return secondheading;
    }
}
