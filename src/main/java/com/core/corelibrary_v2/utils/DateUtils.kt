package com.core.corelibrary_v2.utils

import java.time.LocalDate

object DateUtils {
    /**
     * The local date as yyyy-MM-dd.
     */
    fun today(): String {
        return LocalDate.now().toString()
    }
}
