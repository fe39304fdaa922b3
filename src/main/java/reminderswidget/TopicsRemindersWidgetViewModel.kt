package reminderswidget

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import categoriesmix.CategoriesMixViewModel

/**
 * The reminder/widget topic picker's state: the mix selector's (the topics on offer and the ids
 * chosen, starting from the categories the caller sent; more than one topic needs premium).
 */
class TopicsRemindersWidgetViewModel(application: Application, savedState: SavedStateHandle) :
    CategoriesMixViewModel(application, savedState)
