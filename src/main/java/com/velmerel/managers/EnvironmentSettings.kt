/*
 * Keeps one on/off switch per EnvironmentConfig entry, stored in a private SharedPreferences file
 * and mirrored in Compose MutableState so UI reading isEnabled, getTitle or getDescription
 * recomposes on change. setEnabled updates both copies; fetchRemoteParameters runs the remote
 * refresh belonging to an entry and reports it as a Result.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.velmerel.abtests.AbTestsStore as RemoteABTestDatasource
import onboarding.OnboardingRepository
import environment.EnvironmentStrings
import parameters.RemoteParameters

/**
 * Centralized state store for all environment switches.
 */
object EnvironmentSettings {
	private val sharedPrefs: SharedPreferences by lazy {
		AppDependencies.context.getSharedPreferences("dormero_environments", Context.MODE_PRIVATE)
	}

	private val overrides: Map<EnvironmentConfig, MutableState<Boolean>> by
		lazy {
			// Every entry gets a state, read once from storage with false when no key is stored,
			// so getValue below never misses a key.
			EnvironmentConfig.entries.associateWith { config ->
				mutableStateOf(sharedPrefs.getBoolean(config.prefKey, false))
			}
		}

	fun getTitle(config: EnvironmentConfig): String = if (isEnabled(config)) {
		EnvironmentStrings.enabledTitle()
	} else {
		EnvironmentStrings.disabledTitle()
	}

	fun getDescription(config: EnvironmentConfig): String = if (isEnabled(config)) {
		EnvironmentStrings.enabledDescription()
	} else {
		EnvironmentStrings.disabledDescription()
	}

	fun isEnabled(config: EnvironmentConfig): Boolean = overrides.getValue(config).value

	suspend fun fetchRemoteParameters(config: EnvironmentConfig): Result<Unit> =
		when(config) {
			EnvironmentConfig.Onboarding -> {
				(AppDependencies.dependencies[OnboardingRepository::class]?.value as OnboardingRepository)
					.fetchRemote()
			}
			EnvironmentConfig.AbTests -> {
				// Any exception from the lookup, the fetch or either sync becomes a failed Result
				// instead of being thrown.
				runCatching {
					val dataSource =
						AppDependencies.dependencies[RemoteABTestDatasource::class]?.value as RemoteABTestDatasource
					val tests = dataSource.fetchAll()
					ABTestManager.syncTermsTests(tests)
					ABTestManager.syncParameterTests(tests)
				}
			}
			EnvironmentConfig.Parameters -> {
				if(RemoteParameters.download())
					Result.success(Unit)
				else
					Result.failure(Exception("Remote parameters download failed"))
			}
		}

	fun setEnabled(config: EnvironmentConfig, enabled: Boolean) {
		// State is set first so readers see the change at once; apply() writes the preference
		// asynchronously.
		overrides.getValue(config).value = enabled
		sharedPrefs.edit().putBoolean(config.prefKey, enabled).apply()
	}
}
