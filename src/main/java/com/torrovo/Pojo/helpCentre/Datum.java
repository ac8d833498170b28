package com.torrovo.Pojo.helpCentre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One help centre section. entityId "2" is order related and "4" returns/exchanges; the other
 * sections carry their questions in qaData. queryCount is text, "0" when there is none.
 */
public class Datum {

    @SerializedName("entity_id")
    @Expose
    private String entityId;

    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    @SerializedName("query_count")
    @Expose
    private String queryCount;

    @SerializedName("qa_data")
    @Expose
    private List<QaDatum> qaData;

    public String getEntityId() {
        return entityId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getQueryCount() {
        return queryCount;
    }

    public List<QaDatum> getQaData() {
        return qaData;
    }
}
