/*
 * Documents a 200 reply and a 500 reply for one route.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponses
import io.ktor.http.HttpStatusCode

object ObjectResponses : (OpenApiResponses) -> Unit {
    override fun invoke(builder: OpenApiResponses) {
        // Inside with(builder), to registers each response with the builder; outside it, to would
        // only build a Pair that is thrown away.
        with(builder) {
            HttpStatusCode.OK to ObjectOkResponse
            HttpStatusCode.InternalServerError to ObjectInternalErrorResponse
        }
    }
}
