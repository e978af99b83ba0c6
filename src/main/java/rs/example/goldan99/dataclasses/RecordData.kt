/*
 * Holds one record as a read-only set of text values: ticket totals, win totals, dates and names,
 * plus paired quantity and win fields for five short codes.
 */
package rs.example.goldan99.dataclasses

/**
 * Quantities and amounts are Strings here, so callers must parse them before doing arithmetic; the
 * generated equals compares every field.
 */
data class RecordData(
        val id : String,
        val username : String,
        val qty: String,
        val amt: String,
        val nxt_draw: String,
        val barcode: String,
        val tck_result: String,
        val tck_qty: String,
        val win_qty: String,
        val win_amount: String,
        val record_date: String,
        val lottery_name: String,
        val commi: String,
        val net: String,
        val tck_time: String,
        val d_qty : String,
        val jd_qty : String,
        val sl_qty : String,
        val db_qty : String,
        val tp_qty : String,
        val d_win : String,
        val jd_win : String,
        val sl_win : String,
        val db_win : String,
        val tp_win : String,
        val openclose : String
)
