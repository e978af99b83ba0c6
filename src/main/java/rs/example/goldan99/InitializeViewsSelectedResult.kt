package rs.example.goldan99

private suspend fun MainActivity.refreshSelectedResult() {
    // With no selected date, only the result texts are updated.
    selectedDate?.let { fetchResult(it) }
    updateResultTexts(selectedTextBoxId)
}
