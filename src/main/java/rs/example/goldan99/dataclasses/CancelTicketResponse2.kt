/*
 * Same fields as CancelTicketResponse, except data is a flat TicketSale list.
 */
package rs.example.goldan99.dataclasses

data class CancelTicketResponse2(
    val data: List<TicketSale>,
    val message: String,
    val status: Boolean
)
