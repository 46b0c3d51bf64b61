package com.zaltanex.gamesdk;

/**
 * Result of sending a feedback message.
 */
public interface FeedbackListener {

    void onSuccess();

    void onFailure(Exception e);
}
