/*
 * Counts app launches and shows a rate prompt once enough launches and days have passed.
 * checkRatePrompt keeps its counters in the RateApp preferences and hands its open editor to
 * showRateDialog. The dialog's buttons later write through that same editor, either to stop the
 * prompt for good or to restart the launch count.
 */
package com.fennonix.photo.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateDialog {

    public static void checkRatePrompt(final Context context) {

        final String RATE_PREF = "RateApp";
        final String DONT_SHOW_AGAIN_KEY = "DontshowAgain";
        final String DATE_FIRST_LAUNCH = "date_firstlaunch";
        final String LAUNCH_COUNT = "launch_count";
        final long DAYS_UNTIL_PROMPT = 2;
        final long LAUNCHES_UNTIL_PROMPT = 5;

        SharedPreferences preferences = context.getSharedPreferences(
                RATE_PREF, Context.MODE_PRIVATE);
        if (preferences.getBoolean(DONT_SHOW_AGAIN_KEY, false)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The count includes this call: the fifth call reads 4 and stores 5.
        long launch_count = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        editor.putLong(LAUNCH_COUNT, launch_count);
        Long date_firstLaunch = preferences.getLong(DATE_FIRST_LAUNCH, 0);
        // Zero marks a first run. The time is stored once and never reset here, so after "Remind
        // me Later!" only five more launches are needed.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(DATE_FIRST_LAUNCH, date_firstLaunch);
        }

        // Both limits must hold. On the fifth call, with the first launch stored two days ago,
        // 2*24*60*60*1000 = 172,800,000 ms have passed and the dialog shows.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT)
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, editor);
            }
        // The dialog does not block, so the new count is committed now and the button handlers
        // commit again later.
        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder aBuilder=new AlertDialog.Builder(context);
        aBuilder.setTitle("Rate App");
        aBuilder.setMessage("If you enjoy using Photo Editor Pro, please take a moment to rate it. Thanks for your support!");

        aBuilder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackage="com.fennonix.photo.editor";
                // Opens the store page for this package through ACTION_VIEW. The flag set next
                // makes later checks return at once.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackage)));
                if (editor != null) {
                    editor.putBoolean("DontshowAgain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        aBuilder.setNegativeButton("Remind me Later!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (editor != null) {
                    editor.putLong("launch_count", 0L);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        aBuilder.setIcon(android.R.drawable.star_off);
        aBuilder.show();
    }
}
