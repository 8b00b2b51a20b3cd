/*
 * The object holds no mutable state beyond the board clock it reads. Every public method takes
 * epoch milliseconds or text, passes it through utc, format, dayOf or utcCalendar, and returns
 * text, a day comparison or a millisecond value. The shared format instances are only ever cloned
 * here. Parsing methods read text back with the same format the matching formatter writes, so a
 * value survives a round trip.
 */
package com.renmerex.mycosta.utils

import com.renmerex.mycosta.repository.CheckRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date formats and day arithmetic.
 *
 * Every timestamp the app handles (itinerary days, events, slots, the board clock) is the ship's
 * local wall-clock time encoded as UTC epoch milliseconds, and a day key is that day's 00:00 UTC.
 * So every format and every day comparison here is done in UTC, and "today" is the day of the
 * board clock (CheckRepository.getBoardTime), not the device's.
 *
 * The patterns are the formatters of this package (utils/ *DateFormat.kt); each call works on a
 * UTC copy, so the shared instances are never changed or used from two threads at once.
 */
object CostaDateUtils {

    /**
     * Read once when the object is first used, so a later change of the default locale is not seen
     * here, while simpleDateFormatForLocale checks the current default on each call.
     */
    @JvmField
    val dateLocale: Locale = Locale.getDefault()

    /**
     * 86,400,000 ms; days are counted as fixed UTC days, with no daylight saving shift.
     */
    private const val DAY_MS = 24L * 60 * 60 * 1000
    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    enum class TimeOfDay { MORNING, AFTERNOON, EVENING, NIGHT }

    /**
     * The copy keeps the shared format's pattern and locale; only the copy's time zone is set.
     */
    private fun utc(format: SimpleDateFormat): SimpleDateFormat =
            (format.clone() as SimpleDateFormat).apply { timeZone = UTC }

    /**
     * Builds a new format in dateLocale with the UTC zone.
     */
    private fun utc(pattern: String): SimpleDateFormat =
            SimpleDateFormat(pattern, dateLocale).apply { timeZone = UTC }

    private fun format(format: SimpleDateFormat, time: Long): String = utc(format).format(Date(time))

    /**
     * A fresh UTC calendar per call, used where an hour must be read or years added.
     */
    private fun utcCalendar(time: Long): Calendar =
            Calendar.getInstance(UTC).apply { timeInMillis = time }

    /**
     * floorDiv rounds down, so a negative time such as -1 ms falls on day -1, not day 0;
     * 90,000,000 ms is day 1.
     */
    private fun dayOf(time: Long): Long = Math.floorDiv(time, DAY_MS)

    /**
     * The board clock is read on every call, so "today" follows it as it moves.
     */
    private fun boardDay(): Long = dayOf(CheckRepository.getInstance().boardTime)

    // region day arithmetic (board clock)

    /** 00:00 of the day of [time]: the day key of the itinerary. */
    @JvmStatic
    fun midnightFromDate(time: Long): Long = dayOf(time) * DAY_MS

    /**
     * Two times compare by whole UTC day, so 23:59 and 00:00 of the next day differ although they
     * are one minute apart.
     */
    @JvmStatic
    fun isSameDay(first: Date, second: Date): Boolean = dayOf(first.time) == dayOf(second.time)

    @JvmStatic
    fun isToday(date: Date): Boolean = dayOf(date.time) == boardDay()

    /**
     * Works on day counts, so board day + 1 also crosses month and year ends.
     */
    @JvmStatic
    fun isTomorrow(date: Date): Boolean = dayOf(date.time) == boardDay() + 1

    @JvmStatic
    fun isYesterday(date: Date): Boolean = dayOf(date.time) == boardDay() - 1

    /** True for a day before the board clock's day. */
    @JvmStatic
    fun isBeforeToday(time: Long): Boolean = dayOf(time) < boardDay()

    /** True from 19:00 on of the day of [date]. */
    @JvmStatic
    fun isAfterNineteen(date: Date): Boolean = utcCalendar(date.time).get(Calendar.HOUR_OF_DAY) >= 19

    /** The part of the day of the board clock: 05-12 morning, 12-18 afternoon, 18-22 evening, else night. */
    @JvmStatic
    fun timeOfDay(): TimeOfDay {
        val hour = utcCalendar(CheckRepository.getInstance().boardTime).get(Calendar.HOUR_OF_DAY)
        // The ranges are inclusive whole hours: 11:59 is still morning, 22:00 is already night,
        // and so is 04:59.
        return when (hour) {
            in 5..11 -> TimeOfDay.MORNING
            in 12..17 -> TimeOfDay.AFTERNOON
            in 18..21 -> TimeOfDay.EVENING
            else -> TimeOfDay.NIGHT
        }
    }

