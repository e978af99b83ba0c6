/*
 * Numbered row whose play, win, pay and commission figures stay as Strings.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry8(
    val srNo: Int,
    val userName: String,
    val play: String,
    val win: String,
    val netToPay: String,
    val commission: String,
)
