package com.lantavel.main

import com.lantavel.main.utils.KeyBoardSettings

object MainSdk {

    val repo = Repo()

    class Repo {
        /** The keyboard layout chosen, 0 while none is. */
        fun currentLayout(): Int = KeyBoardSettings.prefs.getInt("currentLayout", 0)
    }
}
