/*
 * Gson-mapped request body holding a customer id and five string slots, var1 to var5, each written
 * under a JSON key identical to its field name. Nothing is set at construction, so every field is
 * null until its setter runs. Gson leaves null fields out of its output unless serializeNulls is
 * enabled on the Gson instance.
 */
package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

public class ChatBotRequest {

    @SerializedName("customerid")
    private String customerid;

    @SerializedName("var5")
    private String var5;

    @SerializedName("var4")
    private String var4;

    @SerializedName("var3")
    private String var3;

    @SerializedName("var2")
    private String var2;

    @SerializedName("var1")
    private String var1;

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setVar5(String var5) {
        this.var5 = var5;
    }

    public String getVar5() {
        return var5;
    }

    public void setVar4(String var4) {
        this.var4 = var4;
    }

    public String getVar4() {
        return var4;
    }

    public void setVar3(String var3) {
        this.var3 = var3;
    }

    public String getVar3() {
        return var3;
    }

    public void setVar2(String var2) {
        this.var2 = var2;
    }

    public String getVar2() {
        return var2;
    }

    public void setVar1(String var1) {
        this.var1 = var1;
    }

    public String getVar1() {
        return var1;
    }
}
