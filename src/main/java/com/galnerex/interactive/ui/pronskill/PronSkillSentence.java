/*
 * Plain holder pairing a sentence's text with its audio path.
 */
package com.galnerex.interactive.ui.pronskill;

public class PronSkillSentence {
    public String text;
    public String audioPath;
}
