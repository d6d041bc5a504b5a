/*
 * Two intent flags, each with an integer code and a text description.
 */
package com.oplus.pantanal.seedling.bean

enum class SeedlingIntentFlagEnum(val flag : Int,val desc : String){
    START(1,"开始"),END(2,"结束")
}
