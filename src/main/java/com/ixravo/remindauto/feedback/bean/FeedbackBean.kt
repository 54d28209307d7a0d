/*
 * Holds a server reply: a code, a message and an untyped data payload.
 */
package com.ixravo.remindauto.feedback.bean

data class FeedbackBean(
    val code: String,
    val `data`: Any,
    val msg: String
)
