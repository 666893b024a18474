package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The student's answers of a word exercise: a word and its answer have the shape of a sentence's.
 */
public class XSWordsAnswerDetailEntity extends XSSenAnswerDetailEntity {
}
