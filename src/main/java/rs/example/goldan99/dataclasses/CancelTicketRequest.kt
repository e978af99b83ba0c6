/*
 * Holds a single non-null username string, with data-class value equality and copy.
 */
package rs.example.goldan99.dataclasses

data class CancelTicketRequest(
    val username: String
)
