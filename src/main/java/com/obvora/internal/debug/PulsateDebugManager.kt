/*
 * Turns the SDK's debug tooling on and off and opens its screens. install hands the request
 * manager a Chucker interceptor so network traffic is recorded; uninstall hands it an empty
 * interceptor list. isInstalled makes repeated calls to either one do nothing. Test mode is
 * entered from a push payload or from stored settings via checkTestMode. Entering sets the global
 * flag and persists it. Exiting persists the cleared flag, logs SDK state, and ten seconds later
 * uploads the stored logs. The geofence and beacon getters delegate to PulsateDebugDataManager.
 */
package com.obvora.internal.debug

import android.app.Application
import android.content.Intent
import com.chuckerteam.chucker.api.Chucker
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.obvora.internal.Pulsate
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.debug.ui.location.beacon.PulsateDebugBeaconActivity
import com.obvora.internal.debug.ui.location.geofence.PulsateDebugGeofenceActivity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import org.altbeacon.beacon.Beacon

@Singleton
class PulsateDebugManager @Inject constructor(
    private val mApplication: Application,
    private val mPulsateDebugDataManager: PulsateDebugDataManager,
    private val mPulsateRequestManager: PulsateRequestManager,
    private val mPulsateDataManager: PulsateDataManager
) {

    /**
     * A second install before an uninstall, or an uninstall while not installed, returns without
     * touching the interceptors.
     */
    private var isInstalled = false

    fun getAllGeofences(): List<PulsateGeofence>{
        return mPulsateDebugDataManager.getAllGeofences()
    }

    fun getActiveGeofences(): List<PulsateGeofence>{
        return mPulsateDebugDataManager.getActiveGeofences()
    }

    fun getAllPolygons(): List<PulsatePolygonalGeofence>{
        val list = ArrayList<PulsatePolygonalGeofence>()
        return list
    }

    fun getActivePolygons(): List<PulsatePolygonalGeofence>{
        val list = ArrayList<PulsatePolygonalGeofence>()
        return list
    }

    fun getAllBeacons(): List<PulsateBeacon>{
        return mPulsateDebugDataManager.getAllBeacons()
    }

    fun getVisibleBeacons(): HashMap<Beacon, Long> {
        return HashMap()
    }

    /**
     * The Chucker interceptor is built from the application argument. Callers in this class pass
     * the component's application, not mApplication.
     */
    fun install(application: Application) {
        if (isInstalled){
            return
        }

        isInstalled = true
        addInterceptors(application)
    }

    fun uninstall() {
        if (!isInstalled){
            return
        }

        isInstalled = false
        removeInterceptors()
    }

    /**
     * Acts only the first time, because nothing in this class clears the flag. It installs the
     * interceptor but does not enter test mode, although showLog treats this flag like test mode.
     */
    fun enterMultiloginMode(){
        if(!PulsateDebugLogger.MULTI_LOGIN_MODE){
            PulsateDebugLogger.MULTI_LOGIN_MODE = true
            val application = Pulsate.mPulsateDaggerComponent.application()
            install(application)
        }
    }

    /**
     * The "message" value must match exactly. For example, "pulsate_test_mode = true" installs and
     * then enters test mode, while "pulsate_test_mode = false" exits and then uninstalls. Any
     * other value or a missing key changes nothing.
     */
    fun handlePulsateNotification(fcmDataPayload: Map<String, String>){
        if(fcmDataPayload.containsKey("message") && fcmDataPayload["message"] == "pulsate_test_mode = true"){
            val application = Pulsate.mPulsateDaggerComponent.application()
            install(application)
            enterTestMode()
        }else if(fcmDataPayload.containsKey("message") && fcmDataPayload["message"] == "pulsate_test_mode = false"){
            exitTestMode()
            uninstall()
        }
    }

    /**
     * Reads stored settings once. Because PULSATE_TEST_MODE starts false in a new process, a
     * stored test-mode flag is what re-enters test mode. When the stored flag is off and
     * multi-login mode is on, the interceptor stays and test mode is not exited. A failed settings
     * load is ignored and leaves state unchanged.
     */
    fun checkTestMode(){
        mPulsateDataManager.pulsateSettings
            .subscribe(object: SingleObserver<PulsateSettingsDBO>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                    if(pulsateSettingsDBO.isTestMode){
                        install(Pulsate.mPulsateDaggerComponent.application())
                        enterTestMode()
                    }else if(!PulsateDebugLogger.MULTI_LOGIN_MODE){
                        exitTestMode()
                        uninstall()
                    }
                }

                override fun onError(e: Throwable) {

                }

            })
    }

    /**
     * Launched from the Application context, which Android allows only for intents carrying
     * FLAG_ACTIVITY_NEW_TASK. showNetwork sets that flag explicitly.
     */
    fun showMap(){
        mApplication.startActivity(PulsateDebugGeofenceActivity.createIntent(mApplication))
    }

    fun showBeacons(){
        mApplication.startActivity(PulsateDebugBeaconActivity.createIntent(mApplication))
    }

    fun showNetwork(){
        mApplication.startActivity(Chucker.getLaunchIntent(mApplication).apply {
            // Assigning flags replaces any flags the Chucker launch intent already had; CLEAR_TOP
            // is then added on top.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
    }

    /**
     * The in-memory flag flips first and the setting is written asynchronously. A failed write is
     * dropped by the empty onError, and the in-memory flag stays set.
     */
    fun enterTestMode(){
        if(!PulsateDebugLogger.PULSATE_TEST_MODE) {
            PulsateDebugLogger.PULSATE_TEST_MODE = true
            mPulsateDataManager.updateSettings("UPDATE_TEST_MODE", "true")
                .subscribe(
                    object:CompletableObserver{
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {

                        }
                    }
                )
        }
    }

    fun exitTestMode(){
        if(PulsateDebugLogger.PULSATE_TEST_MODE) {
            PulsateDebugLogger.PULSATE_TEST_MODE = false
            mPulsateDataManager.updateSettings("UPDATE_TEST_MODE", "false")
                .subscribe(
                    object:CompletableObserver{
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {

                        }
                    }
                )

            // Runs before the ten-second timer starts, so anything it stores exists before the
            // upload begins.
            Pulsate.mPulsateDaggerComponent
                ?.pulsateManager()
                ?.logPulsateState()

            // The timer runs on the io scheduler. After 10 s the general logs are uploaded, and
            // the screen logs follow only if that first upload succeeds. Errors are printed and
            // dropped. The timer is never disposed, so it still fires if test mode is re-entered
            // within the delay.
            Completable.timer(10, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(object: CompletableObserver{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {
                        PulsateLogTag.sendLogsToFirebaseStorage()
                            .flatMap { PulsateLogTag.sendScreenLogsToFirebaseStorage() }
                            .subscribe(object: SingleObserver<Boolean> {
                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onSuccess(t: Boolean) {

                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }

                            })
                    }

                    override fun onError(e: Throwable) {

                    }

                })

        }
    }

    /**
     * The collector keeps records forever and posts no notification. The records are viewed
     * through showNetwork.
     */
    private fun addInterceptors(application: Application){
        val interceptorList = ArrayList<Interceptor>()
        interceptorList.add(
            ChuckerInterceptor.Builder(application)
            .collector(
                ChuckerCollector(
                    application,
                    showNotification = false,
                    retentionPeriod = RetentionManager.Period.FOREVER
                )
            )
            .build()
        )
        mPulsateRequestManager.addInterceptors(interceptorList)
    }

    /**
     * Uses the same addInterceptors call as install, but with no interceptors in the list.
     */
    private fun removeInterceptors(){
        val interceptorList = ArrayList<Interceptor>()
        mPulsateRequestManager.addInterceptors(interceptorList)
    }
}
