/*
 * Holds a Summary for one username between from_date and to_date strings.
 */
package rs.example.goldan99.dataclasses

data class DateRangeSummary(
    val from_date: String,
    val summary: Summary,
    val to_date: String,
    val username: String
)
