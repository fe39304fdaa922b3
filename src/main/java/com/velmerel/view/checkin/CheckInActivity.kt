/*
 * Runs a Compose check-in flow whose state lives in CheckInViewModel, built from the origin extra,
 * a saved-state handle and the check-in repository. The activity collects uiState and reacts to
 * two flags. When isPremium turns true, it closes the view model and launches another screen for
 * result with origin "Check-in". When isClosed turns true, it shows any pending toast, sets
 * RESULT_OK and finishes. User actions from CheckInScreen go straight to view-model methods.
 */
package com.velmerel.view.checkin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.icu.text.ListFormatter
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.screen.BaseActivity
import checkin.CheckInActivityAnalytics
import checkin.CheckInFlowPublisher
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.ServiceLocator
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import helpers.launchWithTransition
import screens.CheckInScreen
import theme.AppTheme
import app.icons.ThemeTokens

class CheckInActivity : BaseActivity() {

   /**
    * Lazy because an activity's intent is only attached after construction; a missing extra falls
    * back to "Profile".
    */
   private val origin by lazy { 
       intent.getStringExtra(IntentExtras.EXTRA_ORIGIN) ?: "Profile" 
   }
   
   private val viewModel: CheckInViewModel by viewModels { 
       viewModelFactory {
          initializer {
             CheckInViewModel(
                origin,
                createSavedStateHandle(),
                repository = ServiceLocator.checkInRepository(),
             )
          }
       }
   }
   
   /**
    * Registered as a field so it exists before the activity starts, as the result API requires.
    */
   private val resultLauncher = registerForActivityResult(
      ActivityResultContracts.StartActivityForResult(),
   ) {
      handleResult(it)
   }

   /**
    * Neither the result code nor its data is read, so any return from the launched screen counts,
    * including a cancel.
    */
   private fun handleResult(result: ActivityResult) {
       viewModel.onPremiumResult()
   }

   /**
    * For List, ListFormatter joins the items by locale rules, so ["a", "b", "c"] becomes "a, b,
    * and c" in English.
    */
   private fun showToast(toast: CheckInToast) {
      val message = when (toast) {
         CheckInToast.First -> getString(R.string.check_in_first)
         CheckInToast.Second -> getString(R.string.check_in_second)
         CheckInToast.Third -> getString(R.string.check_in_third)
         is CheckInToast.List -> getString(R.string.check_in_list, ListFormatter.getInstance().format(toast.items))
      }
      
      // The application context keeps the toast independent of this activity, which finishes right
      // after.
      Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
      CheckInActivityAnalytics.onToastShown()
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // A fresh start only proceeds while the check-in flow is enabled
      if (savedInstanceState == null && !CheckInFlowPublisher.isEnabled()) {
         // Returning here keeps setContent from running on an activity that is already finishing.
         finish()
         return
      }

      setContent {
         AppTheme {
            val state by viewModel.uiState.collectAsState()

            // Keyed on the flag, so the effect reruns only when isPremium changes; a false value
            // does nothing.
            LaunchedEffect(state.isPremium) {
               if (state.isPremium) {
                  viewModel.close()
                  val intent = IntentFactory.createIntent(this@CheckInActivity)
                  intent.putExtra(IntentExtras.EXTRA_ORIGIN, "Check-in")
                  resultLauncher.launchWithTransition(this@CheckInActivity, intent)
               }
            }

            LaunchedEffect(state.isClosed) {
               if (state.isClosed) {
                  // The toast is taken from the same state snapshot that reported the close.
                  state.toast?.let { showToast(it) }
                  setResult(Activity.RESULT_OK)
                  finishActivityWithTransition(this@CheckInActivity)
               }
            }

            Box(
               modifier = Modifier
                  .fillMaxSize()
                  .background(ThemeTokens.colors.background)
            ) {
               CheckInScreen(
                  state,
                  viewModel::navigateNext,
                  viewModel::advanceAfterSelection,
                  viewModel::updateDraft,
                  viewModel::skip,
                  viewModel::exit,
                  viewModel::onLeave,
                  viewModel::onKeepGoing,
               )
            }
         }
      }
   }

   companion object {

      /**
       * The origin given here is what the view model receives, unless the extra is left null.
       */
      fun createIntent(context: Context, origin: String): Intent {
         return Intent(context, CheckInActivity::class.java).putExtra(IntentExtras.EXTRA_ORIGIN, origin)
      }

      /**
       * Shows the same message as CheckInToast.First and logs it the same way, without starting
       * the activity.
       */
      fun showStartToast(context: Context) {
         Toast.makeText(context.applicationContext, R.string.check_in_first, Toast.LENGTH_LONG).show()
         CheckInActivityAnalytics.onToastShown()
      }
   }
}
