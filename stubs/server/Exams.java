package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Mock exams: the filter's conditions and areas, the albums and their papers, each paper in its
 * old (v0 tree) and new (v1 pages) form, publishing and starting a task, the answers submitted
 * page by page, the scores, the records and the report, and the papers' audio.
 * <p>
 * A paper of the seed ("exam_papers") has sections, each with its tips and items; an item is a
 * choice (scored against its key letter), a fill (scored against its key text, case and spaces
 * ignored) or a spoken answer (scored from the evaluation's result: the score sent with the
 * answer, else the overall score of its record that the evaluation service kept, else 0). A paper's id above 30001000
 * makes it a v1 paper for the app. Audio is named "tone:HZ" in the seed and served as a short
 * WAV tone whose file name is the checksum the app checks.
 */
final class Exams {

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final String MEDIA = "exam/media/";
    /** the seconds a task may take from its publishing to its end */
    private static final long TASK_DAYS_SECONDS = 7L * 24 * 3600;
    /** file name to bytes of the audio and pictures served */
    private static final Map<String, byte[]> MEDIA_FILES = new HashMap<>();

    private Exams() {
    }

    /** The papers' audio and pictures, before the log-in check (downloads carry no token). */
    static Reply media(String name) {
        byte[] bytes;
        synchronized (MEDIA_FILES) {
            bytes = MEDIA_FILES.get(name);
        }
        if (bytes == null) {
            return null;
        }
        return Reply.bytes(name.endsWith(".png") ? "image/png" : "audio/wav", bytes);
    }

    /** An evaluation's result as the evaluation service keeps it (record_id, overall 0-100). */
    static Reply evaluation(Store store, Request r) {
        if (r.get("record_id").isEmpty()) {
            return Reply.fail("8003", "没有评测记录");
        }
        store.evaluations.put(r.get("record_id"), Math.max(0, Math.min(100, r.getInt("overall", 0))));
        return Reply.ok(r.get("record_id"));
    }

