/*
 * Maps the role-play presenter's calls onto the screen's own methods. Each default method forwards
 * its arguments, unchanged and in order, to exactly one abstract method, so the screen implements
 * only the abstract ones. Nothing is stored here: any state and the order of calls belong to the
 * presenter and the screen. isAutoPlayNext is the one call that returns a value, read back from
 * the screen.
 */
package com.galnerex.interactive.ui.view;

import android.os.Parcelable;

import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.ui.roleplay.RolePlayEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The role-play screen (RolePlayActivity) as RolePlayPresenter sees it. The screen implements the
 * abstract methods; the default ones are the names the presenter uses, passed on to them.
 */
public interface RolePlayView2 extends IUIOption {

    void setTitle(String title);

    void showRoleList(List<RolePlayEntity> roles);

    void refreshItemOnEvent(int position, RolePlayEntity entity);

    /**
     * isAutoPlayNext asks this each time, so the presenter keeps no copy of the auto-play setting.
     */
    boolean isAutoPlaying();

    void resetAutoPlayButton();

    void onItemChanged(int position, RolePlayEntity entity);

    void onItemStarted(int position, RolePlayEntity entity);

    void onItemUpdated(int position);

    /**
     * A line was evaluated with too low a score.
     */
    void onRecordFinished(int position, int score, String sentenceText);

    void onScoreReceived(int position, RolePlayEntity recordAnswer, JSONObject item);

    /**
     * The engine is evaluating again: attempt code of subCode.
     */
    void showNetError(int code, int subCode);

    void updateProgress(String audioName, int index, int rightCount);

    void showNetCheck(String message);

    /**
     * The wildcard list type lets callers pass an ArrayList of any Parcelable element type as it
     * is.
     */
    void navigateToResult(AnswerRecord base, ArrayList<? extends Parcelable> answers,
                          boolean isShowDialog, String json, String type, long duration);

    void showRoleInfo(String roleInfo);

    /**
     * Only the position goes on here; the variants that also take an entity, refreshItem and
     * showPlaying, go to onItemChanged and onItemStarted instead.
     */
    default void highlightItem(int position) {
        onItemUpdated(position);
    }

    default void showRecording(int position, RolePlayEntity item) {
        refreshItemOnEvent(position, item);
    }

    /**
     * index arrives as showNetError's code and total as its subCode.
     */
    default void showReEvalProgress(int index, int total) {
        showNetError(index, total);
    }

    default void showReEvalComplete(String message) {
        showNetCheck(message);
    }

    default void showEntryImage(String imageUrl) {
        setTitle(imageUrl);
    }

    default void setItems(List<RolePlayEntity> items) {
        showRoleList(items);
    }

    default void showPlaying(int position, RolePlayEntity entity) {
        onItemStarted(position, entity);
    }

    default boolean isAutoPlayNext() {
        return isAutoPlaying();
    }

    default void showPlayComplete() {
        resetAutoPlayButton();
    }

    default void refreshItem(int position, RolePlayEntity entity) {
        onItemChanged(position, entity);
    }

    default void showEvalError(int position, int score, String sentenceText) {
        onRecordFinished(position, score, sentenceText);
    }

    default void showEvalResult(int position, RolePlayEntity item, JSONObject data) {
        onScoreReceived(position, item, data);
    }

    default void showRoleChange(String role) {
        showRoleInfo(role);
    }

    /**
     * The arguments go on by position: totalSize lands in updateProgress's index parameter and
     * index in its rightCount parameter.
     */
    default void showProgress(String sectionName, int totalSize, int index) {
        updateProgress(sectionName, totalSize, index);
    }

    /**
     * success arrives as navigateToResult's isShowDialog, entryId as its json, category as its
     * type and seconds as its duration.
     */
    default void showFinish(AnswerRecord report, ArrayList<? extends Parcelable> items, boolean success,
                            String entryId, String category, long seconds) {
        navigateToResult(report, items, success, entryId, category, seconds);
    }
}
