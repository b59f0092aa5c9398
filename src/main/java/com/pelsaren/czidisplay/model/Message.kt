/*
 * Holds one message's text, type and state; only state is read-only.
 */
package com.pelsaren.czidisplay.model

data class Message(
    var data: String,
    var type: Int,
    val state: Int
)
