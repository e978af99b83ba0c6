package rs.example.goldan99.dataclasses

/**
 * Pairs a success flag and message with a non-nullable list of InsertedRecord items.
 */
data class RecordInsertResponse(
    val status: Boolean,
    val message : String,
    val data: List<InsertedRecord>
)
