package com.ixrivex.common_data.model.common

import com.ixrivex.common_data.j.a.ApiResponse

/**
 * The response envelope under the name the Kotlin request helpers use.
 */
typealias Resp<T> = ApiResponse<T>
