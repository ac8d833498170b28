package com.app.tiktok.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Body of lulureelsprofile: customerid is the viewer ("0" for a guest or for one's own profile
 * looked up by userid), userid the profile owner ("0" for one's own), page from "1".
 */
public class RealsProfileRequest {

    @SerializedName("customerid")
    private String customerid;

    @SerializedName("userid")
    private String userid;

    @SerializedName("page")
    private String page;

    public RealsProfileRequest() {
    }

    /**
     * The shape of the compiler's default-argument constructor, as written by callers taken from
     * compiled code: each set bit of mask (1 customerid, 2 userid, 4 page) takes the default,
     * null.
     */
    public RealsProfileRequest(String customerid, String userid, String page, int mask, Object marker) {
        this.customerid = (mask & 1) != 0 ? null : customerid;
        this.userid = (mask & 2) != 0 ? null : userid;
        this.page = (mask & 4) != 0 ? null : page;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
