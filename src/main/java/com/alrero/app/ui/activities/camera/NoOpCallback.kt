/*
 * Implements DataSender with a sendData that ignores its arguments.
 */
package com.alrero.app.ui.activities.camera

import app.callback.DataSender

class NoOpCallback : DataSender {
        override fun sendData(args: Map<String?, Any?>?) {
            // Empty Block
        }
    }
