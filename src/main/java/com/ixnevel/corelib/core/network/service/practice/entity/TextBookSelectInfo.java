package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * A section of the textbook chooser. Callers only tell it apart by its class and read no members.
 */
public class TextBookSelectInfo {
}
