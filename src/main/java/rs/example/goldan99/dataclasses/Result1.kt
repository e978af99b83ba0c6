/*
 * Holds one result string with its date and its time, all kept as plain strings.
 */
package rs.example.goldan99.dataclasses

data class Result1(
    val res: String,
    val res_date: String,
    val res_time: String
)
