// Stand-in for the speech-evaluation SDK (com.engine / com.xs), which no registry serves: the end
// report of one evaluation, handed to OnEndCallback.
package com.engine;

/**
 * How an evaluation ended: code 0 when a result was delivered, otherwise an error code with a
 * message, and the token of the evaluation it belongs to.
 */
public class EvalResult {

    /** The microphone could not be opened or the recording could not be written. */
    public static final int ERROR_RECORD = 70001;
    /** The audio to evaluate is missing or is not 16-bit WAV. */
    public static final int ERROR_AUDIO = 70002;
    /** The start configuration has no reference text or core type. */
    public static final int ERROR_PARAM = 70003;
    /** The evaluation service could not be reached, so the recording is not evaluated. */
    public static final int ERROR_SERVICE = 70004;

    private int code;
    private String msg;
    private String tokenId;

    public EvalResult() {
    }

    public EvalResult(String tokenId, int code, String msg) {
        this.tokenId = tokenId;
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /** Same as {@link #getCode()}. */
    public int getResultCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /** Same as {@link #getMsg()}. */
    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        return "EvalResult{code=" + code + ", msg=" + msg + ", tokenId=" + tokenId + "}";
    }
}
