package com.core.corelibrary_v2.bean

/**
 * One ad placement: its id, broadcast name, type, daily show and request limits (-1 for none)
 * and execution order.
 */
data class ADBean(
    val id: String,
    val name: String,
    val type: String,
    val showCount: Int,
    val reqCount: Int,
    val priority: Int
)
