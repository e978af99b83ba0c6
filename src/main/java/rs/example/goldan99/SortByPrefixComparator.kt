package rs.example.goldan99

import java.util.Comparator

class SortByPrefixComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        // Both strings need at least four characters, or substring throws.
        val prefix1 = o1.substring(0, 4)  // Extracting the first 4 characters
        val prefix2 = o2.substring(0, 4)  // Extracting the first 4 characters

        return prefix1.compareTo(prefix2)
    }
}
