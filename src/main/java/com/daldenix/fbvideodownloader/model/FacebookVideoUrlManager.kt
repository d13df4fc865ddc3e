/*
 * Holds one mutable URL string that starts empty and is stored unchanged.
 */
package com.daldenix.fbvideodownloader.model

class FacebookVideoUrlManager {
    var url = ""
        set(value) {
            field = value
        }
}
