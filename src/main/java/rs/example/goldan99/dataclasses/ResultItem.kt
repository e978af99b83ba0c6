/*
 * Record of eight Strings, all of them text; as a data class, equality and copy cover every field.
 */
package rs.example.goldan99.dataclasses

data class ResultItem(
    val id: String,
    val username: String,
    val result: String,
    val result_date: String,
    val result_time_24_hr: String,
    val res_time_12_hr: String,
    val unique_10_res: String,
    val test: String
)
