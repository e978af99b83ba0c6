/*
 * Pairs a message string with an Errors value holding email messages.
 */
package rs.example.goldan99.dataclasses

data class ErrorResponseX(
    val message: String,
    val errors: Errors
)
