/*
 * Wraps a status flag, a message and a nested list of CancelTicketData lists.
 */
package rs.example.goldan99.dataclasses

data class CancelTicketResponse(
    val status: Boolean,
    val message: String,
    val data: List<List<CancelTicketData>>
)
