/*
 * Carries a scoring result back to RolePlayActivity as a UIThreadUtil OnMainAction. The factory
 * captures the JSON result, the entity and its position, and action() later hands all three to
 * onScoreReceived.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.roleplay.RolePlayEntity;

import org.json.JSONObject;

final class RolePlayAnswerAction implements UIThreadUtil.OnMainAction {

    private final RolePlayActivity activity;
    private final JSONObject json;
    private final RolePlayEntity answer;
    private final int index;

    private RolePlayAnswerAction(RolePlayActivity target, JSONObject result, RolePlayEntity entity, int position) {
        activity = target;
        json = result;
        answer = entity;
        index = position;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, JSONObject result,
            RolePlayEntity entity, int position) {
        return new RolePlayAnswerAction(activity, result, entity, position);
    }

    /**
     * The argument order differs from the constructor: onScoreReceived takes the index first, then
     * the entity, then the JSON.
     */
    @Override public void action() {
        activity.onScoreReceived(index, answer, json);
    }
}
