package rs.example.goldan99.fragments

class TicketIdComparator<T> : Comparator<T> {
    // Orders entries by the text before the first '|'
    override fun compare(a: T, b: T): Int {
        // A non-String T throws ClassCastException; string comparison puts "10" before "9".
        val first = (a as String).split("|")[0]
        val second = (b as String).split("|")[0]
        return compareValues(first, second)
    }
}
