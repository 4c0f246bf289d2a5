package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View

import androidx.appcompat.widget.InstallationEntryBuilder
import androidx.appcompat.widget.RecreateAction
import androidx.emoji2.text.PingTask
import androidx.lifecycle.AppSettings

import com.google.android.material.timepicker.PickedHour
import com.master.pro.ace.acebean.AceNode
import com.master.pro.ace.aceui.AcePlayActivity
import com.master.pro.ace.aceui.AceShowActivity
import com.master.pro.ace.aceui.AceWhereActivity

import actions.ScheduledAction
import animation.AnimationTask
import appcore.ViewChecks
import callback.SuccessAction
import callback.SuccessCallback
import compat.RecreateCallbacks
import compat.RecreateHelper
import conversions.CommonField
import conversions.ConversionsRequests
import conversions.ConversionsTransformer
import conversions.CustomEventField
import conversions.CustomEventSection
import conversions.EventType
import conversions.UserAppDataField
import databinding.AceNodeBinding
import dropdown.DropdownHelper
import dropdown.IndicatorController
import events.EventFlusher
import events.FlushReason
import events.ViewEventProcessor
import installations.InstallationManager
import installations.InstallationTask
import loader.SplashLoader
import logging.AnimationLogger
import persistence.InstallationEntry
import persistence.RegistrationStatus
import popup.PopupHost
import requests.ApiRequest
import requests.LogCategory
import scheduling.UploadScheduler
import sdk.FeatureCheck
import sdk.FeatureRegistry
import sdk.PendingWork
import sdk.SdkLogger
import sdk.SdkUtils
import service.ServiceHost
import session.SessionMonitor
import state.VpnData
import tasks.ResponseTask
import ui.RootViewFinder
import viewscan.ViewScanner
import viewscan.ViewTexts
import worker.TaskQueue

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several deferred actions, selected by [action], on the object [target].
 */
