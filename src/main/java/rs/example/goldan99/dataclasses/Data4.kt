/*
 * Holds three read-only strings as one value; equality compares all three fields.
 */
package rs.example.goldan99.dataclasses

data class Data4(
    val game : String,
    val res_time : String,
    val straight : String
)
