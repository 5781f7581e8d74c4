/*
 * Route-handler extension that answers the current call with status 404 and a message string
 * pointing clients to the docs at /v2/docs.
 */
package net.torterel.api

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.respondRouteNotFound(
) {
    call.respond(
        HttpStatusCode.NotFound,
        "Requested route was not found. See docs at /v2/docs."
    )
}
