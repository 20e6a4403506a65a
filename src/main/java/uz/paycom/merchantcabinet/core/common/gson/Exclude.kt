/*
 * Marks fields to leave out; runtime retention lets AnnotationExclusionStrategy find the
 * annotation through Gson's field attributes.
 */
package uz.paycom.merchantcabinet.core.common.gson

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
