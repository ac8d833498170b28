package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One question the bot offers, with its answer. callMe 1 lets the user ask for a call back;
 * isChanged 1 means the answer must be fetched again from the server with the question.
 */
public class QAItem {

    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    @SerializedName("call_me")
    private int callMe;

    @SerializedName("is_changed")
    private int isChanged;

    @SerializedName("suggestion")
    private List<SuggestionItem> suggestion;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public int getCallMe() {
        return callMe;
    }

    public int getIsChanged() {
        return isChanged;
    }

    public List<SuggestionItem> getSuggestion() {
        return suggestion;
    }
}
