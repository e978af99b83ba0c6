package rs.example.goldan99

/**
 * Calls fetchResult only when selectedDate is non-null, then always updates texts for
 * selectedTextBoxId.
 */
suspend fun MainActivity.refreshSelectedResult() {
    selectedDate?.let { fetchResult(it) }
    updateResultTexts(selectedTextBoxId)
}