class DeferredAction(
    @JvmField val action: Int,
    @JvmField val target: Any,
) : Runnable {

    /** Creates an id for an installation entry that has none yet, then schedules the follow-up work. */
    private fun createInstallationId() {
        val manager = target as InstallationManager
        // The shared lock and the file lock are both held while the entry is read, changed and
        // written. The file lock may be null, and it is released in finally.
        val entry = synchronized(InstallationManager.lock) {
            val app = manager.app
            app.ensureActive()
            val fileLock = EntryStore.acquireLock(app.applicationContext)
            try {
                var current: InstallationEntry = manager.entryStore.readEntry()
                val status = current.status
                // Only entries with no id yet, or entries awaiting migration, get a new id and
                // move to UNREGISTERED. Other entries are passed on unchanged.
                if (status == RegistrationStatus.NOT_GENERATED || status == RegistrationStatus.ATTEMPT_MIGRATION) {
                    val id = manager.createId(current)
                    val builder = InstallationEntryBuilder(current)
                    builder.id = id
                    builder.setStatus(RegistrationStatus.UNREGISTERED)
                    current = builder.build()
                    // The updated entry is written before the locks are released, so the next
                    // reader sees the new id.
                    manager.entryStore.writeEntry(current)
                }
                current
            } finally {
                fileLock?.release()
            }
        }
        // The listener update and the follow-up task run after the locks are released.
        manager.onEntryUpdated(entry)
        manager.executor.execute(InstallationTask(manager))
    }

    /** Queues a ping for every known node. */
    private fun pingNodes() {
        val onSuccess = target as SuccessCallback
        val nodes = ArrayList<AceNode>()
        // The node list is copied first, so every ping task shares one snapshot even if
        // VpnData.nodeList changes later.
        nodes.addAll(VpnData.nodeList)
        for (node in nodes) {
            TaskQueue.getInstance().enqueue("ping", PingTask(node, nodes, onSuccess, 4))
        }
    }

    /** Shows a random "What Play" entry and closes the play screen. */
    private fun showPlayPick() {
        val activity = target as AcePlayActivity
        // Pending handler work is cancelled before the screen closes, so nothing queued fires
        // afterwards.
        activity.handler.removeCallbacksAndMessages(null)
        // The index runs from 0 to 4, so icons and contents need at least 5 entries.
        activity.selectedIndex = (0 until 5).random()
        val intent = Intent(
            activity,
            AceShowActivity::class.java
        )
        intent.putExtra("icon", activity.icons[activity.selectedIndex])
        intent.putExtra("content", activity.contents[activity.selectedIndex])
        intent.putExtra("title", " What Play")
        activity.startActivity(intent)
        activity.finish()
    }

    private fun loadNodeList() {
        val onSuccess = target as SuccessAction
        SplashLoader.getInstance().load(onSuccess, AppSettings.nodeListUrl)
    }

    /** Shows a random "Where Go" entry and closes the where screen. */
    private fun showWherePick() {
        val activity = target as AceWhereActivity
        activity.handler.removeCallbacksAndMessages(null)
        // The index runs from 0 to 6, so icons and contents need at least 7 entries.
        activity.selectedIndex = (0 until 7).random()
        val intent = Intent(
            activity,
            AceShowActivity::class.java
        )
        intent.putExtra("icon", activity.icons[activity.selectedIndex])
        intent.putExtra("content", activity.contents[activity.selectedIndex])
        intent.putExtra("title", " Where Go")
        activity.startActivity(intent)
        activity.finish()
    }

    private fun refreshService() {
        val host = target as ServiceHost
        val monitor = host.monitor
        // The refresh runs only when a monitor exists and reports itself running.
        if (monitor != null && monitor.isRunning()) {
            host.refresh()
        }
    }

    override fun run() {
        // Case 11 does nothing. Any value not listed, 14 included, runs refreshService(), which needs
        // target to be a ServiceHost.
        when (action) {
            0 -> (target as BaseActivity).invalidateOptionsMenu()
            1 -> BackPressDialog.pressBack(target as BackPressDialog)
            2 -> (target as ActivityBackPress).pressBack()
            3 -> {
                val activity = target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28, recreate() is called directly. Older levels try the reflective
                    // path first.
                    val recreated: Boolean = if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate()
                        true
                    } else {
                        // API 26 and 27 relaunch through reflection instead of recreate()
                        val isApi26Or27 = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1
                        val relaunchMethod = RecreateHelper.relaunchMethod
                        // If the needed reflective handles are missing, recreated stays false and
                        // the plain recreate() below runs instead.
                        if (isApi26Or27 && relaunchMethod == null ||
                            RecreateHelper.lifecycleMethod == null && RecreateHelper.legacyLifecycleMethod == null
                        ) {
                            false
                        } else {
                            try {
                                val token = RecreateHelper.tokenField.get(activity)
                                val activityThread =
                                    if (token == null) null else RecreateHelper.activityThreadField.get(activity)
                                // The relaunch needs both the activity token and its
                                // ActivityThread. If either is null, the code falls back to
                                // recreate().
                                if (token == null || activityThread == null) {
                                    false
                                } else {
                                    val application = activity.application
                                    val callbacks = RecreateCallbacks(activity)
                                    // The lifecycle callbacks are registered before the relaunch
                                    // so they observe the activity being rebuilt.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = RecreateHelper.mainHandler
                                    handler.post(RecreateAction(callbacks, token, 2))
                                    try {
                                        if (isApi26Or27) {
                                            relaunchMethod.invoke(
                                                activityThread,
                                                token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // This is posted in finally so it is queued on the main
                                        // handler even when the relaunch throws.
                                        handler.post(RecreateAction(application, callbacks, 3))
                                    }
                                    true
                                }
                            } catch (e: Throwable) {
                                false
                            }
                        }
                    }
                    // Any failure on the reflective path, including a thrown exception, ends in a
                    // plain recreate().
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }

            4 -> {
                val task = target as AnimationTask
                val result = task.result
                // A task without a result does nothing. A non-null value means success; otherwise
                // the exception goes to the failure listeners.
                if (result != null) {
                    val value = result.value
                    if (value != null) {
                        task.notifySuccess(value)
                    } else {
                        val exception = result.exception
                        synchronized(task) {
                            // The listeners are copied while holding the task's lock, and each one
                            // is called inside that lock.
                            val listeners = ArrayList(task.failureListeners)
                            if (listeners.isEmpty()) {
                                AnimationLogger.warning(
                                    "Lottie encountered an error but no failure listener was added:", exception
                                )
                            } else {
                                for (listener in listeners) {
                                    listener.onResult(exception)
                                }
                            }
                        }
                    }
                }
            }

            5 -> EventFlusher.flush(target as FlushReason)

            6 -> {
                val request = target as ApiRequest
                val path = request.path
                val pathComponents: List<String>? = path?.split("/")
                val developerErrors = LogCategory.DEVELOPER_ERRORS
                // The request path must split into exactly two parts on "/", such as "id/edge".
                // Any other shape, or a null path, is logged as a developer error and nothing is
                // sent.
                if (pathComponents != null && pathComponents.size == 2) {
                    val url = try {
                        "${ConversionsRequests.credentials.baseUrl}/capi/${ConversionsRequests.credentials.datasetId}/events"
                    } catch (e: UninitializedPropertyAccessException) {
                        SdkLogger.log(
                            developerErrors,
                            "CAPITransformerWebRequests",
                            "\n Credentials not initialized Error when logging: \n%s",
                            e
                        )
                        // Without credentials the whole run ends here, and nothing is transformed
                        // or queued.
                        return
                    }
                    val appEvents = LogCategory.APP_EVENTS
                    val graphObject = request.payload
                    val transformed: List<Map<String, Any>>? = if (graphObject != null) {
                        val params = SdkUtils.toMap(graphObject).toMutableMap()
                        // The request tag is stored under "custom_events" before logging and
                        // mapping, so custom events reach the transformer as an ordinary
                        // parameter.
                        params["custom_events"] = request.tag as Any
                        val dataLog = StringBuilder()
                        for (key in params.keys) {
                            dataLog.append(key)
                            dataLog.append(" : ")
                            dataLog.append(params[key])
                            dataLog.append(System.getProperty("line.separator"))
                        }
                        SdkLogger.log(
                            appEvents,
                            "CAPITransformerWebRequests",
                            "\nGraph Request data: \n\n%s \n\n",
                            dataLog
                        )
                        val userData = LinkedHashMap<String, Any>()
                        val appData = LinkedHashMap<String, Any>()
                        val customEvents = ArrayList<Map<String, Any>>()
                        val commonFields = LinkedHashMap<String, Any>()
                        // A missing or non-string "event" entry throws here, because the value is
                        // cast to a non-null String.
                        val eventName = params["event"] as String
                        val eventType = when (eventName) {
                            "MOBILE_APP_INSTALL" -> EventType.MOBILE_APP_INSTALL
                            "CUSTOM_APP_EVENTS" -> EventType.CUSTOM
                            else -> EventType.OTHER
                        }
                        // Events other than install or custom events build nothing, so transformed
                        // becomes null and the run returns before touching the queue.
                        if (eventType != EventType.OTHER) {
                            for ((key, value) in params) {
                                val field = UserAppDataField.values().firstOrNull { it.rawValue == key }
                                if (field != null) {
                                    val mapping = ConversionsTransformer.topLevelMapping[field]
                                    if (mapping != null) {
                                        // Section ordinal 0 feeds user_data and ordinal 1 feeds
                                        // app_data. Fields in any other section are dropped.
                                        when (mapping.section.ordinal) {
                                            0 -> if (field == UserAppDataField.USER_DATA) {
                                                // The USER_DATA value is a JSON object string whose
                                                // entries are merged into user_data. If it is
                                                // malformed, the error is logged and user_data stays
                                                // as it was.
                                                try {
                                                    userData.putAll(SdkUtils.toMap(JSONObject(value as String)))
                                                } catch (e: JSONException) {
                                                    SdkLogger.log(
                                                        appEvents,
                                                        "AppEventsConversionsAPITransformer",
                                                        "\n transformEvents JSONException: \n%s\n%s",
                                                        value,
                                                        e
                                                    )
                                                }
                                            } else {
                                                val dataField = ConversionsTransformer.topLevelMapping[field]?.field
                                                if (dataField != null) {
                                                    userData[dataField.rawValue] = value
                                                }
                                            }

                                            1 -> {
                                                val dataField = ConversionsTransformer.topLevelMapping[field]?.field
                                                if (dataField != null) {
                                                    appData[dataField.rawValue] = value
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    val isCustomEvents = key == "custom_events"
                                    val isString = value is String
                                    // Only a string "custom_events" value on a CUSTOM event is
                                    // parsed as an event list. Every other unmapped key is kept
                                    // only if it names a CommonField.
                                    if (eventType != EventType.CUSTOM || !isCustomEvents || !isString) {
                                        val commonField = CommonField.values().firstOrNull { it.rawValue == key }
                                        if (commonField != null) {
                                            commonFields[key] = value
                                        }
                                    } else {
                                        val appEventsJson = value as String
                                        val parsedEvents: ArrayList<Map<String, Any>>? = try {
                                            val events = ArrayList<Map<String, Any>>()
                                            for (item in SdkUtils.toStringList(JSONArray(appEventsJson))) {
                                                events.add(SdkUtils.toMap(JSONObject(item)))
                                            }
                                            events
                                        } catch (e: JSONException) {
                                            SdkLogger.log(
                                                appEvents,
                                                "AppEventsConversionsAPITransformer",
                                                "\n transformEvents JSONException: \n%s\n%s",
                                                appEventsJson,
                                                e
                                            )
                                            null
                                        }
                                        val convertedEvents: List<Map<String, Any>>? =
                                            if (parsedEvents != null && parsedEvents.isNotEmpty()) {
                                                val converted = ArrayList<Map<String, Any>>()
                                                for (event in parsedEvents) {
                                                    val customData = LinkedHashMap<String, Any>()
                                                    val eventData = LinkedHashMap<String, Any>()
                                                    for (eventKey in event.keys) {
                                                        val customField = CustomEventField.values()
                                                            .firstOrNull { it.rawValue == eventKey }
                                                        val fieldMapping =
                                                            ConversionsTransformer.customEventMapping[customField]
                                                        if (customField != null && fieldMapping != null) {
                                                            val targetField = fieldMapping.field
                                                            val section = fieldMapping.section
                                                            // Fields mapped to a section go into custom_data
                                                            // only when that section is CUSTOM_DATA. Fields
                                                            // without a section go to the top level of the
                                                            // event, and there only EVENT_NAME and EVENT_TIME
                                                            // are kept.
                                                            if (section != null) {
                                                                if (section == CustomEventSection.CUSTOM_DATA) {
                                                                    customData[targetField.rawValue] =
                                                                        ConversionsTransformer.normalizeValue(
                                                                            event[eventKey] as Any,
                                                                            eventKey
                                                                        ) as Any
                                                                }
                                                            } else {
                                                                try {
                                                                    val rawKey = targetField.rawValue
                                                                    if (customField == CustomEventField.EVENT_NAME &&
                                                                        event[eventKey] as String? != null
                                                                    ) {
                                                                        val rawName = event[eventKey] as String
                                                                        val names = ConversionsTransformer.eventNameMapping
                                                                        // Known event names are replaced by their mapped raw
                                                                        // value, with "" when the mapping has none. Unknown
                                                                        // names pass through unchanged.
                                                                        val name: Any = if (names.containsKey(rawName)) {
                                                                            names[rawName]?.rawValue ?: ""
                                                                        } else {
                                                                            rawName
                                                                        }
                                                                        eventData[rawKey] = name
                                                                    } else if (customField == CustomEventField.EVENT_TIME &&
                                                                        event[eventKey] as Int? != null
                                                                    ) {
                                                                        eventData[rawKey] =
                                                                            ConversionsTransformer.normalizeValue(
                                                                                event[eventKey] as Any,
                                                                                eventKey
                                                                            ) as Any
                                                                    }
                                                                } catch (e: ClassCastException) {
                                                                    SdkLogger.log(
                                                                        appEvents,
                                                                        "AppEventsConversionsAPITransformer",
                                                                        "\n transformEvents ClassCastException: \n %s ",
                                                                        e.stackTraceToString()
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // custom_data is attached only when at least one
                                                    // field landed in it.
                                                    if (customData.isNotEmpty()) {
                                                        eventData["custom_data"] = customData
                                                    }
                                                    converted.add(eventData)
                                                }
                                                converted
                                            } else {
                                                null
                                            }
                                        if (convertedEvents != null) {
                                            customEvents.addAll(convertedEvents)
                                        }
                                    }
                                }
                            }
                        }
                        if (eventType != EventType.OTHER) {
                            val installTimestamp = params["install_timestamp"]
                            val commonData = LinkedHashMap<String, Any>()
                            commonData["action_source"] = "app"
                            commonData["user_data"] = userData
                            commonData["app_data"] = appData
                            // Common fields are added after the fixed keys, so a common field with
                            // the same key replaces the fixed value.
                            commonData.putAll(commonFields)
                            when (eventType) {
                                // An install event is built only when install_timestamp is
                                // present. That timestamp becomes event_time.
                                EventType.MOBILE_APP_INSTALL -> if (installTimestamp != null) {
                                    val installEvent = LinkedHashMap<String, Any>()
                                    installEvent.putAll(commonData)
                                    installEvent["event_name"] = "MobileAppInstall"
                                    installEvent["event_time"] = installTimestamp
                                    listOf<Map<String, Any>>(installEvent)
                                } else {
                                    null
                                }

                                EventType.CUSTOM -> if (customEvents.isNotEmpty()) {
                                    val events = ArrayList<Map<String, Any>>()
                                    for (customEvent in customEvents) {
                                        val merged = LinkedHashMap<String, Any>()
                                        merged.putAll(commonData)
                                        // Each custom event is laid over the shared data, so its
                                        // own keys win over common keys.
                                        merged.putAll(customEvent)
                                        events.add(merged)
                                    }
                                    events
                                } else {
                                    null
                                }

                                else -> null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (transformed == null) {
                        return
                    }
                    ConversionsRequests.transformedEvents.addAll(transformed)
                    // Keep at most 1000 pending events, dropping the oldest
                    val overflow = Math.max(0, ConversionsRequests.transformedEvents.size - 1000)
                    if (overflow > 0) {
                        ConversionsRequests.transformedEvents =
                            ConversionsRequests.transformedEvents.drop(overflow) as MutableList<Map<String, Any>>
                    }
                    // Send at most 10 events per request
                    val count = Math.min(ConversionsRequests.transformedEvents.size, 10)
                    // The batch is copied with slice before the first count entries are cleared
                    // from the shared queue. With 23 pending events, 10 are sent and 13 stay for a
                    // later run. The queue always holds at least one event here, because a
                    // non-null transformed list is never empty.
                    val batch = ConversionsRequests.transformedEvents.slice(IntRange(0, count - 1))
                    ConversionsRequests.transformedEvents.subList(0, count).clear()
                    val data = JSONArray(batch)
                    val body = LinkedHashMap<String, Any>()
                    body["data"] = data
                    body["accessKey"] = ConversionsRequests.credentials.accessKey
                    val json = JSONObject(body)
                    val loggedBody = JSONObject(json.toString())
                    // The key is removed only from the copy that goes to the log. The body that is
                    // sent still carries accessKey.
                    loggedBody.remove("accessKey")
                    SdkLogger.log(
                        appEvents,
                        "CAPITransformerWebRequests",
                        "\nTransformed_CAPI_JSON:\nURL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
                        url,
                        request,
                        loggedBody.toString(2)
                    )
                    val requestBody = json.toString()
                    val headers = mapOf("Content-Type" to "application/json")
                    try {
                        val connection = URL(url).openConnection() as HttpURLConnection
                        connection.requestMethod = "POST"
                        for (header in headers.keys) {
                            connection.setRequestProperty(header, headers[header])
                        }
                        // doOutput must be true before the body can be written, and it is always
                        // true here because the method was just set to POST.
                        connection.doOutput =
                            connection.requestMethod == "POST" || connection.requestMethod == "PUT"
                        // The connection timeout is 60 s. No read timeout is set.
                        connection.connectTimeout = 60000
                        val stream = BufferedOutputStream(connection.outputStream)
                        val writer = BufferedWriter(OutputStreamWriter(stream, "UTF-8"))
                        writer.write(requestBody)
                        writer.flush()
                        writer.close()
                        stream.close()
                        val response = StringBuilder()
                        // The response body is read only for codes in acceptedCodes. For any other
                        // code, an empty response is logged.
                        if (ConversionsRequests.acceptedCodes.contains(connection.responseCode)) {
                            BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).use { reader ->
                                while (true) {
                                    val line = reader.readLine() ?: break
                                    response.append(line)
                                }
                            }
                        }
                        val responseText = response.toString()
                        SdkLogger.log(
                            appEvents,
                            "CAPITransformerWebRequests",
                            "\nResponse Received: \n%s\n%s",
                            responseText,
                            connection.responseCode
                        )
                        // ResponseTask receives the real status code, the batch size limit of 10
                        // and the events that were sent.
                        SdkUtils.runInBackground(ResponseTask(connection.responseCode, 10, batch))
                    } catch (e: UnknownHostException) {
                        SdkLogger.log(
                            appEvents,
                            "CAPITransformerWebRequests",
                            "Connection failed, retrying: \n%s",
                            e.toString()
                        )
                        // An unknown host is reported to ResponseTask as status 503, so the batch
                        // is handed on just as an HTTP failure would be. Any other IOException is
                        // only logged, and the batch has already left the queue.
                        SdkUtils.runInBackground(ResponseTask(HttpURLConnection.HTTP_UNAVAILABLE, 10, batch))
                    } catch (e: IOException) {
                        SdkLogger.log(
                            developerErrors,
                            "CAPITransformerWebRequests",
                            "Send to server failed: \n%s",
                            e.toString()
                        )
                    }
                } else {
                    SdkLogger.log(
                        developerErrors,
                        "CAPITransformerWebRequests",
                        "\n GraphPathComponents Error when logging: \n%s",
                        request
                    )
                }
            }

            7 -> (target as SessionMonitor).refresh()

            8 -> {
                val scanner = target as ViewScanner
                val activityRef = scanner.activityRef
                try {
                    // The activity is read from the weak reference twice, and both the root view
                    // and the activity must be non-null before scanning.
                    val rootView = RootViewFinder.find(activityRef.get())
                    val activity = activityRef.get()
                    if (rootView != null && activity != null) {
                        for (view in ViewTexts.childViews(rootView)) {
                            // Sensitive views are skipped before their text is read.
                            if (ViewChecks.isSensitiveView(view)) {
                                continue
                            }
                            val text = ViewTexts.textOf(view)
                            // Only views with 1 to 300 characters of text get an event processor.
                            if (text.length > 0 && text.length <= 300) {
                                ViewEventProcessor.attach(view, rootView, activity.localClassName)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Failures while scanning views are ignored
                }
            }

            9 -> PendingWork.process(target as PendingWork)

            10 -> {
                val check = target as FeatureCheck
                val enabled = FeatureRegistry.isEnabled(check.feature)
                check.callback.onChecked(enabled)
            }

            11 -> Unit

            12 -> (target as PopupHost).dismissPopup()

            13 -> {
                // The upload runs as ScheduledAction 9 through the store's runGuarded.
                val scheduler = target as UploadScheduler
                val upload = ScheduledAction(9, scheduler)
                scheduler.store.runGuarded(upload)
            }

            15 -> (target as IndicatorController).setActive(true)

            16 -> {
                val helper = target as DropdownHelper
                // The icon and the stored flag both follow whether the input's popup is showing
                // right now.
                val popupShowing = helper.inputView.isPopupShowing
                helper.updateIcon(popupShowing)
                helper.popupShown = popupShowing
            }

            17 -> (target as PickedHour).toggleAmPm()
            18 -> createInstallationId()
            19 -> pingNodes()
            20 -> (target as AceNodeBinding).progressView.visibility = View.GONE
            21 -> showPlayPick()
            22 -> loadNodeList()
            23 -> showWherePick()
            else -> refreshService()
        }
    }
}
