/*
 * Result row with required times and no header fields.
 */
package rs.example.goldan99.dataclasses

data class GameResultItem1(
    val name: String,
    val openTime: String,
    val closeTime: String,
    val resultOpen: String,
    val resultClose: String
)
