package com.pelsaren.czidisplay.model

/**
 * Light and head state of the GL10 and GL60mini screens, sent whole with every change.
 */
object DirectMsg {
    @JvmField
    var GL10LightMode = 0
    @JvmField
    var GL10LightBrightness = 0
    @JvmField
    var GL10FlashBrightness = 0
    @JvmField
    var GL10RGBLight = 0
    /** Pitch in degrees; the joystick adds fractions to it. */
    @JvmField
    var GL10FinalPith = 0.0
    @JvmField
    var GL10FinalYaw = 0
    @JvmField
    var GL10LeftPitch = 0
    @JvmField
    var GL10RightPitch = 0

    @JvmField
    var GL60LightMode = 0
    @JvmField
    var GL60LightBrightness = 0
    @JvmField
    var GL60FlashBrightness = 0
    @JvmField
    var GL60RGBLight = 0
    @JvmField
    var GL60FinalPith = 0
    @JvmField
    var GL60FinalYaw = 0
}
