// Stand-in for the app's server: the draws and win rules of the stand-in in StandInServer.kt.
package stubs

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Random

// Draws every quarter hour from 9:15 AM to 10:00 PM, the window the result screens keep
// (ResultPlayWinFragment and ResultFragment filter 9:15 AM..10:05 PM).
fun drawTimes(date: LocalDate): List<LocalDateTime> =
    (0 until 52).map { date.atTime(LocalTime.of(9, 15).plusMinutes(15L * it)) }

// The same draw and game always give the same numbers; the key is spread over the seed's bits, since
// nearby seeds give java.util.Random nearby first numbers.
private fun random(at: LocalDateTime, game: Int) =
    Random(((at.toLocalDate().toEpochDay() * 1440 + at.hour * 60 + at.minute) * 10 + game) * -7046029254386353131L)

// 2D: one number for each block of a hundred in the ranges 10-19, 30-39 and 50-59 (the 30 result
// cells of item_result; ChartPlayWinFragment filters 1000-1999, 3000-3999 and 5000-5999).
fun result2d(at: LocalDateTime): List<Int> {
    val random = random(at, 2)
    return ((10..19) + (30..39) + (50..59)).map { it * 100 + random.nextInt(100) }
}

// 3D: a three-digit straight for each of the games A, B and C (ResultFragment merges them by game).
fun result3d(at: LocalDateTime): Map<String, String> {
    val random = random(at, 3)
    return listOf("A", "B", "C").associateWith { "%03d".format(random.nextInt(1000)) }
}

private fun digits(number: String, positions: List<Int>) = positions.joinToString("") { number[it].toString() }

private val pairPositions = mapOf("FP" to listOf(0, 1), "BP" to listOf(1, 2), "SP" to listOf(0, 2))

// The pairs and box of a straight, as result_threed lists them.
fun pairs(straight: String) = pairPositions.mapValues { digits(straight, it.value) }

fun box(number: String) = number.toCharArray().sorted().joinToString("")

// 2D ticket: comma-separated entries, each a four-digit number followed by its quantity (the
// accounts dialog splits entries at "," and shows take(4) and drop(4)); no quantity counts as 1.
// An entry wins when its number is drawn in its block; one number in a hundred is drawn, so it pays
// 100 times its stake, the record's amount per quantity (amt / qty).
fun win2d(ticket: String, qty: Int, amt: Int, drawn: List<Int>): Long = ticket.split(",").sumOf { entry ->
    val number = entry.trim().take(4).toIntOrNull()
    val count = entry.trim().drop(4).filter(Char::isDigit).toLongOrNull() ?: 1
    if (number != null && number in drawn && qty > 0) count * amt * 100 / qty else 0L
}

// 3D ticket: comma-separated "number|type|rate|letter" entries (CancelTicket.kt); the letter is the
// game A, B or C and the rate is the stake. An entry pays its rate times the odds against it:
// STR, the straight in order, 1000; BOX, the same digits in any order, 1000 over the number's
// distinct orders (6, 3 or 1); FP, BP and SP, the front, back or split pair, 100; AP, any of those
// three pairs, 100 / 3. A pair ticket is two digits, or three read at the pair's positions.
fun win3d(ticket: String, drawn: Map<String, String>): Long = ticket.split(",").sumOf { entry ->
    val parts = entry.trim().split("|")
    val straight = drawn[parts.getOrNull(3)]
    val rate = parts.getOrNull(2)?.toLongOrNull()
    if (straight == null || rate == null) return@sumOf 0L
    val number = parts[0]
    fun pairWins(type: String) = (if (number.length == 2) number else if (number.length == 3) digits(number, pairPositions.getValue(type)) else "") == pairs(straight)[type]
    when (parts[1].uppercase()) {
        "STR" -> if (number == straight) rate * 1000 else 0L
        "BOX" -> if (number.length == 3 && box(number) == box(straight)) rate * 1000 / number.permutations() else 0L
        "FP", "BP", "SP" -> if (pairWins(parts[1].uppercase())) rate * 100 else 0L
        "AP" -> if (pairPositions.keys.any(::pairWins)) rate * 100 / 3 else 0L
        else -> 0L
    }
}

private fun String.permutations() = when (toSet().size) { 3 -> 6; 2 -> 3; else -> 1 }
