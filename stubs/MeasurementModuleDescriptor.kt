// Stand-in for the Play services measurement module (a host service that is not installed here): its module
// descriptor, which DynamiteModule finds by name as the module that this app holds locally. Its service is
// AppMeasurementDynamiteService.kt beside it.
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.measurement.dynamite

object ModuleDescriptor {
    const val MODULE_ID = "com.google.android.gms.measurement.dynamite"
    const val MODULE_VERSION = 1
}
