package com.lanvivik.actionlog.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvivik.actionlog.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App version, connectivity and date conversions. "WS" is the web service's format (Constants),
 * "View" the screen's (R.string.date_format) and "DB" a day kept as a Date at local midnight.
 */
public class Utils {

    private Utils() {
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String dateToStringWS(Date date) throws ParseException {
        return new SimpleDateFormat(Constants.DATE_FORMAT).format(date);
    }

    public static String dateTimeToStringWS(Date date) throws ParseException {
        return new SimpleDateFormat(Constants.DATE_TIME_FORMAT).format(date);
    }

    public static String dateToStringView(Context context, Date date) {
        return new SimpleDateFormat(context.getString(R.string.date_format)).format(date);
    }

    /**
     * A date typed on the screen, in the web service's format; text that is not a date (password
     * users send none) gives "".
     */
    public static String stringViewToDateWS(Context context, String date) {
        try {
            return dateToStringWS(new SimpleDateFormat(context.getString(R.string.date_format)).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    public static Date dateTimeStringWSToDate(String dateTime) throws ParseException {
        return new SimpleDateFormat(Constants.DATE_TIME_FORMAT).parse(dateTime);
    }

    /**
     * A missing date (null or empty) stays null.
     */
    public static Date dateStringWSToDateDB(String date) throws ParseException {
        if (date == null || date.isEmpty()) {
            return null;
        }
        return new SimpleDateFormat(Constants.DATE_FORMAT).parse(date);
    }
}
