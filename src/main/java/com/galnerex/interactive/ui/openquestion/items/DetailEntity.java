package com.galnerex.interactive.ui.openquestion.items;

/**
 * The heading above an open question's answers: the user's own score (type 1) or the model
 * answer (any other type).
 */
public class DetailEntity {

    public static final int TYPE_SELF = 1;
    public static final int TYPE_REFERENCE = 2;

    public int type;
    public String score;

    public static DetailEntity create(int type, String score) {
        DetailEntity entity = new DetailEntity();
        entity.type = type;
        entity.score = score;
        return entity;
    }
}
