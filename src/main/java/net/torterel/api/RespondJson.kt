package net.torterel.api

import io.ktor.http.ContentType
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respondText

/**
 * Sends already encoded JSON text with the JSON content type.
 */
suspend fun respondJson(call: ApplicationCall, json: String) {
    // The text is sent as it is, so callers have to encode it first.
    call.respondText(json, ContentType.Application.Json)
}
