/*
 * Declares top-level navigation and tracking functions that Java callers reach as static methods
 * of the class NavigationKt. Each one takes a nullable Context and its other arguments, and then
 * returns without reading any of them, so calling them with a null context or null strings cannot
 * fail.
 */
@file:JvmName("NavigationKt")

package app.analytics

import android.content.Context

// These navigation hooks are no-ops.

fun openUrl(context: Context?, url: String?) {
}

fun openComponent(context: Context?, component: String) {
}

fun openPhone(context: Context?, phone: String?) {
}

fun openEmail(context: Context?, email: String?) {
}

fun openMap(context: Context?, location: String?) {
}

fun openWithExtra(context: Context?, url: String?, extra: String?, newTask: Boolean) {
}

fun openStore(context: Context?, packageName: String?) {
}

fun openSettings(context: Context?) {
}

fun openWeb(context: Context?, url: String?) {
}

fun openShare(context: Context?, text: String?) {
}

fun openCamera(context: Context?) {
}

fun openGallery(context: Context?) {
}

fun openFile(context: Context?, path: String?) {
}


fun openHome(context: Context?) {
}


fun setLocked(context: Context?, locked: Boolean) {
}

fun openChooser(context: Context?, title: String?, forceChooser: Boolean) {
}

fun trackOrganisation(context: Context?, orgId: String?) {
}
