package com.galnerex.my.ui.model;

/**
 * The row shown instead of the class when the user is in none; it offers to add one.
 */
public class NoClassModel {
}
