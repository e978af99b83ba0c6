/*
 * Response holding Data1 records in nested lists, plus status and message.
 */
package rs.example.goldan99.dataclasses

data class HistoryResponse(
    val data: List<List<Data1>>,
    val message: String,
    val status: Boolean
)
