package com.torrovo.Amazon;

/**
 * This object represents a topic that can be subscribed to.
 */
public final class SNStopic {

    /**
     * This topic's ARN (Amazon Resource Name).
     */
    private final String topicArn;

    /**
     * This subscription's ARN.  If null, we aren't subscribed.
     */
    private String subscriptionArn;

    /**
     * A display name we can show to the user, based on the topic's ARN.
     */
    private final String displayName;

    /**
     * Creates a Topic Wrapper from existing data.
     *
     * @param topicArn        The topic's ARN (Amazon Resource Name).
     * @param subscriptionArn The subscription's ARN, if we're subscribed.
     */
    public SNStopic(final String topicArn, final String subscriptionArn) {
        // The topic ARN must not be null. Computing the display name calls substring on it and
        // throws NullPointerException.
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn;

        // To get the display name, get everything after the last colon (if there is one).
        this.displayName = topicArn.substring(topicArn.lastIndexOf(':') + 1);
    }

    /**
     * @return The topic's ARN (Amazon Resource Name).
     */
    public String getTopicArn() {
        return topicArn;
    }

    /**
     * @return The human-readable display name of this topic, based on the ARN.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return This subscription's subscription ARN.
     */
    public String getSubscriptionArn() {
        // A value of null or empty means this topic is not subscribed.
        return subscriptionArn;
    }

    /**
     * @param subscriptionArn This topic's subscription ARN.
     */
    public void setSubscriptionArn(final String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }

    /**
     * @return True if we're subscribed to this topic.
     */
    public boolean isSubscribed() {
        // An empty string counts as not subscribed, the same as null.
        return this.subscriptionArn != null && !this.subscriptionArn.isEmpty();
    }

    /**
     * Returns this topic's display name for simple output and ListViews.
     */
    @Override
    public String toString() {
        // Topics whose ARNs end in the same segment show the same text, for example "a:b:news" and
        // "c:news".
        return displayName;
    }
}
