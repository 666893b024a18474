package com.galnerex.interactive.ui.parser;

import android.text.TextUtils;

import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.openquestion.items.TipItemData;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;

import java.io.File;
import java.util.List;

/**
 * Turns an open question's content into its sections, one per question: its hint (when it has
 * one), the stem (with the question's first audio clip, once downloaded) and a row for each kind
 * of answer asked for: a recording whose length is the clip's answer time, a picture, a text.
 * texts gets each section's key: the question's id, else its number counted from 1.
 */
public final class SectionParser {

    /**
     * Recording length, in seconds, when a clip gives none.
     */
    private static final int DEFAULT_ANSWER_SECONDS = 60;

    private SectionParser() {
    }

    public static void parseSections(List<List> sections, DataEntity data, List<String> texts,
                                     String audioDir, String folderName, OpenQuestionPresenter presenter) {
        texts.clear();
        if (data == null || data.getContent() == null) {
            return;
        }
        List<List<List<DataEntity.ContentBean>>> content = data.getContent();
        for (int i = 0; i < content.size(); i++) {
            List<List<DataEntity.ContentBean>> parts = content.get(i);
            List<DataEntity.ContentBean> clips = parts == null || parts.isEmpty() ? null : parts.get(0);
            DataEntity.ContentBean first = clips == null || clips.isEmpty() ? null : clips.get(0);
            DataEntity.ContentBean last = clips == null || clips.isEmpty() ? null : clips.get(clips.size() - 1);

            QuestionStemData stem = new QuestionStemData();
            String number = "第" + (i + 1) + "题";
            stem.text = first == null || TextUtils.isEmpty(first.getQname()) ? number : number + "  " + first.getQname();
            stem.audioPath = first == null ? "" : localPath(audioDir, first.getAudio_url());
            stem.controller = presenter;

            List<Object> section = new java.util.ArrayList<>();
            if (first != null && (!TextUtils.isEmpty(first.getTips()) || !TextUtils.isEmpty(first.getPic()))) {
                section.add(TipItemData.create(first.getTips(), first.getPic()));
            }
            section.add(stem);
            String kinds = first == null || TextUtils.isEmpty(first.getAnswer_type()) ? "record" : first.getAnswer_type();
            if (kinds.contains("record")) {
                RecordData record = new RecordData();
                record.title = number;
                record.duration = seconds(last == null ? null : last.getAnswer_time(), DEFAULT_ANSWER_SECONDS);
                record.controller = presenter;
                // a recording's upload type, as an image's key "1" is a picture's
                record.hint = "2";
                section.add(record);
            }
            if (kinds.contains("image")) {
                ImageItemData image = new ImageItemData();
                image.key = "1";
                image.text = number;
                image.recordState = presenter;
                section.add(image);
            }
            if (kinds.contains("text")) {
                InputData input = new InputData();
                input.id = first == null ? null : first.getId();
                input.text = "";
                input.controller = presenter;
                section.add(input);
            }
            sections.add(section);
            // the question's id is the key its answer is saved under; its number when it has none
            texts.add(first != null && !TextUtils.isEmpty(first.getId()) ? first.getId() : String.valueOf(i + 1));
        }
    }

    /**
     * @return the section whose key is folderName (the one answered last), or -1: the screen
     * moves on to the section after it
     */
    public static int findIndex(String folderName, List<String> texts) {
        if (TextUtils.isEmpty(folderName) || texts == null) {
            return -1;
        }
        return texts.indexOf(folderName);
    }

    private static String localPath(String audioDir, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(audioDir) ? name : audioDir + File.separator + name;
    }

    private static int seconds(String value, int fallback) {
        try {
            int parsed = (int) Double.parseDouble(value == null ? "" : value.trim());
            return parsed > 0 ? parsed : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
