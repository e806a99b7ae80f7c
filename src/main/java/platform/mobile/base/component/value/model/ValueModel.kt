package platform.mobile.base.component.value.model

/** The value of a file upload component: the stored file's URL and its size in kilobytes. */
class ValueModel {
    var fileUrl: String? = null
    var size: Int? = null
}
