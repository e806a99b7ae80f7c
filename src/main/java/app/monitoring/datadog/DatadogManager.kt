package app.monitoring.datadog

import android.content.Context
import com.datadog.android.privacy.TrackingConsent
import app.data.manager2.AppDataManager
import g.e.a.b
import g.e.a.d.a.c
import g.e.a.g.a

class DatadogManager{

    fun isInitialized(): Boolean {
        return b.k()
    }

    fun initialize(context: Context, serviceid: String) {

        val internalEnv = AppDataManager.getInstance().internalEnv

        val env = "release"

        // Argument order is service id, internal environment, the fixed "release" env, then the
        // placeholder application id; the last argument is null.
        val datadog = c(serviceid, internalEnv, env, "YOUR_APPLICATION_ID",
            null)

        val consent = TrackingConsent.GRANTED
        val appAnalyticsConfiguration = g.e.a.d.a.b.a(true, true, true, true).k()
        b.d(context,datadog, appAnalyticsConfiguration, consent) //initialize data dog

        // Runs only after b.d has been called with the context and configuration above.
        b.m(6)
    }

    companion object Statics {

        private var instance: DatadogManager? = null
        private var tracer: a? = null

        /**
         * Double-checked lazy creation: the null test outside the lock skips locking once set, the
         * test inside stops two threads from both creating an instance.
         */
        @JvmStatic
        fun getSharedInstance(): DatadogManager? {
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
        fun createTracer(serviceName: String?, moduleName: String?): a?{
            if (tracer == null) {
                synchronized(a::class.java) {
                    if (tracer == null) {
                        val aTracer = a.a()
                        aTracer.n(true)
                        aTracer.l(true)
                        aTracer.j(true)
                        aTracer.i(true)
                        aTracer.o(serviceName.toString())
                        aTracer.m(moduleName.toString())
                        tracer = aTracer.a()
                    }
                }
            }
            return tracer
        }

    }

}
