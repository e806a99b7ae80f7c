/*
 * Wraps the Datadog SDK behind a lazily created shared manager and a cached Logger. initialize
 * reads the environment from AppDataManager, builds Credentials with a fixed "release" value,
 * grants tracking consent and then raises verbosity. createTracer keeps the first Logger it builds
 * and returns that same Logger on every later call, ignoring the names passed to those calls.
 */
package app.monitoring.datadog

import android.content.Context
import com.datadog.android.privacy.TrackingConsent
import app.data.manager2.AppDataManager
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.log.Logger

class DatadogManager{

    fun isInitialized(): Boolean {
        return Datadog.isInitialized()
    }

    /**
     * Each call passes serviceid as the first Credentials argument and always grants consent; no
     * guard against calling it again.
     */
    fun initialize(context: Context, serviceid: String) {

        val internalEnv = AppDataManager.getInstance().internalEnv

        val env = "release"

        val datadog = Credentials(serviceid, internalEnv, env, "YOUR_APPLICATION_ID",
            null)

        val consent = TrackingConsent.GRANTED
        val appAnalyticsConfiguration = Configuration.Builder(true, true, true, true).build()
        Datadog.initialize(context,datadog, appAnalyticsConfiguration, consent) //initialize data dog

        // Runs only after Datadog.initialize has been called with the context and configuration above.
        Datadog.setVerbosity(6)
    }

    companion object Statics {

        @Volatile
        private var instance: DatadogManager? = null
        @Volatile
        private var tracer: Logger? = null

        @JvmStatic
        fun getSharedInstance(): DatadogManager? {
            // Double-checked locking: the unlocked check skips synchronization once set, the
            // locked recheck stops two threads both constructing, and @Volatile publishes the
            // assignment.
            if (instance == null) {
                synchronized(DatadogManager::class.java) {
                    if (instance == null) {
                        instance = DatadogManager()
                    }
                }
            }
            return instance
        }

        // Builds the shared tracer once, on first use
        @JvmStatic
        fun createTracer(serviceName: String?, moduleName: String?): Logger?{
            if (tracer == null) {
                synchronized(Logger::class.java) {
                    if (tracer == null) {
                        val aTracer = Logger.Builder()
                        aTracer.setNetworkInfoEnabled(true)
                        aTracer.setLogcatLogsEnabled(true)
                        aTracer.setDatadogLogsEnabled(true)
                        aTracer.setBundleWithTraceEnabled(true)
                        // Kotlin's toString on a null String? yields "null", so createTracer(null,
                        // null) names both service and logger "null".
                        aTracer.setServiceName(serviceName.toString())
                        aTracer.setLoggerName(moduleName.toString())
                        tracer = aTracer.build()
                    }
                }
            }
            return tracer
        }

    }

}
