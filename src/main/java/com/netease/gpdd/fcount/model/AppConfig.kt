package com.netease.gpdd.fcount.model

/**
 * Proxima以及Project配置
 */
data class AppConfig(
        val proximaUrl: String,
        val proximaUser: String,
        val proximaToken: String,
        val projectName: String,
        val projectSecret: String
)
