/*
 * One country entry: code, dial_code and name, all non-null strings.
 */
package rs.example.goldan99.dataclasses

data class CountryResponseItem(
    val code: String,
    val dial_code: String,
    val name: String
)
