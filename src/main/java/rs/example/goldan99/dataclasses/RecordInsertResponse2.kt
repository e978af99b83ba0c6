/*
 * Holds an InsertedThreeDRecord payload together with a text message and a Boolean status flag.
 */
package rs.example.goldan99.dataclasses

data class RecordInsertResponse2(
    val data: InsertedThreeDRecord,
    val message: String,
    val status: Boolean
)
