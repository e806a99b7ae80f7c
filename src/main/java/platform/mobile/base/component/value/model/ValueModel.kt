package platform.mobile.base.component.value.model

/**
 * The stored value of a file-upload component: the uploaded file's URL and its size in bytes.
 */
class ValueModel {
    var fileUrl: String? = null
    var size: Int = 0
}
