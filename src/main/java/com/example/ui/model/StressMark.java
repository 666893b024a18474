package com.example.ui.model;

/**
 * A stress mark or phone of a word's stress result. score is 1 for a correct stress, 0 for a wrong
 * one and -1 for a plain phone; ref is 1 where the reference has stress.
 */
public class StressMark {
    private String phone;
    private int score;
    private int ref;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }
}
