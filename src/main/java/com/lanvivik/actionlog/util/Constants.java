/*
 * Shared fixed values: date patterns, repeat codes, the web service root and text length limits.
 */
package com.lanvivik.actionlog.util;

public class Constants {

    /**
     * Month comes before day in both patterns.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * HH is the 24-hour clock, 0 to 23.
     */
    public static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public static final int REPEAT_WEEKLY_SCHEDULABLE = 2;
    public static final int REPEAT_MONTHLY_SCHEDULABLE = 6;


    public static final String URL_WEB_SERVICE = "https://actionlog.example/eactionlog/ws";

    /**
     * A minimum of 1 is met by any non-empty value.
     */
    public static final int USERID_MINIMAL_LENGTH = 1;
    public static final int PASSWORD_MINIMAL_LENGTH = 1;

    public static final int CPF_MINIMAL_LENGTH = 14;
    /**
     * Equals the length of a DATE_FORMAT string, since MM/dd/yyyy has 10 characters.
     */
    public static final int BIRTH_LENGTH = 10;

    public static final int TEXT_COMMENTARY_MAX_LENGTH = 255;
    public static final int TEXT_ANSWER_MAX_LENGTH = 255;
}
