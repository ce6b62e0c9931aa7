/*
 * Runs the main screen of a tapping game. It keeps the `million` counter, the clicker counts and
 * strength, and a timestamped action log in shared preferences. It loads start parameters from a
 * server and answers the reply with dialogs, and it sets up an ad mediation manager. onCreate
 * configures ads, attaches numbered listener objects that call back into this activity, then
 * restores saved stats and either applies a reply passed in the intent or requests one. Every
 * dialog goes through the single `dialog` field, and stats are written back on each record call
 * and on pause, stop and destroy.
 */
package com.example.myapplication

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog

import app.callbacks.ActionClickListener
import com.velvovik.internal.SdkErrors
import com.velvovik.internal.services.ContextProviderImpl
import com.android.volley.DefaultRetryPolicy
import com.facebook.ads.AdSettings
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

import databinding.ActivityMainBinding

import app.callbacks.AdLoadListener
import app.callbacks.AdLifecycleCallback
import app.callbacks.AdState
import app.callbacks.RewardAdHandler
import app.callbacks.AdStateUpdater
import app.callbacks.AnimationRunnable
import app.callbacks.ClickAction
import app.callbacks.CrackRequest
import app.callbacks.DialogClickListener
import app.callbacks.DismissClickListener
import app.callbacks.MainButtonClickListener
import app.callbacks.PropertyObserver
import app.callbacks.PromoCodeDialog
import app.callbacks.ParametersCallback
import app.callbacks.UpdateResultHandler
import app.callbacks.ViewTouchListener
import app.callbacks.VolleyCallback

import java.lang.ref.WeakReference
import java.time.Instant

import ads.AdLoader

import org.json.JSONObject

