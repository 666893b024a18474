package com.example.ui.widget.span;

/**
 * Makes the spans that show filled blanks in a text.
 */
public class SpanFactory {

    private SpanFactory() {
    }

    /** A span that shows text in color in place of the range it covers. */
    public static Object createSpan(String text, int color) {
        return ColoredTextSpan.create(text, color);
    }
}
