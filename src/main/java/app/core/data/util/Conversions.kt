package app.core.data.util

import app.util2.ConversionUtils

/** Kotlin forms of [ConversionUtils] for the component props. */
fun toBoolean(value: Any?): Boolean? = ConversionUtils.toBoolean(value)

fun toDouble(value: Any?): Double? = ConversionUtils.toDouble(value)

fun toStringOrNull(value: Any?): String? = ConversionUtils.toString(value)

fun toStringValue(value: Any?): String = ConversionUtils.toString(value) ?: ""
