package com.velmerel.model

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/**
 * The people the user can name besides themself, each with the title its row and editor show.
 * The people-edit route carries the type's [name].
 */
enum class PeopleType(@StringRes val title: Int) {
    Partner(R.string.people_partner),
    Child(R.string.people_child),
    Parent(R.string.people_parent),
    Friend(R.string.people_friend);

    companion object {
        /** The type called [name] exactly ("Friend"); null for any other text. */
        fun fromName(name: String): PeopleType? = entries.firstOrNull { it.name == name }
    }
}
