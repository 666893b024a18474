// Stand-in for the speech-evaluation SDK (com.xs), which no registry serves: the scoring part of
// the stand-in engine. Written for this project: it scores a recording against its reference
// text from what the recording holds (where there is voice, and for how long).
package com.xs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the result JSON of one evaluation from the reference text, the core type and the
 * recorded samples (16 kHz mono).
 * <p>
 * The recording is cut into 20 ms frames; a frame is voiced when it is loud enough. The span
 * from the first to the last voiced frame is shared out among the reference words in proportion
 * to their expected lengths, and each word (and each of its phones) scores by how much of its
 * share is voiced; a pace far from the expected length lowers every score. Silence scores 0.
 * Shapes by core type: "word" gives details per word with phones; "sent" gives details per word
 * plus a fluency object; others (paragraphs) give details per sentence with snt_details per word.
 */
final class SpeechScorer {

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50;
    /** Frame RMS above which a frame counts as voiced (about -36 dBFS). */
    private static final double VOICE_LEVEL = 500;
    /** A silent stretch inside the speech at least this long counts as a pause. */
    private static final int PAUSE_FRAMES = 15;

    private SpeechScorer() {
    }

    /** One reference word with its phones and where it sits in the text. */
    private static final class Word {
        String text;
        int sentence;
        List<String> phones;
        double expectedMs;
        int score;
        int[] phoneScores;
        boolean omitted;
    }

    static JSONObject score(String refText, String coreType, short[] samples) throws JSONException {
        String type = coreType == null ? "" : coreType;
        boolean wordMode = type.contains("word");
        boolean sentenceMode = type.contains("sent");
        List<String> sentences = splitSentences(refText == null ? "" : refText.replace("#", ""));
        List<Word> words = new ArrayList<>();
        for (int s = 0; s < sentences.size(); s++) {
            for (String token : sentences.get(s).split("\\s+")) {
                String clean = token.replaceAll("[^A-Za-z']", "");
                if (clean.isEmpty()) {
                    continue;
                }
                Word word = new Word();
                word.text = token.replaceAll("^[^A-Za-z']+|[^A-Za-z']+$", "");
                word.sentence = s;
                word.phones = phones(clean.toLowerCase(Locale.US));
                word.expectedMs = 150 + 60.0 * clean.length();
                words.add(word);
            }
        }

        boolean[] voiced = voicedFrames(samples);
        int first = -1;
        int last = -1;
        int voicedCount = 0;
        for (int i = 0; i < voiced.length; i++) {
            if (voiced[i]) {
                if (first < 0) {
                    first = i;
                }
                last = i;
                voicedCount++;
            }
        }
        double expectedTotal = 0;
        for (Word word : words) {
            expectedTotal += word.expectedMs;
        }
        double spanMs = first < 0 ? 0 : (last - first + 1) * 20.0;
        double pace = expectedTotal <= 0 ? 0 : spanMs / expectedTotal;
        double paceFactor = pace <= 0 ? 0 : pace < 0.5 ? pace / 0.5 : pace > 2.5 ? 2.5 / pace : 1;
        int pauses = countPauses(voiced, first, last);

        // Share the voiced span among the words and score each from its own frames.
        double cursor = first < 0 ? 0 : first;
        double framesPerMs = expectedTotal <= 0 ? 0 : (first < 0 ? 0 : (last - first + 1) / expectedTotal);
        for (Word word : words) {
            double from = cursor;
            double to = cursor + word.expectedMs * framesPerMs;
            cursor = to;
            double v = voicedFraction(voiced, from, to);
            word.score = clampScore(100 * Math.min(1, v / 0.5) * paceFactor);
            word.omitted = first >= 0 ? v < 0.05 : true;
            int n = word.phones.size();
            word.phoneScores = new int[n];
            for (int p = 0; p < n; p++) {
                double pf = from + (to - from) * p / n;
                double pt = from + (to - from) * (p + 1) / n;
                word.phoneScores[p] = clampScore(100 * Math.min(1, voicedFraction(voiced, pf, pt) / 0.5) * paceFactor);
            }
        }

        int pron = average(words);
        int said = 0;
        for (Word word : words) {
            if (word.score >= 30) {
                said++;
            }
        }
        int integrity = words.isEmpty() ? 0 : clampScore(100.0 * said / words.size());
        int fluency = voicedCount == 0 ? 0 : clampScore(100 * paceFactor * Math.max(0, 1 - 0.1 * pauses));
        int speed = pace == 0 ? 1 : pace > 1.5 ? 0 : pace < 0.7 ? 2 : 1;

        JSONObject result = new JSONObject();
        JSONArray details = new JSONArray();
        if (wordMode) {
            result.put("overall", pron);
            for (Word word : words) {
                JSONObject detail = wordDetail(word);
                JSONArray phoneArray = new JSONArray();
                for (int p = 0; p < word.phones.size(); p++) {
                    phoneArray.put(new JSONObject().put("char", word.phones.get(p)).put("score", word.phoneScores[p]));
                }
                detail.put("phone", phoneArray);
                details.put(detail);
            }
        } else {
            result.put("overall", clampScore(0.6 * pron + 0.2 * fluency + 0.2 * integrity));
            result.put("integrity", integrity);
            if (sentenceMode) {
                for (Word word : words) {
                    details.put(wordDetail(word));
                }
                result.put("fluency", new JSONObject().put("overall", fluency).put("speed", speed).put("pause", pauses));
            } else {
                for (int s = 0; s < sentences.size(); s++) {
                    JSONArray sntDetails = new JSONArray();
                    List<Word> inSentence = new ArrayList<>();
                    for (Word word : words) {
                        if (word.sentence == s) {
                            inSentence.add(word);
                            sntDetails.put(wordDetail(word));
                        }
                    }
                    if (inSentence.isEmpty()) {
                        continue;
                    }
                    JSONObject detail = new JSONObject();
                    detail.put("char", sentences.get(s).trim());
                    detail.put("score", average(inSentence));
                    detail.put("fluency", new JSONObject().put("speed", speed).put("pause", pausesIn(voiced, inSentence, words, first, framesPerMs)));
                    detail.put("snt_details", sntDetails);
                    details.put(detail);
                }
                result.put("fluency", fluency);
            }
            result.put("statics", statics(words));
        }
        result.put("pron", pron);
        result.put("details", details);
        result.put("info", new JSONObject().put("tipId", voicedCount == 0 ? 1 : 0));
        result.put("duration", samples == null ? 0 : samples.length * 1000L / SAMPLE_RATE);
        return result;
    }

