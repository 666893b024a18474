package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.XiaotServer.Reply;
import server.XiaotServer.Request;

import static server.Store.num;
import static server.Store.str;

/**
 * Practice: the textbook the student uses (chosen by version), its units, lessons and question
 * types, the content of a type, and the practice records made from what is submitted.
 */
final class Practice {

    private Practice() {
    }

    static Reply route(Store store, JsonObject user, Request r) {
        switch (r.path) {
            case "api/practice/textbook": {
                JsonObject book = bookOf(store, user, r.get("book_type"));
                JsonObject data = new JsonObject();
                data.addProperty("id", book == null ? "" : str(book, "id"));
                data.addProperty("book_id", book == null ? "" : str(book, "book_id"));
                data.addProperty("version_id", str(book, "version_id"));
                data.addProperty("content_name", str(book, "content_name"));
                data.addProperty("version_name", str(book, "version_name"));
                data.addProperty("period", str(book, "period"));
                return Reply.ok(data);
            }
            case "api/practice/textbook/units":
                return Reply.ok(units(r, store.find("textbooks", "book_id", r.get("book_id"))));
            case "api/practice/books": {
                // SynPracticeActivity asks with the book id and the practice type (1 words,
                // 2 sentences, 4 role play): the units and lessons of the book that have that type
                JsonObject book = store.find("textbooks", "book_id", r.get("depart_id"));
                return book == null ? Reply.fail("4004", "教材不存在") : Reply.ok(ofCategory(units(r, book), r.get("period")));
            }
            case "api/practice/lesson": {
                JsonObject lesson = lesson(store, r.get("book_id"), r.get("lesson_id"));
                return lesson == null ? Reply.fail("4001", "没有这个课时") : Reply.ok(categorys(r, lesson));
            }
            case "api/practice/lesson/content":
                return content(store, r);
            case "api/practice/versions":
                return Reply.ok(versions(store, r.get("book_type")));
            case "api/practice/version":
                return chooseVersion(store, user, r);
            case "api/practice/submit":
                return submit(store, user, r);
            case "api/practice/records":
                return records(store, user, Math.max(1, r.getInt("page", 1)));
            default:
                return null;
        }
    }

    /** A textbook serves the book type it names; one naming none serves every type. */
    private static boolean ofType(JsonObject book, String bookType) {
        return str(book, "book_type").isEmpty() || bookType.isEmpty() || str(book, "book_type").equals(bookType);
    }

    /**
     * The book the user chose for the book type (kept as book_TYPE), else the first book of the
     * user's version and period.
     */
    private static JsonObject bookOf(Store store, JsonObject user, String bookType) {
        JsonObject chosen = store.find("textbooks", "book_id", str(user, "book_" + bookType));
        if (chosen != null) {
            return chosen;
        }
        for (JsonObject book : Routes.objects(store.list("textbooks"))) {
            if (!ofType(book, bookType)) {
                continue;
            }
            if (str(book, "version_id").equals(str(user, "version_id")) && str(book, "period").equals(str(user, "period"))) {
                return book;
            }
        }
        return null;
    }

    private static JsonArray units(Request r, JsonObject book) {
        JsonArray out = new JsonArray();
        if (book == null) {
            return out;
        }
        for (JsonObject unit : Routes.objects(book.getAsJsonArray("units"))) {
            JsonObject copy = new JsonObject();
            copy.addProperty("book_id", str(book, "book_id"));
            copy.addProperty("unit_id", str(unit, "unit_id"));
            copy.addProperty("unit_name", str(unit, "unit_name"));
            JsonArray lessons = new JsonArray();
            for (JsonObject lesson : Routes.objects(unit.getAsJsonArray("lessons"))) {
                JsonObject l = new JsonObject();
                l.addProperty("lesson_id", str(lesson, "lesson_id"));
                l.addProperty("aname", str(lesson, "aname"));
                l.addProperty("lesson_type", str(lesson, "lesson_type"));
                l.add("categorys", categorys(r, lesson));
                lessons.add(l);
            }
            copy.add("lessons", lessons);
            out.add(copy);
        }
        return out;
    }

    /** The units keeping only the lessons that have a type of the category; units left empty go. */
    private static JsonArray ofCategory(JsonArray units, String category) {
        JsonArray out = new JsonArray();
        for (JsonObject unit : Routes.objects(units)) {
            JsonArray lessons = new JsonArray();
            for (JsonObject lesson : Routes.objects(unit.getAsJsonArray("lessons"))) {
                for (JsonObject c : Routes.objects(lesson.getAsJsonArray("categorys"))) {
                    if (str(c, "category").equals(category)) {
                        lessons.add(lesson);
                        break;
                    }
                }
            }
            if (lessons.size() > 0) {
                unit.add("lessons", lessons);
                out.add(unit);
            }
        }
        return out;
    }

