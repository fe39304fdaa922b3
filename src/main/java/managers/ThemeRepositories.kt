package managers

import com.velmerel.managers.ServiceLocator
import repositories.ThemeRepository

/** The one ThemeRepository the quote pages share. */
object ThemeRepositories {

    private val repository by lazy { ThemeRepository { ServiceLocator.getThemesRepository() } }

    fun get(): ThemeRepository = repository
}
