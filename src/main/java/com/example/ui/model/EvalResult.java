package com.example.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of one evaluation result, filled by EvalResultParser. The tone fields are -999 when the
 * result has no tone.
 */
public class EvalResult {
    public int integrityScore;
    public int pronScore;
    public int fluencyScore;
    public int speedLevel;
    public int pauseCount;
    public int toneRef = -999;
    public int toneScore = -999;
    public List<PhoneItem> lowScoreWords = new ArrayList<>();
    public int tipId;
    public int addCount;
    public int deleteCount;
    public int lowScoreCount;
    public boolean isSentence;
    public boolean isWord;
}
