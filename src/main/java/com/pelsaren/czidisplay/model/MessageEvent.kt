package com.pelsaren.czidisplay.model

/**
 * EventBus event: type tells the subscribers what happened, message carries its text.
 */
data class MessageEvent(
    var message: String,
    var type: Int
) {
    companion object {
        @JvmStatic
        fun getInstance(message: String, type: Int): MessageEvent {
            return MessageEvent(message, type)
        }
    }
}
