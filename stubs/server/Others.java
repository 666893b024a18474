package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Compositions and dubbing (with its cloud storage steps); the mock exams are in Exams.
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
                return video == null ? Reply.fail("6001", "视频不存在") : Reply.ok(withUrls(video, r));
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
                        return Reply.ok(dubRecord(store, record, r));
                    }
                }
                return Reply.fail("6002", "配音记录不存在");
            }
            case "api/v1/video/dubbing/save":
                return saveDubbing(store, user, r);
            case "api/v1/cloud/storages":
                return Storage.storages(store, r);
            case "api/v1/cloud/token":
                return Storage.token(store, user, r);
            default:
                return Exams.route(store, user, r);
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

    private static Reply videos(Store store, Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject video : Routes.objects(store.list("videos"))) {
            boolean period = r.get("period_id").isEmpty() || "0".equals(r.get("period_id"))
                    || str(video, "period_id").equals(r.get("period_id"));
            boolean type = r.get("type_id").isEmpty() || "0".equals(r.get("type_id"))
                    || str(video, "type_id").equals(r.get("type_id"));
            if (period && type) {
                list.add(withUrls(video, r));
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

    /** The fields of a seed video that name its media files ("data/NAME"). */
    private static final String[] MEDIA_FIELDS = {"orgPath", "vocalremovePath", "audioPath", "imgpath"};

    /** A copy of the video whose media paths are full urls on this server. */
    static JsonObject withUrls(JsonObject video, Request r) {
        JsonObject copy = video.deepCopy();
        for (String field : MEDIA_FIELDS) {
            String path = str(video, field);
            if (path.startsWith("data/")) {
                copy.addProperty(field, r.baseUrl() + path);
            }
        }
        return copy;
    }

    /** 1x1 PNG, the picture of every video */
    private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * A seed video's media file named by the path after data/: a picture, or for the video and
     * its sound tracks a tone as long as its lines whose pitch follows the file's name; null for
     * other names.
     */
    static Reply videoMedia(Store store, String key) {
        for (JsonObject video : Routes.objects(store.list("videos"))) {
            for (String field : MEDIA_FIELDS) {
                if (("data/" + key).equals(str(video, field))) {
                    if ("imgpath".equals(field)) {
                        return Reply.bytes("image/png", PICTURE);
                    }
                    // as long as the video's lines run
                    int millis = 1000;
                    for (JsonObject line : Routes.objects(video.getAsJsonArray("videoSubtitleList"))) {
                        millis = Math.max(millis, num(line, "endTime"));
                    }
                    return Reply.bytes(key.endsWith(".mp4") ? "video/mp4" : "audio/mpeg",
                            Exams.tone(300 + Math.abs(key.hashCode() % 500), millis));
                }
            }
        }
        return null;
    }

    /**
     * A saved dubbing: the video's key, the uploaded file's address and each line's score
     * (dub_subtitle_score: [{score, vsubtitle_id, test_result}]); the average is that of every
     * line of the video, a line not scored counting 0.
     */
    private static Reply saveDubbing(Store store, JsonObject user, Request r) {
        JsonObject video = store.find("videos", "videoKey", r.get("video_key"));
        if (video == null) {
            return Reply.fail("6001", "视频不存在");
        }
        String dubUrl = Storage.objectUrl(store, r, r.get("dub_file_key"));
        if (dubUrl == null) {
            return Reply.fail("6004", "配音文件没有上传");
        }
        JsonArray lines;
        try {
            lines = com.google.gson.JsonParser.parseString(r.get("dub_subtitle_score")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("6005", "配音得分无法读取");
        }
        JsonArray scores = new JsonArray();
        double sum = 0;
        for (JsonObject subtitle : Routes.objects(video.getAsJsonArray("videoSubtitleList"))) {
            String score = "0";
            for (JsonObject line : Routes.objects(lines)) {
                if (str(line, "vsubtitle_id").equals(str(subtitle, "vsubtitleId"))) {
                    score = str(line, "score");
                }
            }
            double value;
            try {
                value = Math.max(0, Math.min(100, Double.parseDouble(score)));
            } catch (NumberFormatException e) {
                value = 0;
            }
            sum += value;
            JsonObject sentence = new JsonObject();
            sentence.addProperty("vsubtitle_id", str(subtitle, "vsubtitleId"));
            sentence.addProperty("score", String.valueOf(value));
            scores.add(sentence);
        }
        int count = Math.max(1, scores.size());
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("user_id", str(user, "id"));
        record.addProperty("videoKey", r.get("video_key"));
        record.addProperty("title", str(video, "title"));
        record.addProperty("imgpath", str(video, "imgpath"));
        record.addProperty("average", String.valueOf(Math.round(sum / count * 10) / 10.0));
        record.addProperty("dub_file_key", r.get("dub_file_key"));
        record.addProperty("dub_url", dubUrl);
        record.add("sentences", scores);
        record.addProperty("created", Routes.now());
        record.addProperty("free", num(video, "free"));
        store.dubRecords.add(record);
        return Reply.ok(str(record, "id"));
    }

    /**
     * One saved dubbing as the record screen reads it (ResultEntity): the video (its address and
     * that of its sound track, to download), the user's dubbing to play over it, the lines'
     * scores, and the video key to dub it again.
     */
    private static JsonObject dubRecord(Store store, JsonObject record, Request r) {
        JsonObject video = store.find("videos", "videoKey", str(record, "videoKey"));
        JsonObject urls = video == null ? new JsonObject() : withUrls(video, r);
        JsonObject data = new JsonObject();
        data.addProperty("videoId", str(record, "videoKey"));
        data.addProperty("dubbingId", str(record, "videoKey"));
        data.addProperty("videoKey", str(record, "videoKey"));
        data.addProperty("userId", str(record, "user_id"));
        data.addProperty("title", str(record, "title"));
        data.addProperty("duration", str(video, "duration"));
        data.addProperty("imgPath", str(urls, "imgpath"));
        data.addProperty("orgPath", str(urls, "orgPath"));
        data.addProperty("orgVideoUrl", str(urls, "orgPath"));
        data.addProperty("videoPath", str(urls, "orgPath"));
        data.addProperty("drySoundUrl", str(urls, "audioPath"));
        data.addProperty("audioPath", str(urls, "audioPath"));
        data.addProperty("dubbingFileUrl", str(record, "dub_url"));
        data.addProperty("recordPath", str(record, "dub_url"));
        data.addProperty("free", num(record, "free"));
        data.addProperty("freeFlag", num(record, "free"));
        data.add("sentenceList", record.getAsJsonArray("sentences"));
        return data;
    }

    /** A dubbing homework type's content: {category, content: {video_info}} of its video. */
    static JsonObject dubbingJob(Store store, Request r, JsonObject category) {
        JsonObject video = store.find("videos", "videoKey", str(category, "video_key"));
        if (video == null) {
            return null;
        }
        JsonObject info = withUrls(video, r);
        info.remove("videoSubtitleList");
        JsonObject content = new JsonObject();
        content.add("video_info", info);
        JsonObject data = new JsonObject();
        data.addProperty("category", str(category, "category"));
        data.addProperty("name", str(category, "name"));
        data.add("content", content);
        return data;
    }
}