    private static JSONObject wordDetail(Word word) throws JSONException {
        JSONObject detail = new JSONObject();
        detail.put("char", word.text);
        detail.put("score", word.score);
        if (word.omitted) {
            detail.put("dp_type", 2);
        }
        return detail;
    }

    /** Mean score per phone symbol over all words, in order of first appearance. */
    private static JSONArray statics(List<Word> words) throws JSONException {
        Map<String, int[]> sums = new LinkedHashMap<>();
        for (Word word : words) {
            for (int p = 0; p < word.phones.size(); p++) {
                int[] sum = sums.get(word.phones.get(p));
                if (sum == null) {
                    sum = new int[2];
                    sums.put(word.phones.get(p), sum);
                }
                sum[0] += word.phoneScores[p];
                sum[1]++;
            }
        }
        JSONArray array = new JSONArray();
        for (Map.Entry<String, int[]> entry : sums.entrySet()) {
            array.put(new JSONObject().put("char", entry.getKey())
                    .put("score", entry.getValue()[0] / entry.getValue()[1]));
        }
        return array;
    }

    private static int average(List<Word> words) {
        if (words.isEmpty()) {
            return 0;
        }
        long sum = 0;
        for (Word word : words) {
            sum += word.score;
        }
        return (int) Math.round((double) sum / words.size());
    }

    private static int clampScore(double value) {
        return (int) Math.max(0, Math.min(100, Math.round(value)));
    }

