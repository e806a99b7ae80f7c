package app.util2

/** The receiver's text, or null: [ConversionUtils.asString] for Kotlin callers. */
fun Any?.asString(): String? = ConversionUtils.asString(this)
