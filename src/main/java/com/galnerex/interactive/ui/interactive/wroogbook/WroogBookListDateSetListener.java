/*
 * Date-picker callback that hands the picked year, zero-based month and day to
 * WroogBookListActivity.onDatePicked, which formats them as a zero-padded year-month-day string
 * and reloads the list for that day.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class WroogBookListDateSetListener implements DatePickerDialog.OnDateSetListener {
  private final WroogBookListActivity activity;

  private WroogBookListDateSetListener(WroogBookListActivity activity) {
    this.activity = activity;
  }

  @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    WroogBookListActivity.onDatePicked(activity, view, year, monthOfYear, dayOfMonth);
  }

  public static DatePickerDialog.OnDateSetListener create(WroogBookListActivity activity) {
    return new WroogBookListDateSetListener(activity);
  }
}
