/*
 * Holds a category's id, name, market and open, close and stop times, all as plain strings.
 */
package rs.example.goldan99.dataclasses

data class Category(
    val id: String,
    val cat_name: String,
    val stoptimeopen: String,
    val open: String,
    val stoptime: String,
    val close: String,
    val market: String
)
