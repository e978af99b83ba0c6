/*
 * Wraps a list of Data6 entries together with a message and a Boolean status.
 */
package rs.example.goldan99.dataclasses

data class Notification1(
    val data: List<Data6>,
    val message: String,
    val status: Boolean
)
