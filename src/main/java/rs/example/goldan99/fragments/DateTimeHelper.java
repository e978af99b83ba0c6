/*
 * Static helpers over java.time that set LocalDateTime fields, add fifteen minutes or build
 * 12-hour formatters; each returns a new value, leaving its argument unchanged.
 */
package rs.example.goldan99.fragments;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public abstract class DateTimeHelper {

    public static LocalDateTime withMinuteFifteen(LocalDateTime endDateTime) {
        return endDateTime.withMinute(15);
    }

    public static LocalDateTime withHourTwentyTwo(LocalDateTime endDateTime) {
        return endDateTime.withHour(22);
    }

    public static LocalDateTime withSecondZero(LocalDateTime endDateTime) {
        return endDateTime.withSecond(0);
    }

    public static LocalDateTime withNanoZero(LocalDateTime endDateTime) {
        return endDateTime.withNano(0);
    }

    public static Duration quarterHour() {
        return Duration.ofMinutes(15);
    }

    /**
     * Rolls over the hour and day, e.g. 23:50 becomes 00:05 next day.
     */
    public static LocalDateTime plusQuarterHour(LocalDateTime clone) {
        return clone.plusMinutes(15);
    }

    /**
     * hh is 12-hour and a the AM/PM marker, so 22:15 formats as 10:15 PM in an English locale.
     */
    public static DateTimeFormatter timeFormatter() {
        return DateTimeFormatter.ofPattern("hh:mm a");
    }

    public static LocalDateTime withHourNine(LocalDateTime dateTime) {
        return dateTime.withHour(9);
    }

    public static DateTimeFormatter dateTimeFormatter() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a");
    }

}
