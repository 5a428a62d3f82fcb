// Stand-in for the Play services measurement module's service (a host service that is not installed here):
// the binder that DynamiteModule instantiates from the local module (MeasurementModuleDescriptor.kt). It
// collects nothing; it records the initialization it is handed.
package com.google.android.gms.measurement.internal

import android.content.Context
import android.os.Binder
import android.util.Log
import app.core.MeasurementConfig
import app.core.MeasurementService
import app.core.MeasurementServiceProxy
import app.core.ObjectWrapper

class AppMeasurementDynamiteService : Binder(), MeasurementService {
    /** The initialization it was handed: the config and its time. */
    @JvmField @Volatile var config: MeasurementConfig? = null
    @JvmField @Volatile var timestamp = 0L

    init { attachInterface(this, MeasurementServiceProxy.DESCRIPTOR) }

    override fun asBinder() = this

    override fun initialize(context: ObjectWrapper<Context>, config: MeasurementConfig, timestamp: Long) {
        this.config = config
        this.timestamp = timestamp
        Log.i("Measurement", "initialized: module version ${config.moduleVersion}, sdk ${config.sdkVersion}")
    }
}
