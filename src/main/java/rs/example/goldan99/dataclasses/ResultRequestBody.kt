/*
 * Wraps one date string as a single-field payload.
 */
package rs.example.goldan99.dataclasses

data class ResultRequestBody(
    val res_date: String
)
