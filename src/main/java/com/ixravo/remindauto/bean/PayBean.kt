package com.ixravo.remindauto.bean

/**
 * A VIP plan: code (e.g. "VIP13"), label, price in yuan, whether it is the chosen one, and the
 * order's subject and body texts.
 */
class PayBean(
    var code: String = "",
    var name: String = "",
    var money: Double = 0.0,
    var select: Boolean = false,
    var subject: String = "",
    var body: String = ""
)