import ru.egg.crack.R

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Held in the companion, so it outlives any one activity instance; onCreate sets it only
         * when no user id exists, and onDestroy resets it to a no-op.
         */
        var onSettingsDone: () -> Unit = {}
    }

    /**
     * Assigned first thing in onCreate; every view access in the other methods assumes that has
     * already happened.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Starts at 1000000 and is lowered by 900000 in onCreate when a user id exists, so it is
     * 100000 in that case.
     */
    var initialMillion = 1000000
    var million: Int by PropertyObserver(0, initialMillion, this)
    var bonus = 0
    /**
     * Only one dialog is tracked at a time: each builder path dismisses the current one before
     * storing its replacement here, and onStop dismisses whatever is left.
     */
    var dialog: AlertDialog? = null
    /**
     * Grows as comma-terminated "epochSeconds-action" entries, is persisted under "history", and
     * is cleared in onCreate when `million` is above 95000.
     */
    var history = ""
    var auto_clicker_count = 0
    var clicker_count = 0
    var clicker_strength = 1
    var updateManager: AppUpdateManager? = null
    var crack_type = ""
    /**
     * Stays true until a successful server reply without an error message arrives.
     */
    var isLoading = true
    /**
     * Keeps its default of 60 unless the server sends a positive "slow_iterator"; zero, negative
     * or missing values leave it unchanged.
     */
    var slow_iterator = 60L
    // Runs the flying bonus; what it still holds is dropped when the activity is destroyed.
    val bonusHandler = Handler(Looper.getMainLooper())

    /**
     * Appends one entry and saves all stats at once, so every recorded action also rewrites the
     * full set of preferences; at time 120 with action "f", the log gains "120-f,".
     */
    fun record(action: String) {
        val time = Instant.now().epochSecond
        history += "$time-$action,"
        saveStats()
    }

    /**
     * The reply arrives through VolleyCallback code 2 on success and code 3 on failure. The
     * 10-second timeout keeps the library's default retry count and backoff.
     */
    fun loadStatsFromServer() {
        binding.textBt.text = getString(R.string.app_loading)
        val responseListener = VolleyCallback(this, 2)
        val errorListener = VolleyCallback(this, 3)
        val request = ParametersCallback(responseListener, errorListener, 0)
        request.setRetryPolicy(DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        app.core.AppCore.from(this).loadParameters(request)
    }

    /**
     * Handles the server reply in three outcomes: result false shows a retry dialog; result true
     * with "error_message" shows an update or error dialog; otherwise the game is unlocked. The
     * two preference flags are stored whenever result is true, even if an error dialog follows.
     */
    fun handleResponse(response: JSONObject) {
        if (response.optBoolean("result")) {
            Settings.preferences.edit().putBoolean("forced_app_open_ad", response.optBoolean("forced_app_open_ad")).apply()
            Settings.preferences.edit().putLong("splash_screen_duration", response.optLong("splash_screen_duration")).apply()
            if (response.has("error_message")) {
                var code = ""
                // The prefix is taken only from messages longer than 11 characters. For
                // "need_update:Go" the code is "need_update", and substring(12) skips the prefix
                // and one separator to show "Go". A bare "need_update" of exactly 11 characters
                // keeps code empty and falls to the generic error dialog.
                if (response.optString("error_message").length > 11) {
                    code = response.getString("error_message").substring(0, 11)
                }
                if (code == "need_update") {
                    dialog?.dismiss()
                    val dialogBuilder = AlertDialog.Builder(this)
                    dialogBuilder.setTitle("Доступно обновление")
                    dialogBuilder.setMessage(response.getString("error_message").substring(12))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Обновить", DialogClickListener(this, 3))
                    dialog = dialogBuilder.create()
                } else {
                    dialog?.dismiss()
                    val dialogBuilder = AlertDialog.Builder(this)
                    dialogBuilder.setTitle(getString(R.string.word_error))
                    dialogBuilder.setMessage(response.getString("error_message"))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton(getString(R.string.word_close), DialogClickListener(this, 4))
                    dialog = dialogBuilder.create()
                }
                // The raw message is passed so showDialog has text for its toast fallback.
                showDialog(response.optString("error_message"))
            } else {
                // Success path: it clears the loading flag, applies the optional tuning value,
                // shows the server's start text, and enables the two buttons that stay disabled
                // until now.
                isLoading = false
                if (response.optLong("slow_iterator") > 0) {
                    slow_iterator = response.optLong("slow_iterator")
                }
                binding.textBt.text = response.optString("start_text")
                binding.btnUpClickerVideo.isEnabled = true
                binding.boostButton.isEnabled = true
                crack_type = response.optString("cracked_type")
                // A warning does not block play; its dialog only dismisses itself.
                if (response.has("warning_message")) {
                    dialog?.dismiss()
                    val dialogBuilder = AlertDialog.Builder(this)
                    dialogBuilder.setTitle(getString(R.string.word_warning))
                    dialogBuilder.setMessage(response.getString("warning_message"))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton(getString(R.string.ok_go), DismissClickListener(2))
                    dialog = dialogBuilder.create()
                    showDialog(response.optString("warning_message"))
                }
            }
        } else {
            // A failed result offers a repeat action through DialogClickListener code 5, using the
            // reply's "message" field.
            dialog?.dismiss()
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(getString(R.string.error_occurred))
            dialogBuilder.setMessage(response.optString("message"))
            dialogBuilder.setCancelable(false)
            dialogBuilder.setPositiveButton(getString(R.string.word_repeat), DialogClickListener(this, 5))
            dialog = dialogBuilder.create()
            showDialog(response.optString("message"))
        }
    }

    /**
     * Writes all five persisted values in one editor and applies it asynchronously; `bonus` is not
     * stored.
     */
    fun saveStats() {
        Settings.preferences.edit().putString("history", history)
            .putInt("crack_million", million)
            .putInt("auto_clicker_count", auto_clicker_count)
            .putInt("clicker_count", clicker_count)
            .putInt("clicker_strength", clicker_strength)
            .apply()
    }

    /**
     * Replaces any open dialog with a non-cancelable yes/no prompt. Only "yes" runs onConfirm,
     * through ActionClickListener.
     */
    fun showAdDialog(s: String, onConfirm: () -> Unit) {
        dialog?.dismiss()
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.dialog_ad_title))
        dialogBuilder.setMessage(s)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setNegativeButton(getString(R.string.no), DismissClickListener(1))
        dialogBuilder.setPositiveButton(getString(R.string.yes), ActionClickListener(onConfirm, 3))
        dialog = dialogBuilder.create()
        dialog?.show()
    }

    /**
     * Showing a dialog after the activity's window token is gone throws BadTokenException. In that
     * case the same text appears as a short toast instead.
     */
    fun showDialog(message: String) {
        try {
            dialog?.show()
        } catch (e: WindowManager.BadTokenException) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Without a user id, nothing happens and nothing is recorded. Otherwise the action is logged
     * as "f" before the request is sent, so the log holds it even if the request fails.
     */
    fun startCrack() {
        if (Settings.userId.isEmpty()) {
            return
        }
        record("f")
        val responseListener = VolleyCallback(this, 0)
        val errorListener = VolleyCallback(this, 1)
        val request = CrackRequest(this, responseListener, errorListener)
        request.setRetryPolicy(DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        app.core.AppCore.from(this).loadParameters(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val adsController = AdState()
        // The reward handler is registered globally on AdState, and the same controller instance
        // later receives the loader and lifecycle callback.
        AdState.defaultAction = RewardAdHandler(adsController)
        AdSettings.setDataProcessingOptions(arrayOf())
        // Настройки конфиденциальности CAS
        com.velvovik.internal.services.NetworkServices.loadSettings.userConsent = 1
        val casApplication = (com.velvovik.internal.services.NetworkServices.contextService as ContextProviderImpl).application
        if (casApplication != null) {
            try {
                val editor = app.core.PreferencesHelper.getPreferences(casApplication).edit()
                editor.putInt("privacy_gdpr", 1)
                editor.apply()
            } catch (e: Throwable) {
                SdkErrors.log(e, "Edit CAS Prefs failed: ", e)
            }
        }
        val casSettings = timing.TimeSource.settings
        com.velvovik.internal.services.NetworkServices.loadSettings.ccpaStatus = 2
        casSettings.allowInterstitialForRewarded = true
        val managerBuilder = com.velvovik.internal.impl.ManagerBuilderImpl()
        managerBuilder.appKey = ""
        managerBuilder.enabledTypes = 7
        managerBuilder.mediationExtras = HashMap()
        managerBuilder.appKey = "ru.egg.crack"
        managerBuilder.listener = AdStateUpdater(adsController)
        val adTypes = arrayOf(ads.AdType.Interstitial, ads.AdType.Rewarded)
        managerBuilder.enabledTypes = 0
        for (adType in adTypes) {
            managerBuilder.enabledTypes = adType.toFlag() or managerBuilder.enabledTypes
        }
        // Test mode depends solely on the user id being exactly "12".
        managerBuilder.testMode = Settings.userId == "12"
        val contextService = ContextProviderImpl(application, this)
        val context = contextService.getContext()
        // Проверка, не запущен ли код во втором процессе приложения
        var isSecondProcess = false
        try {
            val myPid = android.os.Process.myPid()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (info in activityManager.runningAppProcesses) {
                if (info.pid == myPid) {
                    isSecondProcess = context.packageName != info.processName
                    break
                }
            }
        } catch (e: Throwable) {
            SdkErrors.log(e, "Check main process error:: ", e)
        }
        val manager: AdLoader
        if (isSecondProcess) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            // A missing optional library is silently ignored here; only other failures are logged.
            try {
                app.core.AdapterRegistry.requireAdapter("Yandex").initMainFromSecondProcess(context)
            } catch (e: NoClassDefFoundError) {
                // библиотека отсутствует
            } catch (e: ClassNotFoundException) {
                // библиотека отсутствует
            } catch (e: Throwable) {
                SdkErrors.log(e, "Init second process: ", e)
            }
            manager = app.core.MultiTypeAdapter(managerBuilder.appKey)
        } else {
            managerBuilder.contextService = contextService
            com.velvovik.internal.services.NetworkServices.contextService = contextService
            // With an empty key outside test mode, a placeholder adapter is used, and it throws
            // only when no listener was set.
            if (managerBuilder.appKey.isEmpty() && !managerBuilder.testMode) {
                Log.e(
                    "CAS.AI",
                    "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                )
                if (managerBuilder.listener == null) {
                    throw RuntimeException("The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application.")
                }
                manager = app.core.MultiTypeAdapter("Invalid")
                val listener = managerBuilder.listener
                if (listener != null) {
                    AdState.adLoaded = false
                    (listener as AdStateUpdater).state.loader = manager
                }
            } else {
                if (managerBuilder.appKey.isEmpty()) {
                    managerBuilder.appKey = "demo"
                }
                val managerId = managerBuilder.appKey
                // Managers are cached per key behind weak references. An initializer still alive
                // is reused: its listener gets consent info immediately if setup finished, or is
                // queued until it does.
                val reference = com.velvovik.internal.services.NetworkServices.managers[managerId] as WeakReference<*>?
                val existing = reference?.get() as com.velvovik.internal.impl.AdsInitializer?
                if (existing != null) {
                    val listener = managerBuilder.listener
                    if (listener != null) {
                        if (existing.initialized) {
                            listener.onResult(existing.createConsentInfo())
                        } else {
                            existing.interstitialQueue.add(listener)
                        }
                    }
                    manager = existing
                } else {
                    manager = com.velvovik.internal.impl.AdsInitializer(managerBuilder)
                }
            }
        }
        adsController.loader = manager
        manager.getEventQueue().add(AdLoadListener())
        adsController.adCallback = AdLifecycleCallback(adsController, 0)
        binding.boostButton.setOnClickListener(MainButtonClickListener(this, 0))
        binding.astronaut.setOnClickListener(MainButtonClickListener(this, 1))
        binding.btnUpClickerVideo.setOnClickListener(MainButtonClickListener(this, 2))
        // The initial strength text shows `bonus` plus `clicker_strength`; the saved strength may
        // replace it a few lines below.
        binding.textUpClicker.text = getString(R.string.up_clicker_info, 5)
        binding.strengthText.text = getString(R.string.number, bonus + clicker_strength)
        binding.textBoost.text = getString(R.string.up_clicker_info, 100)
        binding.crackButton.setOnTouchListener(ViewTouchListener(this, 0))
        binding.btnUpClickerVideo.text = getString(R.string.upgrade)
        binding.textBt.text = getString(R.string.app_crack)
        if (Settings.userId.isNotEmpty()) {
            binding.idText.text = getString(R.string.id, Settings.userId)
            // Both the initial value and the current counter drop by 900000, and this runs before
            // saved stats are read.
            initialMillion -= 900000
            million = million - 900000
            // Получение данных, если они переданы
            val checkJson = intent.getStringExtra("response")
            // A reply passed through the intent goes through the same success callback as a
            // network reply, which skips the request.
            if (checkJson != null && checkJson.isNotEmpty()) {
                VolleyCallback(this, 2).onResponse(checkJson)
            } else {
                // Стандартная загрузка, если данные отсутствуют
                loadStatsFromServer()
            }
        }
        val saved = Settings.preferences.getInt("crack_million", 0)
        // The saved counter is restored only if it lies from 2 up to, but not including, the
        // current value. With million at 100000, a saved 50000 is restored, while 0 (the
        // missing-key default), 1, or 100000 and above are ignored.
        if (saved in 2..<million) {
            million = saved
        }
        val savedStrength = Settings.preferences.getInt("clicker_strength", 0)
        // Only strengths above 1 are restored, so a missing or default value keeps the starting
        // strength of 1.
        if (savedStrength > 1) {
            clicker_strength = savedStrength
            binding.strengthText.text = getString(R.string.number, savedStrength + bonus)
        }
        auto_clicker_count = Settings.preferences.getInt("auto_clicker_count", 0)
        clicker_count = Settings.preferences.getInt("clicker_count", 0)
        val storedHistory = Settings.preferences.getString("history", null)
        if (storedHistory != null) {
            history = storedHistory
        }
        // This check uses the counter after restoration, so only a large remaining value clears
        // the log before "i" is recorded.
        if (million > 95000) {
            history = ""
        }
        record("i")
        (binding.astronaut.background as AnimationDrawable).start()
        if (million > 0) {
            // The bonus fires after 180000 ms, which is three minutes. It runs on the main looper,
            // and onDestroy removes it if it is still pending.
            bonusHandler.postDelayed(AnimationRunnable(this, 1), 180000L)
        }
        if (Settings.userId.isEmpty()) {
            // The promo-code dialog is shown only to users without an id, and its completion runs
            // ClickAction code 4 through the companion callback.
            onSettingsDone = ClickAction(this, 4)
            PromoCodeDialog().show(supportFragmentManager, "settings")
        }
        // Created last, so onStart and onResume find it set on the first launch.
        updateManager = AppUpdateManagerFactory.create(this as Context)
    }

    public override fun onStart() {
        super.onStart()
        // Update info is requested on every start and every resume; the two handlers differ only
        // by their code, 1 here and 0 in onResume.
        updateManager?.let { manager ->
            manager.appUpdateInfo.addOnSuccessListener(UpdateResultHandler(manager, this, 1))
        }
    }

    public override fun onResume() {
        super.onResume()
        updateManager?.let { manager ->
            manager.appUpdateInfo.addOnSuccessListener(UpdateResultHandler(manager, this, 0))
        }
    }

    override fun onDestroy() {
        // Pending bonus posts are cleared before anything else, so none of them reaches a
        // destroyed activity.
        bonusHandler.removeCallbacksAndMessages(null)
        // The promo-code dialog closed with this activity must not act on it.
        onSettingsDone = {}
        // A "d" entry is logged only while the counter is positive, and stats are saved either
        // way.
        if (million > 0) {
            record("d")
        }
        saveStats()
        super.onDestroy()
    }

    override fun onStop() {
        // Dismissing here keeps a shown dialog from outliving the activity's window. Stats are
        // saved on each of pause, stop and destroy, so the latest values survive whichever
        // callback runs last.
        dialog?.dismiss()
        saveStats()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Pause is the earliest of the three lifecycle saves.
        saveStats()
    }
}
