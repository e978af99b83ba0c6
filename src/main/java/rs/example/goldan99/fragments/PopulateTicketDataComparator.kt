package rs.example.goldan99.fragments

// comparator to sort strings by their last four characters
class PopulateTicketDataComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Non-String elements throw ClassCastException; shorter strings are compared whole.
        val aString = (a as String).takeLast(4)
        val bString = (b as String).takeLast(4)
        return compareValues(aString, bString)
    }
}
