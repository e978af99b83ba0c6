/*
 * Tests the 2D results screen and its chart at 10:07. The day's passed draws are listed latest
 * first with their 30 numbers, and the chart shows the same rows. A range button narrows the chart
 * to the 3000 block, and back returns to the results. The times keep reading "AM" under Korean,
 * and a recycled chart row keeps nothing of its longer earlier binding.
 */
package rs.example.goldan99.fragments

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ResultEntry
import rs.example.goldan99.fragments.PlayWinScreens.view
import stubs.result2d

@RunWith(RobolectricTestRunner::class)
class ResultPlayWinFragmentTest {
    /**
     * Gives "null" while the row has no holder yet, because toString on a null text yields that
     * string, so comparisons simply fail until the row is bound.
     */
    private fun RecyclerView.text(row: Int, id: Int) = findViewHolderForAdapterPosition(row)?.itemView?.findViewById<TextView>(id)?.text.toString()

    // A list shows the fetched results once the screen's one-second ticker and a frame have run.
    private fun RecyclerView.waitFor(row: Int, id: Int, text: String) =
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); text(row, id) == text }

    @Test
    fun showsTheDaysResultsAndTheChartFiltersARange() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.open(R.id.resultText)
        val latest = result2d(LocalDate.now().atTime(10, 0))
        val results = activity.view<RecyclerView>(R.id.results_recycler_view_history)
        // 9:15 to 10:00, latest first
        results.waitFor(0, R.id.result_text_view, " Date : ${LocalDate.now()} , Draw Time : 10:00 AM ")
        // At 10:07 the draws at 9:15, 9:30, 9:45 and 10:00 have passed, while 10:15 has not, which
        // gives four rows.
        assertEquals(4, results.adapter!!.itemCount)
        assertEquals("${latest[0]}", results.text(0, R.id.text_view_1))
        assertEquals("${latest[29]}", results.text(0, R.id.text_view_30))

        activity.view<View>(R.id.btn_chart_result).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chart = activity.view<RecyclerView>(R.id.results_recycler_view_chart)
        chart.waitFor(0, R.id.chart_text_view_2, "${latest[0]}")
        assertEquals(4, chart.adapter!!.itemCount)
        // This keeps only the 3000..3999 numbers, latest[10] to latest[19]. They fill chart
        // columns 2 to 11, after the time in column 1.
        activity.view<View>(R.id.textview_30_39).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("10:00 AM", chart.text(0, R.id.chart_text_view_1))
        assertEquals("${latest[10]}", chart.text(0, R.id.chart_text_view_2))
        assertEquals("${latest[19]}", chart.text(0, R.id.chart_text_view_11))

        // The chart's back returns to the results.
        activity.view<View>(R.id.back_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ResultPlayWinFragment)
    }

    @Test
    @Config(qualifiers = "ko") // day halves 오전 and 오후
    fun resultsAndTheChartListInALanguageWithOtherDayHalfMarkers() {
        // Under ko the asserted times still end in "AM", in both the list and the chart.
        PlayWinScreens.start()
        val activity = PlayWinScreens.open(R.id.resultText)
        activity.view<RecyclerView>(R.id.results_recycler_view_history).waitFor(0, R.id.result_text_view, " Date : ${LocalDate.now()} , Draw Time : 10:00 AM ")
        activity.view<View>(R.id.btn_chart_result).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.view<RecyclerView>(R.id.results_recycler_view_chart).waitFor(0, R.id.chart_text_view_1, "10:00 AM")
    }

    @Test
    fun aChartRowBoundToFewerValuesKeepsNoneOfTheRowBefore() {
        // Two entries, ten values and then one, are bound in turn to a single holder, as a
        // recycled row would be.
        val adapter = ChartResultsPlayWinAdapter(mutableListOf(ResultEntry((1..10).map { "$it" }, "2026-12-17", "10:00 AM"),
            ResultEntry(listOf("7"), "2026-12-17", "10:15 AM")))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1) // the row recycled
        // The second cell must be empty rather than keep "2" from the first binding.
        assertEquals(listOf("7", ""), holder.resultTextViews.take(2).map { it.text.toString() })
    }
}
