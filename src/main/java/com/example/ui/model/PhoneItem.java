package com.example.ui.model;

/**
 * A low-scoring phoneme of an evaluation: its display text (e.g. "/ æ /") and score. Items sort by
 * score, lowest first.
 */
public class PhoneItem implements Comparable<PhoneItem> {
    public String text;
    public int score;

    @Override
    public int compareTo(PhoneItem other) {
        return Integer.compare(score, other.score);
    }
}
