/*
 * Holds a list of result strings that share one date string and one time string.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry(
    val res: List<String>,
    val res_date: String,
    val res_time: String
)