    /** Under 18 on the board clock's day. */
    @JvmStatic
    fun isUnderAge(birthDate: Long): Boolean {
        // Adding 18 years in the calendar keeps the day of month where it exists; a birth on 29
        // February reaches 18 on 28 February.
        val eighteen = utcCalendar(birthDate)
        eighteen.add(Calendar.YEAR, 18)
        // The test is strictly later than the board day, so on the eighteenth birthday itself the
        // user is no longer under age.
        return dayOf(eighteen.timeInMillis) > boardDay()
    }

    // endregion

    // region day keys

    /** The key PortsRepository stores each itinerary day under. */
    @JvmStatic
    fun formatDateForPorts(time: Long): String = format(loginOnBoardFormat, time)

    /** "dd MMM yyyy": shown on agenda ports, and the equality key of AgendaPort. */
    @JvmStatic
    fun formatDateAgendaPortItem(time: Long): String = format(agendaPortItemDateFormat, time)

    // endregion

    // region hours

    @JvmStatic
    fun formatDateForItinerary(time: Long): String = format(itineraryDateFormat, time)

    @JvmStatic
    fun formatDateAgendaItem(time: Long): String = format(agendaItemDateFormat, time)

    @JvmStatic
    fun formatHourForRestaurantDetailAgenda(time: Long): String = format(restaurantDateFormatMDR, time)

    @JvmStatic
    fun formatDateOnlyHour(time: Long): String = format(restaurantsHourFormat, time)

    /**
     * The meeting time shares the itinerary format, so both change together.
     */
    @JvmStatic
    fun formatExcursionMeetingTime(time: Long): String = format(itineraryDateFormat, time)

    /** The hour that prefixes a reminder's title. */
    @JvmStatic
    fun formatStartDateForEvent(time: Long): String = format(agendaItemDateFormat, time)

    @JvmStatic
    fun formatDateForMyExpenceReceiptV2OnlyHour(time: Long): String = format(myExpenceReceiptDateFormatv2, time)

    // endregion

    // region dates

    @JvmStatic
    fun formatItineraryToolbar(time: Long): String = format(toolbarItiniraryDateFormat, time)

    /**
     * Gives the same output as formatItineraryToolbar.
     */
    @JvmStatic
    fun formatCurrentDateForItinerary(time: Long): String = format(toolbarItiniraryDateFormat, time)

    /** "dd MMM yyyy" (formatItineraryToolbar) to "EEE dd MMMM yyyy". */
    @JvmStatic
    fun convertItineraryDateToCoverItemDate(date: String): String {
        // Parsed and formatted in UTC, so the day does not shift; text that does not match throws
        // ParseException.
        val parsed = utc(toolbarItiniraryDateFormat).parse(date)
        return utc(toolbarItiniraryImageDateFormat).format(parsed)
    }

    @JvmStatic
    fun formatDateForFakeOvernight(time: Long): String = format(itineraryOvernightDateFormat, time)

    @JvmStatic
    fun formatDateForWeatherHorizontalAdapter(time: Long): String = format(weatherHorizontalAdapterDateFormat, time)

    @JvmStatic
    fun formatDateForWeatherVerticalAdapter(time: Long): String = format(weatherVertialAdapterDateFormat, time)

    @JvmStatic
    fun formatDateForRestaurantDetailAgenda(time: Long): String = format(cruiseDepartureDateFormat, time)

    /** "dd/MM/yyyy": the day key of the restaurant booking slots (RestaurantBookingViewModel). */
    @JvmStatic
    fun formatDateForCruisePager(time: Long): String = format(cruisePagerDateFormat, time)

    /** A "dd/MM/yyyy" booking day (formatDateForCruisePager) written out as "dd MMMM yyyy". */
    @JvmStatic
    fun formatDateRestaurantBooking(date: String): String {
        // The same UTC round trip as convertItineraryDateToCoverItemDate; unparseable text throws
        // ParseException.
        val parsed = utc(cruisePagerDateFormat).parse(date)
        return utc(myExpenceReceiptDateFormatv3).format(parsed)
    }

    @JvmStatic
    fun formatDateForMyExpenceReceipt(time: Long): String = format(myExpenceReceiptDateFormat, time)

