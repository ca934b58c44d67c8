/*
 * Maps each enhance mode to the identifier string sent as enhanceType in the enhance request.
 */
package com.obtazo.otg.activity.aimagic

enum class EnhanceMode (val modeName:String){
    STANDARD("ImageUpscaler:Standard"),
    PHOTO("ImageUpscaler:Photograph"),
    ANIME("ImageUpscaler:Anime"),
    IRIS("ImageUpscaler:Iris")
}
