// Stands in for Android's service manager under Robolectric: the app's services run as real instances that get
// the app's start requests and its binds.
package com.obtazo.otg.host

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object ServiceHost {
    private lateinit var app: Application
    private val services = HashMap<String, Service>()
    private var bound = listOf<ServiceConnection>()
    private var boundName: ComponentName? = null
    private var startId = 0
    private var lastStarted: Intent? = null

    /** Readies the manifest's services for a new app process; clients bound in an earlier one see them go. */
    fun start(application: Application) {
        stop()
        app = application
        val shadow = shadowOf(app)
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true)
        val infos = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        for (info in infos) {
            // Every service is created and bound here at once with an empty Intent, where Android
            // creates a service and calls onBind only on a client's first bindService, passing
            // that client's Intent.
            val binder = service(info.name).onBind(Intent()) ?: continue
            boundName = ComponentName(app, info.name)
            shadow.setComponentNameAndServiceForBindService(boundName, binder)
        }
    }

    /** Hands each start request made since the last call to its service, in order. */
    fun deliver() {
        if (!::app.isInitialized) return
        val shadow = shadowOf(app)
        bound = shadow.boundServiceConnections.toList()
        while (true) {
            val intent = shadow.nextStartedService ?: break
            // Robolectric lists a bind as a start too: the app binds with the Intent it has just started with.
            if (intent === lastStarted) continue
            lastStarted = intent
            service(intent.component!!.className).onStartCommand(intent, 0, ++startId)
        }
    }

    /** The process ends once its services are out of the foreground (their work done, 10 s at most): bound
     *  clients are disconnected and the services destroyed. */
    fun stop() {
        val end = System.currentTimeMillis() + 10_000
        while (services.values.any { shadowOf(it).run { lastForegroundNotification != null && !isForegroundStopped } } &&
            System.currentTimeMillis() < end) Thread.sleep(10)
        bound.forEach { it.onServiceDisconnected(boundName) }
        bound = listOf()
        services.values.forEach { it.onDestroy() }
        services.clear()
    }

    private fun service(name: String) = services.getOrPut(name) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(name) as Class<Service>).create().get()
    }
}
