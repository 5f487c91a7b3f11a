/*
 * Mention data (user id, nickname and the text shown for it) that also serves as the span placed
 * on the input, so a span found in the text leads back to its user.
 */
package com.pelvotec.cn.tools.at_edittext;

public class AtUser implements AtSpan {

    private String userId;
    private String nickname;
    private DisplayText displayText;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public DisplayText getDisplayText() {
        return displayText;
    }

    public void setDisplayText(DisplayText displayText) {
        this.displayText = displayText;
    }

    @Override
    public CharSequence getSpanText() {
        // With no display text the span text is empty, so an insert adds nothing.
        return displayText == null ? "" : displayText.toString();
    }

    /**
     * Wraps the shown string; toString returns it unchanged.
     */
    public static class DisplayText {

        private final String text;

        public DisplayText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
