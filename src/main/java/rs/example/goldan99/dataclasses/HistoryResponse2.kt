package rs.example.goldan99.dataclasses

/**
 * Same nested-list shape as HistoryResponse, holding TicketRecord elements.
 */
data class HistoryResponse2(
    val `data`: List<List<TicketRecord>>,
    val message: String,
    val status: Boolean
)
