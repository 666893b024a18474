/*
 * Applies one evaluation result on the main thread. The presenter's current sentence gets its
 * overall score, detail text and raw result JSON, and is then collapsed and refreshed. After that,
 * currentIndex advances and playNext plays the next sentence or finishes. currentIndex must still
 * be below sentences.size() when this runs.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.adapter.TaskItemData;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import org.json.JSONObject;

final class EvalResultAction implements UIThreadUtil.OnMainAction {
    private final JSONObject result;
    private final SentenceEvalPresenter presenter;

    public static UIThreadUtil.OnMainAction create(SentenceEvalPresenter presenter, JSONObject result) {
        return new EvalResultAction(presenter, result);
    }

    private EvalResultAction(SentenceEvalPresenter presenter, JSONObject result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void action() {
        TaskItemData current = presenter.sentences.get(presenter.currentIndex);
        current.score = InteractiveDataParser.getOverallScore(result);
        current.richText = InteractiveDataParser.buildDetailsText(result);
        // audioUrl holds the whole result JSON; buildAnswers later parses it back as the "quality"
        // object.
        current.audioUrl = result.toString();
        current.expanded = false;
        presenter.refreshCurrent();
        presenter.currentIndex += 1;
        presenter.playNext();
    }
}
