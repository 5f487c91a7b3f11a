package com.pelvotec.cn.api

/** The shared API, as the Kotlin pages call it. */
fun request(): ApiService = ApiHolder.getSharedApi()

/** The room API. */
fun reqRoom(): HomeApi = ApiHolder.getGuildDetailApi()

/** The room API, under the getter's name. */
fun getGuildDetailApi(): HomeApi = ApiHolder.getGuildDetailApi()
