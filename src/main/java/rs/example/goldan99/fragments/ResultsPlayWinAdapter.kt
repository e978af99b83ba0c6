/*
 * Shows a list of draw results in a RecyclerView, with one inflated item_result row per
 * ResultEntry: a date and time header followed by up to 30 result values. The adapter holds the
 * list it was built with. updateResults refills that same list in place and then asks for a full
 * redraw. RecyclerView calls onCreateViewHolder to build a row and then onBindViewHolder to fill
 * it for a position.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ResultEntry

class ResultsPlayWinAdapter(private val results: List<ResultEntry>) : RecyclerView.Adapter<ResultsPlayWinAdapter.ResultViewHolder>() {

    /**
     * Looks up the header view and the 30 value views once, when the row is created, so that
     * binding a recycled row only sets text and does not search the view tree again.
     */
    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val resultTextView: TextView = itemView.findViewById(R.id.result_text_view)
        val textView1: TextView = itemView.findViewById(R.id.text_view_1)
        val textView2: TextView = itemView.findViewById(R.id.text_view_2)
        val textView3: TextView = itemView.findViewById(R.id.text_view_3)
        val textView4: TextView = itemView.findViewById(R.id.text_view_4)
        val textView5: TextView = itemView.findViewById(R.id.text_view_5)
        val textView6: TextView = itemView.findViewById(R.id.text_view_6)
        val textView7: TextView = itemView.findViewById(R.id.text_view_7)
        val textView8: TextView = itemView.findViewById(R.id.text_view_8)
        val textView9: TextView = itemView.findViewById(R.id.text_view_9)
        val textView10: TextView = itemView.findViewById(R.id.text_view_10)
        val textView11: TextView = itemView.findViewById(R.id.text_view_11)
        val textView12: TextView = itemView.findViewById(R.id.text_view_12)
        val textView13: TextView = itemView.findViewById(R.id.text_view_13)
        val textView14: TextView = itemView.findViewById(R.id.text_view_14)
        val textView15: TextView = itemView.findViewById(R.id.text_view_15)
        val textView16: TextView = itemView.findViewById(R.id.text_view_16)
        val textView17: TextView = itemView.findViewById(R.id.text_view_17)
        val textView18: TextView = itemView.findViewById(R.id.text_view_18)
        val textView19: TextView = itemView.findViewById(R.id.text_view_19)
        val textView20: TextView = itemView.findViewById(R.id.text_view_20)
        val textView21: TextView = itemView.findViewById(R.id.text_view_21)
        val textView22: TextView = itemView.findViewById(R.id.text_view_22)
        val textView23: TextView = itemView.findViewById(R.id.text_view_23)
        val textView24: TextView = itemView.findViewById(R.id.text_view_24)
        val textView25: TextView = itemView.findViewById(R.id.text_view_25)
        val textView26: TextView = itemView.findViewById(R.id.text_view_26)
        val textView27: TextView = itemView.findViewById(R.id.text_view_27)
        val textView28: TextView = itemView.findViewById(R.id.text_view_28)
        val textView29: TextView = itemView.findViewById(R.id.text_view_29)
        val textView30: TextView = itemView.findViewById(R.id.text_view_30)
    }

    /**
     * Replaces the contents of the list the constructor received instead of swapping references,
     * so the list passed in must be mutable. Because clear runs before addAll, passing the
     * adapter's own list as newResults leaves it empty. notifyDataSetChanged redraws every row,
     * and the annotation only silences the lint warning about that call.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateResults(newResults: List<ResultEntry>) {
        (results as MutableList<ResultEntry>).clear()
        results.addAll(newResults)
        notifyDataSetChanged()
    }
    /**
     * Reads the live size of the shared list, so it reflects each updateResults call.
     */
    override fun getItemCount() = results.size

    /**
     * The annotation silences the lint warning about building display text by string
     * concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val entry = results[position]
        // The leading and trailing spaces are part of the displayed header.
        holder.resultTextView.text = " Date : ${entry.res_date} , Draw Time : ${entry.res_time} "
        val res = entry.res

        // Every one of the 30 views is written on every bind, because recycled holders still hold
        // the previous row's text. getOrNull plus the elvis operator turns a missing index or a
        // null value into an empty string. For example, with 20 values, textView21 to textView30
        // are cleared, and values past index 29 are never shown.
        holder.textView1.text = res.getOrNull(0) ?: ""
        holder.textView2.text = res.getOrNull(1) ?: ""
        holder.textView3.text = res.getOrNull(2) ?: ""
        holder.textView4.text = res.getOrNull(3) ?: ""
        holder.textView5.text = res.getOrNull(4) ?: ""
        holder.textView6.text = res.getOrNull(5) ?: ""
        holder.textView7.text = res.getOrNull(6) ?: ""
        holder.textView8.text = res.getOrNull(7) ?: ""
        holder.textView9.text = res.getOrNull(8) ?: ""
        holder.textView10.text = res.getOrNull(9) ?: ""
        holder.textView11.text = res.getOrNull(10) ?: ""
        holder.textView12.text = res.getOrNull(11) ?: ""
        holder.textView13.text = res.getOrNull(12) ?: ""
        holder.textView14.text = res.getOrNull(13) ?: ""
        holder.textView15.text = res.getOrNull(14) ?: ""
        holder.textView16.text = res.getOrNull(15) ?: ""
        holder.textView17.text = res.getOrNull(16) ?: ""
        holder.textView18.text = res.getOrNull(17) ?: ""
        holder.textView19.text = res.getOrNull(18) ?: ""
        holder.textView20.text = res.getOrNull(19) ?: ""
        holder.textView21.text = res.getOrNull(20) ?: ""
        holder.textView22.text = res.getOrNull(21) ?: ""
        holder.textView23.text = res.getOrNull(22) ?: ""
        holder.textView24.text = res.getOrNull(23) ?: ""
        holder.textView25.text = res.getOrNull(24) ?: ""
        holder.textView26.text = res.getOrNull(25) ?: ""
        holder.textView27.text = res.getOrNull(26) ?: ""
        holder.textView28.text = res.getOrNull(27) ?: ""
        holder.textView29.text = res.getOrNull(28) ?: ""
        holder.textView30.text = res.getOrNull(29) ?: ""
    }

    /**
     * Called only when RecyclerView has no spare holder to reuse.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        // The parent is passed so that the row's layout parameters resolve against it, and false
        // leaves attaching the view to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result, parent, false)
        return ResultViewHolder(view)
    }
}
