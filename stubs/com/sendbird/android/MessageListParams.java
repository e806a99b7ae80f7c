// Stand-in for the Sendbird Chat SDK v3 MessageListParams (com.sendbird.android); see SendBird.java.
package com.sendbird.android;

public class MessageListParams {
    int previousResultSize, nextResultSize;
    boolean inclusive, reverse;

    public MessageListParams setInclusive(boolean inclusive) { this.inclusive = inclusive; return this; }
    public MessageListParams setPreviousResultSize(int size) { this.previousResultSize = size; return this; }
    public MessageListParams setNextResultSize(int size) { this.nextResultSize = size; return this; }
    public MessageListParams setReverse(boolean reverse) { this.reverse = reverse; return this; }
}
