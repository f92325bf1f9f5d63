/*
 * Sends a blocking HTTP POST and returns the status, status message and whole body as bytes. Error
 * statuses still return a Response; only connection or I/O failures throw.
 */
package com.netease.gpdd.fcount.network

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object Requests {

    class Response(val statusCode: Int, val statusMessage: String?, val data: ByteArray) {
        override fun toString() = "Response($statusCode $statusMessage, ${data.size} bytes)"
    }

    /**
     * POSTs the body with the headers; an IOException when the server can't be reached.
     */
    @Throws(IOException::class)
    fun post(
        url: String,
        headers: Map<String, String>,
        body: InputStream,
        connectTimeout: Int,
        readTimeout: Int,
    ): Response {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = connectTimeout
            conn.readTimeout = readTimeout
            conn.requestMethod = "POST"
            conn.doOutput = true
            headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            // Closes the body and the request stream before the response code is asked for.
            conn.outputStream.use { out -> body.use { it.copyTo(out) } }
            val code = conn.responseCode
            // From 400 up the body is on errorStream, which can be null, giving an empty array.
            val stream = if (code >= 400) conn.errorStream else conn.inputStream
            val data = stream?.use { it.readBytes() } ?: ByteArray(0)
            return Response(code, conn.responseMessage, data)
        } finally {
            // Disconnects whether the call returns or throws.
            conn.disconnect()
        }
    }
}
