/*
 * Carries ten integer values, one per field num1 through num9 and num0.
 */
package rs.example.goldan99.dataclasses

data class TckResult(
    val num1: Int,
    val num2: Int,
    val num3: Int,
    val num4: Int,
    val num5: Int,
    val num6: Int,
    val num7: Int,
    val num8: Int,
    val num9: Int,
    val num0: Int,
)
