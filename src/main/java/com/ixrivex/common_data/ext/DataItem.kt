package com.ixrivex.common_data.ext

/**
 * One option of a PopupFilter: its id (reported when selected) and the name shown.
 */
class DataItem(val id: String, val name: String)