    @JvmStatic
    fun formatDateForMyExpenceReceiptV3(time: Long): String = format(myExpenceReceiptDateFormatv3, time)

    @JvmStatic
    fun formatDateFormyExpenceTotalDetail(time: Long): String = format(myExpenceTotalDetailDateFormat, time)

    @JvmStatic
    fun formatDateForMyMoments(time: Long): String = format(myMomentsDateFormat, time)

    /**
     * Chat dates share the receipt format.
     */
    @JvmStatic
    fun formatDateForChat(time: Long): String = format(myExpenceReceiptDateFormat, time)

    /**
     * Uses the same format as the booking day keys of formatDateForCruisePager.
     */
    @JvmStatic
    fun formatDateInPointHistory(date: Date): String = format(cruisePagerDateFormat, date.time)

    /** A configuration date "dd/MM/yyyy" as the epoch ms of its 00:00. */
    @JvmStatic
    fun formatDateForInfoPoint(date: String): Long = utc(cruisePagerDateFormat).parse(date).time

    // endregion

    // region birth dates

    /**
     * "dd/MM/yyyy", day first whatever the locale. Also part of the chat auth token
     * (UserRepository), so it must not change with the device.
     */
    @JvmStatic
    fun formatBirthDate(time: Long): String = format(forgotPasswordOnBoardBirthDayDateFormat, time)

    /** "yyyy-MM-dd", as the on-board login sends it. */
    @JvmStatic
    fun formatBirthDateForLogin(time: Long): String = format(loginOnBoardFormat, time)

    /** The inverse of formatBirthDateForLogin. */
    @JvmStatic
    fun getLoginOnBoardForgotPasswordOnBoard(date: String): Long = utc(loginOnBoardFormat).parse(date).time

    /** A date picker's "d/M/yyyy" as the epoch ms of its 00:00. */
    @JvmStatic
    fun getBirthDayTimeForgotPasswordOnBoard(date: String): Long =
            utc(forgotPasswordOnBoardBirthDayDateFormat).parse(date).time

    /** A masked birth date field ("MM-dd-yyyy" for en_US, else "dd-MM-yyyy") as the epoch ms of its 00:00. */
    @JvmStatic
    fun getBirthDayTimeForgotPasswordOnBoard(date: String, localeUS: Boolean): Long =
            utc(if (localeUS) cruisePagerDateFormatUS else cruisePagerDateFormatNOTUS).parse(date).time

    /** The format of the masked birth date fields: "MM-dd-yyyy" for en_US, else "dd-MM-yyyy". */
    @JvmStatic
    fun simpleDateFormatForLocale(): SimpleDateFormat =
            (if (Locale.getDefault().toString() == "en_US") cruisePagerDateFormatUS else cruisePagerDateFormatNOTUS)
                    .clone() as SimpleDateFormat

    /** True when a masked birth date field holds a complete, real date. */
    @JvmStatic
    fun dateIsValid(date: String): Boolean {
        // The shape is checked first, so a field still holding placeholders such as 12-MM-YYYY is
        // rejected before parsing.
        if (!date.matches(Regex("\\d{2}-\\d{2}-\\d{4}"))) return false
        // This is a copy, so making it strict below leaves the shared format unchanged.
        val format = simpleDateFormatForLocale()
        // Without strict parsing, 31-02-1990 would roll over into March and count as valid.
        format.isLenient = false
        return try {
            // Any parse failure, not only ParseException, counts as invalid.
            format.parse(date)
            true
        } catch (e: Exception) {
            false
        }
    }

    // endregion

    // region masked date fields ("DD-MM-YYYY": the digits typed, then placeholders)

    @JvmStatic
    fun cleanNumbers(text: CharSequence): String = text.filter { it.isDigit() }.toString()

    /** [count] day placeholders, at most 2. */
    @JvmStatic
    fun getDays(count: Int): String = "D".repeat(Math.max(0, Math.min(count, 2)))

    /** [count] month placeholders, at most 2. */
    @JvmStatic
    fun getMonths(count: Int): String = "M".repeat(Math.max(0, Math.min(count, 2)))

    /** The separator and the four year placeholders. */
    @JvmStatic
    fun getYears(): String = "-" + getYears(4)

    /** [count] year placeholders. */
    @JvmStatic
    fun getYears(count: Int): String = "Y".repeat(Math.max(0, count))

    // endregion
}
