/*
 * Serializable Gson model of a question, an answer and three contact strings, all nullable Strings
 * set only by Gson or the setters. Every field has Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes all five; a plain Gson ignores the
 * annotation.
 */
package com.torrovo.Pojo.helporders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field set alters the computed one and
 * older serialized copies fail to load.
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

    @Override
    public String toString() {
        // Wraps each value in single quotes; a missing answer shows as answer='null'.
        return "QaDatum{" +
                "question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", callUs='" + callUs + '\'' +
                ", callMeBack='" + callMeBack + '\'' +
                ", emailUs='" + emailUs + '\'' +
                '}';
    }
}
