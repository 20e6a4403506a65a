/*
 * Holds a private uploaded file token and file name, both nullable.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessLogoUploadResult {
    private val uploaded_file_token: String? = null
    private val file_name:String?=null
}
