/*
 * Request pairing a record date with a username, both strings.
 */
package rs.example.goldan99.dataclasses

data class HistoryRequest(
    val record_date: String,
    val username: String
)
