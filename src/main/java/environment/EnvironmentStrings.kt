package environment

/**
 * Names and labels of the two back-end environments the QA environment switches choose between:
 * a switch that is on selects staging, off selects the default (production) environment.
 */
object EnvironmentStrings {
    fun enabledTitle(): String = stagingEnvironmentLabel()

    fun disabledTitle(): String = defaultEnvironmentLabel()

    fun enabledDescription(): String = "Uses the ${stagingEnvironmentName()} environment"

    fun disabledDescription(): String = "Uses the ${defaultEnvironmentName()} environment"
}

fun defaultEnvironmentName(): String = "production"

fun defaultEnvironmentLabel(): String = "Production"

fun stagingEnvironmentName(): String = "staging"

fun stagingEnvironmentLabel(): String = "Staging"
