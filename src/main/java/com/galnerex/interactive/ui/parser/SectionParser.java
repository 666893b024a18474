package com.galnerex.interactive.ui.parser;

import android.text.TextUtils;

import com.galnerex.interactive.ui.openquestion.items.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;

import java.io.File;
import java.util.List;

/**
 * Turns an open question's content into its sections, one per question: the stem (with the
 * question's first audio clip, once downloaded) and a recording row whose length is the clip's
 * answer time. texts gets each section's key, the question's number counted from 1.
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
            stem.text = "第" + (i + 1) + "题";
            stem.audioPath = first == null ? "" : localPath(audioDir, first.getAudio_url());
            stem.controller = presenter;

            RecordData record = new RecordData();
            record.title = stem.text;
            record.duration = seconds(last == null ? null : last.getAnswer_time(), DEFAULT_ANSWER_SECONDS);
            record.controller = presenter;

            List<Object> section = new java.util.ArrayList<>();
            section.add(stem);
            section.add(record);
            sections.add(section);
            texts.add(String.valueOf(i + 1));
        }
    }

    /**
     * @return the section whose key is folderName, or 0
     */
    public static int findIndex(String folderName, List<String> texts) {
        if (TextUtils.isEmpty(folderName) || texts == null) {
            return 0;
        }
        int index = texts.indexOf(folderName);
        return Math.max(index, 0);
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
