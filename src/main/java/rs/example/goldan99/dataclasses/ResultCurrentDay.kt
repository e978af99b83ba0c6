/*
 * Groups a list of Data4 entries under a single date string and current time string.
 */
package rs.example.goldan99.dataclasses

data class ResultCurrentDay(
    val cuurrent_time: String,
    val data1: List<Data4>,
    val date: String
)
