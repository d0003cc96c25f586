/*
 * Static helpers that compare a timestamp with today, test a ten-minute window after an arrival
 * time, add minutes to the clock, and format epoch milliseconds as strings. Each call builds a
 * fresh SimpleDateFormat or Calendar, so no formatter instance is shared between calls or threads.
 * Formatting follows the default locale and time zone.
 */
package kr.or.alnoza.geomobile.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

    private static final int ENTER_TIME_LIMIT = 10;

    public static boolean isOtherDay(long enterTime) {
        return !isSameDay(enterTime);
    }

    public static boolean isSameDay(long enterTime) {
        // Compares calendar dates as formatted strings in the default time zone, so 23:59 and
        // 00:01 on consecutive days count as different days although they are two minutes apart.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Date enter = new Date(enterTime);
        Date current = new Date(System.currentTimeMillis());

        return dateFormat.format(enter).equals(dateFormat.format(current));
    }

    /**
     *
     * @param arrivalTime
     * @return TRUE : 10분 이내
     */
    public static boolean checkEnterTimeLimit(long arrivalTime) {
        Calendar arrival = new GregorianCalendar();
        arrival.setTimeInMillis(arrivalTime);
        Calendar limit = new GregorianCalendar();
        limit.setTimeInMillis(arrival.getTimeInMillis());
        limit.add(Calendar.MINUTE, ENTER_TIME_LIMIT);
        Calendar current = new GregorianCalendar();
        current.setTimeInMillis(System.currentTimeMillis());
        // True while now is strictly before arrival plus ten minutes; with arrival at 12:00 it is
        // true at 12:09:59 and false from 12:10:00, and any future arrivalTime is true.
        return current.before(limit);
    }

    /**
     *
     * @param restMinute 남은 이동 시간(분)
     * @return 현재 + 분 = 도착시간
     */
    public static String arriveTime(int restMinute) {
        // restMinute * 60 * 1000 is evaluated in int before it is added to the long clock; 30
        // minutes adds 1,800,000 ms, and values above 35791 minutes wrap around.
        return convertTimeKorean(System.currentTimeMillis() + (restMinute * 60 * 1000));
    }

    public static long arriveTimeLong(int restMinute) {
        return System.currentTimeMillis() + (restMinute * 60 * 1000);
    }

    /**
     *
     * @param param
     * @return 오전/오후 표시 문자열 반환
     */
    public static String currentAmPmType(long param) {
        // Pattern "a" yields only the locale's AM/PM marker, e.g. 오전 or 오후 under a Korean locale.
        return new SimpleDateFormat("a", Locale.getDefault()).format(new Date(param));
    }

    /**
     *
     * @return yyyy-MM-dd HH:mm:ss 형식으로 현재 날짜 반환
     */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     *
     * @return yyyy년 MM월 dd일 (E) 형식으로 현재 날짜 반환
     */
    public static String currentDateWithDay() {
        return new SimpleDateFormat("yyyy년 MM월 dd일 (E)", Locale.getDefault()).format(new Date());
    }

    /**
     *
     * @return yyyy-MM-dd 형식으로 현재 날짜 반환
     */
    public static String currentDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 
     * @param param
     * @return yyyy-MM-dd HH:mm 형식으로 반환
     */
    public static String convertDate(long param) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(param));
    }

    public static String convertDateAType(long param) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(param));
    }
    
    public static String convertMonthDay(long param) {
        return new SimpleDateFormat("MM월 dd일", Locale.getDefault()).format(new Date(param));
    }

    public static String convertYearMonthDay(long param) {
        return new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault()).format(new Date(param));
    }

    /**
     *
     * @param param
     * @return HH:mm 형식으로 반환
     */
    public static String convertTime(long param) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(param));
    }

    /**
     *
     * @param param
     * @return HH:mm 형식으로 반환
     */
    public static String convertTimeKorean(long param) {
        // Produces the same output as convertTime; HH is a 24-hour clock, so 2:05 PM formats as
        // 14:05 with no AM/PM text.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(param));
    }

}
