/*
 * Answers with status 200 and a fixed plain-text line that names the service and says where its
 * documentation is.
 */
package net.torterel.api

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respond
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<Unit, ApplicationCall>.respondRoot() {
    context.respond(HttpStatusCode.OK, "Arena API https://api.arena.example - Docs: https://api.arena.example/docs")
}
