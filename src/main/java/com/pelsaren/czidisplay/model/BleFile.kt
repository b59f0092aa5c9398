package com.pelsaren.czidisplay.model

/**
 * A song on the MP10E: its file name and the position that plays it.
 */
data class BleFile(
    var fileName: String,
    var position: Int
)