    /**
     * The types of a lesson; a type's preload (the audio the lesson screens fetch before they
     * open it) is the seed's, else the model audio of its items.
     */
    private static JsonArray categorys(Request r, JsonObject lesson) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Routes.objects(lesson.getAsJsonArray("categorys"))) {
            JsonObject copy = new JsonObject();
            copy.addProperty("category", num(c, "category"));
            copy.addProperty("aname", str(c, "aname"));
            copy.addProperty("group_name", str(c, "group_name"));
            copy.addProperty("problem_num", Routes.objects(c.getAsJsonArray("content")).size());
            JsonArray preload = c.has("preload") ? c.getAsJsonArray("preload").deepCopy() : new JsonArray();
            List<JsonObject> items = preload.size() > 0 ? new ArrayList<>() : Routes.objects(c.getAsJsonArray("content"));
            for (JsonObject q : items) {
                if (!str(q, "sound").isEmpty()) {
                    // named under the data url (the server's), which the screens put before it
                    preload.add(Exams.audioUrl(r, str(q, "sound")).substring(r.baseUrl().length()));
                }
            }
            copy.add("preload", preload);
            out.add(copy);
        }
        return out;
    }

    /** The unit that holds the lesson, or null. */
    static JsonObject unitOf(Store store, String lessonId) {
        for (JsonObject book : Routes.objects(store.list("textbooks"))) {
            for (JsonObject unit : Routes.objects(book.getAsJsonArray("units"))) {
                for (JsonObject lesson : Routes.objects(unit.getAsJsonArray("lessons"))) {
                    if (str(lesson, "lesson_id").equals(lessonId)) {
                        return unit;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps a record of a lesson's type practised on the lesson screens (which hand its answers
     * in as a homework's), as a practice submitted here keeps one: the lesson, its unit and name,
     * the score and the answers.
     */
    static void record(Store store, JsonObject user, String lessonId, String category, double score,
                       JsonObject answers) {
        JsonObject lesson = lesson(store, "", lessonId);
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("user_id", str(user, "id"));
        record.addProperty("lessons_id", lessonId);
        record.addProperty("category", category);
        record.addProperty("aname", str(lesson, "aname"));
        record.addProperty("unit_id", str(unitOf(store, lessonId), "unit_id"));
        record.addProperty("content_num", answers.size());
        record.addProperty("ok_num", answers.size());
        record.addProperty("score", String.valueOf(Math.round(score)));
        record.addProperty("endDate", Routes.now());
        JsonArray given = new JsonArray();
        answers.entrySet().forEach(e -> given.add(e.getValue()));
        record.addProperty("answer", given.toString());
        store.practiceRecords.add(record);
    }

    private static JsonObject lesson(Store store, String bookId, String lessonId) {
        for (JsonObject book : Routes.objects(store.list("textbooks"))) {
            if (!bookId.isEmpty() && !str(book, "book_id").equals(bookId)) {
                continue;
            }
            for (JsonObject unit : Routes.objects(book.getAsJsonArray("units"))) {
                for (JsonObject lesson : Routes.objects(unit.getAsJsonArray("lessons"))) {
                    if (str(lesson, "lesson_id").equals(lessonId)) {
                        return lesson;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The content of a question type of a lesson. The callers (TextBookPresenter2, TaskDetailPresenter)
     * name the lesson by its id in exercise_id and the type by InteractiveItem.getTypeName (word,
     * sentence, rolePlay, else the category number); a type's group_name names it too. Words and
     * sentences come as {data: [LessonWordEntity]}, role play as {data: {EXERCISE_ID: [{dialog: [...]}]}},
     * the key the client reads the dialogs under.
     */
    private static Reply content(Store store, Request r) {
        String exercise = r.get("exercise_id");
        String category = typeCategory(r.get("type"));
        for (JsonObject book : Routes.objects(store.list("textbooks"))) {
            for (JsonObject unit : Routes.objects(book.getAsJsonArray("units"))) {
                for (JsonObject lesson : Routes.objects(unit.getAsJsonArray("lessons"))) {
                    for (JsonObject c : Routes.objects(lesson.getAsJsonArray("categorys"))) {
                        boolean ofLesson = str(lesson, "lesson_id").equals(exercise) && String.valueOf(num(c, "category")).equals(category);
                        if (ofLesson || str(c, "group_name").equals(exercise)) {
                            return Reply.ok(lessonContent(r, exercise, num(c, "category"), c));
                        }
                    }
                }
            }
        }
        return Reply.fail("4002", "没有这个练习");
    }

    /** The category a type name stands for (InteractiveItem.getTypeName's names). */
    private static String typeCategory(String type) {
        switch (type) {
            case "word":
                return "1";
            case "sentence":
                return "2";
            case "rolePlay":
                return "4";
            default:
                return type;
        }
    }

    private static JsonElement lessonContent(Request r, String exercise, int category, JsonObject type) {
        JsonArray items = new JsonArray();
        for (JsonObject q : Routes.objects(type.getAsJsonArray("content"))) {
            String text = q.has("word") ? str(q, "word") : str(q, "sentence");
            JsonObject item = new JsonObject();
            item.addProperty("id", str(q, "content_id"));
            item.addProperty("role", str(q, "role"));
            item.addProperty("astring", text);
            item.addProperty("evaluation", text);
            item.addProperty("sense", str(q, "phonetic"));
            item.addProperty("sense1", str(q, "meaning"));
            item.addProperty("sound_eng_url", Exams.audioUrl(r, str(q, "sound")));
            items.add(item);
        }
        if (category != 4) {
            return items;
        }
        JsonObject dialog = new JsonObject();
        dialog.add("dialog", items);
        JsonArray dialogs = new JsonArray();
        dialogs.add(dialog);
        JsonObject byExercise = new JsonObject();
        byExercise.add(exercise, dialogs);
        return byExercise;
    }

    /**
     * NewChooseBookEntity list made from the textbooks of the book type: one entry per version,
     * its periods (version_period) and under each the books (content_id is the book_id, named by
     * content_name).
     */
    private static JsonArray versions(Store store, String bookType) {
        java.util.Map<String, JsonObject> versions = new java.util.LinkedHashMap<>();
        for (JsonObject book : Routes.objects(store.list("textbooks"))) {
            if (!ofType(book, bookType)) {
                continue;
            }
            JsonObject version = versions.get(str(book, "version_id"));
            if (version == null) {
                version = new JsonObject();
                version.addProperty("version_id", num(book, "version_id"));
                version.addProperty("version_name", str(book, "version_name"));
                version.add("version_period_info", new JsonArray());
                versions.put(str(book, "version_id"), version);
            }
            JsonObject period = null;
            for (JsonObject p : Routes.objects(version.getAsJsonArray("version_period_info"))) {
                if (str(p, "version_period").equals(str(book, "period"))) {
                    period = p;
                }
            }
            if (period == null) {
                period = new JsonObject();
                period.addProperty("version_id", num(book, "version_id"));
                period.addProperty("version_name", str(book, "version_name"));
                period.addProperty("version_period", num(book, "period"));
                period.add("version_grades", new JsonArray());
                version.getAsJsonArray("version_period_info").add(period);
            }
            JsonObject grade = new JsonObject();
            grade.addProperty("content_id", num(book, "book_id"));
            grade.addProperty("content_name", str(book, "content_name"));
            period.getAsJsonArray("version_grades").add(grade);
        }
        JsonArray out = new JsonArray();
        versions.values().forEach(out::add);
        return out;
    }

    /** Keeps the book chosen (content_id) for the book type; it must be of that version and period. */
    private static Reply chooseVersion(Store store, JsonObject user, Request r) {
        JsonObject book = store.find("textbooks", "book_id", r.get("content_id"));
        if (book == null || !str(book, "version_id").equals(r.get("version_id"))
                || !str(book, "period").equals(r.get("version_period"))) {
            return Reply.fail("4003", "没有这个教材版本");
        }
        user.addProperty("version_id", r.get("version_id"));
        user.addProperty("period", r.get("version_period"));
        user.addProperty("book_" + r.get("book_type"), r.get("content_id"));
        return Reply.ok(true);
    }

    private static Reply submit(Store store, JsonObject user, Request r) {
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId());
        record.addProperty("user_id", str(user, "id"));
        for (String key : new String[]{"lessons_id", "category", "aname", "start_date", "end_date",
                "content_num", "ok_num", "unit_id"}) {
            record.addProperty(key, r.get(key));
        }
        double score = 0;
        int n = 0;
        for (JsonObject answer : Routes.objects(parseArray(r.get("answer")))) {
            try {
                score += Double.parseDouble(str(answer, "score"));
                n++;
            } catch (NumberFormatException ignored) {
                // unscored answer
            }
        }
        record.addProperty("score", n == 0 ? "0" : String.valueOf(Math.round(score / n)));
        // the records list reads the submit time as endDate
        record.addProperty("endDate", r.get("end_date").isEmpty() ? Routes.now() : r.get("end_date"));
        record.addProperty("answer", r.get("answer"));
        store.practiceRecords.add(record);
        JsonObject data = new JsonObject();
        data.addProperty("recordId", str(record, "id"));
        data.addProperty("score", str(record, "score"));
        data.addProperty("category", str(record, "category"));
        data.addProperty("memo", str(record, "aname"));
        return Reply.ok(data);
    }

    private static JsonArray parseArray(String json) {
        try {
            return com.google.gson.JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static Reply records(Store store, JsonObject user, int page) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = store.practiceRecords;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i), "user_id").equals(str(user, "id"))) {
                list.add(all.get(i));
            }
        }
        int size = 20;
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            slice.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("data", slice);
        return Reply.ok(data);
    }
}
