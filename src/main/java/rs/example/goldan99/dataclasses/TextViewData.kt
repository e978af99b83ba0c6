/*
 * Pairs an integer id with display text; equality compares both fields.
 */
package rs.example.goldan99.dataclasses

data class TextViewData(
    val id: Int,
    val text: String
)
