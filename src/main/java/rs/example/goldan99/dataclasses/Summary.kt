package rs.example.goldan99.dataclasses

/**
 * Generated equals and copy cover all five Double fields together.
 */
data class Summary(
    val Amount: Double,
    val Commission: Double,
    val Total: Double,
    val Win_Amount: Double,
    val nettopay: Double
)
