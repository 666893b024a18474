/*
 * Keeps, per app id, an ordered list of phone numbers that logged in, stored as one JSON array of
 * LoginRecord in RouterPrefs. saveRecord parses the array, puts the phone at the end of the
 * current app's list and writes it back, and getLastRecord parses it again and returns that list's
 * final entry. Both take the app id from AppConfig, so records of other app ids in the same store
 * are left as they are.
 */
package com.galnerex.login.account;

import android.app.Application;
import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnerex.bean.LoginRecord;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.RouterPrefs;

import java.util.ArrayList;
import java.util.List;

public class RecordStore {

    public static void saveRecord(String phone) {
        AppConfig config = AppConfig.getInstance();
        String product = config.getAppId();
        Application application = config.getApplication();
        Gson gson = new Gson();
        RouterPrefs prefs = RouterPrefs.getInstance(application);
        String historyItems = prefs.getLoginAccountRecord();
        List<LoginRecord> items = gson.fromJson(historyItems, new TypeToken<List<LoginRecord>>() {
        }.getType());

        // A null parse result, as Gson gives for an absent record, or an empty list starts a fresh
        // list.
        if (ListUtils.isNotEmpty(items)) {
            boolean found = false;
            for (LoginRecord item : items) {
                if (TextUtils.equals(item.appId, product)) {
                    found = true;
                    // Only the first record matching the app id is updated; for example accounts
                    // [a, b] become [b, a] when saving a, and [a, b, c] when saving c.
                    if (!item.accounts.contains(phone)) {
                        item.accounts.add(phone);
                        break;
                    }
                    // 已存在则移到末尾，作为最近一次记录
                    item.accounts.remove(phone);
                    item.accounts.add(phone);
                    break;
                }
            }
            if (!found) {
                appendRecord(phone, product, items);
            }
        } else {
            items = new ArrayList<>();
            appendRecord(phone, product, items);
        }

        prefs.setLoginAccountRecord(gson.toJson(items));
    }

    private static void appendRecord(String phone, String product, List<LoginRecord> items) {
        // An empty phone creates no record, though the list is still written back.
        if (!TextUtils.isEmpty(phone)) {
            LoginRecord target = new LoginRecord();
            target.appId = product;
            List<String> pros = new ArrayList<>();
            pros.add(phone);
            target.accounts = pros;
            items.add(target);
        }
    }


    public static String getLastRecord() {
        AppConfig config = AppConfig.getInstance();
        String product = config.getAppId();
        Application application = config.getApplication();
        Gson gson = new Gson();
        RouterPrefs prefs = RouterPrefs.getInstance(application);
        String historyItems = prefs.getLoginAccountRecord();
        List<LoginRecord> items = gson.fromJson(historyItems, new TypeToken<List<LoginRecord>>() {
        }.getType());

        String phone = "";
        if (ListUtils.isNotEmpty(items)) {
            // The loop does not stop at a match, so the last matching record with accounts
            // decides; with none, the empty string is returned.
            for (LoginRecord item : items) {
                if (TextUtils.equals(item.appId, product)) {
                    if (ListUtils.isNotEmpty(item.accounts)) {
                        List<String> pros = item.accounts;
                        phone = pros.get(pros.size() - 1);
                    }
                }
            }
        }
        return phone;
    }
}
