package paywall

/** The store's description of the offer without the plan's name ([label]) it may start with. */
fun describeOffer(details: String, label: String): String =
    if (label.isNotBlank() && details.startsWith(label, ignoreCase = true)) {
        details.substring(label.length).trim()
    } else {
        details.trim()
    }