    private static boolean[] voicedFrames(short[] samples) {
        int count = samples == null ? 0 : samples.length / FRAME;
        boolean[] voiced = new boolean[count];
        for (int f = 0; f < count; f++) {
            double sum = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                sum += (double) samples[i] * samples[i];
            }
            voiced[f] = Math.sqrt(sum / FRAME) >= VOICE_LEVEL;
        }
        return voiced;
    }

    private static double voicedFraction(boolean[] voiced, double from, double to) {
        int start = (int) Math.floor(from);
        int end = (int) Math.ceil(to);
        int total = 0;
        int hits = 0;
        for (int i = Math.max(0, start); i < Math.min(voiced.length, end); i++) {
            total++;
            if (voiced[i]) {
                hits++;
            }
        }
        return total == 0 ? 0 : (double) hits / total;
    }

    private static int countPauses(boolean[] voiced, int from, int to) {
        int pauses = 0;
        int run = 0;
        for (int i = Math.max(0, from); i <= to && i < voiced.length; i++) {
            if (voiced[i]) {
                if (run >= PAUSE_FRAMES) {
                    pauses++;
                }
                run = 0;
            } else {
                run++;
            }
        }
        return pauses;
    }

    private static int pausesIn(boolean[] voiced, List<Word> inSentence, List<Word> all, int first,
            double framesPerMs) {
        if (first < 0) {
            return 0;
        }
        double before = 0;
        for (Word word : all) {
            if (word == inSentence.get(0)) {
                break;
            }
            before += word.expectedMs;
        }
        double length = 0;
        for (Word word : inSentence) {
            length += word.expectedMs;
        }
        int from = (int) (first + before * framesPerMs);
        int to = (int) (first + (before + length) * framesPerMs);
        return countPauses(voiced, from, to);
    }

    private static List<String> splitSentences(String text) {
        List<String> sentences = new ArrayList<>();
        for (String part : text.split("(?<=[.!?;])\\s+|\\n+")) {
            if (!part.trim().isEmpty()) {
                sentences.add(part.trim());
            }
        }
        if (sentences.isEmpty()) {
            sentences.add(text.trim());
        }
        return sentences;
    }

    /**
     * A rough spelling-to-sound split of a word into phone symbols (the symbol set the app maps
     * to IPA): common letter pairs first, then single letters.
     */
    static List<String> phones(String word) {
        String[][] pairs = {
                {"th", "th"}, {"sh", "sh"}, {"ch", "ch"}, {"ng", "ng"}, {"ph", "f"}, {"ck", "k"},
                {"wh", "w"}, {"ee", "iy"}, {"ea", "iy"}, {"oo", "uw"}, {"ai", "ey"}, {"ay", "ey"},
                {"oa", "ow"}, {"ow", "aw"}, {"ou", "aw"}, {"oy", "oy"}, {"oi", "oy"}, {"ar", "aa r"},
                {"or", "ao r"}, {"er", "er"}, {"ir", "er"}, {"ur", "er"}, {"qu", "k"}};
        List<String> result = new ArrayList<>();
        String w = word.replace("'", "");
        int i = 0;
        outer:
        while (i < w.length()) {
            for (String[] pair : pairs) {
                if (w.startsWith(pair[0], i)) {
                    result.add(pair[1]);
                    i += pair[0].length();
                    continue outer;
                }
            }
            char c = w.charAt(i);
            String phone;
            switch (c) {
                case 'a': phone = "ae"; break;
                case 'e': phone = i == w.length() - 1 && i > 0 ? null : "eh"; break;
                case 'i': phone = "ih"; break;
                case 'o': phone = "aa"; break;
                case 'u': phone = "ah"; break;
                case 'y': phone = i == 0 ? "y" : "iy"; break;
                case 'c': phone = "k"; break;
                case 'q': phone = "k"; break;
                case 'x': phone = "k"; break;
                case 'j': phone = "jh"; break;
                case 'h': phone = "hh"; break;
                default: phone = String.valueOf(c); break;
            }
            if (phone != null && (result.isEmpty() || !result.get(result.size() - 1).equals(phone))) {
                result.add(phone);
            }
            i++;
        }
        if (result.isEmpty()) {
            result.add("ah");
        }
        return result;
    }
}
