/*
 * Turns a correction response into numbered word segments and later overlays per-error review
 * statuses onto them. buildSegments runs CorrectionJsonParser's steps in the order they require
 * and then numbers the list. applyCorrectStatus relies on that numbering to match segments to
 * status records.
 */
package com.galnerex.composition.parser;

import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.galnerex.composition.entity.CompositionSentence;
import com.galnerex.composition.entity.WordSegment;
import com.example.ui.util.ListUtils;

import java.util.HashMap;
import java.util.List;

public class CorrectionSegmenter {

    /**
     * Holds the list from the most recent buildSegments call.
     */
    private List<WordSegment> segments;

    public CorrectionSegmenter() {
    }

    public List<WordSegment> buildSegments(String input, boolean isDetails) {
        List<CompositionSentence> res = CorrectionJsonParser.parseDetails(input,isDetails);
        CorrectionJsonParser.adjustOffsets(res);
        segments = CorrectionJsonParser.toSegments(res);
        fillIndexAttr(segments);
        return segments;
    }

    /**
     * endIndex is the position among all segments, and startIndex is the position among selected
     * segments only. For example, normal, error, normal, error get endIndex 0 to 3, and the two
     * errors get startIndex 0 and 1; unselected segments keep their default startIndex.
     */
    private void fillIndexAttr(List<WordSegment> segments) {
        if (ListUtils.isNotEmpty(segments)) {
            int onevoone = 0;
            int onevonee = 0;
            for (WordSegment temp : segments) {
                temp.endIndex = onevoone;
                onevoone++;
                if (temp.selected) {
                    temp.startIndex = onevonee;
                    onevonee++;
                }
            }
        }
    }

    /**
     * Matches each selected segment's startIndex to an error_id, with the last record winning on
     * duplicates. Every such index must be present, because unboxing a missing map value throws
     * NullPointerException. Status 1 replaces text with original, and any status other than 0 to 2
     * leaves the segment as it was.
     */
    public void applyCorrectStatus(List<WordSegment> merge, List<XSCorrectInfoEntity> res) {
        HashMap<Integer, Integer> maps = new HashMap<>();
        for (XSCorrectInfoEntity temp : res) {
            maps.put(temp.error_id, temp.error_status);
        }
        for (WordSegment temp : merge) {
            if (temp.selected) {
                int index = temp.startIndex;
                int status = maps.get(index);
                switch (status) {
                    //error,no select
                    case 0:
                        temp.state = WordSegment.WordState.ERROR_NO_SELECT;
                        break;
                    //correct,no select
                    case 1:
                        temp.state = WordSegment.WordState.CORRECT_NO_SELECT;
                        //修改正确的值
                        temp.text = temp.original;
                        break;
                    //refuse,no select
                    case 2:
                        temp.state = WordSegment.WordState.REFUSE_NO_SELECT;
                        break;
                }
            }
        }
    }
}
