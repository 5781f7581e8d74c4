/*
 * Documents the sessions route's replies: SessionsOkResponse for 200 and the shared internal-error
 * text for 500.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponses
import io.ktor.http.HttpStatusCode

object SessionsResponses : (OpenApiResponses) -> Unit {
    override fun invoke(builder: OpenApiResponses) {
        with(builder) {
            HttpStatusCode.OK to SessionsOkResponse
            HttpStatusCode.InternalServerError to ObjectInternalErrorResponse
        }
    }
}