    static Reply route(Store store, JsonObject user, Request r) {
        collectDue(store);
        switch (r.path) {
            case "api/exam/conditions":
                return Reply.ok(store.object("exam_conditions"));
            case "examination/pager/screening":
                return screening(store, user);
            case "examination/pager/filter": {
                JsonArray list = new JsonArray();
                for (JsonObject paper : filtered(store, user, r)) {
                    list.add(paperItem(store, user, paper));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                data.addProperty("total", list.size());
                return Reply.ok(data);
            }
            case "examination/album/list":
                return albums(store, user, r);
            case "examination/album/papers": {
                JsonArray list = new JsonArray();
                for (JsonObject paper : Routes.objects(store.list("exam_papers"))) {
                    if (str(paper, "album_id").equals(r.get("album_id"))) {
                        list.add(paperItem(store, user, paper));
                    }
                }
                return Reply.ok(list);
            }
            case "api/exam/summary":
            case "examination/pager/summary":
                return summary(store, user, r);
            case "examination/pager/transcript": {
                JsonObject task = taskOfResult(store, user, r.get("result_id"));
                return task == null ? Reply.fail("8002", "成绩单不存在") : Reply.ok(report(store, user, task, true));
            }
            case "examination/pager/view":
                return paperView(store, r, false);
            case "exam/newpaper/view":
                return paperView(store, r, true);
            case "examination/task/publish":
                return publish(store, user, r);
            case "examination/task/start":
                return start(store, user, r);
            case "api/exam/task":
            case "examination/task":
                return submit(store, user, r);
            case "examination/pager/unfinishedPaper":
            case "examination/pager/completedPaper":
                return records(store, user, r.path.endsWith("completedPaper"));
            case "student/pager/haveScore": {
                JsonObject task = taskOfResult(store, user, r.get("result_id"));
                return task == null ? Reply.fail("8002", "记录不存在") : Reply.ok(record(store, task));
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ list and filter

    private static Reply screening(Store store, JsonObject user) {
        JsonObject data = new JsonObject();
        JsonObject cur = new JsonObject();
        JsonArray area = new JsonArray();
        if (!str(user, "exam_area").isEmpty()) {
            area.add(str(user, "exam_area"));
        }
        cur.add("area", area);
        data.add("cur_condition", cur);
        JsonObject dic = new JsonObject();
        dic.add("area", store.list("exam_areas"));
        data.add("dic_condition", dic);
        int unfinished = 0;
        for (JsonObject task : store.examProgress.values()) {
            if (str(task, "user_id").equals(str(user, "id")) && !"1".equals(str(task, "completed"))) {
                unfinished++;
            }
        }
        data.addProperty("has_unfinished", unfinished > 0 ? 1 : 0);
        return Reply.ok(data);
    }

    /**
     * The papers of the listening kind asked for (type_speak_listen) that meet each condition
     * given: area, grade and type by value (0 all), status 1 not done yet and 2 done.
     */
    private static List<JsonObject> filtered(Store store, JsonObject user, Request r) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject paper : Routes.objects(store.list("exam_papers"))) {
            if (!r.get("type_speak_listen").isEmpty()
                    && !str(paper, "type_speak_listen").equals(r.get("type_speak_listen"))) {
                continue;
            }
            if (!matches(paper, "area", r.get("area")) || !matches(paper, "grade", r.get("grade"))
                    || !matches(paper, "type", r.get("type"))) {
                continue;
            }
            boolean done = completedTask(store, user, str(paper, "paper_id")) != null;
            String status = r.get("status");
            if ("1".equals(status) && done || "2".equals(status) && !done) {
                continue;
            }
            out.add(paper);
        }
        return out;
    }

    private static boolean matches(JsonObject paper, String key, String value) {
        return value.isEmpty() || "0".equals(value) || str(paper, key).equals(value);
    }

    private static Reply albums(Store store, JsonObject user, Request r) {
        List<JsonObject> papers = filtered(store, user, r);
        JsonArray list = new JsonArray();
        for (JsonObject album : Routes.objects(store.list("exam_albums"))) {
            int count = 0;
            for (JsonObject paper : papers) {
                if (str(paper, "album_id").equals(str(album, "id"))) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject item = album.deepCopy();
                item.addProperty("paperCount", String.valueOf(count));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    private static JsonObject paperItem(Store store, JsonObject user, JsonObject paper) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(paper, "paper_id"));
        item.addProperty("aname", str(paper, "name"));
        item.addProperty("tag", str(paper, "tag"));
        item.addProperty("completed", completedTask(store, user, str(paper, "paper_id")) != null ? "1" : "0");
        item.addProperty("is_vip", num(paper, "is_vip"));
        item.addProperty("free", num(paper, "free"));
        return item;
    }

    // ------------------------------------------------------------------ the paper

    private static List<JsonObject> sections(JsonObject paper) {
        JsonElement sections = paper == null ? null : paper.get("sections");
        return sections != null && sections.isJsonArray() ? Routes.objects(sections.getAsJsonArray())
                : new java.util.ArrayList<>();
    }

    private static List<JsonObject> items(JsonObject section) {
        JsonElement items = section.get("items");
        return items != null && items.isJsonArray() ? Routes.objects(items.getAsJsonArray())
                : new java.util.ArrayList<>();
    }

    private static double maxScore(JsonObject item) {
        try {
            return Double.parseDouble(str(item, "score"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The paper as the app reads it: the v0 tree or the v1 pages, as raw text. */
    private static Reply paperView(Store store, Request r, boolean v1) {
        JsonObject paper = store.find("exam_papers", "paper_id", r.get("id"));
        if (paper == null) {
            return Reply.fail("8001", "试卷不存在");
        }
        return Reply.ok(v1 ? pages(paper, r) : tree(paper, r));
    }

    private static JsonObject tree(JsonObject paper, Request r) {
        JsonObject root = new JsonObject();
        root.addProperty("id", str(paper, "paper_id"));
        root.addProperty("category", 0xAC);
        root.addProperty("name", str(paper, "name"));
        JsonArray sections = new JsonArray();
        for (JsonObject section : sections(paper)) {
            JsonObject node = new JsonObject();
            node.addProperty("id", str(section, "id"));
            node.addProperty("category", 0xAC);
            node.addProperty("name", str(section, "title"));
            JsonArray children = new JsonArray();
            if (!str(section, "tips").isEmpty()) {
                JsonObject tips = new JsonObject();
                tips.addProperty("id", str(section, "id") + "t");
                tips.addProperty("category", 0xAD);
                tips.addProperty("content", str(section, "tips"));
                tips.addProperty("audio_url", audioUrl(r, str(section, "audio")));
                children.add(tips);
            }
            for (JsonObject item : items(section)) {
                JsonObject node2 = new JsonObject();
                node2.addProperty("id", str(item, "id"));
                node2.addProperty("category", 0xAE);
                node2.addProperty("content", str(item, "qname"));
                node2.addProperty("audio_url", audioUrl(r, str(item, "audio")));
                node2.addProperty("wait_time", str(item, "wait_time"));
                node2.addProperty("answer_time", str(item, "answer_time"));
                node2.addProperty("is_audio", "speak".equals(str(item, "kind")) ? 1 : 0);
                if (item.has("options")) {
                    node2.add("options", item.get("options"));
                }
                children.add(node2);
            }
            node.add("children", children);
            sections.add(node);
        }
        root.add("children", sections);
        return root;
    }

    private static JsonObject pages(JsonObject paper, Request r) {
        JsonArray pageList = new JsonArray();
        JsonArray sounds = new JsonArray();
        int number = 0;
        for (JsonObject section : sections(paper)) {
            JsonArray page = new JsonArray();
            JsonObject title = new JsonObject();
            title.addProperty("id", str(section, "id"));
            title.addProperty("stitle_type", "14");
            title.addProperty("title", str(section, "title"));
            title.addProperty("pic", pictureUrl(r, str(section, "pic")));
            // display "0": shown on the page (any other value keeps the item hidden)
            title.addProperty("display", "0");
            page.add(title);
            if (!str(section, "tips").isEmpty()) {
                JsonObject tips = new JsonObject();
                tips.addProperty("id", str(section, "id") + "t");
                tips.addProperty("stitle_type", "1");
                tips.addProperty("title", str(section, "tips"));
                tips.addProperty("display", "0");
                String audio = audioUrl(r, str(section, "audio"));
                tips.addProperty("audio_url", audio);
                tips.addProperty("playnumber", audio.isEmpty() ? "0" : "1");
                tips.add("order_time", strings(audio.isEmpty() ? new String[0] : new String[]{"play_time"}));
                addSound(sounds, audio);
                page.add(tips);
            }
            for (JsonObject item : items(section)) {
                number++;
                JsonObject bean = new JsonObject();
                String audio = audioUrl(r, str(item, "audio"));
                bean.addProperty("id", str(item, "id"));
                bean.addProperty("stitle_type", "3");
                bean.addProperty("qname", str(item, "qname"));
                bean.addProperty("display", "0");
                bean.addProperty("flag_manually", "0");
                bean.addProperty("flag_auto", String.valueOf(number));
                bean.addProperty("audio_url", audio);
                bean.addProperty("playnumber", audio.isEmpty() ? "0" : "1");
                bean.addProperty("wait_time", str(item, "wait_time"));
                bean.addProperty("answer_time", str(item, "answer_time"));
                bean.addProperty("is_audio", "speak".equals(str(item, "kind")) ? 1 : 0);
                if ("speak".equals(str(item, "kind"))) {
                    bean.addProperty("answer", str(item, "answer"));
                }
                bean.add("order_time", strings(audio.isEmpty() ? new String[]{"wait_time", "answer_time"}
                        : new String[]{"play_time", "wait_time", "answer_time"}));
                JsonElement options = item.get("options");
                if (options != null && options.isJsonArray()) {
                    JsonArray selected = new JsonArray();
                    int i = 0;
                    for (JsonElement option : options.getAsJsonArray()) {
                        JsonObject choice = new JsonObject();
                        choice.addProperty("flag", String.valueOf((char) ('A' + i++)));
                        choice.addProperty("title", option.getAsString());
                        selected.add(choice);
                    }
                    bean.add("selected", selected);
                }
                addSound(sounds, audio);
                page.add(bean);
            }
            pageList.add(page);
        }
        JsonObject data = new JsonObject();
        data.add("paper_page_list", pageList);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", str(paper, "paper_id"));
        detail.addProperty("process_control", str(paper, "process_control").isEmpty() ? "0" : str(paper, "process_control"));
        data.add("paper_detail_data", detail);
        JsonObject prepare = new JsonObject();
        prepare.add("pic_urls", new JsonArray());
        prepare.add("sound_eng_urls", sounds);
        data.add("prepare_load_list", prepare);
        return data;
    }

    private static JsonArray strings(String[] values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static void addSound(JsonArray sounds, String url) {
        if (!url.isEmpty() && !sounds.contains(new com.google.gson.JsonPrimitive(url))) {
            sounds.add(url);
        }
    }

    /**
     * "tone:HZ" becomes the url of a one-second WAV tone at that pitch, named by the checksum the
     * app verifies (md5 of the md5 hex of the bytes); anything else is left as given.
     */
    static String audioUrl(Request r, String audio) {
        if (!audio.startsWith("tone:")) {
            return audio;
        }
        int hz;
        try {
            hz = Integer.parseInt(audio.substring(5).trim());
        } catch (NumberFormatException e) {
            return "";
        }
        byte[] wav = tone(hz);
        String name = md5(md5(wav).getBytes(StandardCharsets.UTF_8)) + ".wav";
        synchronized (MEDIA_FILES) {
            MEDIA_FILES.put(name, wav);
        }
        return r.baseUrl() + MEDIA + name;
    }

    /**
     * "colour:RRGGBB" becomes the url of a plain 320x200 PNG of that colour; anything else is left
     * as given.
     */
    static String pictureUrl(Request r, String pic) {
        if (!pic.startsWith("colour:")) {
            return pic;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 200,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics graphics = image.getGraphics();
            graphics.setColor(new java.awt.Color(Integer.parseInt(pic.substring(7).trim(), 16)));
            graphics.fillRect(0, 0, 320, 200);
            graphics.dispose();
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException | NumberFormatException e) {
            return "";
        }
        String name = md5(png.toByteArray()) + ".png";
        synchronized (MEDIA_FILES) {
            MEDIA_FILES.put(name, png.toByteArray());
        }
        return r.baseUrl() + MEDIA + name;
    }

    static byte[] tone(int hz) {
        return tone(hz, 1000);
    }

    /** The tone at hz lasting millis, as 8 kHz 16-bit mono WAV. */
    static byte[] tone(int hz, int millis) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value & 0xFFFF);
        writeShort(out, (value >>> 16) & 0xFFFF);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ tasks and answers

    private static JsonObject completedTask(Store store, JsonObject user, String paperId) {
        JsonObject found = null;
        for (JsonObject task : store.examProgress.values()) {
            if (str(task, "user_id").equals(str(user, "id")) && str(task, "paper_id").equals(paperId)
                    && "1".equals(str(task, "completed"))) {
                found = task;
            }
        }
        return found;
    }

    private static JsonObject openTask(Store store, JsonObject user, String paperId) {
        for (JsonObject task : store.examProgress.values()) {
            if (str(task, "user_id").equals(str(user, "id")) && str(task, "paper_id").equals(paperId)
                    && !"1".equals(str(task, "completed"))) {
                return task;
            }
        }
        return null;
    }

    private static JsonObject ownTask(Store store, JsonObject user, String taskId) {
        JsonObject task = store.examProgress.get(taskId);
        return task != null && str(task, "user_id").equals(str(user, "id")) ? task : null;
    }

    private static JsonObject taskOfResult(Store store, JsonObject user, String resultId) {
        for (JsonObject task : store.examProgress.values()) {
            if (str(task, "result_id").equals(resultId) && str(task, "user_id").equals(str(user, "id"))) {
                return task;
            }
        }
        return null;
    }

    /**
     * An open task of the paper is offered for resuming (is_old 1) unless ignore_old is 1, which
     * drops it and sets a new one. A task is due at enddate (yyyy-MM-dd HH:mm:ss) when that is
     * given, else a week on; etype is the exam's type (8 a timed exam the student can't stop).
     */
    private static Reply publish(Store store, JsonObject user, Request r) {
        String paperId = r.get("pager_id");
        JsonObject paper = store.find("exam_papers", "paper_id", paperId);
        if (paper == null) {
            return Reply.fail("8001", "试卷不存在");
        }
        JsonObject old = openTask(store, user, paperId);
        JsonObject data = new JsonObject();
        if (old != null && !"1".equals(r.get("ignore_old"))) {
            data.addProperty("task_id", str(old, "task_id"));
            data.addProperty("is_old", 1);
            return Reply.ok(data);
        }
        if (old != null) {
            store.examProgress.remove(str(old, "task_id"));
        }
        JsonObject task = new JsonObject();
        String taskId = store.nextId();
        task.addProperty("task_id", taskId);
        task.addProperty("result_id", store.nextId());
        task.addProperty("paper_id", paperId);
        task.addProperty("user_id", str(user, "id"));
        task.addProperty("aname", r.get("aname").isEmpty() ? str(paper, "name") : r.get("aname"));
        task.addProperty("created", Routes.now());
        long now = System.currentTimeMillis() / 1000;
        task.addProperty("end_time", r.get("enddate").isEmpty()
                ? TIME.format(new Date((now + TASK_DAYS_SECONDS) * 1000)) : r.get("enddate"));
        task.addProperty("etype", r.get("etype").isEmpty() ? str(paper, "etype") : r.get("etype"));
        task.addProperty("re_time", num(paper, "total_time"));
        task.addProperty("completed", "0");
        task.add("answers", new JsonObject());
        store.examProgress.put(taskId, task);
        data.addProperty("task_id", taskId);
        data.addProperty("is_old", 0);
        return Reply.ok(data);
    }

    /**
     * Resumes after the last answered question (last_problem and start_question_id both name the
     * first question not answered yet), with the time left.
     */
    private static Reply start(Store store, JsonObject user, Request r) {
        JsonObject task = ownTask(store, user, r.get("task_id"));
        if (task == null) {
            return Reply.fail("3001", "作业已被删除");
        }
        JsonObject paper = store.find("exam_papers", "paper_id", str(task, "paper_id"));
        JsonObject answers = task.getAsJsonObject("answers");
        String last = null;
        String next = null;
        for (JsonObject section : sections(paper)) {
            for (JsonObject item : items(section)) {
                if (answers.has(str(item, "id"))) {
                    last = str(item, "id");
                } else if (next == null) {
                    next = str(item, "id");
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result_id", str(task, "result_id"));
        if (last != null && next != null) {
            JsonObject lastProblem = new JsonObject();
            lastProblem.addProperty("id", next);
            data.add("last_problem", lastProblem);
        } else {
            data.add("last_problem", JsonNull.INSTANCE);
        }
        data.addProperty("start_question_id", next == null ? "" : next);
        data.addProperty("re_time", num(task, "re_time"));
        data.addProperty("result_end_time", str(task, "end_time"));
        data.addProperty("start_time", System.currentTimeMillis() / 1000);
        return Reply.ok(data);
    }

    /**
     * Stores the page's answers (answers[i][problem_id], answers[i][result], with the evaluation's
     * ids) and the time left; completed 1 closes the task and scores it.
     */
    private static Reply submit(Store store, JsonObject user, Request r) {
        JsonObject task = ownTask(store, user, r.get("task_id"));
        if (task == null) {
            return Reply.fail("3001", "作业已被删除");
        }
        JsonObject answers = task.getAsJsonObject("answers");
        for (int i = 0; r.params.containsKey("answers[" + i + "][problem_id]"); i++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", r.get("answers[" + i + "][result]"));
            answer.addProperty("score", r.get("answers[" + i + "][score]"));
            answer.addProperty("record_id", r.get("record_id"));
            answer.addProperty("request_id", r.get("request_id"));
            answers.add(r.get("answers[" + i + "][problem_id]"), answer);
        }
        if (!r.get("time").isEmpty()) {
            task.addProperty("re_time", r.getInt("time", num(task, "re_time")));
        }
        if ("1".equals(r.get("completed"))) {
            task.addProperty("completed", "1");
            task.addProperty("submitted", Routes.now());
        }
        return Reply.ok(r.get("task_id"));
    }

    /**
     * When a task's end time has come the paper is collected: the task is closed with the answers
     * it has, submitted at its end time.
     */
    private static void collectDue(Store store) {
        String now = TIME.format(new Date());
        for (JsonObject task : store.examProgress.values()) {
            if (!"1".equals(str(task, "completed")) && str(task, "end_time").compareTo(now) <= 0) {
                task.addProperty("completed", "1");
                task.addProperty("submitted", str(task, "end_time"));
            }
        }
    }

    /** One item's score from the stored answer: choices and fills by key, spoken by evaluation. */
    private static double score(Store store, JsonObject item, JsonObject answer) {
        if (answer == null) {
            return 0;
        }
        double max = maxScore(item);
        String result = str(answer, "result").trim();
        switch (str(item, "kind")) {
            case "choice":
                return result.equalsIgnoreCase(str(item, "key").trim()) ? max : 0;
            case "fill":
                return normalize(result).equals(normalize(str(item, "key"))) ? max : 0;
            default: {
                String evaluated = str(answer, "score");
                if (!evaluated.isEmpty()) {
                    try {
                        return Math.max(0, Math.min(max, Double.parseDouble(evaluated) * max / 100.0));
                    } catch (NumberFormatException ignored) {
                        // falls through to the kept evaluation
                    }
                }
                Integer overall = store.evaluations.get(str(answer, "record_id"));
                return overall == null ? 0 : overall * max / 100.0;
            }
        }
    }

    private static String normalize(String text) {
        return text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------ summary, report, records

    private static Reply summary(Store store, JsonObject user, Request r) {
        JsonObject paper = store.find("exam_papers", "paper_id", r.get("paper_id"));
        if (paper == null) {
            return Reply.fail("8001", "试卷不存在");
        }
        JsonObject task = "0".equals(r.get("task_id")) || r.get("task_id").isEmpty()
                ? openTask(store, user, str(paper, "paper_id")) : ownTask(store, user, r.get("task_id"));
        if (task == null) {
            task = new JsonObject();
            task.addProperty("paper_id", str(paper, "paper_id"));
            task.addProperty("aname", str(paper, "name"));
            task.add("answers", new JsonObject());
        }
        return Reply.ok(report(store, user, task, false));
    }

    /**
     * The paper's totals and its sections. For the answer home (scored false) a section is
     * completed 1 when all its questions have answers, else 2 (not done); for the report (scored
     * true) each section carries the points earned and the paper the sum.
     */
    private static JsonObject report(Store store, JsonObject user, JsonObject task, boolean scored) {
        JsonObject paper = store.find("exam_papers", "paper_id", str(task, "paper_id"));
        JsonObject answers = task.has("answers") ? task.getAsJsonObject("answers") : new JsonObject();
        JsonArray categories = new JsonArray();
        double total = 0;
        double mine = 0;
        int questions = 0;
        for (JsonObject section : sections(paper)) {
            double sectionMax = 0;
            double sectionScore = 0;
            int answered = 0;
            List<JsonObject> items = items(section);
            for (JsonObject item : items) {
                sectionMax += maxScore(item);
                JsonObject answer = answers.has(str(item, "id")) ? answers.getAsJsonObject(str(item, "id")) : null;
                if (answer != null) {
                    answered++;
                }
                sectionScore += score(store, item, answer);
            }
            total += sectionMax;
            mine += sectionScore;
            questions += items.size();
            JsonObject category = new JsonObject();
            category.addProperty("category", str(section, "id"));
            category.addProperty("name", str(section, "title"));
            category.addProperty("quantity", items.size());
            category.addProperty("score", format(sectionScore));
            category.addProperty("total_score", format(sectionMax));
            category.addProperty("completed", scored ? 0 : answered == items.size() && !items.isEmpty() ? 1 : 2);
            categories.add(category);
        }
        JsonObject data = new JsonObject();
        JsonObject paperInfo = new JsonObject();
        paperInfo.addProperty("id", str(paper, "paper_id"));
        paperInfo.addProperty("aname", str(paper, "name"));
        paperInfo.addProperty("my_score", format(mine));
        paperInfo.addProperty("total_time", num(paper, "total_time"));
        paperInfo.addProperty("total_score", total);
        paperInfo.addProperty("category", 1);
        paperInfo.addProperty("now_time", Routes.now());
        paperInfo.addProperty("total_question", questions);
        paperInfo.addProperty("score_status", "1".equals(str(task, "completed")) ? 1 : 0);
        paperInfo.addProperty("vip_need", num(paper, "is_vip") == 0 ? 1 : 0);
        paperInfo.addProperty("memo", "");
        data.add("paper", paperInfo);
        data.add("category", categories);
        data.addProperty("is_vip", num(user, "vip_state"));
        JsonObject taskDates = new JsonObject();
        taskDates.addProperty("resultdate", str(task, "submitted"));
        taskDates.addProperty("resultdateEnd", "1".equals(str(task, "completed")) ? "1" : "0");
        data.add("task", taskDates);
        JsonObject taskInfo = new JsonObject();
        taskInfo.addProperty("id", str(task, "task_id"));
        taskInfo.addProperty("aname", str(task, "aname"));
        taskInfo.addProperty("etype", str(task, "etype").isEmpty() ? str(paper, "etype") : str(task, "etype"));
        taskInfo.addProperty("user_id", str(user, "id"));
        data.add("task_info", taskInfo);
        return data;
    }

    private static Reply records(Store store, JsonObject user, boolean completed) {
        JsonArray list = new JsonArray();
        for (JsonObject task : store.examProgress.values()) {
            if (str(task, "user_id").equals(str(user, "id")) && "1".equals(str(task, "completed")) == completed) {
                list.add(record(store, task));
            }
        }
        return Reply.ok(list);
    }

    /** A record of the list: submitted tasks are scored at once, so their status is 1. */
    private static JsonObject record(Store store, JsonObject task) {
        JsonObject report = report(store, null, task, true);
        JsonObject paper = report.getAsJsonObject("paper");
        boolean done = "1".equals(str(task, "completed"));
        JsonObject record = new JsonObject();
        record.addProperty("task_id", str(task, "task_id"));
        record.addProperty("result_id", str(task, "result_id"));
        record.addProperty("paper_id", str(task, "paper_id"));
        record.addProperty("astring", str(task, "aname"));
        record.addProperty("exa_enddate", done ? str(task, "submitted") : str(task, "end_time"));
        record.addProperty("score_status", done ? 1 : 0);
        record.addProperty("score", done ? str(paper, "my_score") : "-.-");
        record.addProperty("total_score", paper.get("total_score").getAsDouble());
        return record;
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * The report of the user's result as the transcript gives it, for the report page; null when
     * the user has none of that id.
     */
    static JsonObject transcript(Store store, JsonObject user, String resultId) {
        JsonObject task = taskOfResult(store, user, resultId);
        return task == null ? null : report(store, user, task, true);
    }
}
