package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Homework: the class's tasks, one result per student and task holding the answers given, the
 * state and score of each question type, and the records built from them.
 */
final class Tasks {

    private Tasks() {
    }

    static Reply route(Store store, JsonObject user, Request r) {
        switch (r.path) {
            case "api/task/unfinished":
                return unfinished(store, user, Math.max(1, r.getInt("page", 1)));
            case "api/task/unstarted":
                return unstarted(store, user);
            case "api/task/finished":
                return finished(store, user, Math.max(1, r.getInt("page", 1)));
            case "api/task/detail":
                return detail(store, user, r.get("result_id"), r);
            case "api/task/job-detail":
                return jobDetail(store, user, r);
            case "api/task/answer-cache":
                return answerCache(store, user, r);
            case "api/task/answer":
                return answer(store, user, r);
            case "api/task/category/submit":
                return submitCategory(store, user, r);
            case "api/task/submit":
                return submitAll(store, user, r);
            case "api/task/redo-homework":
                return redo(store, user, r);
            case "api/task/record/detail":
            case "api/task/record/dubbing":
                return recordDetail(store, user, r);
            case "api/task/record/composition":
                return jobDetail(store, user, r);
            case "api/task/paper-state":
                return paperState(store, user, r);
            case "api/task/wrong/list":
                return wrongList(store, user, r);
            case "api/task/wrong/detail":
                return wrongDetail(store, user, r);
            case "api/task/wrong/reasons":
                return Reply.ok(store.list("wrong_reasons"));
            case "api/task/wrong/reason":
                store.wrongReasons.put(r.get("result_id") + "/" + r.get("qid"), r.get("reason"));
                return Reply.ok(true);
            default:
                return null;
        }
    }

