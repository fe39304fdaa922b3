package app.dormero

import com.velmerel.managers.EnvironmentConfig

/** The toolkit row label of an environment switch: its name, split into words. */
internal fun EnvironmentConfig.title(): String =
    name.replace(Regex("(?<=[a-z])(?=[A-Z])"), " ") + " staging"
