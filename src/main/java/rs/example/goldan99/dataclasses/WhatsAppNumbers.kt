/*
 * Groups two non-null WhatsAppItemX records, one exposed as primary and one as secondary.
 */
package rs.example.goldan99.dataclasses

data class WhatsAppNumbers(
    val primary: WhatsAppItemX,
    val secondary: WhatsAppItemX
)