    /** The tasks given to the user's class. */
    static List<JsonObject> tasksOf(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : Routes.objects(store.list("tasks"))) {
            if (!str(user, "class_id").isEmpty() && str(task, "class_id").equals(str(user, "class_id"))) {
                out.add(task);
            }
        }
        return out;
    }

    /** The user's result of a task, made when first asked for; null when the task isn't theirs. */
    static JsonObject resultOfTask(Store store, JsonObject user, String taskId) {
        for (JsonObject result : store.results.values()) {
            if (str(result, "task_id").equals(taskId) && str(result, "user_id").equals(str(user, "id"))) {
                return result;
            }
        }
        for (JsonObject task : tasksOf(store, user)) {
            if (str(task, "task_id").equals(taskId)) {
                JsonObject result = new JsonObject();
                result.addProperty("result_id", store.nextId());
                result.addProperty("task_id", taskId);
                result.addProperty("user_id", str(user, "id"));
                result.addProperty("started", 0);
                result.addProperty("completed", 0);
                result.addProperty("redo", 0);
                result.add("answers", new JsonObject());
                result.add("states", new JsonObject());
                store.results.put(str(result, "result_id"), result);
                return result;
            }
        }
        return null;
    }

    static JsonObject result(Store store, JsonObject user, String resultId) {
        JsonObject result = store.results.get(resultId);
        return result != null && str(result, "user_id").equals(str(user, "id")) ? result : null;
    }

    /**
     * The user's practice of a lesson, which the lesson screens answer as a homework named by the
     * lesson's id: its answers and the states of its types, made when first asked for; null when
     * no lesson has that id.
     */
    private static JsonObject practice(Store store, JsonObject user, String lessonId) {
        if (Practice.unitOf(store, lessonId) == null) {
            return null;
        }
        return store.practices.computeIfAbsent(str(user, "id") + "/" + lessonId, key -> {
            JsonObject practice = new JsonObject();
            practice.addProperty("result_id", lessonId);
            practice.add("answers", new JsonObject());
            practice.add("states", new JsonObject());
            return practice;
        });
    }

    private static JsonObject taskOf(Store store, JsonObject result) {
        return store.find("tasks", "task_id", str(result, "task_id"));
    }

    private static boolean pastDue(JsonObject task) {
        return str(task, "end_date").compareTo(Routes.now()) < 0;
    }

    /** When the task opens to the students: its start_date, else when it was given. */
    private static String startOf(JsonObject task) {
        return str(task, "start_date").isEmpty() ? str(task, "created") : str(task, "start_date");
    }

    /** A task whose start time has not come yet: listed apart, and it can't be opened. */
    static boolean notStarted(JsonObject task) {
        return task != null && startOf(task).compareTo(Routes.now()) > 0;
    }

    /** The tasks open now and not finished by the user, past due or not. */
    private static Reply unfinished(Store store, JsonObject user, int page) {
        JsonArray started = new JsonArray();
        for (JsonObject task : tasksOf(store, user)) {
            JsonObject result = resultOfTask(store, user, str(task, "task_id"));
            if (!notStarted(task) && num(result, "completed") == 0) {
                started.add(startedBean(task, result));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allcount", started.size());
        // one page holds everything: later pages are empty
        data.add("started", page == 1 ? started : new JsonArray());
        data.add("no_start", new JsonArray());
        return Reply.ok(data);
    }

    private static JsonObject startedBean(JsonObject task, JsonObject result) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", num(result, "result_id"));
        bean.addProperty("task_id", num(task, "task_id"));
        bean.addProperty("astring", str(task, "astring"));
        bean.addProperty("category", categoryIds(task));
        bean.addProperty("created", str(task, "created"));
        bean.addProperty("end_date", str(task, "end_date"));
        bean.addProperty("allow", 1);
        bean.addProperty("isCui", 0);
        bean.addProperty("is_return", num(result, "redo"));
        bean.addProperty("pager_id", "0");
        bean.addProperty("past_due", pastDue(task) ? 1 : 0);
        bean.addProperty("curr", doneCount(result));
        bean.addProperty("total", categories(task).size());
        return bean;
    }

    private static String categoryIds(JsonObject task) {
        StringBuilder out = new StringBuilder();
        for (JsonObject category : categories(task)) {
            out.append(out.length() == 0 ? "" : ",").append(str(category, "category"));
        }
        return out.toString();
    }

    static List<JsonObject> categories(JsonObject task) {
        return Routes.objects(task == null ? null : task.getAsJsonArray("categories"));
    }

    private static int doneCount(JsonObject result) {
        int done = 0;
        for (Map.Entry<String, JsonElement> e : result.getAsJsonObject("states").entrySet()) {
            if (num(e.getValue().getAsJsonObject(), "state") == 1) {
                done++;
            }
        }
        return done;
    }

    private static Reply unstarted(Store store, JsonObject user) {
        JsonArray groups = new JsonArray();
        for (JsonObject task : tasksOf(store, user)) {
            JsonObject result = resultOfTask(store, user, str(task, "task_id"));
            if (!notStarted(task) || num(result, "completed") == 1) {
                continue;
            }
            String date = startOf(task).length() >= 10 ? startOf(task).substring(0, 10) : startOf(task);
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (str(g.getAsJsonObject(), "date").equals(date)) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("date", date);
                group.add("data", new JsonArray());
                groups.add(group);
            }
            JsonObject bean = startedBean(task, result);
            bean.addProperty("start_date", startOf(task));
            group.getAsJsonArray("data").add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("allcount", groups.size());
        data.add("started", new JsonArray());
        data.add("no_start", groups);
        return Reply.ok(data);
    }

    /** Records per page of the finished list (FinishWorkPresenter's page size). */
    private static final int FINISHED_PAGE = 20;

    private static Reply finished(Store store, JsonObject user, int page) {
        JsonArray list = new JsonArray();
        for (JsonObject result : store.results.values()) {
            if (!str(result, "user_id").equals(str(user, "id")) || num(result, "completed") != 1) {
                continue;
            }
            JsonObject task = taskOf(store, result);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", str(result, "result_id"));
            bean.addProperty("astring", str(task, "astring"));
            bean.addProperty("category", categoryIds(task));
            bean.addProperty("completed", "1");
            bean.addProperty("correct_status", "1");
            bean.addProperty("countDown", "0");
            // when it was handed in (the record shows it as 完成时间)
            bean.addProperty("exaEnddate", str(result, "finished_at"));
            bean.addProperty("memo", str(task, "memo"));
            bean.addProperty("pagerId", "0");
            bean.addProperty("score", str(result, "score"));
            bean.addProperty("scoreStatus", "1");
            bean.addProperty("startDate", str(task, "created"));
            bean.addProperty("totalScore", "100");
            list.add(bean);
        }
        // pages of FINISHED_PAGE records; a page shorter than pageSize tells the app it is the last
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * FINISHED_PAGE; i < Math.min(list.size(), page * FINISHED_PAGE); i++) {
            slice.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", FINISHED_PAGE);
        data.add("data", slice);
        return Reply.ok(data);
    }

    private static Reply detail(Store store, JsonObject user, String resultId, Request r) {
        JsonObject result = result(store, user, resultId);
        if (result == null) {
            return Reply.fail("3001", "作业已结束");
        }
        JsonObject task = taskOf(store, result);
        if (pastDue(task) && num(result, "completed") == 0) {
            return Reply.fail("3001", "作业已结束");
        }
        if (notStarted(task)) {
            return Reply.fail("3004", "作业还未开始");
        }
        result.addProperty("started", 1);
        JsonObject data = new JsonObject();
        JsonObject taskBean = new JsonObject();
        taskBean.addProperty("id", num(result, "result_id"));
        taskBean.addProperty("task_id", num(task, "task_id"));
        taskBean.addProperty("astring", str(task, "astring"));
        taskBean.addProperty("completed", num(result, "completed"));
        taskBean.addProperty("redo_number", String.valueOf(num(result, "redo")));
        taskBean.addProperty("result_require", str(task, "result_require"));
        data.add("task", taskBean);
        JsonArray categories = new JsonArray();
        for (JsonObject category : categories(task)) {
            JsonObject state = result.getAsJsonObject("states").getAsJsonObject(str(category, "category"));
            JsonObject bean = new JsonObject();
            bean.addProperty("category", num(category, "category"));
            bean.addProperty("name", str(category, "name"));
            bean.addProperty("memo", str(category, "memo"));
            bean.addProperty("quantity", Routes.objects(category.getAsJsonArray("content")).size());
            bean.addProperty("score", state == null ? "" : str(state, "score"));
            bean.addProperty("state", state == null ? 0 : num(state, "state"));
            bean.addProperty("task_id", str(task, "task_id"));
            bean.addProperty("correct_status", "1");
            categories.add(bean);
        }
        data.add("category", categories);
        data.add("urls", audioUrls(r, task));
        return Reply.ok(data);
    }

    private static JsonObject category(Store store, JsonObject result, String category) {
        for (JsonObject c : categories(taskOf(store, result))) {
            if (str(c, "category").equals(category)) {
                return c;
            }
        }
        return null;
    }

    /** The questions of one type: data.content is a list of groups of question lists. */
    private static Reply jobDetail(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        JsonObject category = result == null ? null : category(store, result, r.get("category"));
        if (category == null) {
            return Reply.fail("3003", "没有这个题型");
        }
        JsonObject answers = answersOf(result, r.get("category"));
        if ("1".equals(r.get("detail"))) {
            // the answer details screen: the questions with the answers given, keys and explanations
            return Reply.ok(AnswerDetails.of(category, answers, r));
        }
        int type = num(category, "category");
        if (type == 1 || type == 2 || type == 3) {
            JsonObject data = new JsonObject();
            data.addProperty("category", type);
            data.addProperty("name", str(category, "name"));
            data.addProperty("redo_state", num(result, "redo"));
            data.addProperty("memo", str(category, "memo"));
            data.add("content", type == 3 ? passages(r, category) : readingItems(r, category));
            return Reply.ok(data);
        }
        JsonArray questions = new JsonArray();
        for (JsonObject q : Routes.objects(category.getAsJsonArray("content"))) {
            JsonObject copy = q.deepCopy();
            JsonElement answer = answers.get(str(q, "content_id"));
            if (answer != null) {
                copy.add("answer", answer);
            }
            questions.add(copy);
        }
        JsonArray group = new JsonArray();
        group.add(questions);
        JsonArray content = new JsonArray();
        content.add(group);
        JsonObject data = new JsonObject();
        data.addProperty("category", num(category, "category"));
        data.addProperty("name", str(category, "name"));
        data.addProperty("redo_state", num(result, "redo"));
        data.addProperty("memo", str(category, "memo"));
        data.add("content", content);
        JsonObject dubbing = str(category, "video_key").isEmpty() ? null : Others.dubbingJob(store, r, category);
        if (dubbing != null) {
            return Reply.ok(dubbing);
        }
        JsonObject shaped = Answering.jobData(r, num(category, "category"),
                Routes.objects(category.getAsJsonArray("content")));
        return Reply.ok(shaped != null ? shaped : data);
    }

    /**
     * Words and sentences to read (XSUnFinishWordEntity): id, the text, the text scored against,
     * the meaning and the model audio, a WAV the server makes from the seed's "tone:HZ".
     */
    private static JsonArray readingItems(Request r, JsonObject category) {
        JsonArray items = new JsonArray();
        for (JsonObject q : Routes.objects(category.getAsJsonArray("content"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(q, "content_id"));
            item.addProperty("astring", str(q, "qname"));
            item.addProperty("evaluation", str(q, "evaluation"));
            item.addProperty("sense", str(q, "meaning"));
            item.addProperty("sense1", str(q, "scene"));
            item.addProperty("sound_eng_url", Exams.audioUrl(r, str(q, "sound")));
            items.add(item);
        }
        return items;
    }

    /**
     * The passages of a text type: each with its name and paragraphs ("duan") of sentences (id,
     * text, text scored against, model audio).
     */
    private static JsonArray passages(Request r, JsonObject category) {
        JsonArray passages = new JsonArray();
        for (JsonObject pian : Routes.objects(category.getAsJsonArray("content"))) {
            JsonObject passage = new JsonObject();
            passage.addProperty("id", str(pian, "content_id"));
            passage.addProperty("pian_name", str(pian, "qname"));
            JsonArray duans = new JsonArray();
            for (JsonObject d : Routes.objects(pian.getAsJsonArray("duan"))) {
                JsonArray sentences = new JsonArray();
                for (JsonObject sent : Routes.objects(d.getAsJsonArray("sentence"))) {
                    JsonObject sentence = new JsonObject();
                    sentence.addProperty("id", str(sent, "id"));
                    sentence.addProperty("text", str(sent, "text"));
                    sentence.addProperty("evaluation", str(sent, "evaluation"));
                    sentence.addProperty("sound", Exams.audioUrl(r, str(sent, "sound")));
                    sentences.add(sentence);
                }
                JsonObject duan = new JsonObject();
                duan.add("sentence", sentences);
                duans.add(duan);
            }
            passage.add("duan", duans);
            passages.add(passage);
        }
        return passages;
    }

    /** The model audio of the task's reading types, which the app fetches before opening one. */
    private static JsonArray audioUrls(Request r, JsonObject task) {
        JsonArray urls = new JsonArray();
        for (JsonObject c : categories(task)) {
            for (JsonObject q : Routes.objects(c.getAsJsonArray("content"))) {
                if (!str(q, "sound").isEmpty()) {
                    urls.add(Exams.audioUrl(r, str(q, "sound")));
                }
                for (JsonObject d : Routes.objects(q.getAsJsonArray("duan"))) {
                    for (JsonObject sent : Routes.objects(d.getAsJsonArray("sentence"))) {
                        if (!str(sent, "sound").isEmpty()) {
                            urls.add(Exams.audioUrl(r, str(sent, "sound")));
                        }
                    }
                }
            }
        }
        return urls;
    }

    private static JsonObject answersOf(JsonObject result, String category) {
        JsonObject all = result.getAsJsonObject("answers");
        JsonObject answers = all.getAsJsonObject(category);
        if (answers == null) {
            answers = new JsonObject();
            all.add(category, answers);
        }
        return answers;
    }

    private static Reply answerCache(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        if (result == null) {
            result = practice(store, user, r.get("result_id"));
        }
        if (result == null) {
            return Reply.fail("3001", "作业已结束");
        }
        JsonArray list = new JsonArray();
        // the cache holds the answers of a type not yet submitted; a submitted type's are its record's
        JsonObject state = result.getAsJsonObject("states").getAsJsonObject(r.get("category"));
        if (state != null && num(state, "state") == 1) {
            return Reply.ok(list);
        }
        for (Map.Entry<String, JsonElement> e : answersOf(result, r.get("category")).entrySet()) {
            list.add(e.getValue());
        }
        return Reply.ok(list);
    }

    /** Stores question_and_answer[content_id] fields; answers the ids stored. */
    private static Reply answer(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        JsonObject practice = result == null ? practice(store, user, r.get("result_id")) : null;
        if (practice != null) {
            result = practice;
        } else if (result == null || pastDue(taskOf(store, result)) && num(result, "completed") == 0) {
            return Reply.fail("3001", "作业已结束");
        }
        String category = r.get("category");
        JsonObject answers = answersOf(result, category);
        JsonArray saved = new JsonArray();
        for (Map.Entry<String, String> e : r.startingWith("question_and_answer[").entrySet()) {
            String id = e.getKey().substring("question_and_answer[".length(), e.getKey().length() - 1);
            answers.add(id, Routes.parse(e.getValue()));
            JsonObject questions = category(store, result, category);
            if (questions != null) {
                Answering.check(num(questions, "category"), Routes.objects(questions.getAsJsonArray("content")),
                        id, answers.get(id));
            }
            saved.add(id);
        }
        if (r.params.containsKey("dubbing_uploadfile_url")) {
            answers.addProperty("dubbing_uploadfile_url", r.get("dubbing_uploadfile_url"));
            saved.add("dubbing_uploadfile_url");
        }
        result.addProperty("started", 1);
        result.addProperty("answered_at", Routes.now());
        return Reply.ok(saved);
    }

    /** The mean of the answers' scores of a type (answers with no score count as 100). */
    private static double scoreOf(JsonObject answers) {
        double sum = 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : answers.entrySet()) {
            if (!e.getValue().isJsonObject()) {
                continue;
            }
            String score = str(e.getValue().getAsJsonObject(), "score");
            double value;
            try {
                value = score.isEmpty() ? 100 : Double.parseDouble(score);
            } catch (NumberFormatException ex) {
                value = 0;
            }
            sum += value;
            n++;
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private static Reply submitCategory(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        JsonObject practice = result == null ? practice(store, user, r.get("result_id")) : null;
        if (practice != null) {
            // a lesson's type: its score is kept by the lesson and shows in the practice records
            double score = scoreOf(answersOf(practice, r.get("category")));
            JsonObject state = new JsonObject();
            state.addProperty("state", 1);
            state.addProperty("score", String.valueOf(score));
            practice.getAsJsonObject("states").add(r.get("category"), state);
            Practice.record(store, user, r.get("result_id"), r.get("category"), score,
                    answersOf(practice, r.get("category")));
            JsonObject data = new JsonObject();
            data.addProperty("isCompleteAll", false);
            data.addProperty("redo", 0);
            data.addProperty("totalScore", (int) Math.round(score));
            return Reply.ok(data);
        }
        if (result == null || pastDue(taskOf(store, result)) && num(result, "completed") == 0) {
            return Reply.fail("3001", "作业已结束");
        }
        List<String> categories = new ArrayList<>();
        if (r.get("category").isEmpty()) {
            for (JsonObject c : categories(taskOf(store, result))) {
                categories.add(str(c, "category"));
            }
        } else {
            categories.add(r.get("category"));
        }
        for (String category : categories) {
            JsonObject state = new JsonObject();
            state.addProperty("state", 1);
            state.addProperty("score", String.valueOf(AnswerDetails.score(category(store, result, category),
                    answersOf(result, category), scoreOf(answersOf(result, category)))));
            result.getAsJsonObject("states").add(category, state);
        }
        boolean all = doneCount(result) >= categories(taskOf(store, result)).size();
        JsonObject data = new JsonObject();
        data.addProperty("isCompleteAll", all);
        // 1: this is a redo of the task (the score screen then says the redo is done)
        data.addProperty("redo", num(result, "redo") > 0 ? 1 : 0);
        data.addProperty("totalScore", (int) Math.round(totalScore(result)));
        return Reply.ok(data);
    }

    private static double totalScore(JsonObject result) {
        double sum = 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : result.getAsJsonObject("states").entrySet()) {
            try {
                sum += Double.parseDouble(str(e.getValue().getAsJsonObject(), "score"));
            } catch (NumberFormatException ignored) {
                // no score yet
            }
            n++;
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private static Reply submitAll(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        if (result == null || pastDue(taskOf(store, result)) && num(result, "completed") == 0) {
            return Reply.fail("3001", "作业已结束");
        }
        if (doneCount(result) < categories(taskOf(store, result)).size()) {
            return Reply.fail("3002", "还有题型没有完成");
        }
        result.addProperty("completed", 1);
        result.addProperty("score", String.valueOf(totalScore(result)));
        result.addProperty("finished_at", Routes.now());
        return Reply.ok(XiaotServer.map("score", str(result, "score")));
    }

    private static Reply redo(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        if (result == null || pastDue(taskOf(store, result))) {
            return Reply.fail("3001", "作业已结束");
        }
        result.addProperty("completed", 0);
        result.addProperty("redo", num(result, "redo") + 1);
        result.add("states", new JsonObject());
        result.add("answers", new JsonObject());
        JsonObject task = taskOf(store, result);
        JsonObject data = new JsonObject();
        data.addProperty("result_id", str(result, "result_id"));
        data.addProperty("task_id", str(task, "task_id"));
        data.addProperty("name", str(task, "astring"));
        // the type asked for, else the first type of the task: the redo screen opens that one
        List<JsonObject> types = categories(task);
        data.addProperty("category", !r.get("category").isEmpty() ? r.getInt("category", 0)
                : types.isEmpty() ? 0 : num(types.get(0), "category"));
        return Reply.ok(data);
    }

    private static Reply recordDetail(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        if (result == null) {
            return Reply.fail("3001", "没有这条记录");
        }
        JsonObject task = taskOf(store, result);
        if (r.path.endsWith("dubbing")) {
            return Reply.ok(dubbingDetail(store, result, task, r));
        }
        List<JsonObject> types = categories(task);
        JsonObject data = new JsonObject();
        // XSCompleteWorkScoreDetailEntity: the task (its first type decides whether the record
        // shows as a dubbing), the types with their scores, and the video of a dubbing task
        JsonObject taskBean = new JsonObject();
        taskBean.addProperty("category", types.isEmpty() ? 0 : num(types.get(0), "category"));
        taskBean.addProperty("score", str(result, "score"));
        taskBean.addProperty("correct_status", 1);
        taskBean.addProperty("memo", str(task, "memo"));
        taskBean.addProperty("redo", task != null && !pastDue(task) ? 1 : 0);
        // the answers are published once the whole task is handed in, or at its end: resultdateEnd "1" then,
        // and resultdate is when they are at the latest
        String published = num(result, "completed") == 1 || task != null && pastDue(task) ? "1" : "0";
        taskBean.addProperty("resultdate", str(task, "end_date"));
        taskBean.addProperty("resultdateEnd", published);
        data.add("task", taskBean);
        JsonArray categories = new JsonArray();
        for (JsonObject c : types) {
            JsonObject state = result.getAsJsonObject("states").getAsJsonObject(str(c, "category"));
            JsonObject bean = new JsonObject();
            bean.addProperty("task_id", str(task, "task_id"));
            bean.addProperty("category", str(c, "category"));
            bean.addProperty("name", str(c, "name"));
            bean.addProperty("score", state == null ? "" : str(state, "score"));
            bean.addProperty("state", state == null ? "0" : str(state, "state"));
            bean.addProperty("correct_status", 1);
            bean.addProperty("resultdate", str(task, "end_date"));
            bean.addProperty("resultdateEnd", published);
            categories.add(bean);
        }
        data.add("category", categories);
        JsonObject video = videoOf(store, types, r);
        if (video != null) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"videoKey", "title", "imgpath", "orgPath"}) {
                info.addProperty(key, str(video, key));
            }
            info.addProperty("videoDesc", str(video, "videoDesc"));
            info.add("topicList", new JsonArray());
            data.add("video_info", info);
        }
        return Reply.ok(data);
    }

    /** The seed video of the task's dubbing type (its video_key), its media as full urls, or null. */
    private static JsonObject videoOf(Store store, List<JsonObject> types, Request r) {
        for (JsonObject c : types) {
            JsonObject video = str(c, "video_key").isEmpty() ? null : store.find("videos", "videoKey", str(c, "video_key"));
            if (video != null) {
                return Others.withUrls(video, r);
            }
        }
        return null;
    }

    /**
     * XSDubbingDetailEntity: the video of the dubbing type with its subtitles, each with the
     * student's score of it (answers by subtitle id), and the dubbing file sent.
     */
    private static JsonObject dubbingDetail(Store store, JsonObject result, JsonObject task, Request r) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject c : categories(task)) {
            if (r.get("category").isEmpty() || str(c, "category").equals(r.get("category"))) {
                types.add(c);
            }
        }
        JsonObject data = new JsonObject();
        JsonObject video = videoOf(store, types, r);
        String category = types.isEmpty() ? "0" : str(types.get(0), "category");
        JsonObject answers = answersOf(result, category);
        JsonObject content = new JsonObject();
        if (video != null) {
            JsonObject info = new JsonObject();
            info.addProperty("id", str(video, "videoKey"));
            info.addProperty("video_key", str(video, "videoKey"));
            info.addProperty("title", str(video, "title"));
            info.addProperty("duration", str(video, "duration"));
            info.addProperty("imgpath", str(video, "imgpath"));
            info.addProperty("org_path", str(video, "orgPath"));
            info.addProperty("audio_path", str(video, "audioPath"));
            JsonArray subtitles = new JsonArray();
            for (JsonObject line : Routes.objects(video.getAsJsonArray("videoSubtitleList"))) {
                JsonObject bean = new JsonObject();
                String id = str(line, "vsubtitleId");
                JsonElement given = answers.get(id);
                bean.addProperty("vsubtitle_id", id);
                bean.addProperty("eng_text", str(line, "content"));
                bean.addProperty("ch_text", str(line, "chText"));
                bean.addProperty("begin_time", num(line, "beginTime"));
                bean.addProperty("end_time", num(line, "endTime"));
                bean.addProperty("test_result", given == null ? "" : given.toString());
                bean.addProperty("score", given != null && given.isJsonObject()
                        ? str(given.getAsJsonObject(), "score") : "");
                subtitles.add(bean);
            }
            info.add("video_subtitle_list", subtitles);
            content.add("video_info", info);
        }
        data.add("content", content);
        String sent = str(answers, "dubbing_uploadfile_url");
        String uploaded = Storage.objectUrl(store, r, sent);
        data.addProperty("dubbing_file_url", uploaded == null ? sent : uploaded);
        return data;
    }

    private static Reply paperState(Store store, JsonObject user, Request r) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : r.startingWith("result_id[").entrySet()) {
            JsonObject result = result(store, user, e.getValue());
            if (result == null) {
                continue;
            }
            JsonObject state = new JsonObject();
            state.addProperty("result_id", str(result, "result_id"));
            state.addProperty("score", str(result, "score"));
            state.addProperty("score_status", num(result, "completed"));
            state.addProperty("count_down", 0);
            list.add(state);
        }
        return Reply.ok(list);
    }

    /** Page size of the wrong-question book (questions per page). */
    private static final int WRONG_PAGE = 20;

    /**
     * ErrorListEntity: the questions of the choice and completion types answered under 60, newest
     * result first, grouped by the day the homework was finished (else the day it was last
     * answered); offset (sent back by the app) counts the questions already given. List "1" (the
     * book) holds those with a wrong answer that has no reason yet, list "2" those whose wrong
     * answers all have their reasons.
     */
    private static Reply wrongList(Store store, JsonObject user, Request r) {
        List<JsonObject> wrong = new ArrayList<>();
        List<JsonObject> results = new ArrayList<>(store.results.values());
        java.util.Collections.reverse(results);
        for (JsonObject result : results) {
            if (!str(result, "user_id").equals(str(user, "id"))) {
                continue;
            }
            for (JsonObject c : categories(taskOf(store, result))) {
                // only the types the book can show and correct (QuestionUtils gives them a kind)
                if (!Answering.isChoice(num(c, "category")) && !Answering.isCompletion(num(c, "category"))) {
                    continue;
                }
                JsonObject answers = answersOf(result, str(c, "category"));
                for (JsonObject q : Routes.objects(c.getAsJsonArray("content"))) {
                    List<String> wrongIds = wrongIds(answers, q);
                    boolean corrected = true;
                    for (String id : wrongIds) {
                        corrected &= store.wrongReasons.containsKey(str(result, "result_id") + "/" + id);
                    }
                    if (!wrongIds.isEmpty() && corrected == "2".equals(r.get("list"))) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("resultId", str(result, "result_id"));
                        bean.addProperty("qId", str(q, "content_id"));
                        bean.addProperty("category", num(c, "category"));
                        bean.addProperty("desc", str(q, "qname"));
                        JsonObject sub = new JsonObject();
                        sub.addProperty("id", str(q, "content_id"));
                        sub.addProperty("qId", str(q, "content_id"));
                        sub.addProperty("category", num(c, "category"));
                        sub.addProperty("type", subject(num(c, "category")));
                        sub.addProperty("qname", str(q, "qname"));
                        JsonArray group = new JsonArray();
                        group.add(sub);
                        JsonArray groups = new JsonArray();
                        groups.add(group);
                        bean.add("question", groups);
                        String day = str(result, "finished_at").isEmpty() ? str(result, "answered_at")
                                : str(result, "finished_at");
                        bean.addProperty("day", day.length() >= 10 ? day.substring(0, 10) : day);
                        wrong.add(bean);
                    }
                }
            }
        }
        int offset = Math.max(0, r.getInt("offset", 0));
        int end = Math.min(wrong.size(), offset + WRONG_PAGE);
        JsonArray content = new JsonArray();
        JsonObject day = null;
        for (int i = offset; i < end; i++) {
            JsonObject bean = wrong.get(i);
            String time = str(bean, "day");
            bean.remove("day");
            if (day == null || !str(day, "time").equals(time)) {
                day = new JsonObject();
                day.addProperty("time", time);
                day.add("dayQuestion", new JsonArray());
                content.add(day);
            }
            day.getAsJsonArray("dayQuestion").add(bean);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", end < wrong.size());
        data.addProperty("offset", end);
        data.add("content", content);
        return Reply.ok(data);
    }

    /**
     * The ids answered under 60 of a question: its own, or (a passage or sentence with blanks)
     * those of its children, which are kept by the child's id.
     */
    private static List<String> wrongIds(JsonObject answers, JsonObject q) {
        List<String> wrong = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        ids.add(str(q, "content_id"));
        for (JsonObject child : Routes.objects(q.getAsJsonArray("children"))) {
            ids.add(str(child, "id"));
        }
        for (String id : ids) {
            JsonElement given = answers.get(id);
            String score = given != null && given.isJsonObject() ? str(given.getAsJsonObject(), "score") : "";
            if (score.matches("[0-9.]+") && Double.parseDouble(score) < 60) {
                wrong.add(id);
            }
        }
        return wrong;
    }

    /**
     * The form of a type's questions as the wrong book reads it to describe them (QuestionUtils):
     * 3 spoken for a single choice, 2 read for the written blanks and passages, 7 else.
     */
    private static int subject(int category) {
        return category == 180 ? 3 : Answering.isChoice(category) || Answering.isCompletion(category) ? 2 : 7;
    }

    /**
     * WroogBookDetailEntity: the question (qid) of the result as one group, its stem then its
     * blanks (each with its options and key), the answers given (paperAnswer; grammarAnswer, where
     * the written types find them by blank), which of them were wrong and the reasons the
     * student gave, by question or blank id.
     */
    private static Reply wrongDetail(Store store, JsonObject user, Request r) {
        JsonObject result = result(store, user, r.get("result_id"));
        if (result == null) {
            return Reply.fail("3001", "没有这条记录");
        }
        String qid = r.get("qid");
        JsonArray question = new JsonArray();
        JsonArray errorList = new JsonArray();
        JsonArray paperAnswer = new JsonArray();
        JsonArray grammarAnswer = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonObject c : categories(taskOf(store, result))) {
            for (JsonObject q : Routes.objects(c.getAsJsonArray("content"))) {
                if (!str(q, "content_id").equals(qid)) {
                    continue;
                }
                JsonObject answers = answersOf(result, str(c, "category"));
                int category = num(c, "category");
                JsonArray group = new JsonArray();
                JsonObject stem = wrongBean(r, q, qid, category, category == 180 ? 3 : 2, answers);
                group.add(stem);
                JsonObject given = stem.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject child : Routes.objects(q.getAsJsonArray("children"))) {
                    JsonObject bean = wrongBean(r, child, str(child, "id"), category, 3, answers);
                    group.add(bean);
                    children.add(bean);
                }
                given.add("children", children);
                JsonObject content = new JsonObject();
                JsonArray list = new JsonArray();
                list.add(given);
                content.add("content", list);
                grammarAnswer.add(content);
                question.add(group);
                for (JsonElement e : group) {
                    ids.add(str(e.getAsJsonObject(), "id"));
                }
                for (String id : ids) {
                    JsonElement answer = answers.get(id);
                    if (answer == null || !answer.isJsonObject()) {
                        continue;
                    }
                    JsonObject paper = new JsonObject();
                    paper.addProperty("contentId", id);
                    paper.addProperty("result", str(answer.getAsJsonObject(), "result"));
                    paper.addProperty("quality", str(answer.getAsJsonObject(), "score"));
                    paperAnswer.add(paper);
                }
                for (String id : wrongIds(answers, q)) {
                    JsonObject error = new JsonObject();
                    error.addProperty("cotentId", id);
                    errorList.add(error);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("question", question);
        JsonObject answer = new JsonObject();
        answer.add("paperAnswer", paperAnswer);
        data.add("answer", answer);
        data.add("grammarAnswer", grammarAnswer);
        data.add("errorList", errorList);
        JsonArray reason = new JsonArray();
        for (String id : ids) {
            String given = store.wrongReasons.get(r.get("result_id") + "/" + id);
            if (given != null) {
                JsonObject bean = new JsonObject();
                bean.addProperty("questionId", id);
                bean.addProperty("reason", given);
                reason.add(bean);
            }
        }
        data.add("reason", reason);
        return Reply.ok(data);
    }

    /**
     * A question or blank of the wrong book's detail (QuantionBean): stitleType 2 for a stem that
     * is read, 3 for what is answered; its options with the key, and the answer given to it.
     */
    private static JsonObject wrongBean(Request r, JsonObject item, String id, int category, int form,
                                        JsonObject answers) {
        JsonElement given = answers.get(id);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id);
        bean.addProperty("qId", id);
        bean.addProperty("category", category);
        bean.addProperty("stitleType", form);
        bean.addProperty("display", 0);
        bean.addProperty("flag", str(item, "flag"));
        bean.addProperty("qname", str(item, "qname"));
        bean.addProperty("pic", str(item, "pic"));
        bean.addProperty("audioUrl", str(item, "sound").isEmpty() ? "" : Exams.audioUrl(r, str(item, "sound")));
        bean.addProperty("videoUrl", "");
        bean.add("selected", new JsonArray());
        JsonArray options = item.getAsJsonArray("answer");
        bean.add("answer", options == null ? new JsonArray() : options.deepCopy());
        JsonObject mine = new JsonObject();
        mine.addProperty("result", given != null && given.isJsonObject() ? str(given.getAsJsonObject(), "result") : "");
        bean.add("myAnswer", mine);
        return bean;
    }
}
