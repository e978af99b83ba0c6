/*
 * Holds three Strings: a result value with its date and time.
 */
package rs.example.goldan99.dataclasses

data class ResultResponse1Item(
    val res: String,
    val res_date: String,
    val res_time: String
)
