/*
 * Maps grammar error type keys, such as "article" or "deletion-multiple", to a short Chinese
 * display label and a longer Chinese explanation for learner feedback. typeLabel and typeTip
 * switch over the same keys independently, so neither relies on the other and they can be called
 * in any order. Fixed tips are returned as they are, while the deletion, insertion and
 * substitution kinds put the caller's value into a format template. A key outside the set yields
 * an empty string from either method.
 */
package com.galnerex.composition.feedback;

/**
 * Display labels and explanation texts for grammar error types.
 */
public class GrammarTips {

    /**
     * These texts are public, static and not final, so reassigning one changes what every later
     * typeTip call returns for its type.
     */
    public static String uppercaseTip =
            "大小写使用不规范。在英语中，一般情况下，句首单词或专有名词等，首字" +
                    "母需要大写。";

    public static String articleTip = "冠词使用错误。英语中的冠词有两种，包括不定冠词 (a / an) 和 定冠词 (the) 。不定冠词 " +
            "(a / an) 用来表示一类人或物，并且当后面接元音时，需要使用不定冠词 an。定冠词一般用来表示特定的人或物。也请注意零" +
            "冠词的用法，比如专有名词前不加冠词。";

    public static String singularPluralTip = "名词单复数使用不正确。请加强学习名词的数的概念与形式，注意" +
            "名词是否可数，以及名词复数的变化规则。";

    public static String verbFormTip = "使用了错误的动词形式。请复习英语动词的5种基本形式，包括原型、第三人称单数、过去式、过去分词、现在分词。";

    public static String prepositionTip = "使用了错误的介词。介词一般用于名词或者代词前，表示该词与句中其他词的关系。" +
            "请复习常见介词 on, in, at, to, of, for 等的用法。";

    public static String typoTip = "拼写不正确。请加强对该单词的记忆，并了解发音规则与单词拼写之间的联系。";

    public static String posErrorTip = "使用了错误的词性。英语的词性共十大类，包括名词、动词、代词、" +
            "形容词、副词、数词、冠词、介词、连词和感叹词。请复习不同词性的使用方法。";

    public static String modalVerbsTip = "情态动词使用错误。在英语中，情态动词表示说话人对动作或状态的看" +
            "法或主观设想。情态动词后面接动词原型，一起构成句子的谓语。请复习常见情态动词的用法，" +
            "包括 can, may, must, need, shall, will, have to 等。";

    /**
     * The %s takes the value passed to typeTip, and the result says that word is superfluous here
     * and should be removed. It is shared by deletion, deletion-multiple and deletion-conjunction.
     */
    public static String deletionTemplate = "在本句话中，%s 是多余的，请考虑将其删除。";

    /**
     * Shared by insertion and insertion-conjunction. The %s receives the word the learner should
     * add.
     */
    public static String insertionTemplate = "请考虑在本句话中添加 %s。";

    public static String punctuationTip = "标点使用错误。请复习常见的英文标点符号使用规则。";

    public static String pronounTip = "代词使用错误。英语中的代词分为人称代词、物主代词、反身代词、" +
            "指示代词、关系代词、疑问代词、连接代词、不定代词等。请特别注意人称代词主格和宾格的用" +
            "法，以及形容词性物主代词和名词性物主代词的区别。";

    /**
     * The %s takes the suggested wording, which the tip presents as the more common English usage.
     */
    public static String substitutionTemplate = "在英文中，%s是更常见的用法";

    /**
     * This text has no %s placeholder, so the value passed through String.format is ignored and
     * the text comes back unchanged.
     */
    public static String conjunctionTemplate = "连词使用错误。英语中，连词分为两类：并列连词和从属连词。" +
            "连词起连接词与词，短语与短语以及句与句的作用。请注意复习常用连词的用法，例如：although, "+
            "though, but, as, such, so, because, not only...but also等。";

    public static String othersTip = "请注意该类词的用法，避免出现同样的错误。";

    /**
     * Returns the short label for an error type key, matched exactly and case-sensitively. A null
     * type throws NullPointerException, because a switch on a String dereferences it.
     */
    public static String typeLabel(String type){
        // Starts empty so that unknown keys fall through the switch and yield "".
        String label = "";
        switch (type){
            case "uppercase":
                label = "大小写错误";
                break;
            case "article":
                label = "冠词错误";
                break;
            case "singular-plural":
                label = "单复数错误";
                break;
            case "verb-form":
                label = "动词形式错误";
                break;
            case "preposition":
                label = "介词错误";
                break;
            case "typo":
                label = "拼写错误";
                break;
            case "typo_suggestion":
                label = "拼写建议";
                break;
            case "pos-error":
                label = "词性错误";
                break;
            case "modal-verbs":
                label = "情态动词错误";
                break;
            case "deletion":
                label = "删除多余词";
                break;
            case "insertion":
                label = "丢失目标单词";
                break;
            case "punctuation":
                label = "标点错误";
                break;
            case "pronoun":
                label = "代词错误";
                break;
            case "deletion-multiple":
                label = "多词连续删除";
                break;
            case "substitution":
                label = "多词对多词替换";
                break;
            case "conjunction":
                label = "连词错误";
                break;
            case "deletion-conjunction":
                label = "删除连词";
                break;
            case "insertion-conjunction":
                label = "丢失目标连词";
                break;
            case "others":
                label = "其他错误";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Picks the explanation for a type key. Only the template kinds use value. A null value in
     * those kinds is rendered by String.format as the text "null".
     */
    public static String typeTip(String type, String value){
        String tip = "";
        switch (type){
            case "uppercase":
                tip = uppercaseTip;
                break;
            case "article":
                tip = articleTip;
                break;
            case "singular-plural":
                tip = singularPluralTip;
                break;
            case "verb-form":
                tip = verbFormTip;
                break;
            case "preposition":
                tip = prepositionTip;
                break;
            case "typo":
                tip = typoTip;
                break;
            // A typo_suggestion gets the same explanation as a plain typo, though typeLabel gives
            // it its own label.
            case "typo_suggestion":
                tip = typoTip;
                break;
            case "pos-error":
                tip = posErrorTip;
                break;
            case "modal-verbs":
                tip = modalVerbsTip;
                break;
            case "deletion":
                // For example, typeTip("deletion", "the") fills the template so that the tip names
                // "the" as the superfluous word.
                tip = String.format(deletionTemplate, value);
                break;
            case "deletion-multiple":
                tip = String.format(deletionTemplate, value);
                break;
            case "deletion-conjunction":
                tip = String.format(deletionTemplate, value);
                break;
            case "insertion":
                tip = String.format(insertionTemplate, value);
                break;
            case "insertion-conjunction":
                tip = String.format(insertionTemplate, value);
                break;
            case "punctuation":
                tip = punctuationTip;
                break;
            case "pronoun":
                tip = pronounTip;
                break;
            case "substitution":
                tip = String.format(substitutionTemplate, value);
                break;
            case "conjunction":
                // conjunctionTemplate has no placeholder, so value is ignored here and the fixed
                // conjunction explanation is returned.
                tip = String.format(conjunctionTemplate, value);
                break;
            case "others":
                tip = othersTip;
                break;
        }
        // Without a default branch, unmatched keys keep the initial empty string.
        return tip;
        
    }
    
}
