/*
 * One result-list row; header rows may carry headerColor, and open or close times may be null.
 */
package rs.example.goldan99.dataclasses

data class GameResultItem(
    val name: String,
    val openTime: String?,
    val closeTime: String?,
    val resultOpen: String,
    val resultClose: String,
    val isCategoryHeader: Boolean = false,
    val headerColor: String? = null
)
