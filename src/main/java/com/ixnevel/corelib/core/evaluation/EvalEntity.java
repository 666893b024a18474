package com.ixnevel.corelib.core.evaluation;

/**
 * What one evaluation is asked for: the reference text, the engine's core type, where the
 * recording goes (null for the engine's default) and the playback rate of the recording.
 */
public class EvalEntity {

    /**
     * Core type of the paragraph (predict) evaluation.
     */
    public static final String TYPE_PRED = "en.pred.score";

    private String text;
    private String type;
    private String path;
    private float rateScale = 1;

    public EvalEntity(String text, String type) {
        this.text = text;
        this.type = type;
    }

    /**
     * A paragraph evaluation of the text, recorded to the default place at normal rate.
     */
    public static EvalEntity newPreInstance(String text) {
        return new EvalEntity(text, TYPE_PRED);
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public float getRateScale() {
        return rateScale;
    }
}
