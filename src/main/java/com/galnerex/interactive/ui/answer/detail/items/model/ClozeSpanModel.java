package com.galnerex.interactive.ui.answer.detail.items.model;

/**
 * Spans of a cloze text, kept with their ranges until the text is complete.
 */
public class ClozeSpanModel {

    /**
     * A span and the characters it covers, start inclusive and end exclusive.
     */
    public static class SpanRange {
        public int start;
        public int end;
        public Object span;

        public static SpanRange create(int start, int end, Object span) {
            SpanRange range = new SpanRange();
            range.start = start;
            range.end = end;
            range.span = span;
            return range;
        }
    }
}
