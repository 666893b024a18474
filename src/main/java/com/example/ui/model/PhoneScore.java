package com.example.ui.model;

/**
 * One phonetic symbol of a word with its score (0-100), used to colour the word's phonetics.
 */
public class PhoneScore {
    private String phone;
    private double score;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
