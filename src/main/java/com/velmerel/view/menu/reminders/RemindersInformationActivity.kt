package com.velmerel.view.menu.reminders

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.activity.addCallback
import androidx.core.app.NotificationManagerCompat
import com.velmerel.utils.show
import com.velmerel.view.menu.FaqNotifications
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.NotificationHelper
import app.screen.BaseActivity
import vf.trackBack
import vf.trackClose
import app.screen.closeScreen
import ze.ActivityRemindersInformationBinding

/**
 * Activity que muestra información de diagnóstico y herramientas
 * para mejorar el funcionamiento de las notificaciones y recordatorios.
 *
 * La pantalla ofrece accesos directos a configuraciones del sistema
 * relacionadas con permisos de alarmas, optimización de batería,
 * notificaciones y preguntas frecuentes.
 */
class RemindersInformationActivity : BaseActivity() {

    private val binding by lazy { ActivityRemindersInformationBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupListeners()
        updateStatus()
        logTroubleshootingState()
    }

    /**
     * Actualiza la interfaz mostrando advertencias o acciones necesarias
     * según el estado actual del sistema para los recordatorios.
     */
    private fun updateStatus() {
        binding.tvBatteryStep1.text = getString(
            R.string.battery_optimization_step1,
            getString(R.string.app_name)
        )

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // This section is only ever shown here, never hidden. Because updateStatus runs once in
        // onCreate, returning from settings does not refresh it.
        if (!powerManager.isIgnoringBatteryOptimizations("com.velmerel.vocabulary")) {
            binding.linearBattery.show()
        }

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // canScheduleExactAlarms exists only from API 31 (S). On older versions this section keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            binding.linearAlarmPermission.visibility = View.VISIBLE
        }

        binding.tvNotificationsInfo.text = getString(
            R.string.notifications_disabled_info,
            getString(R.string.app_name)
        )

        // Notifications are shown as disabled from the compat check, which works on every API
        // level.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            binding.linearNotifications.show()
        }
    }

    /** Abre la pantalla de configuración de la app. */
    private fun openAppSettings() {
        Analytics.logEvent("Reminders Troubleshooting - Notifications Enabled")
        // The package URI opens this app's own details page instead of the general settings list.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
        afterNavigation()
    }

    /** Abre el menú de optimización de batería. */
    private fun openBatterySettings() {
        Analytics.logEvent("Reminders Troubleshooting - Battery")
        val intent = Intent()
        // No package data is attached, so the system-wide optimization list opens.
        intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        startActivity(intent)
        afterNavigation()
    }

    /**
     * Solicita permiso para programar alarmas exactas (solo Android 12+).
     */
    private fun openExactAlarmSettings() {
        Analytics.logEvent("Reminders Troubleshooting - Exact Alarm")
        val intent = Intent().apply {
            // This action exists only from API 31. Callers must guard, as onExactAlarmClicked
            // does.
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
        afterNavigation()
    }

    /** Abre la pantalla de preguntas frecuentes. */
    private fun openFaq() {
        Analytics.logEvent("Reminders Troubleshooting - Faq")
        startActivity(Intent(this, FaqNotifications::class.java))
        afterNavigation()
    }

    /**
     * Registra un evento de analítica con el estado actual
     * de las condiciones relacionadas con notificaciones.
     */
    private fun logTroubleshootingState() {
        // Logged once per creation, so changes made in settings are only recorded on a later
        // visit.
        Analytics.logEventWithParams(
            eventName = "Reminders Troubleshooting",
            singleParams = mapOf(
                "Battery Optimization" to NotificationHelper.isIgnoringBatteryOptimizations(this),
                "Permission Exact Alarm" to NotificationHelper.canScheduleExactAlarms(this).toString(),
                "Notifications Enabled" to NotificationHelper.areNotificationsEnabled(this).toString()
            )
        )
    }

    /** Asigna eventos a los botones de acción de la pantalla. */
    private fun setupListeners() {
        // The device back button calls finish() directly, while the close button goes through
        // closeScreen().
        onBackPressedDispatcher.addCallback {
            trackBack()
            finish()
        }
        binding.btnBack.setOnClickListener { onBackClicked() }
        binding.btnBattery.setOnClickListener { onBatteryClicked() }
        binding.btnFaq.setOnClickListener { onFaqClicked() }
        binding.btnExactAlarm.setOnClickListener { onExactAlarmClicked() }
        binding.btnNotifications.setOnClickListener { onNotificationsClicked() }
    }

    /** Maneja clic en botón de retroceso/cerrar. */
    private fun onBackClicked() {
        trackClose()
        closeScreen()
    }

    /** Ejecuta acción al pulsar botón de batería. */
    private fun onBatteryClicked() {
        openBatterySettings()
    }

    /** Ejecuta acción al pulsar botón de FAQ. */
    private fun onFaqClicked() {
        openFaq()
    }

    /** Ejecuta acción al pulsar botón de alarma exacta. */
    private fun onExactAlarmClicked() {
        // Below API 31 the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            openExactAlarmSettings()
        }
    }

    /** Ejecuta acción al pulsar botón de notificaciones. */
    private fun onNotificationsClicked() {
        openAppSettings()
    }
}
