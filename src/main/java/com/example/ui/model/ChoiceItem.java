package com.example.ui.model;

/**
 * One choice of a filter list (for example a level or a category), shown by PopupList.
 */
public class ChoiceItem {
    public String id;
    public String name;
    public boolean isSelect;
}
