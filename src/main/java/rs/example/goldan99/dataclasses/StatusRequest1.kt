/*
 * Pairs a username with a tck_time string; neither may be null.
 */
package rs.example.goldan99.dataclasses

data class StatusRequest1(
    val username: String,
    val tck_time: String
)
