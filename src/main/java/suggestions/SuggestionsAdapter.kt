package suggestions

/** The search screen's suggestions: a tap on one hands its position to the listener. */
class SuggestionsAdapter {
    interface OnSuggestionClickListener {
        fun onSuggestionClick(position: Int)
    }
}
