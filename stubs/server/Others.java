package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Compositions, mock exams and dubbing (with its cloud storage steps).
 */
final class Others {

    private Others() {
    }

    static Reply route(Store store, JsonObject user, Request r) {
        switch (r.path) {
            // ---- composition
            case "api/composition/submit":
                return submitComposition(store, user, r);
            case "api/composition/records":
                return compositions(store, user, "");
            case "api/composition/modify-records":
                return compositions(store, user, r.get("c_id"));
            case "api/composition/correct-number":
                if ("POST".equals(r.method)) {
                    user.addProperty("corrections_used", num(user, "corrections_used") + 1);
                    return Reply.ok(true);
                }
                // correctingNumbers: the corrections used; the app stops offering them at 5
                return Reply.ok(XiaotServer.map("correctingNumbers", num(user, "corrections_used"),
                        "total", num(store.object("app"), "corrections"),
                        "used", num(user, "corrections_used"),
                        "number", Math.max(0, num(store.object("app"), "corrections") - num(user, "corrections_used"))));
            // ---- mock exam
            case "api/exam/conditions": {
                // MockFilterEntity: each condition as value (a number) and text
                JsonObject data = new JsonObject();
                for (Map.Entry<String, com.google.gson.JsonElement> e : store.object("exam_conditions").entrySet()) {
                    JsonArray list = new JsonArray();
                    for (JsonObject item : Routes.objects(e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : null)) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("value", num(item, "id"));
                        bean.addProperty("text", str(item, "name"));
                        list.add(bean);
                    }
                    data.add(e.getKey(), list);
                }
                return Reply.ok(data);
            }
            case "examination/pager/screening":
                return Reply.ok(store.object("exam_conditions"));
            case "examination/pager/filter": {
                JsonObject data = new JsonObject();
                data.add("list", store.list("exam_papers"));
                data.addProperty("total", store.list("exam_papers").size());
                return Reply.ok(data);
            }
            case "api/exam/summary":
            case "examination/pager/summary":
            case "examination/pager/transcript":
                return examSummary(store, r);
            case "api/exam/task":
            case "examination/task": {
                JsonObject progress = XiaotServer.GSON.toJsonTree(r.params).getAsJsonObject();
                progress.remove("access-token");
                store.examProgress.put(r.get("task_id"), progress);
                return Reply.ok(r.get("task_id"));
            }
            case "examination/pager/unfinishedPaper":
            case "examination/pager/completedPaper": {
                boolean done = r.path.endsWith("completedPaper");
                JsonArray list = new JsonArray();
                for (JsonObject exam : store.exams.values()) {
                    JsonObject progress = store.examProgress.get(str(exam, "taskId"));
                    if (str(exam, "user_id").equals(str(user, "id"))
                            && "1".equals(str(progress, "completed")) == done) {
                        list.add(examRecord(store, exam));
                    }
                }
                return Reply.ok(list);
            }
            case "examination/task/publish":
                return publishExam(store, user, r);
            case "examination/task/start": {
                JsonObject exam = store.exams.get(r.get("task_id"));
                if (exam == null || !str(exam, "user_id").equals(str(user, "id"))) {
                    return Reply.fail("8002", "考试不存在");
                }
                JsonObject progress = store.examProgress.get(str(exam, "taskId"));
                JsonObject data = new JsonObject();
                data.addProperty("resultId", str(exam, "resultId"));
                data.add("lastProblem", null);
                data.addProperty("startQuestionId", str(progress, "record_id"));
                data.addProperty("reTime", 0);
                data.addProperty("resultEndTime", "");
                data.addProperty("startTime", System.currentTimeMillis() / 1000);
                return Reply.ok(data);
            }
            case "student/pager/haveScore": {
                for (JsonObject exam : store.exams.values()) {
                    if (str(exam, "user_id").equals(str(user, "id")) && (str(exam, "taskId").equals(r.get("task_id"))
                            || str(exam, "resultId").equals(r.get("result_id")))) {
                        return Reply.ok(examRecord(store, exam));
                    }
                }
                return Reply.fail("8002", "考试不存在");
            }
            case "usertask/unfinished/redo-homework": {
                for (JsonObject exam : store.exams.values()) {
                    if (str(exam, "user_id").equals(str(user, "id")) && str(exam, "resultId").equals(r.get("result_id"))) {
                        JsonObject again = newExam(store, user, str(exam, "paperId"));
                        return Reply.ok(XiaotServer.map("taskId", str(again, "taskId"), "resultId", str(again, "resultId")));
                    }
                }
                return Reply.fail("8002", "考试不存在");
            }
            case "examination/pager/view":
            case "exam/newpaper/view": {
                String id = r.get("id").isEmpty() ? r.get("paper_id") : r.get("id");
                JsonObject paper = store.find("exam_papers", "paper_id", id);
                return paper == null ? Reply.fail("8001", "试卷不存在") : Reply.ok(paper);
            }
            // ---- dubbing
            case "api/v1/video/query": {
                JsonObject data = new JsonObject();
                data.add("periods", store.list("video_periods"));
                data.add("types", store.list("video_types"));
                return Reply.ok(data);
            }
            case "api/v1/video/index":
                return videos(store, r);
            case "api/v1/video/dubbing": {
                JsonObject video = store.find("videos", "videoKey", r.get("video_key"));
                return video == null ? Reply.fail("6001", "视频不存在") : Reply.ok(video);
            }
            case "api/v1/video/dubrecords": {
                JsonArray list = new JsonArray();
                for (int i = store.dubRecords.size() - 1; i >= 0; i--) {
                    if (str(store.dubRecords.get(i), "user_id").equals(str(user, "id"))) {
                        list.add(store.dubRecords.get(i));
                    }
                }
                return Reply.ok(r.getInt("page", 1) <= 1 ? list : new JsonArray());
            }
            case "api/v1/video/dubrecord": {
                for (JsonObject record : store.dubRecords) {
                    if (str(record, "id").equals(r.get("id")) && str(record, "user_id").equals(str(user, "id"))) {
                        JsonObject video = store.find("videos", "videoKey", str(record, "videoKey"));
                        JsonObject data = video == null ? new JsonObject() : video.deepCopy();
                        data.addProperty("dubbingId", str(record, "videoKey"));
                        data.addProperty("dubPath", str(record, "dub_file_key"));
                        return Reply.ok(data);
                    }
                }
                return Reply.fail("6002", "配音记录不存在");
            }
            case "api/v1/video/dubbing/save":
                return saveDubbing(store, user, r);
            case "api/v1/cloud/storages":
                return Reply.ok(store.list("cloud_storages"));
            case "api/v1/cloud/token": {
                JsonObject storage = store.find("cloud_storages", "cloudType", r.get("cloud_type"));
                if (storage == null) {
                    return Reply.fail("6003", "云存储不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("accessKeyId", "local-" + str(user, "id"));
                data.addProperty("accessKeySecret", Integer.toHexString((str(user, "id") + r.get("access-token")).hashCode()));
                data.addProperty("securityToken", r.get("access-token"));
                data.addProperty("expiration", Routes.now());
                return Reply.ok(data);
            }
            default:
                return null;
        }
    }

    /** Scores a composition from its text: length, sentences and the variety of its words. */
    private static Reply submitComposition(Store store, JsonObject user, Request r) {
        String body = r.get("body_text").trim();
        String text = essayOf(body);
        if (text.isEmpty()) {
            return Reply.fail("7001", "作文内容为空");
        }
        String[] words = text.split("[^A-Za-z']+");
        java.util.Set<String> distinct = new java.util.HashSet<>();
        int count = 0;
        for (String w : words) {
            if (!w.isEmpty()) {
                count++;
                distinct.add(w.toLowerCase(java.util.Locale.ROOT));
            }
        }
        int sentences = Math.max(1, text.split("[.!?]+").length);
        double variety = count == 0 ? 0 : (double) distinct.size() / count;
        int score = (int) Math.min(100, Math.round(Math.min(count, 120) / 120.0 * 60 + variety * 30
                + Math.min(sentences, 10)));
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("c_id", r.get("c_id").isEmpty() || "0".equals(r.get("c_id")) ? str(record, "id") : r.get("c_id"));
        record.addProperty("user_id", str(user, "id"));
        record.addProperty("body_text", body);
        record.addProperty("word_count", count);
        record.addProperty("sentence_count", sentences);
        record.addProperty("score", score);
        record.addProperty("created", Routes.now());
        store.compositions.add(record);
        return Reply.ok(record);
    }

    /**
     * The essay of a submitted body: the app sends the correction as JSON text
     * ({"composResponse":{"request":{"essay_content":...}},"correctInfo":[...]}); plain text is
     * the essay itself.
     */
    private static String essayOf(String body) {
        if (body.startsWith("{")) {
            try {
                JsonObject json = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
                JsonObject response = json.getAsJsonObject("composResponse");
                JsonObject request = response == null ? null : response.getAsJsonObject("request");
                return str(request, "essay_content").trim();
            } catch (RuntimeException e) {
                return body;
            }
        }
        return body;
    }

    /**
     * XSCorrectRecordEntity: correcting_record holds the user's corrections, edit_record those of
     * one composition (c_id) when asked for one; newest first.
     */
    private static Reply compositions(Store store, JsonObject user, String cId) {
        JsonArray list = new JsonArray();
        for (int i = store.compositions.size() - 1; i >= 0; i--) {
            JsonObject c = store.compositions.get(i);
            if (str(c, "user_id").equals(str(user, "id")) && (cId.isEmpty() || str(c, "c_id").equals(cId))) {
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("correcting_record", list);
        data.add("edit_record", cId.isEmpty() ? new JsonArray() : list);
        return Reply.ok(data);
    }

    /** A mock exam of the user on a paper: its task and result ids. */
    private static JsonObject newExam(Store store, JsonObject user, String paperId) {
        JsonObject exam = new JsonObject();
        exam.addProperty("taskId", store.nextId());
        exam.addProperty("resultId", store.nextId());
        exam.addProperty("paperId", paperId);
        exam.addProperty("user_id", str(user, "id"));
        exam.addProperty("created", Routes.now());
        store.exams.put(str(exam, "taskId"), exam);
        return exam;
    }

    /**
     * Publishes the paper (pager_id) as the user's exam; an unfinished exam of that paper is
     * given back with isOld 1 unless ignore_old is 1.
     */
    private static Reply publishExam(Store store, JsonObject user, Request r) {
        String paperId = r.get("pager_id").isEmpty() ? r.get("paper_id") : r.get("pager_id");
        if (store.find("exam_papers", "paper_id", paperId) == null) {
            return Reply.fail("8001", "试卷不存在");
        }
        if (!"1".equals(r.get("ignore_old"))) {
            for (JsonObject exam : store.exams.values()) {
                JsonObject progress = store.examProgress.get(str(exam, "taskId"));
                if (str(exam, "user_id").equals(str(user, "id")) && str(exam, "paperId").equals(paperId)
                        && !"1".equals(str(progress, "completed"))) {
                    return Reply.ok(XiaotServer.map("taskId", str(exam, "taskId"), "isOld", 1));
                }
            }
        }
        JsonObject exam = newExam(store, user, paperId);
        return Reply.ok(XiaotServer.map("taskId", str(exam, "taskId"), "isOld", 0));
    }

    /** MockExamRecordsEntity of an exam. */
    private static JsonObject examRecord(Store store, JsonObject exam) {
        JsonObject paper = store.find("exam_papers", "paper_id", str(exam, "paperId"));
        JsonObject progress = store.examProgress.get(str(exam, "taskId"));
        JsonObject record = new JsonObject();
        record.addProperty("taskId", str(exam, "taskId"));
        record.addProperty("resultId", str(exam, "resultId"));
        record.addProperty("paperId", str(exam, "paperId"));
        record.addProperty("astring", str(paper, "name"));
        record.addProperty("exaEnddate", str(exam, "created"));
        boolean done = "1".equals(str(progress, "completed"));
        record.addProperty("scoreStatus", done ? 1 : 0);
        record.addProperty("score", str(progress, "score"));
        record.addProperty("totalScore", 100.0);
        return record;
    }

    private static Reply examSummary(Store store, Request r) {
        JsonObject paper = store.find("exam_papers", "paper_id", r.get("paper_id"));
        if (paper == null) {
            return Reply.fail("8001", "试卷不存在");
        }
        JsonObject data = new JsonObject();
        JsonObject taskInfo = new JsonObject();
        taskInfo.addProperty("task_id", r.get("task_id"));
        taskInfo.addProperty("paper_id", str(paper, "paper_id"));
        taskInfo.addProperty("name", str(paper, "name"));
        taskInfo.addProperty("etype", str(paper, "etype"));
        JsonObject progress = store.examProgress.get(r.get("task_id"));
        taskInfo.addProperty("completed", progress == null ? "0" : str(progress, "completed"));
        data.add("task_info", taskInfo);
        return Reply.ok(data);
    }

    private static Reply videos(Store store, Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject video : Routes.objects(store.list("videos"))) {
            boolean period = r.get("period_id").isEmpty() || "0".equals(r.get("period_id"))
                    || str(video, "period_id").equals(r.get("period_id"));
            boolean type = r.get("type_id").isEmpty() || "0".equals(r.get("type_id"))
                    || str(video, "type_id").equals(r.get("type_id"));
            if (period && type) {
                list.add(video);
            }
        }
        int page = Math.max(1, r.getInt("page", 1));
        int size = 10;
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            slice.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("name_page", page * size < list.size() ? String.valueOf(page + 1) : "");
        data.addProperty("no_data", slice.size() == 0 ? "1" : "0");
        data.add("video_list", slice);
        return Reply.ok(data);
    }

    private static Reply saveDubbing(Store store, JsonObject user, Request r) {
        JsonObject video = store.find("videos", "videoKey", r.get("video_key"));
        if (video == null) {
            return Reply.fail("6001", "视频不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("user_id", str(user, "id"));
        record.addProperty("videoKey", r.get("video_key"));
        record.addProperty("title", str(video, "title"));
        record.addProperty("imgpath", str(video, "imgpath"));
        record.addProperty("average", r.get("average"));
        record.addProperty("dub_file_key", r.get("dub_file_key"));
        record.addProperty("dub_subtitle_score", r.get("dub_subtitle_score"));
        record.addProperty("created", Routes.now());
        record.addProperty("free", num(video, "free"));
        store.dubRecords.add(record);
        return Reply.ok(str(record, "id"));
    }
}
