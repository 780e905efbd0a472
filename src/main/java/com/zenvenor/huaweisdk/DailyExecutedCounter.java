/*
 * Counts executions per calendar day in a private SharedPreferences file. Each day's count is
 * stored under the key "<date>_count", with the date written as yyyy-MM-dd. Every day that has
 * been incremented is appended to a comma-separated date_list, and getTotalCount walks that list
 * to sum all the days.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyExecutedCounter {
    private SharedPreferences prefs;
    private SimpleDateFormat dateFormat;

    public DailyExecutedCounter(Context context) {
        prefs = context.getSharedPreferences("DailyExecutedCountPref", Context.MODE_PRIVATE);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    // 获取当日执行的次数
    public int getTodayCount() {
        String today = dateFormat.format(new Date());
        return prefs.getInt(today + "_count", 0);
    }

    // 统计所有日期执行过的次数
    public int getTotalCount() {
        int totalCount = 0;
        String existingDates = prefs.getString("date_list", "");
        String[] dates = existingDates.split(",");
        for (String date : dates) {
            int count = prefs.getInt(date + "_count", 0);
            totalCount += count;
        }
        return totalCount;
    }

    // 自增今日执行的次数
    public void incrementTodayCount() {
        String today = dateFormat.format(new Date());
        // If today's stored count is 2, this writes 3.
        int count = getTodayCount() + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(today + "_count", count);
        String existingDates = prefs.getString("date_list", "");
        // The substring check keeps each date in the list once. The list ends with a trailing
        // comma, for example "A,B,", and split drops the empty piece after it.
        if (!existingDates.contains(today)) {
            editor.putString("date_list", existingDates + today + ",");
        }
        // apply updates the count and the list together in memory and writes them to disk in the
        // background.
        editor.apply();
    }
}
