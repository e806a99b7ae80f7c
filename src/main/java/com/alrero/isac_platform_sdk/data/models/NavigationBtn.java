/*
 * Holds a page's three bar buttons, left, right and chat, each as a loose key-value map, and
 * PageDefModel uses it for both header and footer. There are no Gson annotations, so JSON keys
 * match the field names "leftButton", "rightButton" and "chatButton". Each map is stored as the
 * reference passed in, and toString reads it through the getters.
 */
package com.alrero.isac_platform_sdk.data.models;

import java.io.Serializable;
import java.util.Map;

public class NavigationBtn implements Serializable {


    private Map<String,Object> leftButton;


    private Map<String,Object> rightButton;


    private Map<String,Object> chatButton;

    public NavigationBtn() {
    }

    public NavigationBtn(Map<String, Object> leftButton, Map<String, Object> rightButton, Map<String, Object> chatButton) {
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.chatButton = chatButton;
    }

    public Map<String, Object> getChatButton() {
        return this.chatButton;
    }

    public Map<String, Object> getLeftButton() {
        return this.leftButton;
    }

    public Map<String, Object> getRightButton() {
        return this.rightButton;
    }

    public void setChatButton(Map<String, Object> chatButton) {
        this.chatButton = chatButton;
    }

    public void setLeftButton(Map<String, Object> leftButton) {
        this.leftButton = leftButton;
    }

    public void setRightButton(Map<String, Object> rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public String toString() {
        return "NavigationBtn(" +
                "leftButton=" + getLeftButton() +
                ", rightButton=" + getRightButton() +
                ", chatButton=" + getChatButton() +
                ")";
    }

}
