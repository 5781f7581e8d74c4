package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponses
import io.ktor.http.HttpStatusCode

/**
 * Route responses: 200 uses ObjectOkResponse, and 500 uses the shared internal-error description.
 */
object RouteResponses : (OpenApiResponses) -> Unit {
    override fun invoke(builder: OpenApiResponses) {
        with(builder) {
            HttpStatusCode.OK to ObjectOkResponse
            HttpStatusCode.InternalServerError to ObjectInternalErrorResponse
        }
    }
}
