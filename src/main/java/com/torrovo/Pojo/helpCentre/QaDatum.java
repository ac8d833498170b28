/*
 * Serializable Gson model for a help entry: question, answer, three contact strings and an unread
 * value, all Strings with no constructor logic. The Expose annotations take effect only when Gson
 * is built with excludeFieldsWithoutExposeAnnotation, and then these six fields are the ones read
 * and written.
 */
package com.torrovo.Pojo.helpCentre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding or
 * removing a field changes it and breaks reading copies serialized earlier.
 */
public class QaDatum implements Serializable {

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("answer")
    @Expose
    private String answer;

    @SerializedName("call_us")
    @Expose
    private String callUs;

    @SerializedName("call_me_back")
    @Expose
    private String callMeBack;

    @SerializedName("email_us")
    @Expose
    private String emailUs;
    /**
     * Kept as a String, so a JSON number like 2 arrives as "2" and must be parsed before any
     * arithmetic.
     */
    @SerializedName("unread")
    @Expose
    private String unread;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }


    public String getCallUs() {
        return callUs;
    }

    public void setCallUs(String callUs) {
        this.callUs = callUs;
    }

    public String getCallMeBack() {
        return callMeBack;
    }

    public void setCallMeBack(String callMeBack) {
        this.callMeBack = callMeBack;
    }

    public String getEmailUs() {
        return emailUs;
    }

    public void setEmailUs(String emailUs) {
        this.emailUs = emailUs;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }




    @Override
    public String toString() {
        // Quotes every value, so a null field prints as question='null' and cannot be told apart
        // from the literal text null.
        return "QaDatum{" +
                "question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", callUs='" + callUs + '\'' +
                ", callMeBack='" + callMeBack + '\'' +
                ", emailUs='" + emailUs + '\'' +
                ", unread='" + unread + '\'' +
                '}';
    }
}
