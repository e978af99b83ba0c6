package rs.example.goldan99.fragments

// comparator to sort strings by their last four characters
class PopulateTicketData1Comparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Text order, not numeric: a short suffix "9" sorts after "1000".
        val aString = (a as String).takeLast(4)
        val bString = (b as String).takeLast(4)
        return compareValues(aString, bString)
    }
}
