/*
 * Request carrying only a record date string, without a username.
 */
package rs.example.goldan99.dataclasses

data class HistoryRequest1(
    val record_date: String
)
