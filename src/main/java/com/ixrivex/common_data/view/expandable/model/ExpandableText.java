/*
 * Plain data holder pairing a whole string with a list of segments, each marking a start and end
 * offset in that text and a TextSpanType. Link-style segments carry a url and title, while the
 * other constructor fills a text field instead. Nothing here checks the offsets or ties the
 * segments to the text, so callers must keep them consistent.
 */
package com.ixrivex.common_data.view.expandable.model;

import com.ixrivex.common_data.view.expandable.state.TextSpanType;

import java.util.List;

/**
 * <p>
 * description: expand text model mainly for filter format text
 */
public class ExpandableText {
    private String text;
    private List<TextSegment> segments;

    public String getText() {
        return text;
    }

    public List<TextSegment> getSegments() {
        return segments;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSegments(List<TextSegment> segments) {
        this.segments = segments;
    }

    /**
     * One marked range. The constructor used decides whether the text field or the url and title
     * stay null; the setters can fill the others later.
     */
    public static class TextSegment {
        private int start;
        private int end;
        private String text;
        private TextSpanType type;
        private String url;
        private String title;

        /**
         * Used for hyperlinked ranges: text stays null, so getText returns null for segments built
         * here.
         */
        public TextSegment(int start, int end, String url, String title, TextSpanType type) {
            this.start = start;
            this.end = end;
            this.url = url;
            this.title = title;
            this.type = type;
        }

        /**
         * Used for ranges that carry their own text; url and title stay null.
         */
        public TextSegment(int start, int end, String text, TextSpanType type) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.type = type;
        }

        public int getEnd() {
            return end;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public int getStart() {
            return start;
        }

        public TextSpanType getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setType(TextSpanType type) {
            this.type = type;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
