/*
 * Lists the home-screen widgets placed from two widget providers and lets the user open each one's
 * configuration screen. On creation the adapter is first attached to an empty list. loadWidgets
 * then matches the stored widget records against the ids the system currently reports, saves the
 * matching set, and shows either that set or the empty state. A tapped row reaches onWidgetClick
 * through invoke because the activity itself is the click callback. Returning from configuration
 * reloads the stored records into a new adapter.
 */
package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.model.Widget
import com.velmerel.utils.hideViews
import com.velmerel.utils.setupListDivider
import com.velmerel.utils.showViews
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import kf.WidgetRepository
import app.screen.BaseActivity
import ri.WidgetsAdapter
import vf.AppUtils
import helpers.IntentExtras
import helpers.PermissionUtils
import vf.goHome
import vf.goHomeAndSave
import xf.WidgetDividerDecoration
import xf.WidgetSpacingDecoration
import ze.ActivityWidgetsBinding

class WidgetsActivity : BaseActivity(), (Widget) -> Unit {

    private val binding by lazy { ActivityWidgetsBinding.inflate(layoutInflater) }

    private var widgetsAdapter: WidgetsAdapter? = null

    /**
     * The adapter holds this list by reference, and loadWidgets fills it in place after
     * setupRecyclerView has already attached it.
     */
    private var widgets = ArrayList<Widget>()

    /**
     * Registered as a property so it exists before the activity starts, as the activity result API
     * requires. The reload here takes the stored records as they are, without checking them again
     * against the system's widget ids.
     */
    private val configLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            widgets = WidgetRepository.getWidgets()
            widgetsAdapter = WidgetsAdapter(widgets, this, this)
            binding.listWidgets.adapter = widgetsAdapter
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setupClicks()
        setupRecyclerView()
        loadWidgets()
        updateTexts()
    }

    private fun updateTexts() {
        if (AppUtils.isHuawei() || AppUtils.isXiaomi()) {
            binding.textStep1.text = getString(R.string.add_widget_step1_special_device)
        }
        binding.textStep3.text = getString(R.string.add_widget_step3, getString(R.string.app_name))
    }

    private fun loadWidgets() {
        val appWidgetManager = AppWidgetManager.getInstance(application)
        val theme1WidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(application, QuotesWidget::class.java)
        )
        val theme2WidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(application, CustomQuotesWidget::class.java)
        )

        // For example, id 5 from the first provider and id 9 from the second, with stored records
        // 5, 7 and 9, keep records 5 and 9 and save only those, so record 7 is dropped from
        // storage.
        val allWidgetIds = theme1WidgetIds + theme2WidgetIds
        if (allWidgetIds.isEmpty()) {
            // prune cached widgets if none exist in the OS
            WidgetRepository.setWidgets(widgets)
        } else {
            widgets.addAll(
                WidgetRepository.getWidgets()
                    .filter { it.id in allWidgetIds }
            )
            WidgetRepository.setWidgets(widgets)
        }

        if (widgets.isEmpty()) {
            showEmptyState()
        } else {
            widgetsAdapter = WidgetsAdapter(widgets, this, this)
            binding.listWidgets.adapter = widgetsAdapter
            // Sent only when at least one widget is shown, with the count passed as a string.
            Analytics.track("More - Widgets", "Number" to widgets.size.toString())
        }
    }

    override fun invoke(widgetClick: Widget) {
        onWidgetClick(widgetClick)
    }

    private fun onWidgetClick(widgetClick: Widget) {
        val configIntent = Intent(this, WidgetConfigurationActivity::class.java)
        configIntent.putExtra(IntentExtras.WIDGET, widgetClick)

        PermissionUtils.launch(
            configLauncher,
            this,
            configIntent
        )
    }

    private fun setupRecyclerView() {
        widgetsAdapter = WidgetsAdapter(widgets, this, this)

        binding.listWidgets.setupListDivider(
            lifecycle,
            binding.linearDivider
        )

        binding.listWidgets.addItemDecoration(WidgetSpacingDecoration(this, 0))
        binding.listWidgets.addItemDecoration(WidgetDividerDecoration())
        binding.listWidgets.adapter = widgetsAdapter
    }

    private fun setupClicks() {
        onBackPressedDispatcher.addCallback {
            goHome()
            finishScreen()
        }

        binding.buttonClose.setOnClickListener {
            goHomeAndSave()
            finishScreen()
        }

        binding.icInformation.setOnClickListener {
            startActivity(Intent(this, WidgetInstructionsActivity::class.java))
            applySlideTransition()
        }
    }

    private fun showEmptyState() {
        showViews(binding.scrollEmpty)
        hideViews(binding.icInformation, binding.scrollWidgets)
    }
}
