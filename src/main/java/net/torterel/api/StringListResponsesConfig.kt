/*
 * Registers OK with the string-list success config and InternalServerError with the shared, empty
 * error config.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponses
import io.ktor.http.HttpStatusCode

val StringListResponsesConfig: OpenApiResponses.() -> Unit get() = {
    HttpStatusCode.OK to StringListResponseConfig
    HttpStatusCode.InternalServerError to InternalServerErrorResponse
}
